/*
 * Checks the Monitor views against two devices. Sessions, modems, lines and interfaces must each
 * list rows of every device, with no repeated entity for a device, and counters that change over
 * time. A row belongs to a device when column 0 holds its hostname. rows, counters and row find
 * rows this way, and counters and row, like the tests, hold the view's lock while reading, because
 * the view is updated in the background. Further tests cover deselection and device stop, counter
 * reset and restore, and how LEModem keeps a delta's transmit count.
 */
import COM.welrefen.backend.LEDeltaModemsMessage;
import COM.welrefen.backend.LEMonModemsMessage;
import COM.welrefen.model.LEModem;
import COM.welrefen.model.LEPortMaster;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Monitor ▸ Sessions, Modems, Lines and Interfaces against two stand-in devices.
 */
public class LEMonitorViewsTest extends LEViewTestBase {

    @Test
    public void sessionsShowTheSessionsOfEveryDevice() throws Exception {
        // Both devices dial first so each has session rows to show.
        m_devices[0].command("dial office");
        m_devices[1].command("dial office");
        showsRowsOfEveryDeviceWithChangingCounters(LEMonSessionsView.class, LEControlTree.SESSIONS);
    }

    @Test
    public void modemsShowTheModemsOfEveryDevice() throws Exception {
        m_devices[0].command("dial office");
        m_devices[1].command("dial office");
        LEMonitorPanel view =
            showsRowsOfEveryDeviceWithChangingCounters(LEMonModemsView.class, LEControlTree.MODEMS);
        // Column 2 of the first modem row must hold an LEModemLED3, not text.
        assertTrue(view.getCellItem(0, 2) instanceof LEModemLED3);
    }

    @Test
    public void linesShowTheLinesOfEveryDevice() throws Exception {
        m_devices[0].command("dial office");
        m_devices[1].command("dial office");
        showsRowsOfEveryDeviceWithChangingCounters(LEMonLinesView.class, LEControlTree.LINES);
    }

    @Test
    public void interfacesShowTheInterfacesOfEveryDevice() throws Exception {
        m_devices[0].command("dial office");
        m_devices[1].command("dial office");
        showsRowsOfEveryDeviceWithChangingCounters(LEMonIfacesView.class, LEControlTree.IFACES);
    }

    @Test
    public void deselectingOrStoppingADeviceRemovesItsRows() throws Exception {
        LEMonitorPanel view = (LEMonitorPanel)view(LEControlTree.MONITOR, LEControlTree.MODEMS);
        String host0 = m_pms[0].getHostname();
        String host1 = m_pms[1].getHostname();
        // Rows arrive asynchronously, so the test waits until both devices show some.
        waitFor("rows of both devices", () -> !rows(view, host0).isEmpty() && !rows(view, host1).isEmpty());

        view.setSelection(new LEPortMaster[] {m_pms[1]});
        // Deselecting removes the device's rows at once, with no wait.
        assertTrue(rows(view, host0).isEmpty());

        m_devices[1].stop();
        m_devices[1] = null;
        // Stopping a device removes its rows even though it stays selected.
        waitFor("rows of the stopped device to go", () -> rows(view, host1).isEmpty());
    }

    /** The rows left move up; the other device's rows keep updating and its new sessions appear. */
    @Test
    public void theOtherDeviceKeepsUpdatingAfterADeviceIsDeselected() throws Exception {
        m_devices[0].command("dial office");
        m_devices[1].command("dial office");
        LEMonitorPanel view = (LEMonitorPanel)view(LEControlTree.MONITOR, LEControlTree.SESSIONS);
        waitFor("rows of both devices",
                () -> !rows(view, m_pms[0].getHostname()).isEmpty() && !rows(view, m_pms[1].getHostname()).isEmpty());
        // Finds which device owns row 0 and keeps the other one, so removing the deselected
        // device's rows moves the kept rows up; e.g. if row 0 shows m_pms[1], first is 1 and
        // m_pms[0] is kept.
        int first = m_pms[0].getHostname().equals(view.getCellItem(0, 0)) ? 0 : 1;
        String host = m_pms[1 - first].getHostname();

        view.setSelection(new LEPortMaster[] {m_pms[1 - first]});
        String old = counters(view, host);
        waitFor("counters of " + host + " to change", () -> !counters(view, host).equals(old));
        m_devices[1 - first].command("dial remote");
        // A second dial on the kept device must add a row whose entity is W1.
        waitFor("the new session of " + host, () -> row(view, host, "W1") >= 0);
    }

