/*
 * Models one dialback login user, named at construction, whose idle and telephone values become
 * "set user <name> ..." commands. The telephone number is sent under the dialback word, so
 * telephone "555" for bob gives "set user bob dialback 555". No command is built from the dialback
 * key itself.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

// LEDBLoginUser represents one client from a LEDBLoginUsers
public class LEDBLoginUser extends LEConfig  {

    public static final String DIALBACK = "dialback";
    public static final String IDLE_TIMEOUT = "idle";
    public static final String TELEPHONE = "telephone";

    public static final int KEY_COUNT = 3;

    static String[] s_keys = null;

    String m_name;
    String m_tag;

    /**
     * Builds the shared key array on the first call and returns that same array afterwards.
     */
    public static String[] GetAllPossibleKeys() {
        if (s_keys == null) {
            int i = 0;

            s_keys = new String[KEY_COUNT];

            s_keys[i++] = DIALBACK;
            s_keys[i++] = IDLE_TIMEOUT;
            s_keys[i++] = TELEPHONE;
        }

        return s_keys;
    }

    public LEDBLoginUser(LEPortMaster pm, String name) {
        super(pm);
        m_name = name;
        m_tag = new StringBuffer("user ").append(m_name).toString();
    }

    // Construct a new dialback login user with the given name
    public LEDBLoginUser(LEConfigFacility facility, String name) {
        super(facility);

        m_name = name;
        m_tag = new StringBuffer("user ").append(m_name).toString();
    }

    public Object clone() {
        LEDBLoginUser config = (m_pm != null) ? new LEDBLoginUser(m_pm, m_name)
                                              : new LEDBLoginUser(m_facility, m_name);

        copyTo(config);

        return config;
    }

    // Return the name of the dialback login user
    public String getName() {
    	return m_name;
    }

    /**
     * Null keys mean emit everything. Returns true only when a command was actually appended,
     * since makeSetCommand skips values that are missing or not strings.
     */
    boolean generateCommands(LEVector keys, LEVector cmds) {
        boolean allCmds = (keys == null);
        int start = cmds.size();

        // Idle Timeout
        if (allCmds || keys.contains(IDLE_TIMEOUT))
            makeSetCommand(cmds, m_tag, IDLE_TIMEOUT, IDLE_TIMEOUT);

        // Telephone Number
        if (allCmds || keys.contains(TELEPHONE))
            makeSetCommand(cmds, m_tag, TELEPHONE, DIALBACK);

	    return ((cmds.size() > start) ? true : false);
    }
}
