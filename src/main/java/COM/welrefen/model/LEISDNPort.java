/*
 * Holds the settings of one named ISDN port as string fields under fixed keys and turns the
 * requested ones into configuration commands. generateCommands walks the keys in a fixed order.
 * Most keys go to makeSetCommand and three go to makeServiceCommand. The two RIP keys share one
 * makeRIPCommand call, and the port type, network type and device share one makeTypeCommand call.
 * The return value reports whether the command list grew during the call.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * An ISDN port.
 *
 */
public class LEISDNPort extends LEPort {
    public static final String COMPRESSION = "compression";
    public static final String DESTINATION = "destination";
    public static final String DEVICE = "device";
    public static final String DEVICE_SERVICE = "service_device";
    public static final String DIALBACK_DELAY = "dialback_delay";
    public static final String DIRECTORY = "directory";
    public static final String GROUP = "group";
    public static final String HANGUP = "hangup";
    public static final String HARDWARE_TYPE = "PortHardwareType";
    public static final String HOST_1 = "host_1";
    public static final String HOST_2 = "host_2";
    public static final String HOST_3 = "host_3";
    public static final String HOST_4 = "host_4";
    public static final String IDLE_TIMEOUT = "idle";
    public static final String INPUT_FILTER = "ifilter";
    public static final String IPX_NETWORK = "ipxnet";
    public static final String LOCAL_IP = "address";
    public static final String LOGIN_SERVICE = "service_login";
    public static final String MESSAGE = "message";
    public static final String MTU = "mtu";
    public static final String NETMASK = "netmask";
    public static final String NETWORK_TYPE = "NetworkType";
    public static final String OUTPUT_FILTER = "ofilter";
    public static final String PORT_TYPE = "PortType";
    public static final String PROMPT = "prompt";
    public static final String RIP_BROAD = "RIPBroadcast";
    public static final String RIP_LISTEN = "RIPListen";
    public static final String SECURITY = "security";
    public static final String SPEED_1 = "speed";
    public static final String SPEED_2 = "speed2";
    public static final String SPEED_3 = "speed3";
    public static final String SPID = "spid";
    public static final String TERM_TYPE = "termtype";
    public static final String USERNAME = "username";
    /**
     * Must equal the number of assignments in GetAllPossibleKeys, currently 34 (from COMPRESSION
     * through USERNAME). A mismatch overflows the array or leaves null slots at its end.
     */
    public static final int KEY_COUNT = 34;

    // static array of all keys
    static String[] s_keys = null;

    /**
     * Get all possible keys for this object, will be used for
     * initializing some fields of the tables
     *
     * @return an array of all keys
     */
    public static String[] GetAllPossibleKeys() {
        // Built once on first use; later calls return the same shared array.
        if(s_keys == null) {
            s_keys = new String[KEY_COUNT];
            int key_index = 0;
            s_keys[key_index++] = COMPRESSION;
            s_keys[key_index++] = DESTINATION;
            s_keys[key_index++] = DEVICE;
            s_keys[key_index++] = DEVICE_SERVICE;
            s_keys[key_index++] = DIALBACK_DELAY;
            s_keys[key_index++] = DIRECTORY;
            s_keys[key_index++] = GROUP;
            s_keys[key_index++] = HANGUP;
            s_keys[key_index++] = HARDWARE_TYPE;
            s_keys[key_index++] = HOST_1;
            s_keys[key_index++] = HOST_2;
            s_keys[key_index++] = HOST_3;
            s_keys[key_index++] = HOST_4;
            s_keys[key_index++] = IDLE_TIMEOUT;
            s_keys[key_index++] = INPUT_FILTER;
            s_keys[key_index++] = IPX_NETWORK;
            s_keys[key_index++] = LOCAL_IP;
            s_keys[key_index++] = LOGIN_SERVICE;
            s_keys[key_index++] = MESSAGE;
            s_keys[key_index++] = MTU;
            s_keys[key_index++] = NETMASK;
            s_keys[key_index++] = NETWORK_TYPE;
            s_keys[key_index++] = OUTPUT_FILTER;
            s_keys[key_index++] = PORT_TYPE;
            s_keys[key_index++] = PROMPT;
            s_keys[key_index++] = RIP_BROAD;
            s_keys[key_index++] = RIP_LISTEN;
            s_keys[key_index++] = SECURITY;
            s_keys[key_index++] = SPEED_1;
            s_keys[key_index++] = SPEED_2;
            s_keys[key_index++] = SPEED_3;
            s_keys[key_index++] = SPID;
            s_keys[key_index++] = TERM_TYPE;
            s_keys[key_index++] = USERNAME;
        }
        return s_keys;
    }

    /**
     * Construct an empty ISDNPort that belongs to the provided port name
     *
     * @param pm a <code>LEPortMaster</code> value
     * @param name a <code>String</code> value
     */
    public LEISDNPort( LEPortMaster pm, String name ) {
        super( pm, name );
    }

    /**
     * Make a close copy of this object
     *
     * @return an <code>Object</code> value
     */
    public Object clone() {
        LEISDNPort cf = new LEISDNPort( m_pm, m_name );
        copyTo( cf );
        return cf;
    }

