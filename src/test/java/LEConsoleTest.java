/*
 * Starts the console in this JVM through Amber.main against one PortMasterStandIn device on a
 * local port. It checks the console's tree, grid, path bar, menus, help and saved window bounds.
 * The device runs for the whole class, while each test gets a fresh temporary app directory
 * through welrefen.appdir, and start resets the console's static state first. UI work goes through
 * edt, which runs on the event thread and rethrows; idle and waitFor then poll for asynchronous
 * results. After each test, close disconnects every device in the grid and hides all windows.
 */
import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAMObserver;
import COM.welrefen.backend.LEStatusFactory;
import COM.welrefen.backend.LEStatusMessage;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEAboutDialog;
import COM.welrefen.ui.LEConnectDialog;
import COM.welrefen.ui.LEErrorDialog;
import COM.welrefen.ui.LETreeItem;
import COM.welrefen.util.LEAppInfo;

import standin.PortMasterStandIn;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The console window started as Amber starts it, in this JVM, against an in-process stand-in
 * device. Needs a display (Xvfb).
 */
public class LEConsoleTest {

    /**
     * Typed into the connect dialog and passed with -p; the device is built with it.
     */
    static final String PASSWORD = "secret";

    static PortMasterStandIn s_device;
    /**
     * The host and port text the console connects to, and the text that its error messages and
     * connectedTo use.
     */
    static String s_host;
    /**
     * Replaced before each test, so each start writes its own debuglog.txt and props.cfg.
     */
    static File s_appdir;

    LEConsole m_console;
    /**
     * Status codes the observer receives for s_host, in arrival order. Both update and statuses()
     * lock the list, so the polling thread reads a consistent copy.
     */
    ArrayList<Integer> m_statuses = new ArrayList<Integer>();
    LEAMObserver m_observer = new LEAMObserver() {
        public void update(LEAMFactory f, String host, Object data) {
            synchronized (m_statuses) {
                m_statuses.add(((LEStatusMessage)data).getStatus());
            }
        }
    };

    @BeforeClass
    public static void startDevice() throws Exception {
        System.setProperty(PortMasterStandIn.REBOOT_PROPERTY, "500");
        // The actual port is read back with getPort to form s_host.
        s_device = new PortMasterStandIn(0, "!root", PASSWORD, new File("stubs/standin/sample.cfg"));
        s_device.start();
        s_host = "127.0.0.1:" + s_device.getPort();
    }

    @AfterClass
    public static void stopDevice() {
        s_device.stop();
        System.clearProperty(PortMasterStandIn.REBOOT_PROPERTY);
        System.clearProperty("welrefen.appdir");
    }

    @Before
    public void appdir() throws Exception {
        s_appdir = Files.createTempDirectory("console").toFile();
        System.setProperty("welrefen.appdir", s_appdir.getPath());
    }

    @After
    public void close() throws Exception {
        // Removing the observer is harmless when a test never added it.
        LEStatusFactory.GetFactory().deleteObserver(s_host, m_observer);
        if (m_console != null) {
            // Every grid row holds an LEPortMaster. Disconnecting them keeps a connection from
            // carrying over into the next test's new console.
            for (int row = 0; row < m_console.m_grid.getNumRows(); row++)
                ((LEPortMaster)m_console.m_grid.getRowObject(row)).disconnect();
        }
        // Hidden, not disposed: the shared dialogs keep the first console as their owner.
        edt(() -> {
            for (Window w : Window.getWindows())
                w.setVisible(false);
        });
    }

    @Test
    public void startShowsTreeGridAndPathBarAndWritesTheLog() throws Exception {
        // The tree has one root with five top items in this order. The debug log in the test's app
        // directory must already name the application.
        LEConsole c = start();
        LETreeItem root = (LETreeItem)c.m_tree.getRoots().elementAt(0);
        assertEquals("PortMaster", root.m_label);
        assertEquals("[Monitor, Diagnose, Maintain, Command, Configure]", labels(root.m_children).toString());
        assertTrue(c.m_tree.isShowing() && c.m_grid.isShowing() && c.m_pathBar.isShowing());
        assertEquals("PortMaster", pathText(c));
        String log = new String(Files.readAllBytes(new File(s_appdir, "debuglog.txt").toPath()));
        assertTrue(log, log.contains(LEAppInfo.getAppTitle()));
    }

