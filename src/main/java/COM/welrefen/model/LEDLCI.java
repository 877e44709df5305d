package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * One DLCI entry named by its number, whose only listed key is address. It adds no commands of its
 * own.
 */
public class LEDLCI extends LEConfig {
    public static final String ADDRESS = "address";
    public static final String IPDLCI = "ipdlci";
    public static final String IPXDLCI = "ipxdlci";

    public static final int KEY_COUNT = 1;

    static String[] s_keys = null;

    String m_number;

    /**
     * The array is built once and shared. KEY_COUNT must equal the number of keys assigned.
     */
    public static String[] GetAllPossibleKeys() {
        if (s_keys == null) {
            int i = 0;

            s_keys = new String[KEY_COUNT];

            s_keys[i++] = ADDRESS;
        }

        return s_keys;
    }

    public LEDLCI(LEConfigFacility facility, String number) {
        super(facility);

        m_number = number;
    }

    public Object clone() {
        LEDLCI config = new LEDLCI(m_facility, m_number);

        copyTo(config);

        return config;
    }

    // Return the number of this DLCI
    public String getNumber() {
        return m_number;
    }

    boolean generateCommands(LEVector keys, LEVector cmds) {
        // Nothing really to do here since all commands to
        // change this object are done by the owning table.
        return false;
    }
}
