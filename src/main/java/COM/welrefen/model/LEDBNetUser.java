/*
 * Models one dialback net user whose location and password values become "set user <name> ..."
 * commands. The location goes out under the dialback word, so location "lab" for ann gives "set
 * user ann dialback lab".
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

// LEDBNetUser represents one client from a LEDBNetUsers
public class LEDBNetUser extends LEConfig {
    public static final String DIALBACK = "dialback";
    public static final String LOCATION = "location";
    public static final String PASSWORD = "password";

    public static final int KEY_COUNT = 3;

    static String[] s_keys = null;

    String m_name;
    String m_tag;

    public static String[] GetAllPossibleKeys() {
        if (s_keys == null) {

            int i = 0;

            s_keys = new String[KEY_COUNT];

            s_keys[i++] = DIALBACK;
            s_keys[i++] = LOCATION;
            s_keys[i++] = PASSWORD;
        }

        return s_keys;
    }

    // Construct a new dialback net user with the given name
    public LEDBNetUser(LEConfigFacility facility, String name) {
        super(facility);

        m_name = name;
        m_tag = new StringBuffer("user ").append(m_name).toString();
    }

    public Object clone() {
        LEDBNetUser config = new LEDBNetUser(m_facility, m_name);

        copyTo(config);

        return config;
    }

    // Return the name of the dialback net user
    public String getName() {
    	return m_name;
    }

    /**
     * Returns true only when a command was actually appended; a missing or non-string value adds
     * nothing.
     */
    boolean generateCommands(LEVector keys, LEVector cmds) {
        boolean allCmds = (keys == null);
        int start = cmds.size();

        // location
        if (allCmds || keys.contains(LOCATION))
            makeSetCommand(cmds, m_tag, LOCATION, DIALBACK);

        // password
        if (!allCmds && keys.contains(PASSWORD))
            makeSetCommand(cmds, m_tag, PASSWORD, PASSWORD);

        return ((cmds.size() > start) ? true : false);
    }
}
