import COM.welrefen.model.LEDataSpec;
import COM.welrefen.model.LEDataSpecFactory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LEDataSpecFactoryTest {

    /**
     * Forms walk one path both through the spec and through the config tree, and the help lookup
     * matches the tree labels: each section's tag is its config key and its description the label.
     */
    @Test
    public void sectionsAreTaggedByConfigKeyAndLabelledForHelp() throws Exception {
        String[][] sections = {
            {"global", "Global"}, {"radius", "RADIUS"}, {"choicenet", "ChoiceNet"},
            {"1376256", "SNMP"}, {"1048576", "OSPF"}, {"524288", "OSPF Areas"},
            {"location", "Locations"}, {"user", "Users"}, {"filter", "Filters"},
            {"1310720", "Routes"}, {"1245184", "Hosts"}, {"196608", "Modems"},
            {"131072", "Lines"}, {"port", "Ports"}, {"ethernet", "Ethernets"},
            {"327680", "Syslog"}, {"2490368", "SubInterfaces"}};
        LEDataSpec root = LEDataSpecFactory.GetPortMasterSpec();

        assertEquals(sections.length, root.getAllSpecs().size());
        for (String[] section : sections)
            assertEquals(section[1], root.getSpecFor(section[0]).getDescription());

        // The login users form reads the table at user/user: its key spec and its entry spec.
        LEDataSpec users = root.getSpecFor("user").getSpecFor("user");
        assertNotNull(users.getSpecFor("key"));
        assertNotNull(users.getSpecFor("entry").getAllSpecs());
    }
}
