package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * A named network user. Its settings are stored under the key strings below, and commands are
 * issued with the tag "user <name>".
 */
public class LENetUser extends LEConfig
{
    public static final String ADDRESS               = "IPAddress";
    public static final String ASYNC_MAP             = "map";
    public static final String COMPRESSION           = "compression";
    public static final String DESTINATION           = "destination";
    public static final String IDLE_TIMEOUT          = "idle";
    public static final String INPUT_FILTER          = "ifilter";
    public static final String IPX_NETWORK           = "ipxnet";
    public static final String LOCAL_IP              = "local-ip-address";
    public static final String MAX_PORTS             = "maxports";
    public static final String MTU                   = "mtu";
    public static final String NETMASK               = "netmask";
    public static final String OUTPUT_FILTER         = "ofilter";
    public static final String PASSWORD              = "password";
    public static final String PROTOCOL              = "protocol";
    public static final String RIP_BROAD             = "RIPBroadcast";
    public static final String RIP_LISTEN            = "RIPListen";
    public static final String SESSION_LIMIT         = "session";

    /**
     * Must equal the number of keys GetAllPossibleKeys assigns below, or the array fill overruns
     * or leaves null slots.
     */
    public static final int KEY_COUNT                = 17;

    public static final String USER                  = "user";
    public static final String ASSIGNED              = "assigned";
    public static final String NEGOTIATED            = "negotiated";
    public static final String SPECIFIED             = "specified";
    public static final String PPP                   = "ppp";
    public static final String SLIP                  = "slip";
    public static final String MINUTES               = "minutes";
    public static final String SECONDS               = "seconds";

    static String[] s_keys = null;

    String m_name;
    String m_tag;

    /**
     * The array is built once on first call and the same instance is returned afterwards, so
     * callers share it.
     */
    public static String[] GetAllPossibleKeys()
    {
        if (s_keys == null)
        {
            s_keys = new String[KEY_COUNT];
            int i = 0;
            s_keys[i++] = ADDRESS;
            s_keys[i++] = ASYNC_MAP;
            s_keys[i++] = COMPRESSION;
            s_keys[i++] = DESTINATION;
            s_keys[i++] = IDLE_TIMEOUT;
            s_keys[i++] = INPUT_FILTER;
            s_keys[i++] = IPX_NETWORK;
            s_keys[i++] = LOCAL_IP;
            s_keys[i++] = MAX_PORTS;
            s_keys[i++] = MTU;
            s_keys[i++] = NETMASK;
            s_keys[i++] = OUTPUT_FILTER;
            s_keys[i++] = PASSWORD;
            s_keys[i++] = PROTOCOL;
            s_keys[i++] = RIP_BROAD;
            s_keys[i++] = RIP_LISTEN;
            s_keys[i++] = SESSION_LIMIT;
        }
        return s_keys;
    }

    public LENetUser(LEPortMaster pm, String name)
    {
        super(pm);
        m_name = name;
        // For a user named dial1 the tag is "user dial1".
        m_tag  = new StringBuffer().append(USER).append(" ").
            append(m_name).toString();
    }

    public Object clone()
    {
        LENetUser other = new LENetUser(m_pm, m_name);
        copyTo(other);
        return other;
    }


    // Get this Object's name
    public String getName()
    {
        return m_name;
    }

    boolean generateCommands(LEVector changed, LEVector commands)
    {
        // A null change list means "emit everything", as when the whole configuration is written
        // out.
        boolean all = (changed == null ? true : false);

        int size = commands.size();
        String check;

        check = ADDRESS;
        // Address and destination are one command. When destination is "specified", the value
        // stored under ADDRESS is sent under the destination command. Otherwise the destination
        // value itself is sent. A change to either key regenerates it.
        if (all || changed.contains(check) || changed.contains(DESTINATION))
        {
            String tmp = (String)get(DESTINATION);
            if ((tmp != null) && tmp.equals(SPECIFIED))
                makeSetCommand(commands, m_tag, check, DESTINATION);
            else makeSetCommand(commands, m_tag, DESTINATION, DESTINATION);
        }

        check = ASYNC_MAP;
        if (all || changed.contains(check))
            makeSetCommand(commands, m_tag, check, check);

        check = COMPRESSION;
        if (all || changed.contains(check))
            makeSetCommand(commands, m_tag, check, check);

        check = IDLE_TIMEOUT;
        if (all || changed.contains(check))
            makeSetCommand(commands, m_tag, check, check);

        check = INPUT_FILTER;
        if (all || changed.contains(check))
            makeSetCommand(commands, m_tag, check, check);

        check = IPX_NETWORK;
        if (all || changed.contains(check))
            makeSetCommand(commands, m_tag, check, check);

        check = LOCAL_IP;
        if (all || changed.contains(check))
            makeSetCommand(commands, m_tag, check, check);

        check = MAX_PORTS;
        if (all || changed.contains(check))
            makeSetCommand(commands, m_tag, check, check);

        check = MTU;
        if (all || changed.contains(check))
            makeSetCommand(commands, m_tag, check, check);

        check = NETMASK;
        if (all || changed.contains(check))
            makeSetCommand(commands, m_tag, check, check);

        check = OUTPUT_FILTER;
        if (all || changed.contains(check))
            makeSetCommand(commands, m_tag, check, check);

        check = PASSWORD;
        // The password is emitted only when it is explicitly listed as changed, never in a full
        // dump.
        if (!all && changed.contains(check))
            makeSetCommand(commands, m_tag, check, check);

        check = PROTOCOL;
        if (all || changed.contains(check))
            makeSetCommand(commands, m_tag, check, check);

        check = SESSION_LIMIT;
        // The stored key is "session" but the command word is "session-limit".
        if (all || changed.contains(check))
            makeSetCommand(commands, m_tag, check, "session-limit");

        check = RIP_BROAD;
        // Broadcast and listen settings go out together in one "rip" command, so a change to
        // either key regenerates it with both current values.
        if (all || changed.contains(check) || changed.contains(RIP_LISTEN))
            makeRIPCommand(commands, m_tag, "rip", (String)get(RIP_BROAD),
                           (String)get(RIP_LISTEN));

        // Reports true only if this call added at least one command.
        if (commands.size() > size)
            return true;
        return false;
    }
}
