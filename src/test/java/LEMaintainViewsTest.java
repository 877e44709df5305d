/*
 * Drives the Maintain views for back up, restore and upgrade by pressing their buttons. Each view
 * runs its work on m_thread, which the test joins before checking files, dialogs and device
 * contents. A second PortMasterStandIn is started before each test and serves as the restore and
 * copy target, while m_device holds the configuration being copied. Two configurations count as
 * equal when LEPortMaster.getCommands returns equal command lists for both. Dialogs are found
 * among the open AWT windows, and every window is disposed after each test.
 */
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEConfirmDialog;
import COM.welrefen.ui.LEErrorDialog;
import COM.welrefen.util.LEVector;

import standin.PortMasterStandIn;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Maintain > Back Up, Restore and Upgrade: the views LEViewFactory builds, run in
 * process against the stand-in with the sample configuration and an empty stand-in. Needs a
 * display (Xvfb).
 */
public class LEMaintainViewsTest extends PMToolTestBase {

    /**
     * Started fresh before each test; restores and PMCommand runs write into it.
     */
    PortMasterStandIn m_empty;
    /**
     * Connection opened by view(tag, device), kept so stopEmptyDevice can disconnect it; each call
     * overwrites the previous one.
     */
    LEPortMaster m_pm;

    @Before
    public void startEmptyDevice() throws Exception {
        m_empty = new PortMasterStandIn(0, "!root", PW, null);
        // host(m_empty) reaches this device through its getPort(), separate from m_device.
        m_empty.start();
    }

    @After
    public void stopEmptyDevice() {
        // Dialogs left open would otherwise be found by showing() in a later test.
        for (Window w : Window.getWindows())
            w.dispose();
        // m_pm stays null when a test never built a view through view(tag, device).
        if (m_pm != null)
            m_pm.disconnect();
        m_empty.stop();
    }

    static String host(PortMasterStandIn device) {
        // Adds the device's port to HOST, so two devices on one host are reached separately.
        return HOST + ":" + device.getPort();
    }

    /** Every command a backup of the device holds. */
    static LEVector commands(PortMasterStandIn device) throws Exception {
        LEPortMaster pm = new LEPortMaster(host(device), "!root", PW);
        LEVector cmds = new LEVector();
        // Fills cmds with the device's full command list; tests compare devices by these vectors.
        pm.getCommands(cmds);
        pm.disconnect();
        return cmds;
    }

    /** The view for Maintain > tag with the device selected. */
    LEView view(String tag, PortMasterStandIn device) throws Exception {
        m_pm = new LEPortMaster(host(device), "!root", PW);
        return view(m_pm, LEControlTree.MAINTAIN, tag);
    }

    /** The view for the item at the path of tags under the root with pm selected. */
    static LEView view(LEPortMaster pm, String... tags) {
        LEControlTree tree = new LEControlTree();
        LEVector path = new LEVector();
        path.addElement(LEControlTree.ROOT);
        for (String tag : tags)
            path.addElement(tag);
        // Fails the test if the path ROOT, then each tag in turn, is not in the tree, before
        // GetView is asked for a view.
        assertTrue(tree.selectItem(path, false));
        // GetView builds the view for the selected tree item, with pm as the only selected device.
        return LEViewFactory.GetView(tree, new LEPortMaster[] { pm });
    }

    static void press(Button button) {
        // dispatchEvent delivers the ActionEvent to the button's listeners on the calling thread,
        // without a click on screen.
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
    }

    /** Waits for the work a button started. */
    static void join(Thread t) throws InterruptedException {
        // m_thread can be null when nothing was started; the 60 second limit keeps a stuck job
        // from hanging the test, and the checks that follow then fail.
        if (t != null)
            t.join(60000);
    }

    static <T extends Window> T showing(Class<T> type) {
        // Returns the first showing window of the type, or null; tests use null to check that no
        // such dialog appeared.
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                return type.cast(w);
        return null;
    }

    static String text(Container c) {
        StringBuilder s = new StringBuilder();
        // Collects Label texts depth first, one per line, because dialog messages sit in labels
        // inside nested containers.
        for (Component child : c.getComponents()) {
            if (child instanceof Label)
                s.append(((Label) child).getText()).append('\n');
            else if (child instanceof Container)
                s.append(text((Container) child));
        }
        return s.toString();
    }

