/*
 * Turns one OSPF area's settings into device commands. Keys are stored as strings, and
 * createConfig gives the range key its own LENetworkRanges table, which shares this area's tag.
 * generateCommands appends only the commands for the listed keys, or for all keys when the list is
 * null. Area type, authentication and stub cost are emitted in that order. It returns true if
 * anything was added.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LEOSPFArea extends LEConfig
{
    // Complex fields
    public static final String AREA_TYPE       = "AreaType";
    public static final String AUTH_ID         = "AuthID";
    public static final String AUTH_KEY        = "AuthKey";
    public static final String AUTH_TYPE       = "AuthType";
    public static final String NETWORK_RANGES  = "range";
    
    // Simple fields
    public static final String PASSWORD       = "password";
    public static final String STUB_COST      = "stub-default-cost";

    /**
     * Must equal the number of keys filled in by GetAllPossibleKeys, which is seven.
     */
    public static final int KEY_COUNT = 7;

    public static final String OSPF_AREA_TAG   = "ospf area ";

    public static final String RESET           = "reset ospf";

    public static final String AUTH_MD5        = "md5";
    public static final String AUTH_NONE       = "none";
    public static final String AUTH_PASSWORD   = "password";
    
    public static final String EXTERNAL        = "external";
    public static final String NSSA            = "nssa";
    public static final String STUB            = "stub";
    
    /**
     * Filled lazily on the first call and shared by all areas.
     */
    static String[] s_keys = null;

    public static String[] GetAllPossibleKeys()
    {
        if (s_keys == null)
        {
            s_keys = new String[KEY_COUNT];
            int i = 0;
            s_keys[i++] = AREA_TYPE;
            s_keys[i++] = AUTH_ID;
            s_keys[i++] = AUTH_KEY;
            s_keys[i++] = AUTH_TYPE;
            s_keys[i++] = NETWORK_RANGES;
            s_keys[i++] = PASSWORD;            
            s_keys[i++] = STUB_COST;            
        }
        return s_keys;
    }

    String m_name;
    String m_tag;
    
    public LEOSPFArea(LEPortMaster pm, String name)
    {
        super(pm);
        m_name = name;
        // E.g. name "0" gives "ospf area 0" with no trailing space, so each command appends its
        // own space.
        m_tag = new StringBuffer().append(OSPF_AREA_TAG).append(m_name).toString();
    }


    public Object clone()
    {
        LEOSPFArea other = new LEOSPFArea(m_pm, m_name);
        copyTo(other);
        return other;
    }
    

    // Get this Object's name
    public String getName()
    {
        return m_name;
    }
    

    LEConfig createConfig(String name)
    {
        // Network ranges get their own table; anything else is a plain config.
        if (name.equals(NETWORK_RANGES))
            return new LENetworkRanges(m_pm, m_tag);
        return new LEConfig(m_pm);
    }


    // Generate a complete set of commands for the changed values
    boolean generateCommands(LEVector changed, LEVector commands)
    {
        boolean all = (changed == null ? true : false);

        int size   = commands.size();
        String key;

        // Each area type yields two commands, and the one that turns a mode off comes first.
        // "nssa" gives "set ospf area 0 external off" then "set ospf area 0 nssa on". "external"
        // gives "nssa off" then "external on". Any other value, such as stub, turns both off.
        key = AREA_TYPE;
        if (all || changed.contains(key))
        {
            String value = (String)get(key);
            if (value != null)
            {
                StringBuffer external = new StringBuffer();
                StringBuffer nssa = new StringBuffer();
                external.append("set ").append(m_tag).append(" ");
                nssa.append("set ").append(m_tag).append(" ");

                if (value.equals(EXTERNAL))
                {
                    // external area
                    external.append(NSSA).append(" ").append("off");
                    nssa.append(EXTERNAL).append(" ").append("on");
                }
                else if (value.equals(NSSA))
                {
                    // not-so-stub
                    external.append(EXTERNAL).append(" ").append("off");
                    nssa.append(NSSA).append(" ").append("on");                
                }
                else
                {
                    // stub-area
                    external.append(EXTERNAL).append(" ").append("off");
                    nssa.append(NSSA).append(" ").append("off");
                }
                commands.addElement(new String(external));
                commands.addElement(new String(nssa));
            }
        }

        key = AUTH_TYPE;
        // A change to the auth ID, the key or the password also re-sends authentication, because
        // the md5 command carries both the ID and the key together.
        if (all || changed.contains(key) || changed.contains(AUTH_KEY) ||
            changed.contains(AUTH_ID) || changed.contains(PASSWORD))
        {
            String value = (String)get(key);
            if (value != null)
            {
                if (value.equals(AUTH_MD5))
                {
                    String id   = (String)get(AUTH_ID);
                    String pass = (String)get(AUTH_KEY);
                    // An md5 command is only emitted when both the ID and the key are non-empty.
                    // Otherwise md5 produces nothing, and the none type never produces a command.
                    if ((id != null) && (id.length() > 0) &&
                        (pass != null) && (pass.length() > 0))
                    {
                        //    When the MD5 string changes, the OSPF process
                        //    must be restarted, so a reset command follows
                        //
                        //    set ospf area <area number> md5 <id> <key>
                        //
                        //    where <id> is the Auth ID value and <key> is the
                        //    Auth Key value.

                        StringBuffer buf = new StringBuffer();
                        buf.append("set ").append(m_tag).append(" ").
                            append(AUTH_MD5).append(" ").append(id).
                            append(" ").append(pass);
                        commands.addElement(new String(buf));
                        commands.addElement(new String(RESET));
                    }
                }
                else if (value.equals(AUTH_PASSWORD))
                    makeSetCommand(commands, m_tag, PASSWORD, PASSWORD);
            } 
        }

        // Stub Cost
        key = STUB_COST;
        if (all || changed.contains(key))
            makeSetCommand(commands, m_tag, key, key);

        // Compares against the count taken on entry, so commands already in the vector are not
        // counted.
        if (commands.size() > size)
            return true;
        return false;
    }

}
