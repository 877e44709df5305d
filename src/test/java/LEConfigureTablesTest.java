/*
 * Checks the Configure table views over the two devices in m_pms with the base class helpers. Each
 * test builds a view with configure, then acts on it in one of three ways: pressing its buttons,
 * answering its add dialogs from a separate thread, or firing Edit items at the shared clipboard.
 * It then checks the outcome with device commands and the table's row texts. When a dialog is
 * expected, answer is started before the press and joined after it, so that its last OK has run
 * before the asserts.
 */
import COM.welrefen.forms.LELocationsForm;
import COM.welrefen.forms.LELoginUsersForm;
import COM.welrefen.forms.LEModemsForm;
import COM.welrefen.forms.LESectionForm;
import COM.welrefen.forms.LETableForm;
import COM.welrefen.model.LEAttributes;
import COM.welrefen.model.LEDataSpec;
import COM.welrefen.model.LEDataSpecFactory;
import COM.welrefen.ui.LEClipboard;
import COM.welrefen.ui.LEErrorDialog;

import java.awt.Button;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Configure table sections, entries, modems and the Edit menu, with both stand-in
 * devices selected.
 */
public class LEConfigureTablesTest extends LEConfigureTestBase {

    /**
     * These items are registered with the clipboard in workArea. The tests expect the clipboard to
     * enable them as the selection changes, and edit fires them.
     */
    MenuItem m_cut = new MenuItem("Cut");
    MenuItem m_copy = new MenuItem("Copy");
    MenuItem m_paste = new MenuItem("Paste");
    MenuItem m_delete = new MenuItem("Delete");

    /** Puts the view in a work area the clipboard watches, as the console does. */
    LEConfigView workArea(LEConfigView view) {
        // GetClipboard returns one shared clipboard, so each call rebinds the same four items. The
        // view's main panel must sit inside the watched container for selections in its form to
        // reach the Edit items.
        LEClipboard cb = LEClipboard.GetClipboard();
        cb.setMenuItems(m_cut, m_copy, m_paste, m_delete);
        Panel work = new Panel();
        cb.watchContainer(work);
        work.add(view.getMainPanel());
        return view;
    }

    static void edit(MenuItem item) {
        // Calls the clipboard's actionPerformed directly, with the item as source and its label as
        // command, so no menu bar is needed.
        LEClipboard.GetClipboard().actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
    }

    @Test
    public void tableListsEntriesOfEachDeviceWithSpecColumns() throws Exception {
        // The sample configuration gives four location rows across the two devices.
        LEConfigView view = configure(m_pms, "location");
        LETableForm form = (LETableForm) view.m_form;
        assertEquals(4, form.getNumRows());

        LEDataSpec entry = LEDataSpecFactory.GetPortMasterSpec().getSpecFor("location").getSpecFor("entry");
        // Columns 0 and 1 hold the hostname and the entry key, as row() reads them, so spec
        // columns start at 2. For example, with five counted leaves and IPAddress second, address
        // becomes 3 and col ends at 7.
        int col = 2, address = -1;
        for (Object o : entry.getAllSpecs()) {
            LEDataSpec ds = (LEDataSpec) o;
            // A spec whose getAllSpecs is null is a leaf. Only leaves that are neither write-only
            // nor invisible get a column.
            if (ds.getAllSpecs() == null && ds.getAttribute(LEAttributes.WRITEONLY) == null
                && ds.getAttribute(LEAttributes.INVISIBLE) == null) {
                if (ds.getTag().equals("IPAddress"))
                    address = col;
                col++;
            }
        }
        assertEquals(col, form.getNumColumns());
        assertEquals("10.1.1.1", form.getCellItem(row(view, 1, "office"), address));
    }

    @Test
    public void locationsAddRefusesEmptyAndExistingNames() throws Exception {
        LEConfigView view = configure(m_pms, "location");
        assertTrue(view.m_form instanceof LELocationsForm);
        // An empty name is refused with an error dialog. dialogText reads that dialog's labels and
        // disposes it.
        Thread t = answer("");
        press(view, LEConfigView.ADD);
        t.join();
        assertTrue(dialogText(LEErrorDialog.class).contains("A location name must be specified"));

        // The second answer goes to the device dialog, leaving only the second device checked, and
        // office already exists there.
        t = answer("office", m_pms[1].getHostname());
        press(view, LEConfigView.ADD);
        t.join();
        assertTrue(dialogText(LEErrorDialog.class).contains(m_pms[1].getHostname() + " already contains a location named office"));

        t = answer("branch", m_pms[1].getHostname());
        press(view, LEConfigView.ADD);
        t.join();
        // A valid name reaches only the checked device, and its row appears under that device's
        // hostname.
        assertTrue(m_devices[1].command("show locations").contains("branch"));
        assertFalse(m_devices[0].command("show locations").contains("branch"));
        assertTrue(rows(view).toString().contains(m_pms[1].getHostname() + "|branch|"));
    }

    @Test
    public void locationsDeleteCopyAndPasteThroughEditMenu() throws Exception {
        LEConfigView view = workArea(configure(m_pms, "location"));
        LETableForm form = (LETableForm) view.m_form;
        select(form, row(view, 1, "remote"));
        assertTrue(m_delete.isEnabled());
        // Delete opens no dialog, so no answer thread is started; the table drops from four rows
        // to three.
        edit(m_delete);
        assertFalse(m_devices[1].command("show locations").contains("remote"));
        assertEquals(3, form.getNumRows());

        select(form, row(view, 0, "office"));
        // The answer picks the second device as the paste target. Because office exists there, the
        // pasted entry must appear as office1 with the copied address.
        edit(m_copy);
        assertTrue(m_paste.isEnabled());
        Thread t = answer(m_pms[1].getHostname());
        edit(m_paste);
        t.join();
        assertTrue(m_devices[1].command("show location office1").contains("10.1.1.1"));
        assertTrue(rows(view).toString().contains(m_pms[1].getHostname() + "|office1|"));
    }

