/*
 * Holds one login user's settings and turns them into "set user <name> ..." commands, sending each
 * requested key, or every key when keys is null, under its keyword. The host command is built from
 * two keys, and the service uses a separate service-command helper. The password is sent only when
 * its key is named explicitly. getName exposes the user name that LELoginUsers uses to emit the
 * matching "add user" line.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

//---------------------------------------------------------------------------
public class LELoginUser extends LEConfig {

    public static final String   HOST              = "host";
    public static final String   HOST_ADDRESS      = "HostAddress";
    public static final String   IDLE_TIMEOUT      = "idle";
    public static final String   INPUT_FILTER      = "ifilter";
    public static final String   LOGIN_SERVICE     = "service";
    public static final String   PASSWORD          = "password";

    /**
     * Must equal the number of keys GetAllPossibleKeys stores, here 6, or filling the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int KEY_COUNT = 6;

    /**
     * Host option values; generateCommands compares only SPECIFIED, which decides whether the
     * stored host address is sent.
     */
    public static final String DEFAULT = "default";
    public static final String PROMPT = "prompt";
    public static final String SPECIFIED = "specified";
    public static final String PORTMASTER = "portmaster";
    public static final String RLOGIN = "rlogin";
    public static final String TELNET = "telnet";
    public static final String NETDATA = "netdata";

    // MEMBER VARIABLES
    static String[] s_keys = null;
    String m_name;
    /**
     * Command prefix fixed at construction, e.g. "user guest" for the name "guest".
     */
    String m_tag;

    //-----------------------------------------------------------------------
    public static String[] GetAllPossibleKeys () {
        // Built on first call and cached; callers share one array instance.
        if (s_keys == null) {
            s_keys = new String[KEY_COUNT];
            int i=0;
            s_keys[i++] = HOST;
            s_keys[i++] = HOST_ADDRESS;
            s_keys[i++] = IDLE_TIMEOUT;
            s_keys[i++] = INPUT_FILTER;
            s_keys[i++] = LOGIN_SERVICE;
            s_keys[i++] = PASSWORD;
        }
        return s_keys;
    }

    //-----------------------------------------------------------------------
    public LELoginUser(LEPortMaster pm, String name) {
        super(pm);
        m_name = name;
        StringBuffer buf = new StringBuffer("user");
        buf.append(" ");
        buf.append(m_name);
        m_tag = buf.toString();
    }

    /**
     * Clones the object
     * @return cloned object
     **/
    public Object clone() {
        LELoginUser clone = new LELoginUser(m_pm, m_name);
        copyTo(clone);
        return clone;
    }

    /**
     * Returns the name
     * @return name
     **/
    public String getName() {
        return m_name;
    }

    //-----------------------------------------------------------------------
    boolean generateCommands(LEVector keys, LEVector commands)
    {
        // A null keys vector means a full dump; all is tested first so keys is never dereferenced
        // when null.
        boolean all = (keys != null) ? false : true;
        int numMods = commands.size();
        String tmp;

        // host
        if(all || keys.contains(HOST) || keys.contains(HOST_ADDRESS)) {
            tmp = (String)get(HOST);
            // With host "specified" the HostAddress value is sent under the host keyword; any
            // other host value, null included, is passed to makeSetCommand as the host setting
            // itself. A change to either key triggers this step.
            if(tmp != null && tmp.equals(SPECIFIED)) {
                makeSetCommand(commands, m_tag, HOST_ADDRESS, HOST);
            } else
                makeSetCommand(commands, m_tag, HOST, HOST);
        }

        // idle
        if(all || keys.contains(IDLE_TIMEOUT))
            makeSetCommand(commands, m_tag, IDLE_TIMEOUT, IDLE_TIMEOUT);

        // ifilter
        if(all || keys.contains(INPUT_FILTER))
            makeSetCommand(commands, m_tag, INPUT_FILTER, INPUT_FILTER);

        // service
        if(all || keys.contains(LOGIN_SERVICE))
            makeServiceCommand(commands, m_tag, LOGIN_SERVICE, "service");

        // password, only when explicitly changed
        if(!all && keys.contains(PASSWORD))
            makeSetCommand(commands, m_tag, PASSWORD, PASSWORD);

        // True only if a step appended something. Because the password step requires !all, a full
        // dump (keys null) never includes the password.
        if(commands.size() > numMods)
            return true;
        else
            return false;
    }
}
