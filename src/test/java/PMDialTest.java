/*
 * Dials the location "office" with PMDial and checks that the device then lists a session, that an
 * unknown location gives an error, and that -t changes the idle timeout for the call only.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** PMDial dials a location of the device. */
public class PMDialTest extends PMToolTestBase {

    @Test
    public void dial() throws Exception {
        String out = run("PMDial", HOST, PW, "-v", "office");
        assertTrue(out, out.contains("Connected to office"));
        assertTrue(m_device.command("show sessions"), m_device.command("show sessions").contains("pmuser"));

        out = run("PMDial", HOST, PW, "nowhere");
        assertTrue(out, out.startsWith("Error in dialing location nowhere : "));
    }

    @Test
    public void idleTimeoutForTheCallIsSetBackAfterIt() throws Exception {
        String out = run("PMDial", HOST, PW, "-v", "-t", "5", "office");
        assertTrue(out, out.contains("idle timeout 5 minutes"));
        // After the call the location reads 10 minutes again, not the 5 passed with -t.
        assertTrue(m_device.command("show location office").contains("Idle timeout:           10 minutes"));
    }
}