    @Test
    public void locationOpenedFromTableShowsEntryAndSavesChange() throws Exception {
        LEConfigView table = configure(m_pms, "location");
        LEConfigView view = open(table, row(table, 1, "remote"), m_pms);
        assertTrue(view.m_form instanceof LESectionForm);
        // Column 1 is the second device; Save must carry the entered 7 to the device as 7 seconds.
        assertEquals("5 seconds", line(view, "Idle Timeout", 1).getValue());

        enter(line(view, "Idle Timeout", 1), "7");
        press(view, LEConfigView.SAVE);
        assertTrue(m_devices[1].command("show location remote").contains("7 seconds"));
    }

    @Test
    public void isdnPortOpenedFromTableSavesTerminalType() throws Exception {
        LEConfigView table = configure(m_pms, "port", "ISDNPort");
        LEConfigView view = open(table, row(table, 0, "W1"), m_pms);
        enter(line(view, "Terminal Type", 0), "vt220");
        press(view, LEConfigView.SAVE);
        String w1 = m_devices[0].command("show W1");
        assertTrue(w1, w1.contains("vt220"));
    }

    @Test
    public void loginUsersAddDeleteAndPaste() throws Exception {
        LEConfigView view = workArea(configure(m_pms, "user", "user"));
        assertTrue(view.m_form instanceof LELoginUsersForm);
        Thread t = answer("");
        press(view, LEConfigView.ADD);
        t.join();
        assertTrue(dialogText(LEErrorDialog.class).contains("A user name must be specified"));

        // dial1 is a network user, and names are unique across all user groups.
        t = answer("dial1", m_pms[0].getHostname());
        press(view, LEConfigView.ADD);
        t.join();
        assertTrue(dialogText(LEErrorDialog.class).contains(m_pms[0].getHostname() + " already contains a user named dial1"));

        // A null answer keeps every device checked, so the new user must reach both devices.
        t = answer("carol", null);
        press(view, LEConfigView.ADD);
        t.join();
        assertTrue(m_devices[0].command("show users").contains("carol"));
        assertTrue(m_devices[1].command("show users").contains("carol"));

        LETableForm form = (LETableForm) view.m_form;
        // The second device already has a bob, which row() finds below, so the pasted copy must be
        // named bob1.
        select(form, row(view, 0, "bob"));
        edit(m_copy);
        t = answer(m_pms[1].getHostname());
        edit(m_paste);
        t.join();
        assertTrue(m_devices[1].command("show users").contains("bob1"));

        select(form, row(view, 1, "bob"));
        edit(m_delete);
        assertFalse(m_devices[1].command("show user bob").contains("10.0.0.9"));
    }

    @Test
    public void modemsOfSelectedCardChangeOnSave() throws Exception {
        LEConfigView view = configure(m_pms, LEConfigView.MODEMS);
        assertTrue(view.m_form instanceof LEModemsForm);
        String[][] steps = { { "Busy", "ADMIN" }, { "Last Call", "ACT(LC)" }, { "Available", "READY" } };
        for (String[] step : steps) {
            // The state buttons are searched in the whole view, not only the bottom panel that
            // press searches.
            Button b = (Button) find(view, c -> c instanceof Button && ((Button) c).getLabel().equals(step[0]));
            b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, step[0]));
            press(view, LEConfigView.SAVE);
            String modems = m_devices[0].command("show modems");
            for (int m = 1; m <= 4; m++)
                assertTrue(modems, modems.matches("(?s).*M" + m + " +" + java.util.regex.Pattern.quote(step[1]) + " .*"));
        }
        // Only the first device's card was selected.
        assertTrue(m_devices[1].command("show modems").matches("(?s).*M2 +ADMIN .*M3 +READY .*"));
    }

    @Test
    public void otherTablesShowEntriesAndRefreshReloads() throws Exception {
        // tags of the item, device command that changes it, text a row then holds
        String[][] cases = {
            { "filter", "add filter extra", "|extra|" },
            { "1310720", "add route 10.3.0.0/16 192.0.2.254 1", "|10.3.0.0/16|" },
            { "1245184", "add host 192.0.2.7 nas", "|nas|" },
            { "524288", "add ospf area 0.0.0.2", "|0.0.0.2|" },
            { "131072", "set line1 framing d4", "|d4|" },
            { "port/AsyncPort", "set S1 speed 9600", "|9600|" },
            { "ethernet", "set ether0 address 192.0.2.9", "|192.0.2.9|" },
            { "2490368", "add subinterface ether0:2", "|ether0:2|" },
        };
        // Splitting on "/" turns port/AsyncPort into two tags. Checking that the text is absent
        // first proves the row comes from Refresh after the second device's command.
        for (String[] c : cases) {
            LEConfigView view = configure(m_pms, c[0].split("/"));
            assertFalse(c[0], rows(view).toString().contains(c[2]));
            m_devices[1].command(c[1]);
            press(view, LEConfigView.REFRESH);
            List<String> rows = rows(view);
            assertTrue(c[0] + rows, rows.stream().anyMatch(r -> r.startsWith(m_pms[1].getHostname() + "|") && r.contains(c[2])));
        }
    }
}
