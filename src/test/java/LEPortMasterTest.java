/*
 * Exercises LEPortMaster against a PortMasterStandIn device in this process. Tests cover login
 * with wrong and right passwords, starting and killing a monitor, and loss of the connection on
 * reboot. Reconnection is checked together with the status messages it produces. Other tests save
 * a configuration section and read it on a new connection, and parse and refresh the host table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAMObserver;
import COM.welrefen.backend.LEDSSException;
import COM.welrefen.backend.LEDSSPMAuthFailureException;
import COM.welrefen.backend.LEPMEntity;
import COM.welrefen.backend.LEStatusFactory;
import COM.welrefen.backend.LEStatusMessage;
import COM.welrefen.model.LEConfig;
import COM.welrefen.model.LEHosts;
import COM.welrefen.model.LELocations;
import COM.welrefen.model.LEPMEntityParser;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.util.LETokenizer;
import standin.PortMasterStandIn;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Test;

/** The connection and configuration root against the stand-in device, in this process. */
public class LEPortMasterTest extends PMToolTestBase {

    String host() {
        // HOST with the device's port, as every connection here needs it.
        return HOST + ":" + m_device.getPort();
    }

    @Test
    public void loginAndLocationsUnderBothKeys() throws Exception {
        try {
            // A wrong password must be rejected in the constructor with
            // LEDSSPMAuthFailureException.
            new LEPortMaster(host(), "!root", "wrong");
            fail("wrong password accepted");
        } catch (LEDSSPMAuthFailureException e) {
            assertEquals("Invalid password", e.getMessage());
        }

        LEPortMaster pm = new LEPortMaster(host(), "!root", PW);
        LELocations locs = (LELocations) pm.get("1703936");
        // Both keys must give the same LELocations object, not two copies.
        assertSame(locs, pm.get("location"));
        assertNotNull(locs.get("office"));
        pm.disconnect();
        assertFalse(pm.isConnected());
    }

    @Test
    public void monitorAndKill() throws Exception {
        LEPortMaster pm = new LEPortMaster(host(), "!root", PW);
        // monitor returns an id that killMonitor takes as a Long.
        long id = pm.getDSS().monitor(LEPMEntity.SESSIONS, 30000);
        pm.getDSS().killMonitor(Long.valueOf(id));
        try {
            // A second kill of the same id must throw LEDSSException, showing the first kill
            // removed the monitor.
            pm.getDSS().killMonitor(Long.valueOf(id));
            fail("killed twice");
        } catch (LEDSSException e) {
        }
        pm.disconnect();
    }

    @Test
    public void rebootLosesTheConnectionAndReconnectRestoresIt() throws Exception {
        // Set before the reboot so the device reads this value when it reboots.
        System.setProperty(PortMasterStandIn.REBOOT_PROPERTY, "300");
        final Vector<Integer> status = new Vector<>();
        LEAMObserver obs = new LEAMObserver() {
            public void update(LEAMFactory f, String h, Object o) {
                // Records the status of each message for this host in arrival order; Vector's
                // methods are synchronized, as updates may come from another thread.
                status.add(((LEStatusMessage) o).getStatus());
            }
        };
        LEStatusFactory.GetFactory().addObserver(host(), obs);
        try {
            LEPortMaster pm = new LEPortMaster(host(), "!root", PW);
            assertTrue(pm.execute("reboot").getStatus());
            // Waits up to 100 × 50 ms = 5 s for the connection to drop.
            for (int i = 0; i < 100 && pm.isConnected(); i++)
                Thread.sleep(50);
            assertFalse(pm.isConnected());
            // While disconnected, a command returns a false status instead of throwing.
            assertFalse(pm.execute("show version").getStatus());

            // Gives the device time to come back before reconnecting.
            Thread.sleep(1000);
            pm.reconnect();
            assertTrue(pm.execute("show version").getStatus());
            pm.disconnect();
            // Waits up to 40 × 50 ms = 2 s for at least four status messages.
            for (int i = 0; i < 40 && status.size() < 4; i++)
                Thread.sleep(50);
            // Expected order is 1, 4, an optional 2, then 1 and 2; both [1, 4, 1, 2] and [1, 4, 2,
            // 1, 2] pass.
            assertTrue(status.toString(), status.toString().matches("\\[1, 4, (2, )?1, 2\\]"));
        } finally {
            // Removed even when an assertion fails, so later tests do not feed this observer.
            LEStatusFactory.GetFactory().deleteObserver(host(), obs);
        }
    }

    @Test
    public void aSectionIsReadChangedSavedAndReadBack() throws Exception {
        LEPortMaster pm = new LEPortMaster(host(), "!root", PW);
        LEConfig syslog = (LEConfig) pm.get("327680");
        assertEquals("disabled", syslog.get("commands"));
        syslog.set("commands", "local2.info");
        // saveChanges returning null is the expected result of a successful save.
        assertEquals(null, syslog.saveChanges());
        pm.disconnect();

        // A new connection reads the section from the device again, so the value proves it was
        // saved there.
        pm = new LEPortMaster(host(), "!root", PW);
        assertEquals("local2.info", ((LEConfig) pm.get("327680")).get("commands"));
        pm.disconnect();
    }

    @Test
    public void hostsOfEveryChunkAreKeptAndARefreshReplacesThem() throws Exception {
        LEHosts hosts = new LEHosts(null);
        // Parse returns true for the first line and false for the second, whose last field is 0
        // instead of 1; both hosts are kept either way.
        assertTrue(LEPMEntityParser.Parse("1245184", hosts,
            new LETokenizer(new ByteArrayInputStream("1245184 \"192.0.2.5\" 3 \"server1\" 65535 1".getBytes()))));
        assertFalse(LEPMEntityParser.Parse("1245184", hosts,
            new LETokenizer(new ByteArrayInputStream("1245184 \"192.0.2.6\" 3 \"printer\" 65535 0".getBytes()))));
        assertEquals(2, hosts.length());

        LEPortMaster pm = new LEPortMaster(host(), "!root", PW);
        hosts = (LEHosts) pm.get("1245184");
        hosts.refresh();
        // The count is still 2 after refresh, so refresh replaced the loaded hosts instead of
        // appending to them.
        assertEquals(2, hosts.length());
        pm.disconnect();
    }
}
