/*
 * Checks the Diagnose > Debug view. Dial output from the first device must appear in the first
 * panel, with PPP lines split by tab, while the second panel stays empty. A view built after
 * reconnecting to the device must still receive output. LEPPPDebugMessage must read both one-digit
 * and two-digit port numbers.
 */
import COM.welrefen.backend.LEPPPDebugMessage;
import COM.welrefen.model.LEPortMaster;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Diagnose ▸ Debug: one debug panel per stand-in device.
 */
public class LEDebugViewTest extends LEViewTestBase {

    @Test
    public void aDialShowsItsDebugLinesWithPPPLinesDecodedInThatDevicesPanel() throws Exception {
        LEDebugView view = (LEDebugView)view(LEControlTree.DIAGNOSE, LEControlTree.DEBUG);
        LEDebugPanel panel = (LEDebugPanel)view.getComponent(0);
        LEDebugPanel other = (LEDebugPanel)view.getComponent(1);

        m_devices[0].command("dial office");
        // Debug output arrives asynchronously, so the test polls until IPCP Opened is shown before
        // reading the text.
        waitFor("the dial's debug lines", () -> panel.m_screen.getText().contains("IPCP Opened"));
        String text = panel.m_screen.getText();
        assertTrue(text, text.contains("Dialing location office"));
        // (?s) lets .* cross newlines; one line must be a word, a tab, LCP, a tab, then text
        // ending in LCP Opened.
        assertTrue(text, text.matches("(?s).*\n\\w+\tLCP\t[^\n]*LCP Opened\n.*"));
        // Output of the first device must not appear in the second device's panel.
        assertEquals("", other.m_screen.getText());
    }

    @Test
    public void afterDisconnectAndConnectAgainTheDebugViewShowsTheNewConnectionsText() throws Exception {
        view(LEControlTree.DIAGNOSE, LEControlTree.DEBUG);
        // The first view is released before its connection is dropped, and a new LEPortMaster to
        // the same host replaces it in m_pms, so the next view is built on the new connection.
        m_view.gone();
        String host = m_pms[0].getHostname();
        m_pms[0].disconnect();
        m_pms[0] = new LEPortMaster(host, "!root", "secret");
        LEDebugView view = (LEDebugView)view(LEControlTree.DIAGNOSE, LEControlTree.DEBUG);
        LEDebugPanel panel = (LEDebugPanel)view.getComponent(0);

        m_devices[0].command("dial office");
        waitFor("the dial's debug lines", () -> panel.m_screen.getText().contains("Dialing location office"));
    }

    @Test
    public void aSingleDigitPortIsReadFromThePortWord() {
        assertEquals("5", new LEPPPDebugMessage(0, 0, "LCP port 5 up").getPortNum());
        assertEquals("12", new LEPPPDebugMessage(0, 0, "LCP port 12 up").getPortNum());
    }
}
