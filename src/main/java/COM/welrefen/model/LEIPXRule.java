package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * IPX Filter detail rule.
 *
 */
public class LEIPXRule extends LEFilterRule
{
    public static final String ACTION = "action";
    public static final String DST_COMPARE = "dst_cmp";
    public static final String DST_HOST = "dst_host";
    public static final String DST_NET = "dst_net";
    public static final String DST_SOCKET = "dst_socket";
    public static final String SRC_COMPARE = "src_cmp";
    public static final String SRC_HOST = "src_host";
    public static final String SRC_NET = "src_net";
    public static final String SRC_SOCKET = "src_socket";
    /**
     * Must equal the number of keys GetAllPossibleKeys stores (9). A mismatch throws
     * ArrayIndexOutOfBoundsException on the first call.
     */
    public static final int KEY_COUNT = 9;

    // possible values for the keys
    public static final String DENY = "deny";
    public static final String PERMIT = "permit";

    // predefined void field values
    static final String DEFAULT_NUM = "1";

    // static array of all keys
    static String[] s_keys = null;

    /**
     * Get all possible keys for this object, will be used for
     * initializing some fields of the tables
     *
     * @return an array of all keys
     */
    public static String[] GetAllPossibleKeys() {
        // The array is built once and shared by every caller.
        if(s_keys == null) {
            s_keys = new String[KEY_COUNT];
            int key_index = 0;
            s_keys[key_index++] = ACTION;
            s_keys[key_index++] = DST_COMPARE;
            s_keys[key_index++] = DST_HOST;
            s_keys[key_index++] = DST_NET;
            s_keys[key_index++] = DST_SOCKET;
            s_keys[key_index++] = SRC_COMPARE;
            s_keys[key_index++] = SRC_HOST;
            s_keys[key_index++] = SRC_NET;
            s_keys[key_index++] = SRC_SOCKET;
        }
        return s_keys;
    }

    /**
     * Construct an empty IPXRule that belongs to the given
     * port master and privileged package name, rule number
     *
     * @param pm a <code>LEPortMaster</code> value
     * @param name a <code>String</code> value
     * @param index a <code>String</code> value
     */
    public LEIPXRule( LEPortMaster pm, String name, String index ) {
        super( pm, name, index );
    }

    /**
     * Make a close copy of this object
     *
     * @return an <code>Object</code> value
     */
    public Object clone() {
        LEIPXRule cf = new LEIPXRule( m_pm, m_name, m_number );
        copyTo( cf );
        return cf;
    }

    /**
     * Initialize fields, all keys made available for this detail
     * rule will be given values
     *
     * @param action a <code>String</code> value
     */
    void initialize(String action) {
        // Socket numbers default to "1", but the compare fields start empty. No socket clause is
        // emitted until an operator is set.
        setField( ACTION, action );
        setField( DST_COMPARE, "" );
        setField( DST_HOST, "" );
        setField( DST_NET, "" );
        setField( DST_SOCKET, DEFAULT_NUM );
        setField( SRC_COMPARE, "" );
        setField( SRC_HOST, "" );
        setField( SRC_NET, "" );
        setField( SRC_SOCKET, DEFAULT_NUM );
    }

    /**
     * Make up the commands from the field array indicated by the
     * keys. If keys is null return all the commands.
     *
     * @param keys <code>LEVector</code>
     * @param cmds <code>LEVector</code>
     * @return <code>true</code> if any commands is made up
     */
    boolean generateCommands(LEVector keys, LEVector cmds) {
        String action = (String)get( ACTION );

        // If the name, number or action is missing, nothing is appended and false is returned. The
        // keys argument is not read.
        if ( m_name != null && m_number != null && action != null) {
            StringBuffer cmd = new StringBuffer("set ");
            cmd.append("ipxfilter ");
            cmd.append(m_name);
            cmd.append(" ");
            cmd.append(m_number);
            cmd.append(" ");
            cmd.append(action);     // deny | permit

            // Clauses are independent and always appear in this order: srcnet, srchost, srcsocket,
            // dstnet, dsthost, dstsocket. Example: name "x", number 2, deny, SRC_NET "a1" gives
            // "set ipxfilter x 2 deny srcnet a1".
            String srcNet = (String)get( SRC_NET );
            if( srcNet != null && srcNet.length() > 0 ) {
                cmd.append(" srcnet ");
                cmd.append(srcNet);
            }
            String srcHost = (String)get( SRC_HOST );
            if( srcHost != null && srcHost.length() > 0 ) {
                cmd.append(" srchost ");
                cmd.append(srcHost);
            }
            String srcComp = (String)get( SRC_COMPARE );
            String srcSocket = (String)get( SRC_SOCKET );
            // A socket clause needs both the operator and the socket number.
            if( srcComp != null && srcComp.length() > 0 && srcSocket != null && srcSocket.length() > 0 ) {
                cmd.append(" srcsocket ");
                cmd.append(srcComp);
                cmd.append(" ");
                cmd.append(srcSocket);          // number here
            }
            String destNet = (String)get( DST_NET );
            if( destNet != null && destNet.length() > 0 ) {
                cmd.append(" dstnet ");
                cmd.append(destNet);
            }
            String destHost = (String)get( DST_HOST );
            if( destHost != null && destHost.length() > 0 ) {
                cmd.append(" dsthost ");
                cmd.append(destHost);
            }
            String destComp = (String)get( DST_COMPARE );
            String destSock = (String)get( DST_SOCKET );
            if((destComp != null && destComp.length() > 0) &&
               (destSock != null && destSock.length() > 0)) {
                cmd.append(" dstsocket ");
                cmd.append(destComp);
                cmd.append(" ");
                cmd.append(destSock);           // number here
            }

            // Exactly one command is appended per successful call.
            cmds.addElement( new String(cmd) );
            return true;
        }
        return false;
    }
}