    @Test
    public void connectAddsTheDeviceAndRefusesAWrongPasswordAndTheSameHost() throws Exception {
        LEConsole c = start();
        // waitForError disposes the matched dialog, so the next connect starts with none showing;
        // a wrong password must leave the grid empty.
        connect(c, "wrong");
        waitForError("Invalid password!");
        assertEquals(0, c.m_grid.getNumRows());

        connect(c, PASSWORD);
        waitForDevice(c);
        assertEquals(1, c.m_grid.getNumRows());

        // Connecting to the same host again is refused with an error naming s_host, and the grid
        // keeps one row.
        connect(c, PASSWORD);
        waitForError(LEAppInfo.getAppName() + " is already connected to " + s_host);
        assertEquals(1, c.m_grid.getNumRows());
    }

    @Test
    public void hostAndPasswordFlagsConnectAndHostAloneFillsTheDialog() throws Exception {
        // close is called directly to disconnect the first start's device before the second start,
        // which has no password.
        LEConsole c = start("-h", s_host, "-p", PASSWORD);
        waitForDevice(c);
        close();

        // The dialog's text fields are host, user and password, in that order.
        start("-h", s_host);
        LEConnectDialog d = (LEConnectDialog)waitForWindow(LEConnectDialog.class);
        ArrayList<Component> fields = all(d, TextField.class);
        assertEquals(s_host, ((TextField)fields.get(0)).getText());
        assertEquals("!root", ((TextField)fields.get(1)).getText());
        assertEquals("", ((TextField)fields.get(2)).getText());
    }

    @Test
    public void selectedDeviceIsReconnectedRebootedAndDisconnected() throws Exception {
        LEConsole c = start("-h", s_host, "-p", PASSWORD);
        waitForDevice(c);
        // Reconnect, Disconnect and Reboot stay disabled until a grid row is selected.
        assertFalse(c.m_recon.isEnabled() || c.m_disconn.isEnabled() || c.m_reboot.isEnabled());
        edt(() -> LEViewTestBase.select(c.m_grid, 0));
        assertTrue(c.m_recon.isEnabled() && c.m_disconn.isEnabled() && c.m_reboot.isEnabled());
        // pm keeps the selected device so it can be checked after Disconnect empties the grid.
        LEPortMaster pm = c.m_selPMs[0];
        LEStatusFactory.GetFactory().addObserver(s_host, m_observer);

        menu(c, LEConsole.ACTION_RECONNECT);
        // After Reconnect the status list must end with 2 then 1. The same pm object must be
        // connected again.
        waitFor("down and up again", () -> statuses().endsWith("2, 1]"));
        assertTrue(pm.isConnected());

        // Dialing creates a pmuser session. After Reboot the list must end with 4 then 1, and the
        // session must be gone.
        s_device.command("dial office");
        assertTrue(s_device.command("show sessions").contains("pmuser"));
        menu(c, LEConsole.ACTION_REBOOT);
        waitFor("reboot and reconnect", () -> statuses().endsWith("4, 1]"));
        assertTrue(pm.isConnected());
        assertFalse(pm.execute("show sessions").getResult().contains("pmuser"));

        // Disconnect removes the row and clears the selection, which disables the three items
        // again.
        menu(c, LEConsole.ACTION_DISCONNECT);
        assertEquals(0, c.m_grid.getNumRows());
        assertEquals(0, c.m_selPMs.length);
        assertFalse(pm.isConnected());
        assertFalse(c.m_recon.isEnabled() || c.m_disconn.isEnabled() || c.m_reboot.isEnabled());
    }

    @Test
    public void pathBarClickSelectsTheTreeItemAndTheWorkAreaFollows() throws Exception {
        LEConsole c = start("-h", s_host, "-p", PASSWORD);
        waitForDevice(c);
        edt(() -> LEViewTestBase.select(c.m_grid, 0));
        idle(c);
        LETreeItem monitor = child((LETreeItem)c.m_tree.getRoots().elementAt(0), "Monitor");
        select(c, child(monitor, "Sessions"));
        assertEquals("PortMaster > Monitor > Sessions", pathText(c));
        assertTrue(c.m_view instanceof LEMonSessionsView);
        assertTrue(c.m_workMain.isShowing() && c.m_workBottom.isShowing());

        // Label index 2 is asserted to be Monitor. A mouse press on it must select that tree item
        // and leave no view and no main work panel.
        Label crumb = (Label)all(c.m_pathBar, Label.class).get(2);
        assertEquals("Monitor", crumb.getText());
        edt(() -> crumb.dispatchEvent(new MouseEvent(crumb, MouseEvent.MOUSE_PRESSED,
                                                     System.currentTimeMillis(), 0, 1, 1, 1, false)));
        idle(c);
        assertSame(monitor, c.m_tree.getSelectedItem());
        assertEquals("PortMaster > Monitor", pathText(c));
        assertNull(c.m_view);
        assertNull(c.m_workMain);
    }

