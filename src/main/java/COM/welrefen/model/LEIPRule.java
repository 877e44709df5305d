/*
 * Holds one IP filter rule as string fields under fixed keys and turns them into a single "set
 * filter" command line. initialize gives every key a default value, and generateCommands reads the
 * fields back through get. It then appends clauses in a fixed order: action, the address pair, a
 * protocol clause that depends on the protocol value, and finally the log and notify flags. The
 * rule's name and number come from the constructor and are carried into clone.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * IP Filter detail rule.
 *
 */
public class LEIPRule extends LEFilterRule {
    public static final String ACTION = "action";
    public static final String DEST_COMPARE = "dst_cmp";
    public static final String DEST_PORT = "dst_port";
    public static final String DESTINATION = "destination";
    public static final String ESTABLISH = "estab";
    public static final String LOG = "log";
    public static final String NOTIFY = "notify";
    public static final String PROTOCOL = "protocol";
    public static final String PROTOCOL_NUM = "protocol_number";
    public static final String SOURCE = "source";
    public static final String SRC_COMPARE = "src_cmp";
    public static final String SRC_PORT = "src_port";
    public static final String TYPE = "type";
    /**
     * Must equal the number of assignments in GetAllPossibleKeys (13). If a key is added without
     * raising this count, the last store runs past the array and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int KEY_COUNT = 13;

    // possible values for the keys
    public static final String DENY = "deny";
    public static final String PERMIT = "permit";
    public static final String COMPARE_EQ = "eq";
    public static final String COMPARE_GT = "gt";
    public static final String COMPARE_LT = "lt";
    public static final String PROTOCOL_IP = "ip";
    public static final String PROTOCOL_ICMP = "icmp";
    public static final String PROTOCOL_IPIP = "ipip";
    public static final String PROTOCOL_TCP = "tcp";
    public static final String PROTOCOL_UDP = "udp";
    public static final String PROTOCOL_ESP = "esp";
    public static final String PROTOCOL_AH = "ah";
    public static final String PROTOCOL_PROTO = "protocol";

    // predefined void field values
    static final String DEFAULT_ADDR = "0.0.0.0/0";
    static final String DEFAULT_PORT = "0";
    static final String DEFAULT_TYPE = "0";

    // static array of all keys
    static String[] s_keys = null;

    /**
     * Get all possible keys for this object, will be used for
     * initializing some fields of the tables
     *
     * @return an array of all keys
     */
    public static String[] GetAllPossibleKeys() {
        // The array is built on the first call and the same instance is returned to every later
        // caller, so a caller that writes into it changes the keys for all callers.
        if(s_keys == null) {
            s_keys = new String[KEY_COUNT];
            int key_index = 0;
            s_keys[key_index++] = ACTION;
            s_keys[key_index++] = DEST_COMPARE;
            s_keys[key_index++] = DEST_PORT;
            s_keys[key_index++] = DESTINATION;
            s_keys[key_index++] = ESTABLISH;
            s_keys[key_index++] = LOG;
            s_keys[key_index++] = NOTIFY;
            s_keys[key_index++] = PROTOCOL;
            s_keys[key_index++] = PROTOCOL_NUM;
            s_keys[key_index++] = SOURCE;
            s_keys[key_index++] = SRC_COMPARE;
            s_keys[key_index++] = SRC_PORT;
            s_keys[key_index++] = TYPE;
        }
        return s_keys;
    }

    /**
     * Construct an empty IPRule that belongs to the given
     * port master and privileged package name, rule number
     *
     * @param pm a <code>LEPortMaster</code> value
     * @param name a <code>String</code> value
     * @param number a <code>String</code> value
     */
    public LEIPRule( LEPortMaster pm, String name, String number) {
        super( pm, name, number );
    }

