package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

// LEDLCITable is a list of LEDLCI objects
public class LEDLCITable extends LETable {
    String m_ownerName;
    String m_type;

    // Creates a table to hold the DLCI objects
    public LEDLCITable(LEConfigFacility facility, String owner, String type) {
        super(facility);

        m_ownerName = owner;
        m_type = type;
    }

    public Object clone() {
        LEDLCITable config = new LEDLCITable(m_facility, m_ownerName, m_type);

        copyTo(config);

        return config;
    }

    public LEVector add(String number, String address) {
        // Sends "add <type> <owner> <number> <address>", then saves. Returns null on success, or a
        // vector holding the first failing result.
        LEVector errors = null;

	    StringBuffer buf = new StringBuffer(100);
	    buf.append(ADD);
	    buf.append(m_type);
	    buf.append(SPACE);
	    buf.append(m_ownerName);
	    buf.append(SPACE);
	    buf.append(number);
	    buf.append(SPACE);
	    buf.append(address);

	    LEPMCommand ret = m_facility.execute(buf.toString());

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

    // Delete the indicated DLCI from the list
    // Returns null on success or an LEVector of errors on failure
    public LEVector delete(String number) {
        LEVector errors = null;

	    StringBuffer buf = new StringBuffer(100);

	    // Run test to see if exists so as not to cause exception
	    LEDLCI dlci = (LEDLCI)get(number);
	    // A number that is not in the table returns null, and no command is sent.
	    if (!(dlci instanceof LEDLCI))
	        return errors;

	    buf.append(DELETE);
	    buf.append(m_type);
	    buf.append(SPACE);
	    buf.append(m_ownerName);
	    buf.append(SPACE);
	    buf.append(number);

	    LEPMCommand ret = m_facility.execute(buf.toString());
	    // The local entry is removed once the delete succeeds. A refresh is requested only when
	    // the save fails.
	    if (ret.getStatus()) {
            remove(number);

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
        return new LEDLCI(m_facility, key);
    }
}