    /** Answers the confirm dialog with the button of that label. */
    static void answer(LEConfirmDialog dialog, String label) {
        // Calls the dialog's handler directly with the label as action command, as if that button
        // had been pressed.
        dialog.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, label));
    }

    @Test
    public void backUpWritesFileThatPMCommandRestores() throws Exception {
        File f = new File(m_appDir, "backup.cfg");
        LEBackupView view = (LEBackupView) view(LEControlTree.SAVE, m_device);
        view.m_path.setText(f.getPath());
        press(view.m_action);
        join(view.m_thread);
        assertTrue(f.exists());

        // Replays the backup file into m_empty with the PMCommand tool; its output doubles as the
        // assertion message, so a rejected command shows up in the failure.
        String out = run("PMCommand", new String[] { host(m_empty), PW, "-f", f.getPath(), "-noreboot" });
        assertFalse(out, out.contains("Error in executing command"));
        // Equal command lists show the file held the whole configuration of m_device.
        assertEquals(commands(m_device), commands(m_empty));
    }

    @Test
    public void aSecondBackUpHoldsWhatTheCommandViewChangedMeanwhile() throws Exception {
        File f = new File(m_appDir, "backup.cfg");
        LEBackupView view = (LEBackupView) view(LEControlTree.SAVE, m_device);
        view.m_path.setText(f.getPath());
        press(view.m_action);
        join(view.m_thread);
        // The command view uses the same m_pm as the backup view, so the second backup must
        // include changes made through it.
        LECommandView command = (LECommandView) view(m_pm, LEControlTree.COMMAND);
        LECommandViewTest.type(command, "add host 192.0.2.77 newbox");
        LECommandViewTest.type(command, "delete location remote");
        command.gone();

        // Pressing the same button again reuses the view and the file path set above.
        press(view.m_action);
        join(view.m_thread);
        // ISO-8859-1 maps each byte to one char, so every byte in the file decodes without error.
        String text = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
        assertTrue(text, text.contains("add host 192.0.2.77 newbox"));
        // No text may mention location remote, so every command of the deleted location must be
        // gone.
        assertFalse(text, text.contains("location remote"));
    }

    @Test
    public void restoreIntoEmptyDeviceGivesSameConfiguration() throws Exception {
        File f = new File(m_appDir, "backup.cfg");
        run("PMBackup", new String[] { HOST, PW, "-f", f.getPath() });
        LERestoreView view = (LERestoreView) view(LEControlTree.RESTORE, m_empty);
        view.m_path.setText(f.getPath());
        press(view.m_action);
        join(view.m_thread);
        // No error dialog may be showing once the restore thread has ended.
        assertEquals(null, showing(LEErrorDialog.class));

        LEConfirmDialog reboot = showing(LEConfirmDialog.class);
        assertNotNull("the file's reboot is offered", reboot);
        // NO declines the reboot the restore offers; the comparison then reads the device as
        // restored.
        answer(reboot, LEConfirmDialog.NO);
        assertEquals(commands(m_device), commands(m_empty));
    }

    @Test
    public void restoreStopsAtFailingCommandAndShowsIt() throws Exception {
        // A valid command, an unknown one, another valid one and a reboot; the restore must stop
        // at the unknown command.
        File f = file("bad.cfg", "set sysname first", "frobnicate all", "set sysname second", "reboot");
        LERestoreView view = (LERestoreView) view(LEControlTree.RESTORE, m_empty);
        view.m_path.setText(f.getPath());
        press(view.m_action);
        join(view.m_thread);

        LEErrorDialog error = showing(LEErrorDialog.class);
        assertNotNull(error);
        // The error text names the failing command between " - " and " : ".
        assertTrue(text(error), text(error).contains(" - frobnicate all : "));
        // Commands applied before the failure stay on the device.
        assertTrue(commands(m_empty).contains("set sysname first"));
        assertEquals("no reboot after a failure", null, showing(LEConfirmDialog.class));
    }

    @Test
    public void upgradeSendsImageAndDeviceReportsNewSoftwareAfterReboot() throws Exception {
        // A fixed seed gives the same 20000 bytes of image on every run.
        byte[] data = new byte[20000];
        new Random(9).nextBytes(data);
        File f = new File(m_appDir, "v42.bin");
        Files.write(f.toPath(), data);

        LEUpgradeView view = (LEUpgradeView) view(LEControlTree.UPGRADE, m_device);
        view.m_path.setText(f.getPath());
        press(view.m_action);
        join(view.m_thread);
        assertEquals(null, showing(LEErrorDialog.class));
        // The running software must not report v42 before the reboot.
        assertFalse(m_pm.execute("version").getResult().contains("v42"));

        LEConfirmDialog reboot = showing(LEConfirmDialog.class);
        assertNotNull("the reboot is offered", reboot);
        answer(reboot, LEConfirmDialog.YES);
        // the console's connection comes back after the reboot and reports the new software
        long end = System.currentTimeMillis() + 20000;
        String version = "";
        // Polls every 200 ms until the reply names version v42 or 20 seconds pass; the assertion
        // below reports the last reply.
        while (!version.contains("version v42") && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            version = m_pm.execute("version").getResult();
        }
        assertTrue(version, version.contains("version v42"));
    }

    @Test
    public void missingFileShowsError() throws Exception {
        String missing = new File(m_appDir, "missing.bin").getPath();
        LEUpgradeView view = (LEUpgradeView) view(LEControlTree.UPGRADE, m_device);
        view.m_path.setText(missing);
        press(view.m_action);
        join(view.m_thread);
        LEErrorDialog error = showing(LEErrorDialog.class);
        assertNotNull(error);
        // The missing path must be reported in an error dialog that names it.
        assertTrue(text(error).contains("File not found: " + missing));
        assertEquals(null, showing(LEConfirmDialog.class));
    }
}