    /**
     * Make a close copy of this object
     *
     * @return an <code>Object</code> value
     */
    public Object clone() {
        // The copy keeps the same port master, name and number, so its generated command addresses
        // the same filter slot as the original.
        LEIPRule cf = new LEIPRule( m_pm, m_name, m_number );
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
        setField( ACTION, action );
        setField( DEST_COMPARE, "" );
        setField( DEST_PORT, DEFAULT_PORT );
        setField( DESTINATION, DEFAULT_ADDR );
        setField( ESTABLISH, "off" );
        setField( LOG, "off" );
        setField( NOTIFY, "off" );
        setField( PROTOCOL, PROTOCOL_IP );
        setField( PROTOCOL_NUM, DEFAULT_PORT );
        setField( SOURCE, DEFAULT_ADDR );
        setField( SRC_COMPARE, "" );
        setField( SRC_PORT, DEFAULT_PORT );
        setField( TYPE, "" );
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

        // If the name, number or action is missing, nothing is appended to cmds and the result is
        // false.
        if ( m_name != null && m_number != null && action != null ) {
            StringBuffer cmd = new StringBuffer( "set " );
            cmd.append("filter ");
            cmd.append(m_name);
            cmd.append(" ");
            cmd.append(m_number);

            cmd.append(" ");
            cmd.append(action);    // deny | permit

            String source = (String)get( SOURCE );
            String dest = (String)get( DESTINATION );
            // The addresses are written only as a pair. If either one is empty, both are left out,
            // because the command takes them by position.
            if ( source!= null && source.length() > 0 &&
                dest != null && dest.length() > 0) {
                cmd.append(" ");
                cmd.append(source);
                cmd.append(" ");
                cmd.append(dest);
            }

            String protocol = (String)get( PROTOCOL );
            if(protocol != null) {
                // "ip" shares the port-clause path with tcp and udp but writes no protocol word,
                // so any src or dst clause follows the addresses directly.
                if(protocol.equals(PROTOCOL_IP) || protocol.equals(PROTOCOL_TCP) || protocol.equals(PROTOCOL_UDP)) {
                    if(protocol.equals(PROTOCOL_TCP)) {
                        cmd.append(" ");
                        cmd.append(PROTOCOL_TCP);
                    }
                    else if(protocol.equals(PROTOCOL_UDP)) {
                        cmd.append(" ");
                        cmd.append(PROTOCOL_UDP);
                    }

                    String srcCompare = (String) get(SRC_COMPARE);
                    String srcPort = (String) get(SRC_PORT);
                    // A port clause needs both a comparison and a port. Because initialize leaves
                    // the comparison empty, the default port "0" is never printed on its own.
                    // Example: compare "gt" with port "1023" gives " src gt 1023".
                    if (srcCompare != null && srcCompare.length() > 0 &&
                        srcPort != null && srcPort.length() > 0) {
                        cmd.append(" ");
                        cmd.append("src");
                        cmd.append(" ");
                        cmd.append(srcCompare);
                        cmd.append(" ");
                        cmd.append(srcPort);
                    }

                    String destCompare = (String)get( DEST_COMPARE );
                    String destPort = (String)get( DEST_PORT );
                    if( destCompare != null && destCompare.length() > 0 &&
                       destPort != null && destPort.length() > 0) {
                        cmd.append(" ");
                        cmd.append("dst");
                        cmd.append(" ");
                        cmd.append(destCompare);
                        cmd.append(" ");
                        cmd.append(destPort);
                    }
                    // "established" is added only for tcp, and only when the field is exactly
                    // "on". Any other value, including the default "off", adds nothing.
                    if(protocol.equals(PROTOCOL_TCP)) {
                        String establish = (String)get( ESTABLISH );
                        if(establish != null) {
                            if( establish.equals("on") ) {
                                cmd.append(" established");
                            }
                        }
                    }
                }
                else if(protocol.equals(PROTOCOL_ICMP)) {
                    // The icmp type clause appears only when the type is not empty. With the
                    // default empty type, the command ends the protocol part at "icmp".
                    cmd.append(" ");
                    cmd.append(PROTOCOL_ICMP);
                    String type = (String)get( TYPE );
                    if(type != null && type.length() > 0) {
                        cmd.append(" ");
                        cmd.append("type");
                        cmd.append(" ");
                        cmd.append(type);
                    }
                }
                else if(protocol.equals(PROTOCOL_PROTO)) {
                    // PROTOCOL_PROTO is the same string as the PROTOCOL key. Without a number, no
                    // protocol clause is emitted at all.
                    String num = (String)get( PROTOCOL_NUM );
                    // initialize sets the protocol number to "0", so a rule switched to this
                    // protocol without a number still prints " protocol 0".
                    if(num != null && num.length() > 0) {
                        cmd.append(" ");
                        cmd.append(PROTOCOL_PROTO);
                        cmd.append(" ");
                        cmd.append(num);
                    }
                }
                else if(protocol.equals(PROTOCOL_IPIP) || protocol.equals(PROTOCOL_ESP) || protocol.equals(PROTOCOL_AH)) {
                    // These three protocols take no further options. A protocol value not matched
                    // by any branch adds no protocol clause at all.
                    cmd.append(" ");
                    cmd.append(protocol);
                }
            }

            String log = (String)get( LOG );
            if(log != null && log.equals("on")) {
                cmd.append(" ");
                cmd.append(LOG);
            }

            String notify = (String)get( NOTIFY );
            if(notify != null && notify.equals("on")) {
                cmd.append(" ");
                cmd.append(NOTIFY);
            }

            // Each rule yields exactly one command. It is appended after anything already in cmds.
            cmds.addElement( new String(cmd) );
            return true;
        }
        return false;
    }
}