    @Test
    public void helpMenuShowsAboutTheCurrentTopicTheContentsAndSearch() throws Exception {
        LEConsole c = start();
        menu(c, LEConsole.ACTION_ABOUT);
        waitForWindow(LEAboutDialog.class);

        LETreeItem monitor = child((LETreeItem)c.m_tree.getRoots().elementAt(0), "Monitor");
        select(c, child(monitor, "Sessions"));
        // The help frame's text must start with the topic title for Monitor Sessions.
        menu(c, LEConsole.ACTION_HELP_CURRENT);
        Frame help = (Frame)waitForWindow(Frame.class);
        TextArea text = (TextArea)all(help, TextArea.class).get(0);
        assertTrue(text.getText(), text.getText().startsWith("Monitor Sessions\n"));

        // Contents reuses the same frame: it lists 30 entries and empties the text. Search shows
        // the frame again, after it was hidden, with a single text field.
        menu(c, LEConsole.ACTION_HELP_CONTENTS);
        assertTrue(help.isVisible());
        assertEquals(30, ((List)all(help, List.class).get(0)).getItemCount());
        assertEquals("", text.getText());

        edt(() -> help.setVisible(false));
        menu(c, LEConsole.ACTION_HELP_SEARCH);
        assertTrue(help.isVisible());
        assertEquals(1, all(help, TextField.class).size());
    }

    @Test
    public void everyTopicTheTreeNamesIsInTheBook() throws Exception {
        LEConsole c = start();
        // The loop appends each item's children to the vector it walks, so it visits the whole
        // tree breadth first without recursion. An exception from selecting an item or showing its
        // topic is rethrown by edt and fails the test.
        Vector items = new Vector(c.m_tree.getRoots());
        for (int i = 0; i < items.size(); i++) {
            LETreeItem ti = (LETreeItem)items.elementAt(i);
            if (ti.m_children != null)
                items.addAll(ti.m_children);
            edt(() -> {
                c.m_tree.select(ti, false);
                String topic = c.getHelpTopic();
                if (topic != null)
                    c.m_help.showTopic(c.m_book, topic);
            });
        }
        // More than 15 items proves the walk went below the top level.
        assertTrue(items.size() > 15);
    }

    @Test
    public void exitWritesTheBoundsAndTheNextStartUsesThem() throws Exception {
        // File ▸ Exit ends its JVM, so it runs in a child process with this classpath and app
        // directory. LEConsoleExitMain calls System.exit(1) if Exit returns, so exit code 0 means
        // Exit ended that JVM. The new start here must restore the bounds and the saved TREE width
        // and GRID height.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                       "-cp", System.getProperty("java.class.path"),
                                       "-Dwelrefen.appdir=" + s_appdir, "LEConsoleExitMain")
            .inheritIO().start();
        assertEquals(0, p.waitFor());
        java.util.List<String> props = Files.readAllLines(new File(s_appdir, "props.cfg").toPath());
        assertEquals("MAIN 10 20 640 480", props.get(0));

