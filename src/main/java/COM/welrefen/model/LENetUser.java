/*
 * Holds one network user's settings under the keys below and turns the requested ones into
 * commands tagged "user <name>". generateCommands walks the settings in a fixed order and calls
 * the LEConfig command builders for each key asked for, or for all of them when no key list is
 * given. Whether anything was produced is judged by how much the caller's command list grew.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LENetUser extends LEConfig {

	/* Sub-keys that may appear in a user configuration.
	*/
	public static final int           KEY_COUNT   = 28;
	public static final String        DESTINATION = "destination";
	public static final String        ADDRESS     = "IPAddress";
	public static final String        IPX_NETWORK = "ipxnet";
	public static final String        NETMASK     = "netmask";
	public static final String        IDLE_TIMEOUT       = "idle";
	public static final String      PROTOCOL = "protocol";
	public static final String        INPUT_FILTER  = "ifilter";
	public static final String        OUTPUT_FILTER = "ofilter";
	public static final String        LOCAL_IP  = "local-ip-address";
	public static final String        RIP_LISTEN  = "RIPListen";
	public static final String        RIP_BROAD = "RIPBroadcast";
	public static final String          MAX_PORTS = "maxports";
	public static final String          MTU = "mtu";
	public static final String        PASSWORD	= "password";
	public static final String        COMPRESSION	= "compression";
	public static final String       ASYNC_MAP	= "map";
	public static final String       SESSION_LIMIT	= "session";
	/**
	 * The NAT keys are numeric strings, not words, and are passed to the NAT builders as they are.
	 */
	public static final String       NAT_TCP_TIMEOUT			= "353";
	public static final String       NAT_OTHER_TIMEOUT		= "354";
	public static final String       NAT_FAIL_ACTION			= "355";
	public static final String       NAT_IN_MAP				= "356";
	public static final String       NAT_PROXY_IN_MAP		= "357";
	public static final String       NAT_OUT_MAP				= "358";
	public static final String       NAT_PROXY_OUT_MAP		= "359";
	public static final String       NAT_LOG_FAILURE			= "360";
	public static final String       NAT_LOG_SUCCESS			= "361";
	public static final String       NAT_LOG_SYSLOG			= "362";
	public static final String       NAT_LOG_CONSOLE			= "363";

	/**
	 * USER forms the tag prefix; of the rest, only the text "specified" is tested in this class,
	 * and there as a literal.
	 */
	public static final String        USER 		= "user";
	public static final String        ASSIGNED 	= "assigned";
	public static final String        NEGOTIATED 	= "negotiated";
	public static final String        SPECIFIED 	= "specified";
	public static final String        PPP 		= "ppp";
	public static final String        SLIP 		= "slip";
	public static final String        MINUTES 	= "minutes";
	public static final String        SECONDS 	= "seconds";

	static String[]                 s_keys      = null;

	public static String[] GetAllPossibleKeys ()
	{
		// Uses the same pattern as the NAT rule keys: one array is built on first use and that
		// instance is returned to every caller.
		if (s_keys == null) {
			int i = 0;
			s_keys = new String [KEY_COUNT];
			s_keys [i++] = ADDRESS;
			s_keys [i++] = ASYNC_MAP;
			s_keys [i++] = COMPRESSION;
			s_keys [i++] = DESTINATION;
			s_keys [i++] = IDLE_TIMEOUT;
			s_keys [i++] = INPUT_FILTER;
			s_keys [i++] = IPX_NETWORK;
			s_keys [i++] = LOCAL_IP;
			s_keys [i++] = MAX_PORTS;
			s_keys [i++] = MTU;
			s_keys [i++] = NAT_TCP_TIMEOUT;
			s_keys [i++] = NAT_OTHER_TIMEOUT;
			s_keys [i++] = NAT_FAIL_ACTION;
			s_keys [i++] = NAT_IN_MAP;
			s_keys [i++] = NAT_PROXY_IN_MAP;
			s_keys [i++] = NAT_OUT_MAP;
			s_keys [i++] = NAT_PROXY_OUT_MAP;
			s_keys [i++] = NAT_LOG_FAILURE;
			s_keys [i++] = NAT_LOG_SUCCESS;
			s_keys [i++] = NAT_LOG_SYSLOG;
			s_keys [i++] = NAT_LOG_CONSOLE;
			s_keys [i++] = NETMASK;
			s_keys [i++] = OUTPUT_FILTER;
			s_keys [i++] = PASSWORD;
			s_keys [i++] = PROTOCOL;
			s_keys [i++] = RIP_BROAD;
			s_keys [i++] = RIP_LISTEN;
			s_keys [i++] = SESSION_LIMIT;
		}

		return s_keys;
	}

	String                          m_name      = null;
	String                          m_tag       = null;

	public LENetUser (LEPortMaster a_pm, String a_name)
	{
		super (a_pm);
		m_name = a_name;
		// E.g. name dial1 gives the tag "user dial1"; a null name gives "user null".
		m_tag = new StringBuffer (USER).append (" ").append (m_name).toString ();
	}

	public LENetUser (LEConfigFacility a_facility, String a_name)
	{
		super (a_facility);
		m_name = a_name;
		m_tag = new StringBuffer (USER).append (" ").append (m_name).toString ();
	}

	public Object clone ()
	{
		// The port-master constructor is used when m_pm is set, otherwise the facility one.
		LEConfig l_other = (m_pm != null) ? new LENetUser (m_pm, m_name) : new LENetUser (m_facility, m_name);
		copyTo (l_other);
		return l_other;
	}

	//
	// Accessors.
	//

	public String getName ()
	{
		return m_name;
	}

	boolean generateCommands (LEVector a_keys, LEVector a_commands)
	{
		StringBuffer l_sb;
		String l_stemp;
		// A null key list means regenerate everything except the password.
		boolean l_all = (a_keys == null);

		//
		// First let's save the length of the command buffer, we will use this
		// to determine if any commands were added.
		//

		int l_buflen = a_commands.size ();

		//
		// Generate any necessary commands.
		//

		if (l_all || a_keys.contains (ADDRESS) || a_keys.contains (DESTINATION)) {
			// Asking for either ADDRESS or DESTINATION rebuilds this pair; when the destination
			// value is "specified" the ADDRESS key is used in place of DESTINATION. The builders'
			// return values are ignored here and below.
			if ((l_stemp = (String)get (DESTINATION)) != null && l_stemp.equals ("specified")) {
				makeSetCommand (a_commands, m_tag, ADDRESS, DESTINATION);
			} else {
				makeSetCommand (a_commands, m_tag, DESTINATION, DESTINATION);
			}
		}		

		if (l_all || a_keys.contains (ASYNC_MAP)) {
			makeSetCommand (a_commands, m_tag, ASYNC_MAP, "map");
		}

		if (l_all || a_keys.contains (COMPRESSION)) {
			makeSetCommand (a_commands, m_tag, COMPRESSION, "compression");
		}

		if (l_all || a_keys.contains (IDLE_TIMEOUT)) {
			makeSetCommand (a_commands, m_tag, IDLE_TIMEOUT, "idle");
		}

		if (l_all || a_keys.contains (INPUT_FILTER)) {
			makeSetCommand (a_commands, m_tag, INPUT_FILTER, "ifilter");
		}

		if (l_all || a_keys.contains (IPX_NETWORK)) {
			makeSetCommand (a_commands, m_tag, IPX_NETWORK, "ipxnet");
		}

		if (l_all || a_keys.contains (LOCAL_IP)) {
			makeSetCommand (a_commands, m_tag, LOCAL_IP, "local-ip-address");
		}

		if (l_all || a_keys.contains (MAX_PORTS)) {
			makeSetCommand (a_commands, m_tag, MAX_PORTS, "maxports");
		}

		if (l_all || a_keys.contains (MTU)) {
			makeSetCommand (a_commands, m_tag, MTU, "mtu");
		}

		if (l_all || a_keys.contains (NAT_TCP_TIMEOUT)) {
			makeNATTimeOutCommand (a_commands, m_tag, NAT_TCP_TIMEOUT, NAT_TCP_TIMEOUT);
		}

		if (l_all || a_keys.contains (NAT_OTHER_TIMEOUT)) {
			makeNATTimeOutCommand (a_commands, m_tag, NAT_OTHER_TIMEOUT, NAT_OTHER_TIMEOUT);
		}

		if (l_all || a_keys.contains (NAT_FAIL_ACTION)) {
			makeNATFailActionCommand (a_commands, m_tag, NAT_FAIL_ACTION);
		}

		if (l_all || a_keys.contains (NAT_IN_MAP)) {
			// The two flags differ by key: the first is true for the two IN keys, the second for
			// the two PROXY keys.
			makeNATMapCommand (a_commands, m_tag, NAT_IN_MAP, true, false);
		}

		if (l_all || a_keys.contains (NAT_PROXY_IN_MAP)) {
			makeNATMapCommand (a_commands, m_tag, NAT_PROXY_IN_MAP, true, true);
		}

		if (l_all || a_keys.contains (NAT_OUT_MAP)) {
			makeNATMapCommand (a_commands, m_tag, NAT_OUT_MAP, false, false);
		}

		if (l_all || a_keys.contains (NAT_PROXY_OUT_MAP)) {
			makeNATMapCommand (a_commands, m_tag, NAT_PROXY_OUT_MAP,false, true);
		}

		if (l_all || a_keys.contains (NAT_LOG_FAILURE)) {
			makeNATLogCommand (a_commands, m_tag, NAT_LOG_FAILURE, NAT_LOG_FAILURE);
		}

		if (l_all || a_keys.contains (NAT_LOG_SUCCESS)) {
			makeNATLogCommand (a_commands, m_tag, NAT_LOG_SUCCESS, NAT_LOG_SUCCESS);
		}

		if (l_all || a_keys.contains (NAT_LOG_SYSLOG)) {
			makeNATLogCommand (a_commands, m_tag, NAT_LOG_SYSLOG, NAT_LOG_SYSLOG);
		}

		if (l_all || a_keys.contains (NAT_LOG_CONSOLE)) {
			makeNATLogCommand (a_commands, m_tag, NAT_LOG_CONSOLE, NAT_LOG_CONSOLE);
		}

		if (l_all || a_keys.contains (NETMASK)) {
			makeSetCommand (a_commands, m_tag, NETMASK, "netmask");
		}

		if (l_all || a_keys.contains (OUTPUT_FILTER)) {
			makeSetCommand (a_commands, m_tag, OUTPUT_FILTER, "ofilter");
		}

		// The password is emitted only when it is listed explicitly, never as part of a full
		// regeneration.
		if (!l_all && a_keys.contains (PASSWORD)) {
			makeSetCommand (a_commands, m_tag, PASSWORD, PASSWORD);
		}

		if (l_all || a_keys.contains (PROTOCOL)) {
			makeSetCommand (a_commands, m_tag, PROTOCOL, "protocol");
		}

		if (l_all || a_keys.contains (SESSION_LIMIT)) {
			// The key is "session" but the name passed is "session-limit"; for the other plain
			// settings here the name matches the key text.
			makeSetCommand (a_commands, m_tag, SESSION_LIMIT, "session-limit");
		}

		if (l_all || a_keys.contains (RIP_BROAD) || a_keys.contains (RIP_LISTEN)) {
			// Both RIP values go into one command, so asking for either key regenerates both.
			makeRIPCommand (a_commands, m_tag, "rip", (String)get (RIP_BROAD), (String)get (RIP_LISTEN));
		}

		// True when at least one command was appended; e.g. 3 entries before and 5 after gives
		// true, while a request whose builders added nothing gives false.
		if (a_commands.size () > l_buflen) return true;
		else return false;
	}
}