    @Test
    public void resetShowsCountersFromZeroAndRestoreShowsTheTotals() throws Exception {
        LEMonitorPanel view = (LEMonitorPanel)view(LEControlTree.MONITOR, LEControlTree.IFACES);
        String host = m_pms[0].getHostname();
        // Column 2 of an interface row holds the input counter checked around the reset.
        int in = 2;
        waitFor("the ether0 row", () -> row(view, host, "ether0") >= 0);

        int row = row(view, host, "ether0");
        long before;
        // The lock keeps an update from changing the row between reading the total, resetting and
        // checking the zeros.
        synchronized (view) {
            before = counter(view, row, in);
            view.actionPerformed(new ActionEvent(view.m_reset, ActionEvent.ACTION_PERFORMED, "Reset Counters"));
            // Every column in m_resetCols must read 0 right after the reset.
            for (int col : view.m_resetCols)
                assertEquals(0L, counter(view, row, col));
        }
        assertTrue(view.m_resetTime.getText().startsWith("Last Reset: "));

        // Waits until input counted since the reset is shown.
        waitFor("input after the reset", () -> counter(view, row, in) > 0);
        synchronized (view) {
            long shown = counter(view, row, in);
            view.actionPerformed(new ActionEvent(view.m_restore, ActionEvent.ACTION_PERFORMED, "Restore Counters"));
            // Restore adds back the total read before the reset: e.g. 1000 before and 40 since
            // gives 1040.
            assertEquals(before + shown, counter(view, row, in));
        }
        // Restore also clears the Last Reset label.
        assertEquals("", view.m_resetTime.getText());
    }

    /** A delta's transmit count is kept, so a full update with the same counts shows no traffic. */
    @Test
    public void aModemKeepsTheTransmitCountOfADelta() {
        LEModem modem = new LEModem("NRM");
        LEDeltaModemsMessage delta = new LEDeltaModemsMessage(0, "1");
        // A delta that sets only attribute 0x2f to 5 is applied first.
        delta.setAttribute(0x2f, "5");
        modem.setState(delta);
        LEMonModemsMessage full = new LEMonModemsMessage(0, "1");
        full.setAttribute(0x29, "NRM");
        full.setAttribute(0x2f, "5");
        modem.setState(full);
        // The modem kept 5 from the delta, so the same 0x2f count in the full message is no new
        // traffic and the state is CONNECTED.
        assertEquals(LEModem.CONNECTED, modem.getState());
    }

    /**
     * Opens the view under Monitor and checks its class. For each device it waits for rows, checks
     * that no entity repeats within that device's rows, and records the counter text. A second
     * pass then waits for each device's counter text to differ from what was recorded.
     */
    LEMonitorPanel showsRowsOfEveryDeviceWithChangingCounters(Class<?> type, String tag) throws Exception {
        LEMonitorPanel view = (LEMonitorPanel)view(LEControlTree.MONITOR, tag);
        assertEquals(type, view.getClass());
        String[] before = new String[m_pms.length];
        for (int i = 0; i < m_pms.length; i++) {
            String host = m_pms[i].getHostname();
            waitFor("rows of " + host, () -> !rows(view, host).isEmpty());
            Set<String> keys = new HashSet<>();
            synchronized (view) {
                // Rows are listed and read under the lock so they cannot shift in between.
                for (int row : rows(view, host))
                    assertTrue(keys.add(((LEMonitorData)view.getRowObject(row)).getEntity()));
            }
            before[i] = counters(view, host);
        }
        for (int i = 0; i < m_pms.length; i++) {
            String host = m_pms[i].getHostname(), old = before[i];
            waitFor("counters of " + host + " to change", () -> !counters(view, host).equals(old));
        }
        return view;
    }

    /**
     * Scans column 0 for the hostname; the row numbers stay valid only until the view changes,
     * which is why callers hold the lock.
     */
    static List<Integer> rows(LEMonitorPanel view, String host) {
        List<Integer> rows = new ArrayList<>();
        for (int row = 0; row < view.getNumRows(); row++)
            if (host.equals(view.getCellItem(row, 0)))
                rows.add(row);
        return rows;
    }

    static String counters(LEMonitorPanel view, String host) {
        StringBuilder b = new StringBuilder();
        synchronized (view) {
            for (int row : rows(view, host))
                for (int col : view.m_resetCols)
                    b.append(view.getCellItem(row, col)).append(' ');
        }
        return b.toString();
    }

    static long counter(LEMonitorPanel view, int row, int col) {
        // Counter cells hold Long values; any other type throws ClassCastException.
        return ((Long)view.getCellItem(row, col)).longValue();
    }

    /**
     * Returns the host row whose entity equals key, or -1 when none; the waits above test for >=
     * 0.
     */
    static int row(LEMonitorPanel view, String host, String key) {
        synchronized (view) {
            for (int row : rows(view, host))
                if (key.equals(((LEMonitorData)view.getRowObject(row)).getEntity()))
                    return row;
        }
        return -1;
    }
}