        LEConsole c = start();
        assertEquals(new Rectangle(10, 20, 640, 480), c.getBounds());
        assertEquals(props.get(1), "TREE " + c.m_treePanel.getWidth());
        assertEquals(props.get(2), "GRID " + c.m_grid.getHeight());
    }

    // Starts a console as Amber does, with no flags left from an earlier start.
    LEConsole start(String... args) throws Exception {
        // LEAppInfo keeps flags in the private static s_flags table, which is cleared by
        // reflection so an earlier start's -h and -p don't apply. Nulling s_console lets
        // GetConsole return the new console.
        java.lang.reflect.Field f = LEAppInfo.class.getDeclaredField("s_flags");
        f.setAccessible(true);
        ((Hashtable)f.get(null)).clear();
        LEConsole.s_console = null;
        LEConsole.s_path = null;
        Amber.main(args);
        m_console = LEConsole.GetConsole();
        idle(m_console);
        return m_console;
    }

    void connect(LEConsole c, String password) throws Exception {
        menu(c, LEConsole.ACTION_CONNECT);
        LEConnectDialog d = (LEConnectDialog)waitForWindow(LEConnectDialog.class);
        ArrayList<Component> fields = all(d, TextField.class);
        // The first button in the dialog is taken as OK. The user field keeps what the dialog
        // filled in.
        Button ok = (Button)all(d, Button.class).get(0);
        edt(() -> {
            ((TextField)fields.get(0)).setText(s_host);
            ((TextField)fields.get(2)).setText(password);
            ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getLabel()));
        });
        idle(c);
    }

    // The row shows before its PortMaster is set on it.
    static void waitForDevice(LEConsole c) throws Exception {
        waitFor("the device in the grid", () -> c.m_grid.connectedTo(s_host) && c.m_grid.getRowObject(0) != null);
    }

    static void menu(LEConsole c, String action) throws Exception {
        // Sends the action command straight to the console's actionPerformed on the event thread,
        // then waits until the console is idle.
        edt(() -> c.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, action)));
        idle(c);
    }

    static void select(LEConsole c, LETreeItem item) throws Exception {
        edt(() -> c.m_tree.select(item, true));
        idle(c);
    }

    // Waits until a view change posted so far is done.
    static void idle(LEConsole c) throws Exception {
        // The first empty task lets events already queued run. Once the tree is enabled again, the
        // second empty task flushes events posted as the change finished.
        edt(() -> {});
        waitFor("the console to be idle", () -> c.m_tree.isEnabled());
        edt(() -> {});
    }

    static void waitForError(String message) throws Exception {
        waitFor("error " + message, () -> {
            for (Window w : Window.getWindows()) {
                // Only the first label is compared. The match is disposed, so a later wait for the
                // same text needs a new dialog.
                if (w instanceof LEErrorDialog && w.isVisible() &&
                    ((Label)all(w, Label.class).get(0)).getText().equals(message)) {
                    w.dispose();
                    return true;
                }
            }
            return false;
        });
    }

    static Window waitForWindow(Class<?> type) throws Exception {
        // The one-element array lets the lambda hand back the window. The class must match
        // exactly, so a subclass is not taken, and the last visible match wins.
        Window[] found = new Window[1];
        waitFor(type.getName(), () -> {
            for (Window w : Window.getWindows())
                if (w.getClass() == type && w.isVisible())
                    found[0] = w;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Walks depth first and collects descendants of that type; c itself is never included.
     */
    static ArrayList<Component> all(Container c, Class<?> type) {
        ArrayList<Component> found = new ArrayList<Component>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(child);
            if (child instanceof Container)
                found.addAll(all((Container)child, type));
        }
        return found;
    }

    static String pathText(LEConsole c) {
        StringBuilder sb = new StringBuilder();
        for (Component l : all(c.m_pathBar, Label.class))
            sb.append(((Label)l).getText());
        return sb.toString();
    }

    static ArrayList<String> labels(Vector items) {
        ArrayList<String> l = new ArrayList<String>();
        for (Object o : items)
            l.add(((LETreeItem)o).m_label);
        return l;
    }

    /**
     * Throws AssertionError rather than returning null, so a missing item fails at the lookup.
     */
    static LETreeItem child(LETreeItem parent, String label) {
        for (Object o : parent.m_children)
            if (((LETreeItem)o).m_label.equals(label))
                return (LETreeItem)o;
        throw new AssertionError("no item " + label);
    }

    String statuses() {
        synchronized (m_statuses) {
            return m_statuses.toString();
        }
    }

    interface Action {
        void run() throws Exception;
    }

    /**
     * invokeAndWait would wrap an exception from the task. Catching it inside and rethrowing it on
     * the caller keeps its original type, and Action lets the lambdas throw checked exceptions.
     */
    static void edt(Action a) throws Exception {
        Exception[] thrown = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try {
                a.run();
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        if (thrown[0] != null)
            throw thrown[0];
    }

    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Polls every 50 ms and fails with the description after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }
}
