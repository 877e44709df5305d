import COM.welrefen.forms.LEAddDialog;
import COM.welrefen.forms.LEFormLine;
import COM.welrefen.forms.LETableForm;
import COM.welrefen.model.LEConfig;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LECompMatrix;
import COM.welrefen.util.LEVector;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Configure views against two stand-in devices with the sample configuration:
 * builds the view of a Configure item, plays the console's part for the view's events, presses
 * buttons, fills form lines and answers the add dialogs. Needs a display (Xvfb).
 */
public abstract class LEConfigureTestBase extends LEViewTestBase implements LEViewListener {

    protected LEControlTree m_tree;
    volatile boolean m_locked;

    @After
    public void closeWindows() {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /** The events the console would handle: 1 opens the entry in the tree, 8 and 9 lock. */
    public void onLEViewEvent(LEViewEvent e) {
        if (e.getId() == 1)
            m_tree.selectChild(e.getConfig(), (String) e.getData(), (String) e.getData(), false);
        else if (e.getId() == 8 || e.getId() == 9)
            m_locked = (e.getId() == 8);
    }

    /** The view of the item at the tags below Configure over the devices. */
    protected LEConfigView configure(LEPortMaster[] pms, String... tags) {
        m_tree = new LEControlTree();
        LEVector path = new LEVector();
        path.addElement(LEControlTree.ROOT);
        path.addElement(LEControlTree.CONFIG);
        path.addAll(Arrays.asList(tags));
        assertTrue("no tree item " + path, m_tree.selectItem(path, false));
        return build(pms);
    }

    LEConfigView build(LEPortMaster[] pms) {
        if (m_view != null)
            m_view.gone();
        m_view = LEViewFactory.GetView(m_tree, pms);
        m_view.addListener(this);
        return (LEConfigView) m_view;
    }

    /** Double clicks the row of the table view and returns the view the console then builds. */
    protected LEConfigView open(LEConfigView view, int row, LEPortMaster[] pms) {
        LETableForm form = (LETableForm) view.m_form;
        select(form, row);
        form.dispatchEvent(new MouseEvent(form, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 30, 2, false));
        return build(pms);
    }

    /** Presses the view's button and waits until its work is done. */
    protected void press(LEConfigView view, String label) throws InterruptedException {
        Button b = (Button) find(view.getBottomPanel(), c -> c instanceof Button && ((Button) c).getLabel().equals(label));
        m_locked = true;
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
        waitFor(label, () -> !m_locked);
    }

    /** The form line in the row of that title and the column of the device. */
    protected LEFormLine line(LEConfigView view, String title, int device) {
        LECompMatrix mx = (LECompMatrix) find(view, c -> c instanceof LECompMatrix);
        GridBagLayout gb = (GridBagLayout) mx.getLayout();
        int row = -1;
        for (Component c : mx.getComponents())
            if (c instanceof Label && ((Label) c).getText().equals(title) && gb.getConstraints(c).gridx == 0)
                row = gb.getConstraints(c).gridy;
        for (Component c : mx.getComponents())
            if (gb.getConstraints(c).gridy == row && gb.getConstraints(c).gridx == device + 1)
                return (LEFormLine) c;
        fail("no line " + title);
        return null;
    }

    /** Types the text into the line and presses return. */
    protected static void enter(LEFormLine line, String text) {
        TextField tf = (TextField) find((Component) line, c -> c instanceof TextField);
        tf.setText(text);
        tf.dispatchEvent(new ActionEvent(tf, ActionEvent.ACTION_PERFORMED, text));
    }

    /** The texts of a table form's rows, cells separated by "|". */
    protected static List<String> rows(LEConfigView view) {
        LETableForm form = (LETableForm) view.m_form;
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < form.getNumRows(); r++) {
            StringBuilder s = new StringBuilder();
            for (int c = 0; c < form.getNumColumns(); c++)
                s.append(form.getCellItem(r, c)).append('|');
            rows.add(s.toString());
        }
        return rows;
    }

    /** The row of the device's entry in a table form. */
    protected int row(LEConfigView view, int device, String key) {
        LETableForm form = (LETableForm) view.m_form;
        for (int r = 0; r < form.getNumRows(); r++)
            if (form.getCellItem(r, 0).equals(m_pms[device].getHostname()) && form.getCellItem(r, 1).equals(key))
                return r;
        fail("no row " + key);
        return -1;
    }

    /**
     * Answers the next add dialogs in turn: the text goes into the name line; in a dialog of
     * devices only the device of that hostname stays checked (null keeps all).
     */
    protected static Thread answer(String... answers) {
        Thread t = new Thread(() -> {
            LEAddDialog last = null;
            for (String a : answers) {
                LEAddDialog d = null;
                long end = System.currentTimeMillis() + 15000;
                while ((d = showing(LEAddDialog.class)) == null || d == last) {
                    if (System.currentTimeMillis() > end)
                        return;
                    sleep(50);
                }
                // A modal dialog closed before its show has started waiting would never return.
                sleep(300);
                for (Component c : all(d)) {
                    if (c instanceof TextField)
                        ((TextField) c).setText(a);
                    else if (c instanceof Checkbox)
                        ((Checkbox) c).setState(a == null || a.equals(((Checkbox) c).getLabel()));
                }
                last = d;
                d.actionPerformed(new ActionEvent(d, ActionEvent.ACTION_PERFORMED, "OK"));
            }
        });
        t.start();
        return t;
    }

    /** The text of the labels of the showing dialog of that kind, or null. */
    protected static String dialogText(Class<? extends Window> type) {
        Window w = showing(type);
        if (w == null)
            return null;
        StringBuilder s = new StringBuilder();
        for (Component c : all(w))
            if (c instanceof Label)
                s.append(((Label) c).getText()).append('\n');
        w.dispose();
        return s.toString();
    }

    /** Runs PMCommand against the device and returns its output. */
    protected String pmCommand(int device, String command) throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true",
            "-Dwelrefen.pm.port=" + m_devices[device].getPort(),
            "-Dwelrefen.appdir=" + System.getProperty("java.io.tmpdir"),
            "PMCommand", "127.0.0.1", "secret", command).redirectErrorStream(true).start();
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), "ISO-8859-1");
        p.waitFor(60, TimeUnit.SECONDS);
        return out;
    }

    static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                return type.cast(w);
        return null;
    }

    static List<Component> all(Component c) {
        List<Component> list = new ArrayList<>();
        list.add(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                list.addAll(all(child));
        return list;
    }

    static Component find(Component c, java.util.function.Predicate<Component> test) {
        for (Component x : all(c))
            if (test.test(x))
                return x;
        fail("not found in " + c);
        return null;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static Object get(LEConfig config, String... keys) {
        Object o = config;
        for (String k : keys)
            o = ((LEConfig) o).get(k);
        return o;
    }
}
