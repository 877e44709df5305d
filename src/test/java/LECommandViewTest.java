/*
 * Drives LECommandView as a user would, by setting its command field and firing its action event.
 * Each panel's screen is then compared with what that device itself answers to the same command.
 * The cases cover one command reaching both panels, a command the view refuses, a prompt that
 * follows the system name, the per-panel ignore box, echoing to an existing file after confirming,
 * and a reboot sent only to the panel that does not ignore commands.
 */
import COM.welrefen.amf.LEAMObserver;
import COM.welrefen.backend.LEStatusFactory;
import COM.welrefen.backend.LEStatusMessage;
import COM.welrefen.ui.LEConfirmDialog;
import COM.welrefen.util.LEAppInfo;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Command: one input line for the command panels of two stand-in devices.
 */
public class LECommandViewTest extends LEViewTestBase {

    /**
     * Both panels are expected to start with this prompt, so each device is assumed to have the
     * system name pm1.
     */
    static final String PROMPT = "pm1> ";

    @Test
    public void aCommandTypedOnceReachesEveryDevice() throws Exception {
        LECommandView view = (LECommandView)view(LEControlTree.COMMAND);
        type(view, "show routes");
        for (int i = 0; i < 2; i++) {
            // The expected answer has each carriage return turned into a space, matching the text
            // the panel's screen holds.
            String answer = m_devices[i].command("show routes").replace('\r', ' ');
            assertEquals(PROMPT + "show routes\n" + answer + "\n" + PROMPT, screen(view, i));
        }
    }

    @Test
    public void aRefusedCommandIsNotSent() throws Exception {
        LECommandView view = (LECommandView)view(LEControlTree.COMMAND);
        // A refused command is echoed with the message, and no new prompt follows it.
        type(view, "set debug on");
        assertEquals(PROMPT + "set debug on\nThis command cannot be executed from within "
                     + LEAppInfo.getAppName() + "\n", screen(view, 0));
    }

    @Test
    public void settingTheSystemNameChangesThePrompt() throws Exception {
        LECommandView view = (LECommandView)view(LEControlTree.COMMAND);
        type(view, "set sysname edge");
        assertTrue(screen(view, 0), screen(view, 0).endsWith("\nedge> "));
    }

    @Test
    public void ignoreCommandsDropsTheCommandForThatDevice() throws Exception {
        LECommandView view = (LECommandView)view(LEControlTree.COMMAND);
        // With panel 0 ignoring commands, its screen keeps only the first prompt, and only device
        // 1 gets the host.
        view.m_panels[0].m_ignore.setState(true);
        type(view, "add host 10.9.9.9 ignored");
        assertEquals(PROMPT, screen(view, 0));
        assertFalse(m_devices[0].command("show hosts").contains("ignored"));
        assertTrue(m_devices[1].command("show hosts").contains("ignored"));
    }

    @Test
    public void echoToAnExistingFileAsksAndThenWritesPromptCommandAndAnswer() throws Exception {
        File file = File.createTempFile("echo", ".txt");
        file.deleteOnExit();
        LECommandView view = (LECommandView)view(LEControlTree.COMMAND);
        LECommandPanel panel = view.m_panels[0];
        panel.m_path.setText(file.getPath());
        panel.m_echo.setState(true);
        // In AWT, setState does not fire item listeners, so the ItemEvent is delivered by hand to
        // turn echoing on.
        panel.itemStateChanged(new ItemEvent(panel.m_echo, ItemEvent.ITEM_STATE_CHANGED, panel.m_echo, ItemEvent.SELECTED));

        // The temporary file already exists, so turning echo on shows a confirm dialog. It is
        // found among the open windows and answered Yes.
        LEConfirmDialog dialog = null;
        for (Window w : Window.getWindows())
            if (w instanceof LEConfirmDialog && w.isVisible())
                dialog = (LEConfirmDialog)w;
        assertNotNull("no confirm dialog", dialog);
        dialog.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, LEConfirmDialog.YES));

        type(view, "show routes");
        String answer = m_devices[0].command("show routes").replace('\r', ' ');
        // The file holds the prompt, the command and the answer, but not the prompt that follows.
        // ISO-8859-1 maps each byte to one character.
        assertEquals(PROMPT + "show routes\n" + answer + "\n", new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"));
    }

    @Test
    public void rebootRebootsTheDevice() throws Exception {
        LECommandView view = (LECommandView)view(LEControlTree.COMMAND);
        // Only device 0 gets the reboot; device 1 must stay connected.
        view.m_panels[1].m_ignore.setState(true);
        // A Vector is synchronized, so the observer's additions and the polling reads in waitFor
        // don't race.
        List<Integer> statuses = new Vector<>();
        LEAMObserver observer = (f, host, o) -> statuses.add(((LEStatusMessage)o).getStatus());
        LEStatusFactory.GetFactory().addObserver(m_pms[0].getHostname(), observer);
        try {
            type(view, "reboot");
            // Either a LOST or a DISCONNECTED status counts as the connection closing.
            waitFor("the connection to close", () -> statuses.contains(LEStatusMessage.LOST) || statuses.contains(LEStatusMessage.DISCONNECTED));
        } finally {
            // Removing the observer in finally keeps it from outliving the test when the wait
            // fails.
            LEStatusFactory.GetFactory().deleteObserver(m_pms[0].getHostname(), observer);
        }
        assertTrue(m_pms[1].isConnected());
    }

    static void type(LECommandView view, String command) {
        view.m_command.setText(command);
        // The action command is the field's text.
        view.actionPerformed(new ActionEvent(view.m_command, ActionEvent.ACTION_PERFORMED, command));
    }

    static String screen(LECommandView view, int panel) {
        return view.m_panels[panel].m_screen.getText();
    }
}