    /**
     * Make up the commands from the field array indicated by the
     * keys. If keys is null return all the commands.
     *
     * @param keys <code>LEVector</code>
     * @param cmds <code>LEVector</code>
     * @return <code>true</code> if any command is made up
     */
    boolean generateCommands(LEVector keys, LEVector cmds) {
        // Commands are emitted in the order of the checks below, not in the order of the keys
        // vector. The RIP and type commands always come after the others.
        boolean ret = false;
        // A null keys vector selects every setting. A non-null but empty vector selects none, so
        // the method returns false and cmds is unchanged.
        boolean all = (keys==null);
        // The starting size is recorded because cmds may already hold commands from other objects.
        // Only the growth caused by this call decides the result.
        int cNum = cmds.size();

        // generate commands for keys contained in the keys vector
        if( all || keys.contains(COMPRESSION) )
            makeSetCommand( cmds, m_name, COMPRESSION, "compression" );
        if( all || keys.contains(DESTINATION) )
            makeSetCommand( cmds, m_name, DESTINATION, "destination" );
        // This setting, LOCAL_IP and LOGIN_SERVICE go through makeServiceCommand rather than
        // makeSetCommand.
        if( all || keys.contains(DEVICE_SERVICE) )
            makeServiceCommand( cmds, m_name, DEVICE_SERVICE, "service_device" );
        if( all || keys.contains(DIALBACK_DELAY) )
            makeSetCommand( cmds, m_name, DIALBACK_DELAY, "dialback_delay" );
        if( all || keys.contains(DIRECTORY) )
            makeSetCommand( cmds, m_name, DIRECTORY, "directory" );
        if( all || keys.contains(GROUP) )
            makeSetCommand( cmds, m_name, GROUP, "group" );
        if( all || keys.contains(HANGUP) )
            makeSetCommand( cmds, m_name, HANGUP, "hangup" );
        // The command word differs from the stored key here. Key "host_1" becomes "host 1", with a
        // space and no underscore.
        if( all || keys.contains(HOST_1) )
            makeSetCommand( cmds, m_name, HOST_1, "host 1" );
        if( all || keys.contains(HOST_2) )
            makeSetCommand( cmds, m_name, HOST_2, "host 2" );
        if( all || keys.contains(HOST_3) )
            makeSetCommand( cmds, m_name, HOST_3, "host 3" );
        if( all || keys.contains(HOST_4) )
            makeSetCommand( cmds, m_name, HOST_4, "host 4" );
        // The key is "idle", but the command word passed is "idletime".
        if( all || keys.contains(IDLE_TIMEOUT) )
            makeSetCommand( cmds, m_name, IDLE_TIMEOUT, "idletime" );
        if( all || keys.contains(INPUT_FILTER) )
            makeSetCommand( cmds, m_name, INPUT_FILTER, "ifilter" );
        if( all || keys.contains(IPX_NETWORK) )
            makeSetCommand( cmds, m_name, IPX_NETWORK, "ipxnet" );
        if( all || keys.contains(LOCAL_IP) )
            makeServiceCommand( cmds, m_name, LOCAL_IP, "address" );
        if( all || keys.contains(LOGIN_SERVICE) )
            makeServiceCommand( cmds, m_name, LOGIN_SERVICE, "service_login" );
        if( all || keys.contains(MESSAGE) )
            makeSetCommand( cmds, m_name, MESSAGE, "message" );
        if( all || keys.contains(MTU) )
            makeSetCommand( cmds, m_name, MTU, "mtu" );
        if( all || keys.contains(NETMASK) )
            makeSetCommand( cmds, m_name, NETMASK, "netmask" );
        if( all || keys.contains(OUTPUT_FILTER) )
            makeSetCommand( cmds, m_name, OUTPUT_FILTER, "ofilter" );
        if( all || keys.contains(PROMPT) )
            makeSetCommand( cmds, m_name, PROMPT, "prompt" );
        if( all || keys.contains(SECURITY) )
            makeSetCommand( cmds, m_name, SECURITY, "security" );
        if( all || keys.contains(SPEED_1) )
            makeSetCommand( cmds, m_name, SPEED_1, "speed" );
        // Key "speed2" maps to the command word "speed 2". SPEED_3 follows the same pattern.
        if( all || keys.contains(SPEED_2) )
            makeSetCommand( cmds, m_name, SPEED_2, "speed 2" );
        if( all || keys.contains(SPEED_3) )
            makeSetCommand( cmds, m_name, SPEED_3, "speed 3" );
        if( all || keys.contains(SPID) )
            makeSetCommand( cmds, m_name, SPID, "spid" );
        if( all || keys.contains(TERM_TYPE) )
            makeSetCommand( cmds, m_name, TERM_TYPE, "termtype" );
        if( all || keys.contains(USERNAME) )
            makeSetCommand( cmds, m_name, USERNAME, "username" );
        // A change to either RIP key produces one combined call carrying both current values.
        // Because of this, editing only the listen setting still passes the stored broadcast
        // value.
        if( all || keys.contains(RIP_BROAD) || keys.contains(RIP_LISTEN) ) {
            String broad = (String)get( RIP_BROAD );
            String listen = (String)get( RIP_LISTEN );
            makeRIPCommand( cmds, m_name, "rip", broad, listen);
        }
        // Any of these three keys triggers a single makeTypeCommand with all three current values.
        // Unlike the other helpers, this call is not given the port name.
        if( all || keys.contains(PORT_TYPE) ||
           keys.contains(NETWORK_TYPE) || keys.contains(DEVICE) ) {
            String portTypeStr = (String)get( PORT_TYPE );
            String ntwTypeStr = (String)get( NETWORK_TYPE );
            String devStr = (String)get( DEVICE );
            makeTypeCommand( cmds, portTypeStr, ntwTypeStr, devStr);
        }

        // check any commands made up
        if (cmds.size() > cNum)
            ret = true;
        return ret;
    }
}
