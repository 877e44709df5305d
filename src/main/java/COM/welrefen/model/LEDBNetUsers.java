package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

// LEDBNetUsers is a list of LEDBNetUser objects
// Hashtable that stores the clients using the name of the client as the index
public class LEDBNetUsers extends LETable {

    // Creates a Hashtable to hold the clients for dialback net login
    public LEDBNetUsers(LEConfigFacility facility) {
        super(facility);
    }

    public Object clone() {
        LEDBNetUsers config = new LEDBNetUsers(m_facility);

        copyTo(config);

        return config;
    }

    // add a new client to the table
    // returns null on success or an LEVector of errors on failure
    public LEVector add(String name, String location) {
        // Each step runs only if the one before succeeded, and only the first failing result is
        // returned. The refresh is passed to the owner after a save is attempted.
        LEVector errors = null;

        String cmd = makeAddCommand("netuser", name);
        LEPMCommand ret = m_facility.execute(cmd);
        if (ret.getStatus()) {
            cmd = makeSetCommand("user", name, "dialback", location);
            ret = m_facility.execute(cmd);
        }

        if (ret.getStatus()) {
            ret = m_facility.execute(LEConfig.SAVE_ALL);
            refresh();
        }

        if (!ret.getStatus()) {
    	    errors = new LEVector();
    	    errors.addElement(ret);
        }

        return errors;
    }

public LEVector delete(String name) {
    // The local entry is removed as soon as the device accepts the delete. A refresh is requested
    // only when the save fails.
    LEVector errors = null;

    String cmd = makeDeleteCommand("user", name);
    LEPMCommand ret = m_facility.execute(cmd);
    if (ret.getStatus()) {
        remove(name);

        ret = m_facility.execute(SAVE_ALL);
        if (!ret.getStatus())
            refresh();
    }

    if (!ret.getStatus()) {
	    errors = new LEVector();
	    errors.addElement(ret);
    }

    return errors;
}

    LEConfig createConfig(String key) {
        return new LEDBNetUser(m_facility, key);
    }

    /**
     * In a full dump the entry has to be added before its fields are set, so the add line comes
     * first. Always true, because the add line is always added.
     */
    boolean getChildCommands(LEConfig child, LEVector cmds) {
        LEDBNetUser user = (LEDBNetUser)child;

        StringBuffer buf = new StringBuffer(ADD);
        buf.append("netuser ");
        buf.append(user.getName());

        cmds.addElement(new String(buf));

        child.getAllCommands(cmds);

        return true;
    }
}
