/*
 * Holds one dial-out location's settings and turns them into "set location <name> ..." commands.
 * For each key in a given vector, or every key when it is null, generateCommands appends one set
 * command, mostly sending the key's value under a keyword of the same name. Destination and RIP
 * are built from two keys each. The two dial-script keys are not set here; createConfig makes them
 * LEDialScript children whose tag extends this location's tag.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

//---------------------------------------------------------------------------
public class LELocation extends LEConfig {

    public static final String   ADDRESS       = "IPAddress";
    public static final String   ANALOG        = "analog";
    public static final String   ASYNC_MAP     = "map";
    public static final String   ASYNC_SCRIPT  = "script";
    public static final String   CHAP          = "chap";
    public static final String   COMPRESSION   = "compression";
    public static final String   DESTINATION   = "destination";
    public static final String   DOSBS         = "voice";
    public static final String   GROUP         = "group";
    public static final String   HIGH_WATER    = "high_water";
    public static final String   IDLE_TIMEOUT  = "idle";
    public static final String   INPUT_FILTER  = "ifilter";
    public static final String   IPX_NETWORK   = "ipxnet";
    public static final String   LOCAL_IP      = "local-ip-address";
    public static final String   MAX_PORTS     = "maxports";
    public static final String   MULTILINK     = "multilink";
    public static final String   MTU           = "mtu";
    public static final String   NETMASK       = "netmask";
    public static final String   OUTPUT_FILTER = "ofilter";
    public static final String   PASSWORD      = "password";
    public static final String   PPP_IP_TYPE   = "PPPIPType";
    public static final String   PPP_IPX_TYPE  = "PPPIPXType";
    public static final String   PROTOCOL      = "protocol";
    public static final String   RIP_BROAD     = "RIPBroadcast";
    public static final String   RIP_LISTEN    = "RIPListen";
    public static final String   TELEPHONE     = "phone";
    public static final String   TYPE          = "type";
    public static final String   USERNAME      = "username";
    public static final String   V25BIS_SCRIPT = "v25bis";


    /**
     * Must equal the number of keys GetAllPossibleKeys stores, here 29, or filling the array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int KEY_COUNT = 29;
    public static final String ASYNC_SCRIPT_TAG = "script";
    public static final String V25BIS_SCRIPT_TAG = "v25bis";
    public static final String LOCATION_TAG = "location";

    /**
     * When the destination value equals NEGOTIATED, generateCommands sends the all-ones address in
     * place of the stored address.
     */
    public static final String NEGOTIATED = "negotiated";
    public static final String SPECIFIED = "specified";
    public static final String CONTINUOUS = "continuous";
    public static final String MANUAL = "manual";
    public static final String ON_DEMAND = "on_demand";
    public static final String FRAME_RELAY = "frame-relay";
    public static final String PPP = "ppp";
    public static final String SLIP = "slip";
    public static final String STAC = "stac";
    public static final String VJ = "vj";
    public static final String MINUTES = "minutes";
    public static final String SECONDS = "seconds";

    // Member Variables
    static String[] s_keys = null;
    /**
     * Location name; reused to build the tag and to recreate the same location in clone.
     */
    String m_name;
    /**
     * Command prefix built once in the constructor, e.g. "location hq" for the name "hq".
     */
    String m_tag;

    //-----------------------------------------------------------------------
    public static String[] GetAllPossibleKeys () {
        // Built on first call and cached; callers share one array instance.
        if (s_keys == null) {
            s_keys = new String[KEY_COUNT];
            int i=0;
            s_keys[i++] = ADDRESS;
            s_keys[i++] = ANALOG;
            s_keys[i++] = ASYNC_MAP;
            s_keys[i++] = ASYNC_SCRIPT;
            s_keys[i++] = CHAP;
            s_keys[i++] = COMPRESSION;
            s_keys[i++] = DESTINATION;
            s_keys[i++] = DOSBS;
            s_keys[i++] = GROUP;
            s_keys[i++] = HIGH_WATER;
            s_keys[i++] = IDLE_TIMEOUT;
            s_keys[i++] = INPUT_FILTER;
            s_keys[i++] = IPX_NETWORK;
            s_keys[i++] = LOCAL_IP;
            s_keys[i++] = MAX_PORTS;
            s_keys[i++] = MULTILINK;
            s_keys[i++] = MTU;
            s_keys[i++] = NETMASK;
            s_keys[i++] = OUTPUT_FILTER;
            s_keys[i++] = PASSWORD;
            s_keys[i++] = PPP_IP_TYPE;
            s_keys[i++] = PPP_IPX_TYPE;
            s_keys[i++] = PROTOCOL;
            s_keys[i++] = RIP_BROAD;
            s_keys[i++] = RIP_LISTEN;
            s_keys[i++] = TELEPHONE;
            s_keys[i++] = TYPE;
            s_keys[i++] = USERNAME;
            s_keys[i++] = V25BIS_SCRIPT;
        }
        return s_keys;
    }

    //-----------------------------------------------------------------------
    public LELocation(LEPortMaster pm, String name) {
        // The tag is fixed here, so the name must be known at construction; LELocations passes the
        // table key for it.
        super(pm);
        m_name = name;
        StringBuffer buf = new StringBuffer(LOCATION_TAG);
        buf.append(" ");
        buf.append(m_name);
        m_tag = buf.toString();
    }

    /**
     * Clones the object
     * @return cloned object
     **/
    public Object clone() {
        LELocation clone = new LELocation(m_pm, m_name);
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
    LEConfig createConfig(String key) {
        // For a location "hq" the async script child is tagged "location hq script" and the
        // V.25bis child "location hq v25bis"; every other key holds a plain LEConfig.
        if(key.equals(ASYNC_SCRIPT)) {
            StringBuffer buf = new StringBuffer(m_tag);
            buf.append(" ");
            buf.append(ASYNC_SCRIPT);
            return new LEDialScript(m_pm,buf.toString());
        }else if(key.equals(V25BIS_SCRIPT)) {
            StringBuffer buf = new StringBuffer(m_tag);
            buf.append(" ");
            buf.append(V25BIS_SCRIPT);
            return new LEDialScript(m_pm,buf.toString());
        } else
            return new LEConfig(m_pm);
    }

    //-----------------------------------------------------------------------
    boolean generateCommands(LEVector keys, LEVector commands)
    {
        // A null keys vector means every step runs; all is tested first in each condition so keys
        // is never dereferenced when null.
        boolean all = (keys != null) ? false : true;
        int numMods = commands.size();
        String tmp;

        // destination
        if(all || keys.contains(ADDRESS) || keys.contains(DESTINATION)) {
            // The destination step runs when either the address or the destination key changed,
            // because the command depends on both values.
            tmp = (String)get(DESTINATION);
            if(tmp != null && tmp.equals(NEGOTIATED)) {
                StringBuffer buf = new StringBuffer("set ");
                buf.append(m_tag);
                buf.append(" ");
                buf.append(DESTINATION);
                buf.append(" ");
                buf.append("255.255.255.255");
                commands.addElement(buf.toString());
            }
            else if(tmp != null) {
                makeSetCommand(commands, m_tag, ADDRESS, DESTINATION);
            }
        }

        // analog
        if(all || keys.contains(ANALOG)) {
            // From here on each setting is sent under a keyword equal to its key string, except
            // phone, which goes out as "telephone".
            makeSetCommand(commands, m_tag, ANALOG, ANALOG);
        }

        // map
        if(all || keys.contains(ASYNC_MAP)) {
            makeSetCommand(commands, m_tag, ASYNC_MAP, ASYNC_MAP);
        }

        // chap
        if(all || keys.contains(CHAP)) {
            makeSetCommand(commands, m_tag, CHAP, CHAP);
        }

        // compression
        if(all || keys.contains(COMPRESSION)) {
            makeSetCommand(commands, m_tag, COMPRESSION, COMPRESSION);
        }

        // voice
        if(all || keys.contains(DOSBS)) {
            makeSetCommand(commands, m_tag, DOSBS, DOSBS);
        }

        // group
        if(all || keys.contains(GROUP)) {
            makeSetCommand(commands, m_tag, GROUP, GROUP);
        }

        // high_water
        if(all || keys.contains(HIGH_WATER)) {
            makeSetCommand(commands, m_tag, HIGH_WATER, HIGH_WATER);
        }

        // idle
        if(all || keys.contains(IDLE_TIMEOUT)) {
            makeSetCommand(commands, m_tag, IDLE_TIMEOUT, IDLE_TIMEOUT);
        }

        // ifilter
        if(all || keys.contains(INPUT_FILTER)) {
            makeSetCommand(commands, m_tag, INPUT_FILTER, INPUT_FILTER);
        }

        // ipxnet
        if(all || keys.contains(IPX_NETWORK)) {
            makeSetCommand(commands, m_tag, IPX_NETWORK, IPX_NETWORK);
        }

        // local-ip-address
        if(all || keys.contains(LOCAL_IP)) {
            makeSetCommand(commands, m_tag, LOCAL_IP, LOCAL_IP);
        }

        // maxports
        if(all || keys.contains(MAX_PORTS)) {
            makeSetCommand(commands, m_tag, MAX_PORTS, MAX_PORTS);
        }

        // multilink
        if(all || keys.contains(MULTILINK)) {
            makeSetCommand(commands, m_tag, MULTILINK, MULTILINK);
        }

        // mtu
        if(all || keys.contains(MTU)) {
            makeSetCommand(commands, m_tag, MTU, MTU);
        }

        // netmask
        if(all || keys.contains(NETMASK)) {
            makeSetCommand(commands, m_tag, NETMASK, NETMASK);
        }

        // ofilter
        if(all || keys.contains(OUTPUT_FILTER)) {
            makeSetCommand(commands, m_tag, OUTPUT_FILTER, OUTPUT_FILTER);
        }

        // password
        if(all || keys.contains(PASSWORD)) {
            makeSetCommand(commands, m_tag, PASSWORD, PASSWORD);
        }

        // protocol
        if(all || keys.contains(PROTOCOL)) {
            makeSetCommand(commands, m_tag, PROTOCOL, PROTOCOL);
        }

        // phone
        if(all || keys.contains(TELEPHONE)) {
            // The stored key is "phone" but the keyword sent is "telephone".
            makeSetCommand(commands, m_tag, TELEPHONE, "telephone");
        }

        // username
        if(all || keys.contains(USERNAME)) {
            makeSetCommand(commands, m_tag, USERNAME, USERNAME);
        }

        // type
        if(all || keys.contains(TYPE)) {
            // The type is sent with a null keyword, as LELine does for its config key.
            makeSetCommand(commands, m_tag, TYPE, null);
        }

        // RIP Broadcast and Listen
        if(all || keys.contains(RIP_BROAD) || keys.contains(RIP_LISTEN)) {
            // Broadcast and listen travel in a single "rip" command, so a change to either key
            // resends both current values, either of which may be null.
            makeRIPCommand(commands,m_tag,"rip",
                       (String)get(RIP_BROAD), (String)get(RIP_LISTEN));
        }


        // True only when at least one step appended a command after the size recorded on entry.
        if(commands.size() > numMods)
            return true;
        else
            return false;
    }
}
