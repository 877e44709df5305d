package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

// LEDBLoginUsers is a list of LEDBLoginUser objects
// Hashtable that stores the clients using the name of the client as the index
public class LEDBLoginUsers extends LETable {

    // Creates a Hashtable to hold the clients for dialback password login
    public LEDBLoginUsers(LEConfigFacility facility) {
        super(facility);
    }

    public Object clone() {
        LEDBLoginUsers config = new LEDBLoginUsers(m_facility);

        copyTo(config);

        return config;
    }

    // Add a new client to the table
    // Returns null on success or an LEVector of errors on failure
    public LEVector add(String name, String phone) {
        // Each step runs only if the one before succeeded, and only the first failing result is
        // returned. The refresh is passed to the owner after a save is attempted.
        LEVector errors = null;

        String cmd = makeAddCommand("user", name);
        LEPMCommand ret = m_facility.execute(cmd);
        if (ret.getStatus()) {
            cmd = makeSetCommand("user", name, "dialback", phone);
            ret = m_facility.execute(cmd);
        }

        if (ret.getStatus()) {
            ret = m_facility.execute(SAVE_ALL);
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
        return new LEDBLoginUser(m_facility, key);
    }

    /**
     * In a full dump the user has to be added before its fields are set, so the add line comes
     * first. Always true, because the add line is always added.
     */
    boolean getChildCommands(LEConfig child, LEVector cmds) {
        LEDBLoginUser user = (LEDBLoginUser)child;

        StringBuffer buf = new StringBuffer(ADD);
        buf.append("user ");
        buf.append(user.getName());

        cmds.addElement(new String(buf));

        child.getAllCommands(cmds);

        return true;
    }
}
