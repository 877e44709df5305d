/*
 * Opens Configure sections through LEConfigView for one or both devices, reads form lines, enters
 * values and presses Save or Refresh. Each test then checks the device's own show output or the
 * text of an error dialog. The cases cover a plain save, several sections in a table of cases, a
 * change that makes the device reboot and reconnect, a value refused by the form before anything
 * is sent, a value the device refuses, and two devices each showing and saving their own values.
 */
import COM.welrefen.forms.LECmdErrorDialog;
import COM.welrefen.forms.LEFormLine;
import COM.welrefen.forms.LESectionForm;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEErrorDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Configure sections that are not tables: the section form shows each device's values
 * and a change saved with the view's Save reaches the device.
 */
public class LEConfigureSectionsTest extends LEConfigureTestBase {

    /**
     * A single device, so each form line is read at column 0.
     */
    LEPortMaster[] first() {
        return new LEPortMaster[] { m_pms[0] };
    }

    @Test
    public void globalShowsValuesAndSavesChange() throws Exception {
        LEConfigView view = configure(first(), "global");
        // global is shown as a section form rather than a table.
        assertTrue(view.m_form instanceof LESectionForm);
        LEFormLine domain = line(view, "Domain Name", 0);
        assertEquals("example.com", domain.getValue());

        enter(domain, "corp.example");
        press(view, LEConfigView.SAVE);
        // Null means no command error dialog was raised.
        assertNull(dialogText(LECmdErrorDialog.class));
        assertTrue(pmCommand(0, "show global").contains("corp.example"));
    }

    @Test
    public void otherSectionsShowValuesAndSaveChange() throws Exception {
        // section, line, value on the device, new value, show command, text the device then shows
        String[][] cases = {
            { "radius", "Authentication Server", "192.0.2.10", "192.0.2.11", "show global", "192.0.2.11" },
            { "choicenet", "ChoiceNet Server", "", "192.0.2.12", "show global", "192.0.2.12" },
            { "1376256", "Read Community", "public", "sesame", "show snmp", "sesame" },
            { "327680", "Commands", "disabled", "local1.info", "show syslog", "local1.info" },
            { "1048576", "Priority", "1", "7", "show ospf", "7" },
        };
        // Each case opens its own view, and c[0] is passed to configure as given.
        for (String[] c : cases) {
            LEConfigView view = configure(first(), c[0]);
            LEFormLine line = line(view, c[1], 0);
            // The section is the failure message. The choicenet case expects an empty value.
            assertEquals(c[0], c[2], line.getValue());
            enter(line, c[3]);
            press(view, LEConfigView.SAVE);
            // This polls the device's show output until the new text appears, rather than checking
            // once.
            waitFor(c[0], () -> m_devices[0].command(c[4]).contains(c[5]));
        }
        // The SNMP host lists are lists below SNMP.
        assertTrue(rows(configure(first(), "1376256", "writehost")).get(0).contains("10.0.0.5"));
    }

    @Test
    public void changeNeedingRebootSavesAndReconnects() throws Exception {
        LEConfigView view = configure(first(), "1048576");
        enter(line(view, "Priority", 0), "9");
        press(view, LEConfigView.SAVE);
        assertTrue(m_devices[0].command("show ospf").contains("priority 9"));
        // A priority change must be saved without dropping the connection.
        assertTrue("a priority change needs no reboot", m_pms[0].isConnected());

        // A router ID change makes the device reboot. Waiting first for the disconnect and then
        // for the reconnect keeps a check made before the reboot from passing.
        enter(line(view, "Router ID", 0), "192.0.2.77");
        press(view, LEConfigView.SAVE);
        waitFor("the reboot", () -> !m_pms[0].isConnected());
        waitFor("the reconnect", () -> m_pms[0].isConnected());
        assertNull(dialogText(LECmdErrorDialog.class));
        assertTrue(m_devices[0].command("show ospf").contains("router-id 192.0.2.77"));

        // The value is changed on the device behind the view's back. Refresh must show 4, not the
        // 9 the view saved.
        m_devices[0].command("set ospf priority 4");
        press(view, LEConfigView.REFRESH);
        assertEquals("4", line(view, "Priority", 0).getValue());
    }

    @Test
    public void writeAccessChangeIsSent() throws Exception {
        LEConfigView view = configure(first(), "1376256");
        enter(line(view, "Write Access", 0), "any");
        press(view, LEConfigView.SAVE);
        // (?s) lets .* cross line breaks, and one or more spaces may separate the label from any.
        assertTrue(m_devices[0].command("show snmp").matches("(?s).*write hosts: +any.*"));
    }

    @Test
    public void valueOutOfRangeIsRefused() throws Exception {
        LEConfigView table = configure(first(), "location");
        // location is a table, so its office row is opened as its own form before a line can be
        // read.
        LEConfigView view = open(table, row(table, 0, "office"), first());
        LEFormLine idle = line(view, "Idle Timeout", 0);
        assertEquals("10 minutes", idle.getValue());

        // 300 is above the 0 - 240 range, so it is refused on entry with an LEErrorDialog. No Save
        // is pressed, and both the line and the device keep 10 minutes.
        enter(idle, "300");
        String message = dialogText(LEErrorDialog.class);
        assertTrue(message, message.contains("Idle Timeout must be 0 - 240 minutes or seconds"));
        assertEquals("10 minutes", idle.getValue());
        assertEquals("10 minutes", get(m_pms[0], "location", "office", "idle"));
    }

    @Test
    public void commandTheDeviceRefusesIsShown() throws Exception {
        LEConfigView view = configure(first(), "global");
        // maybe gets past the form, and it is the device that refuses it. The dialog names the
        // device's host and repeats the device's message.
        enter(line(view, "CHAP", 0), "maybe");
        press(view, LEConfigView.SAVE);
        String message = dialogText(LECmdErrorDialog.class);
        assertTrue(message, message.contains(m_pms[0].getHostname() + " refused a command:\nInvalid value: maybe"));
    }

    @Test
    public void twoDevicesShowOwnValuesAndBothSave() throws Exception {
        // Device 1 is given a different domain first, so column 1 must show its own value rather
        // than a copy of column 0.
        m_devices[1].command("set domain other.example");
        LEConfigView view = configure(m_pms, "global");
        assertEquals("example.com", line(view, "Domain Name", 0).getValue());
        assertEquals("other.example", line(view, "Domain Name", 1).getValue());

        enter(line(view, "Domain Name", 0), "one.example");
        enter(line(view, "Domain Name", 1), "two.example");
        // One Save sends each column's change to its own device.
        press(view, LEConfigView.SAVE);
        assertTrue(m_devices[0].command("show global").contains("one.example"));
        assertTrue(m_devices[1].command("show global").contains("two.example"));
    }
}
