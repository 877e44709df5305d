/*
 * Pulls configuration and live status from a device over an LEDSSPortMaster connection and writes
 * it as string fields into the named sub-configs of an LEPortMaster. Parse picks a section method
 * by name. Each section method sends a request, takes the reply as an LETokenizer, and reads
 * tokens in a fixed positional order, so every skipped read keeps later fields aligned. Packed
 * option words are turned into on/off style strings. Table sections (users, locations, filters)
 * fetch their rows across several replies. ParseEthernets needs the count that ParseGlobal stores,
 * and the port parsers also pass byte counters to LEAMManager under "PORT_IO".
 */
package COM.welrefen.model;

import COM.welrefen.amf.LEAMManager;
import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEPortIOMessage;
import COM.welrefen.backend.LESendResponse;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEOctets;
import COM.welrefen.util.LETokenizer;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

/**
 *	Parses old pm information.
 */
public class LEPMOldParser
{
	//====================================================================
	// Constants
	public static final int GL_OPT_RIP				= 0x00000001;
	/**
	 * GL_OPT_ and GL_XOPT_ bits are all tested against the single options word that ParseGlobal
	 * reads after the domain field, so the two prefixes share one 32-bit space and must not
	 * overlap.
	 */
	public static final int GL_OPT_SLIP				= 0x00000002;
	public static final int GL_OPT_ETHER_DOWN			= 0x00000004;
	public static final int GL_OPT_BROAD_HIGH			= 0x00000008;
	public static final int GL_OPT_SNMP				= 0x00000010;
	public static final int GL_OPT_NO_LISTEN			= 0x00000020;
	public static final int GL_OPT_DEF_RIP				= 0x00000040;
	public static final int GL_OPT_DEF_LISTEN			= 0x00000080;
	public static final int GL_OPT_IP_FILTER			= 0x00000100;
	public static final int GL_OPT_DNS				= 0x00000200;
	public static final int GL_OPT_PMEMSG				= 0x00000400;
	public static final int GL_OPT_NO_LCL_IP			= 0x00000800;
	public static final int GL_OPT_ETHER_IPX			= 0x00001000;
	public static final int GL_OPT_NETBIOS				= 0x00002000;
	public static final int GL_OPT_ACCOUNTING			= 0x00004000;
	public static final int GL_OPT_NO_PAP				= 0x00008000;
	public static final int GL_XOPT_NO_IPX				= 0x00010000;
	public static final int GL_XOPT_NO_CHAP				= 0x00020000;
	public static final int GL_XOPT_NO_SERIAL_ADMIN		= 0x00040000;
	public static final int GL_XOPT_ANY_USER_NETMASK	= 0x00080000;
	public static final int GL_XOPT_OSPF				= 0x00100000;
	public static final int GL_XOPT_ISDN_MSN			= 0x00200000;
	public static final int GL_XOPT_BGP					= 0x00400000;
	public static final int GL_XOPT_ISDN_AUTO			= 0x00800000;
	public static final int GL_XOPT_CALL_CHECK			= 0x01000000;
	public static final int GL_XOPT_NO_PROXY_ARP		= 0x02000000;
	/**
	 * Tested against the separate ISDN word, not the options word, so sharing the value 0x40 with
	 * GL_OPT_DEF_RIP causes no clash; ParseGlobal strips this bit before it maps the rest to a
	 * switch type.
	 */
	public static final int GL_ISDN_PRI		            = 0x00000040;	
	/**
	 * Table names sent as request strings; later rows are fetched by adding " <index>", and for IP
	 * filters also " <rule index>", after the name.
	 */
	public static final String FIL_IP_FILTERS = "bigfilt";
	public static final String FIL_IPX_FILTERS = "ipxfilt";
	public static final String FIL_SAP_FILTERS = "sapfilt";
	/**
	 * Stored as the source or destination of an IP rule when neither the mask flag nor the network
	 * flag for that side is set.
	 */
	public static final String FIL_BLANK_IP = "0.0.0.0/0";
	/**
	 * Bits of an IP rule's options word; the LT/GT pairs are passed to GetComp, which gives "lt"
	 * priority when both are set.
	 */
	public static final int FIL_IP_OPT_SRC		= 0x00000001;
	public static final int FIL_IP_OPT_DST		= 0x00000002;
	public static final int FIL_IP_OPT_PROTO	= 0x00000004;
	public static final int FIL_IP_OPT_SPORT	= 0x00000008;
	public static final int FIL_IP_OPT_DPORT	= 0x00000010;
	public static final int FIL_IP_OPT_ESTAB	= 0x00000020;
	public static final int FIL_IP_OPT_DENY		= 0x00000040;
	public static final int FIL_IP_OPT_SPORT_LT	= 0x00000100;
	public static final int FIL_IP_OPT_SPORT_GT	= 0x00000200;
	public static final int FIL_IP_OPT_DPORT_LT	= 0x00000400;
	public static final int FIL_IP_OPT_DPORT_GT	= 0x00000800;
	public static final int FIL_IP_OPT_LOG		= 0x00001000;
	public static final int FIL_IP_OPT_NOTIFY	= 0x00002000;
	public static final int FIL_IP_OPT_SCNET		= 0x00004000;
	public static final int FIL_IP_OPT_DCNET		= 0x00008000;
	/**
	 * Protocol numbers that ParseIPRule maps to names; any other number is stored as protocol
	 * "protocol" with the raw value in protocol_number.
	 */
	public static final int FIL_IP_PROTO_IP		= 0;
	public static final int FIL_IP_PROTO_ICMP	= 1;
	public static final int FIL_IP_PROTO_IPIP	= 4;
	public static final int FIL_IP_PROTO_TCP	= 6;
	public static final int FIL_IP_PROTO_UDP	= 17;
	public static final int FIL_IP_PROTO_ESP	= 50;
	public static final int FIL_IP_PROTO_AH	= 51;
	/**
	 * Bits of an IPX rule's options word; a field whose bit is clear is stored empty, or "1" for
	 * the two socket fields.
	 */
	public static final int FIL_IPX_OPT_SRC_NETWORK	= 0x00000001;
	public static final int FIL_IPX_OPT_DST_NETWORK	= 0x00000002;
	public static final int FIL_IPX_OPT_SRC_HOST	= 0x00000004;
	public static final int FIL_IPX_OPT_DST_HOST	= 0x00000008;
	public static final int FIL_IPX_OPT_SRC_SOCKET	= 0x00000010;
	public static final int FIL_IPX_OPT_DST_SOCKET	= 0x00000020;
	public static final int FIL_IPX_OPT_DENY		= 0x00000040;
	public static final int FIL_IPX_OPT_SRC_LT		= 0x00000100;
	public static final int FIL_IPX_OPT_SRC_GT		= 0x00000200;
	public static final int FIL_IPX_OPT_DST_LT		= 0x00000400;
	public static final int FIL_IPX_OPT_DST_GT		= 0x00000800;
	public static final int FIL_IPX_OPT_LOG			= 0x00001000;
	public static final int FIL_IPX_OPT_NOTIFY		= 0x00002000;
	/**
	 * Bits of a SAP rule's options word; FIL_SAP_OPT_SOCKET controls both the comparison and the
	 * socket value.
	 */
	public static final int FIL_SAP_OPT_SERVER		= 0x00000001;
	public static final int FIL_SAP_OPT_NETWORK		= 0x00000002;
	public static final int FIL_SAP_OPT_HOST		= 0x00000004;
	public static final int FIL_SAP_OPT_NOT_USED	= 0x00000008;
	public static final int FIL_SAP_OPT_SOCKET		= 0x00000010;
	public static final int FIL_SAP_OPT_SERVICE		= 0x00000020;
	public static final int FIL_SAP_OPT_DENY		= 0x00000040;
	public static final int FIL_SAP_OPT_LT			= 0x00000100;
	public static final int FIL_SAP_OPT_GT			= 0x00000200;
	
	/**
	 * Request string for the user table; ParseUsers pages through it as "passwd <first index>".
	 */
	public static final String USER_ID = "passwd";
	/**
	 * Matched exactly against the second token of a user row to choose which user group receives
	 * it; rows with any other tag are read and dropped.
	 */
	public static final String USER_TYPE_LOGIN = "USER";
	public static final String USER_TYPE_LOGIN_BACK = "USERBACK";
	public static final String USER_TYPE_NET = "IPIN";
	public static final String USER_TYPE_NET_BACK = "IPBACK";
	/**
	 * Addresses that, when no option bit decides, make a net user's destination "negotiated" or
	 * "assigned".
	 */
	public static final String USER_IP_NEGOTIATED = "255.255.255.255";
	public static final String USER_IP_ASSIGNED = "255.255.255.254";
	/**
	 * A login user's host token equal to one of these keys becomes host "default" or "prompt" with
	 * an empty HostAddress.
	 */
	public static final String USER_HOST_DEFAULT_KEY = "0.0.0.0";
	public static final String USER_HOST_PROMPT_KEY = "255.255.255.255";
	/**
	 * USER_OPT_ bits are tested against a net user's options word; USER_XOPT_ values live in other
	 * words, so equal values such as 0x100 do not clash.
	 */
	public static final int USER_OPT_ROUTE			= 0x00000001;
	public static final int USER_OPT_COMPRESSION	= 0x00000002;
	public static final int USER_OPT_PPP_PROTO		= 0x00000004;
	public static final int USER_OPT_NO_LISTEN		= 0x00000008;
	public static final int USER_OPT_IP_NEGOTIATED	= 0x00000100;
	public static final int USER_OPT_IP_ASSIGNED	= 0x00000200;
	public static final int USER_XOPT_FILTER		= 0x00000010;
	public static final int USER_XOPT_INVALID		= 0x00000020;
	public static final int USER_XOPT_LOOKING		= 0x00000040;
	public static final int USER_XOPT_NEW			= 0x00000080;
	public static final int USER_XOPT_PROTO_IP	= 0x00000100;
	public static final int USER_XOPT_PROTO_IPX	= 0x00000200;
	public static final int USER_XOPT_RADIUS		= 0x00000400;
	public static final int USER_XOPT_CHALLENGE	= 0x00000800;
	public static final int USER_XOPT_DISC_RADIUS	= 0x00001000;
	public static final int USER_XOPT_PROTO_ATALK	= 0x00002000;
	public static final int USER_XOPT_END_NODE		= 0x00004000;
	/**
	 * Tested against the idle-type token of a user row to pick "seconds" over "minutes" for the
	 * idle field.
	 */
	public static final int USER_XOPT_IDLE_SECONDS = 0x8000;
	
	/**
	 * Request string for the location table, paged as "location <first index>".
	 */
	public static final String LOC_ID = "location";
	/**
	 * LOC_OPT_ bits are tested against the location options word, read as a decimal int.
	 */
	public static final int LOC_OPT_ROUTE_QUIET		= 0x00000001;
	public static final int LOC_OPT_CONTINUOUS		= 0x00000002;
	public static final int LOC_OPT_ON_DEMAND		= 0x00000004;
	public static final int LOC_OPT_COMPRESSION		= 0x00000008;
	public static final int LOC_OPT_FRAME_RELAY		= 0x00000010;
	public static final int LOC_OPT_PPP				= 0x00000020;
	public static final int LOC_OPT_ROUTE_NOLIST	= 0x00000040;
	/**
	 * LOC_XOPT_ bits are tested against the location extension word, which ParseLocation reads as
	 * hex.
	 */
	public static final int LOC_XOPT_ATALK			= 0x00000001;
	public static final int LOC_XOPT_MLPPP			= 0x00000002;
	public static final int LOC_XOPT_ISDN_VOICE	= 0x00000004;
	public static final int LOC_XOPT_LOCAL_ADDR	= 0x00000008;
	public static final int LOC_XOPT_GEN_SCRIPT	= 0x00000010;
	public static final int LOC_XOPT_NO_RIPDIAL = 0x00000020;
	public static final int LOC_XOPT_CHAP   = 0x00000040;
	public static final int LOC_XOPT_OLD_OSPF	= 0x00000080;
	public static final int LOC_XOPT_IDLE_SECONDS = 0x100;
	public static final int LOC_XOPT_ISDN_ANALOG 		= 0x200;
	public static final int LOC_XOPT_CCPLZS			= 0x0400;
	public static final int LOC_XOPT_DIALBACK			= 0x0800;
	
	/**
	 * A location address equal to LOC_IP_NEGOTIATED gives destination "negotiated"; an empty
	 * address or LOC_IP_BLANK turns PPP IP off.
	 */
	public static final String LOC_IP_NEGOTIATED = "255.255.255.255";
	public static final String LOC_IP_BLANK = "0.0.0.0";

	// dial script separators, set up on first use
	public static String DIAL_FS = null;
	/**
	 * Together with DIAL_FS, set on the first ParseLocations call to one-character strings with
	 * codes 1 and 2, the same codes LoadScript and ParsePAPScript test for directly.
	 */
	public static String DIAL_EOL = null;

	/**
	 * Interface names are this prefix plus a zero-based index, for example "ether0", used both as
	 * the request string and as the config key.
	 */
	public static final String ETHERNET_ID = "ether";
	/**
	 * Bits of the options word in an ethernet reply; only BROAD_HIGH, RIP, NO_LISTEN, IP_DOWN and
	 * IPX are read by ParseEthernet.
	 */
	public static final int ETHER_OPT_RIP			= 0x00000001;
	public static final int ETHER_OPT_IP_DOWN		= 0x00000004;
	public static final int ETHER_OPT_BROAD_HIGH	= 0x00000008;
	public static final int ETHER_OPT_NO_LISTEN		= 0x00000020;
	public static final int ETHER_OPT_DEF_RIP		= 0x00000040;
	public static final int ETHER_OPT_DEF_LISTEN	= 0x00000080;
	public static final int ETHER_OPT_IP_FILTER		= 0x00000100;
	public static final int ETHER_OPT_OSPF_MIGR		= 0x00000800;
	public static final int ETHER_OPT_IPX			= 0x00001000;
	public static final int ETHER_OPT_APPLETALK		= 0x00002000;
	public static final int ETHER_OPT_NO_SEED		= 0x00004000;
	public static final int ETHER_OPT_OSPF			= 0x00008000;

	/**
	 * Tested against the port's flow word, not its options word; NOXONXOFF set means xon/xoff
	 * "off".
	 */
	public static final int PORT_OPT_NOXONXOFF		= 0x00000004;
	public static final int PORT_OPT_RTSCTS			= 0x00000020;
	public static final int PORT_OPT_NONE			= 0x00000000;
	/**
	 * Bits of the port options word read after the user name; PORT_OPT_ACCESS and PORT_OPT_ANNEXD
	 * share 0x4000, and only ACCESS is tested.
	 */
	public static final int PORT_OPT_HOSTNAME		= 0x00000001;
	public static final int PORT_OPT_EXTENDED		= 0x00000002;
	public static final int PORT_OPT_LOGIN_PROMPT	= 0x00000004;
	public static final int PORT_OPT_ROUTE_BROAD	= 0x00000008;
	public static final int PORT_OPT_SLIP_DIALIN	= 0x00000010;
	public static final int PORT_OPT_SLIP_DIALOUT	= 0x00000020;
	public static final int PORT_OPT_EPS			= 0x00000040;
	public static final int PORT_OPT_DTR_IDLE		= 0x00000080;
	public static final int PORT_OPT_COMPRESS		= 0x00000100;
	public static final int PORT_OPT_PPP			= 0x00000200;
	public static final int PORT_OPT_ROUTE_NOLIST	= 0x00000400;
	public static final int PORT_OPT_ALT_ENCODE		= 0x00000800;
	public static final int PORT_OPT_SECURE			= 0x00001000;
	public static final int PORT_OPT_DMA			= 0x00002000;
	public static final int PORT_OPT_ACCESS			= 0x00004000;
	public static final int PORT_OPT_ANNEXD			= 0x00004000;
	public static final int PORT_OPT_NO_DISCONN		= 0x00008000;
	public static final int PORT_OPT_ATALK			= 0x00010000;
	public static final int PORT_OPT_ATALK_NODE		= 0x00020000;
	public static final int PORT_OPT_OSPF			= 0x00040000;
	public static final int PORT_OPT_IDLE_SECS		= 0x00080000;
	public static final int PORT_OPT_CCP			= 0x00200000;
	/**
	 * Bits of the separate host-override word that follows the port options; each one becomes an
	 * on/off field of the port's "override" config.
	 */
	public static final int PORT_OPT_OVER_XONXOFF	= 0x00000001;
	public static final int PORT_OPT_OVER_SPEED		= 0x00000002;
	public static final int PORT_OPT_OVER_DATABITS	= 0x00000004;
	public static final int PORT_OPT_OVER_STOPBITS	= 0x00000008;
	public static final int PORT_OPT_OVER_PARITY	= 0x00000010;
	public static final int PORT_OPT_OVER_RTSCTS	= 0x00000020;
	public static final int PORT_OPT_OVER_PARCTL	= 0x00000040;
	/**
	 * Compared case-insensitively against the halves of the port type token "<login part>/<network
	 * part>".
	 */
	public static final String PORT_TYPE_LOGIN = "Login";
	public static final String PORT_TYPE_TWOWAY = "TwoWay";
	public static final String PORT_TYPE_DEVICE = "Device";
	public static final String PORT_TYPE_NETWORK = "Netwrk";
	public static final String PORT_TYPE_SLIP = "SLIP";
	public static final String PORT_TYPE_PPP = "PPP";
	public static final String PORT_DEF_IP = "0.0.0.0";
	public static final String PORT_DEF_IPX = "00000000";
	/**
	 * A device token equal to "/" is stored as an empty device.
	 */
	public static final String PORT_NO_DEVICE = "/";
	/**
	 * Compared case-insensitively with the text before '@' in the login service; a timer above
	 * zero is also needed to select an LMI type.
	 */
	public static final String PORT_LMI_LMI = "LMI";
	public static final String PORT_LMI_ANNEXD = "ANNEXD";
	/**
	 * A reported MTU of "0" is replaced by "1500" before it is stored.
	 */
	public static final String PORT_MTU_BUG = "0";
	public static final String PORT_MTU_DEF = "1500";
	/**
	 * Id of the port whose reply may end early; ParsePort treats an early end for this id as
	 * parallel hardware and does not log it.
	 */
	public static final String PORT_P0 = "P0";
	/**
	 * Stripped from the front of a sync port's status message before the rest is split on
	 * whitespace into DLCI entries.
	 */
	public static final String PORT_DLCI_PRE = "DLCI:";
	//====================================================================

	//====================================================================
	//	Parses the old portmaster data into the given config engine
	public static boolean Parse(String section, LEDSSPortMaster conn, LEPortMaster host)
	{
		// "global", "radius" and "choicenet" all run ParseGlobal because one reply fills all three
		// configs; an unknown section name returns false without touching the connection.
		if (section.equals("global") || section.equals("radius") || section.equals("choicenet"))
			return ParseGlobal(conn, host);
		else if (section.equals("filter"))
			return ParseFilters(conn, host);
		else if (section.equals("port"))
			return ParsePorts(conn, host);
		else if (section.equals("user"))
			return ParseUsers(conn, host);
		else if (section.equals("location"))
			return ParseLocations(conn, host);
		else if (section.equals("ethernet"))
			return ParseEthernets(conn, host);
		else
			return false;
	}
	//====================================================================

	//====================================================================
	//	Parses global.ini data
	public static boolean ParseGlobal(LEDSSPortMaster conn, LEPortMaster host)
	{
		// Stays null unless the request succeeds, which is how both a failed reply and a thrown
		// exception end up returning false below.
		LETokenizer tok = null;
		
		try
		{
			byte b[] = new byte[1];
			b[0] = 0;
			// A one-byte zero payload with code 8, the same code ParseEthernets and ParsePorts use
			// for single-record requests.
			LESendResponse res = conn.send((byte) 8, (short) b.length, b, false);
			if (res.successful())
				tok = res.getStreamTok();
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}
		
		if (tok == null)
			return false;
		
		int options;
		
		// Fields are positional: each skipped read keeps later tokens aligned, so removing or
		// reordering a read shifts every field after it.
		try
		{
			// skip two unused fields
			tok.getNextString();
			tok.getNextString();
			
			// The global, radius and choicenet configs are fetched by name and cast; a wrong type
			// in the host tree raises ClassCastException, which the catch below only logs.
			LEGlobal global = (LEGlobal)host.getConfig("global");
			global.setField("host_1", tok.getNextString());
			global.setField("gateway", tok.getNextString());
			
			tok.getNextString();
			global.setField("port", tok.getNextString());
			tok.getNextString();
			global.setField("swversion", tok.getNextString());
			
			global.setField("host_2", tok.getNextString());
			global.setField("host_3", tok.getNextString());
			global.setField("host_4", tok.getNextString());
			global.setField("nameserver", tok.getNextString());
			// The domain can contain spaces, so it is read as a quoted string; the options word
			// comes right after it.
			global.setField("domain", tok.getNextQuotedString());
			
			// parse the tricky option bits
			options = tok.getNextInt();

			if ((options & GL_OPT_SNMP) != 0)
				global.setField("snmp", "on");
			else
				global.setField("snmp", "off");

			if ((options & GL_OPT_DEF_RIP) != 0)
				global.setField("def_rip", "on");
			else
				global.setField("def_rip", "off");

			if ((options & GL_OPT_DEF_LISTEN) != 0)
				global.setField("def_listen", "on");
			else
				global.setField("def_listen", "off");

			// No bit for NIS exists; a clear DNS bit always yields "nis".
			if ((options & GL_OPT_DNS) != 0)
				global.setField("namesvc", "dns");
			else
				global.setField("namesvc", "nis");

			// Bits named NO_ or NO_PROXY are inverted: a set bit turns the feature off, a clear
			// bit turns it on.
			if ((options & GL_OPT_NO_LCL_IP) != 0)
				global.setField("localip", "off");
			else
				global.setField("localip", "on");
		
			if ((options & GL_OPT_NETBIOS) != 0)
				global.setField("netbios", "on");
			else
				global.setField("netbios", "off");
		
			if ((options & GL_OPT_NO_PAP) != 0)
				global.setField("pap", "off");
			else
				global.setField("pap", "on");

			if ((options & GL_XOPT_NO_IPX) != 0)
				global.setField("IPX", "off");
			else
				global.setField("IPX", "on");
				
			if ((options & GL_XOPT_NO_CHAP) != 0)
				global.setField("chap", "off");
			else
				global.setField("chap", "on");
				
			if ((options & GL_XOPT_NO_SERIAL_ADMIN) != 0)
				global.setField("serial-admin", "off");
			else
				global.setField("serial-admin", "on");

			if ((options & GL_XOPT_ANY_USER_NETMASK) != 0)
				global.setField("user-netmask", "on");
			else
				global.setField("user-netmask", "off");
		
			if ((options & GL_XOPT_OSPF) != 0)
				global.setField("ospf", "enable");
			else
				global.setField("ospf", "disable");
				
			if ((options & GL_XOPT_BGP) != 0)
				global.setField("BGP", "enable");
			else
				global.setField("BGP", "disable");
		
			if ((options & GL_XOPT_CALL_CHECK) != 0)
				global.setField("call-check", "on");
			else
				global.setField("call-check", "off");
				
			if ((options & GL_XOPT_NO_PROXY_ARP) != 0)
				global.setField("arp-proxy", "disable");
			else
				global.setField("arp-proxy", "enable");
		
			// These five fields follow the options word directly; the two quoted strings read
			// after them are discarded.
			global.setField("telnet", tok.getNextString());
		
			global.setField("loghost", tok.getNextString());
		
			global.setField("assigned_address", tok.getNextString());
			global.setField("IPGatewayMetric", tok.getNextString());
			global.setField("hwversion", tok.getNextString());
			
			tok.getNextQuotedString();
			tok.getNextQuotedString();
			
			// RADIUS parameters
			LERadius radius = (LERadius)host.getConfig("radius");
			// RADIUS server addresses sit in the middle of the global reply, between the hardware
			// version and four unused fields.
			radius.setField("authentication_server", tok.getNextString());
			radius.setField("alternate_auth_server", tok.getNextString());
			
			// skip four unused fields
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();

			// numethers is read back by ParseEthernets as the loop count, so the global section
			// must be parsed before the ethernet section.
			global.setField("numethers", tok.getNextString());
			// The ISDN word packs a PRI flag (0x40) with a switch-type code in the low bits.
			int isdn = tok.getNextInt();
			
			// Example: 0x41 has the PRI bit, so the field is pri_switch; clearing the bit leaves
			// 1, which maps to "att-5ess".
			int isdnTypeNum = (isdn & GL_ISDN_PRI) != 0 ? 1 : 0;
			isdn &= ~(GL_ISDN_PRI);
			
			String isdnTypeStr = "";
			String isdnFieldStr = isdnTypeNum == 0 ? "bri_switch" : "pri_switch";
			
			// Code 0 maps to "ni-1" only for BRI; PRI code 0 and any code above 17 store an empty
			// string in the chosen field.
			switch (isdn)
			{
				case 0: if (isdnTypeNum == 0) isdnTypeStr = "ni-1"; 	break;
				case 1: isdnTypeStr = "att-5ess";  break;
				case 2: isdnTypeStr = "dms-100";  break;
				case 3: isdnTypeStr = "ccitt";  break;
				case 4: isdnTypeStr = "att-5ess-ptp"; break;
				case 5: isdnTypeStr = "net3"; break;
				case 6: isdnTypeStr = "net3-swiss"; break;
				case 7: isdnTypeStr = "1tr6"; break;
				case 8: isdnTypeStr = "kdd"; break;
				case 9: isdnTypeStr = "ntt"; break;
				case 10: isdnTypeStr = "vn2"; break;
				case 11: isdnTypeStr = "vn3"; break;
				case 12: isdnTypeStr = "vn4"; break;
				case 13: isdnTypeStr = "vnP"; break;
				case 14: isdnTypeStr = "att-4ess"; break;
				case 15: isdnTypeStr = "net5"; break;
				case 16: isdnTypeStr = "net5-swiss"; break;
				case 17: isdnTypeStr = "ni-2"; break;
			}
			
			// Only one of bri_switch and pri_switch is written per call, so the other keeps
			// whatever value it already had.
			global.setField(isdnFieldStr, isdnTypeStr);
			
			// the BRI-only flags are part of the global option bits
			if (isdnTypeNum == 0)
			{
				// The MSN and auto-number flags come from the options word read earlier and are
				// written only for BRI.
				if ((options & GL_XOPT_ISDN_MSN) != 0)
					global.setField("isdn-msn", "on");
				else
					global.setField("isdn-msn", "off");
					
				if ((options & GL_XOPT_ISDN_AUTO) != 0)
					global.setField("isdn-numberauto", "on");
				else
					global.setField("isdn-numberauto", "off");
			}
					
			// The quoted fields that follow may be empty or contain spaces, so each uses
			// getNextQuotedString to keep alignment.
			global.setField("max_pmconsole", tok.getNextString());
			global.setField("alt_name_server", tok.getNextString());
			global.setField("uptime", tok.getNextString());
			global.setField("reported_ip", tok.getNextQuotedString());

			radius.setField("accounting", tok.getNextQuotedString());
			radius.setField("alt_acct_server", tok.getNextQuotedString());
			
			LEChoicenet choicenet = (LEChoicenet)host.getConfig("choicenet");
			choicenet.setField("choicenet", tok.getNextQuotedString());
			choicenet.setField("alt_cnet_server", tok.getNextQuotedString());

			global.setField("pri_nbns_server", tok.getNextQuotedString());
			global.setField("alt_nbns_server", tok.getNextQuotedString());
			
			// skip two unused fields
			tok.getNextQuotedString();
			tok.getNextQuotedString();

			global.setField("endpoint", tok.getNextQuotedString());
			
			tok.getNextQuotedString();
		
			global.setField("pool", tok.getNextString());
			
			// Do not send the passwords across the net.
			global.setField("password", "");
			// Password and secret fields are set to empty strings rather than copied from the
			// reply.
			radius.setField("secret", "");
			choicenet.setField("choicenet-secret", "");

		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}
		
		// Returns true once a reply was received even if parsing stopped on an exception; fields
		// read before the failure stay set and later ones keep their prior values.
		return true;
	}
	//====================================================================


	//====================================================================
	//	Parses filter information and stores it in the given config
	//==============================================================================
	public static boolean ParseFilters(LEDSSPortMaster conn, LEPortMaster host)
	{
		//-----------------
		//	Parse the ip filters
		boolean success = ParseIPFilters(conn, host);
		
		//----------------
		//	Parse the ipx filters
		if (success)
			success = ParseIPXFilters(conn, host);
		
		//----------------
		//	Parse the sap filters
		if (success)
			success = ParseSAPFilters(conn, host);
		
		// IPX and SAP are fetched only if the earlier step succeeded, so the first false stops the
		// chain and is returned.
		return success;
	}
	//=========================================================================
		
	//=========================================================================
	// Parse the IP filters
	public static boolean ParseIPFilters(LEDSSPortMaster conn, LEPortMaster host)
	{
		try
		{
			//-----------------
			//	Try to get the first ip filter
			LESendResponse res = conn.send((byte) 17, (short) FIL_IP_FILTERS.length(), FIL_IP_FILTERS, true);
			
			// The request asks for more data to follow (last argument true), so done() ends the
			// exchange before giving up.
			if (!res.successful())
			{
				conn.done();
				return false;
			}
			
			//---------------
			//	Set and/or extract the data we need
			LETokenizer tok = res.getStreamTok();
			// The header is the table name, the filter count and two ints that are not used.
			tok.getNextString();
			
			// Zero filters means no follow-up replies are pending, so done() is called and the
			// method returns success.
			int nIpFilters = tok.getNextInt();
			tok.getNextInt();
			tok.getNextInt();
			
			LEFilters filters = (LEFilters)host.getConfig("filter");
			
			if (nIpFilters == 0) // if there are no ip filters bail
			{
				conn.done();
				return true;
			}
			
			//---------------
			//	Parse the contents of the first ip filter
			res = conn.recv(false);
			
			// A failed receive returns false without calling done().
			if (!res.successful())
				return false;
				
			// The first filter arrives as a continuation of the opening request; later filters
			// each need their own request.
			if (!ParseIPFilter(conn, filters, res.getStreamTok(), 0))
				return false;
			
			//---------------
			//	Handle the case where the client has several ip filters
			for (int i = 1; i < nIpFilters; i++)
			{
				//-----------------
				//	Try to get the next ip filter
				String get_string = FIL_IP_FILTERS + " " + i + " " + "0";
				// Example: the third filter is asked for as "bigfilt 2 0", filter index 2 starting
				// at rule 0, with no continuation flag.
				res = conn.send((byte) 17, (short) get_string.length(), get_string, false);
				
				if (!res.successful())
					return false;
					
				if (!ParseIPFilter(conn, filters, res.getStreamTok(), i))
					return false;
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			return false;
		}
		
		// if we get here, all is well
		return true;
	}
	//==================================================================

	//==================================================================
	//	Parse one of the IP filters
	public static boolean ParseIPFilter(LEDSSPortMaster conn, LEFilters filters, LETokenizer tok, int filter_num)
	{
		try
		{
			//--------------
			//	Extract the data from the first line
			LEFilter filter = (LEFilter)filters.getConfig(tok.getNextString());
			// Each filter name picks or creates the filter entry, and its "ip_rule" child collects
			// the rules.
			LEIPRules rules = (LEIPRules)filter.getConfig("ip_rule");

			// The line header gives the total rule count and the index of the first rule on this
			// line; the loop advances that index until it reaches the total.
			int NumIpRuleTotal = tok.getNextInt();
			int NumIpRule = tok.getNextInt();
			tok.getNextString();
			
			//-----------------
			//	Parse all of the ip rules
			for (; NumIpRule < NumIpRuleTotal; NumIpRule++)
			{
				// ParseIPRule returns true when the rule did not end with '|', meaning the line is
				// used up; only then, and only if rules remain, is the next line requested as
				// "bigfilt <filter> <rule index>".
				if (ParseIPRule(rules, tok) && (NumIpRule < (NumIpRuleTotal - 1)))
				{
					String get_string = FIL_IP_FILTERS + " " + filter_num + " " + (NumIpRule + 1);
					LESendResponse res = conn.send((byte) 17, (short) get_string.length(), get_string, true);
				
					// For filter 0 a successful request is followed by recv(false) and the data
					// comes from that; for other filters, or on failure, done() is called and the
					// send response itself is used.
					if (res.successful() && (filter_num == 0))
						res = conn.recv(false);
					else
						conn.done();
					
					if (!res.successful())
						return false;
						
					tok = res.getStreamTok();
					
					//--------------
					//	Skip the header of the nth line
					tok.getNextString();
					// The header of each follow-on line is name, two ints and one more token,
					// matching the first line's layout.
					tok.getNextInt();
					tok.getNextInt();

					tok.getNextString();
				}
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			return false;
		}
		
		// if we get here, all is well
		return true;
	}
	//===================================================================
		
	//===================================================================
	//	Parse one of the ip rules and store it in the given rules
	public static boolean ParseIPRule(LEIPRules rules, LETokenizer tok)
	{
		//--------------
		//	Extract the data from the line
		String src_cmp = "";
		// Comparison strings stay empty unless the protocol is TCP or UDP and the matching port
		// flag is set.
		String dst_cmp = "";
		String dst_port;
		int protocol_number = 0;
		int type = 0;
		int estab = 0;
		// Becomes false when the rule line ends with '|'; the caller reads that as another rule
		// following on the same line.
		boolean success = true;
		
		try
		{
			String id = tok.getNextString();
			int options = tok.getNextInt();
			String src_filter = tok.getNextString();
			String src_mask = tok.getNextString();
			String dst_filter = tok.getNextString();
			String dst_mask = tok.getNextString();
			
			int protocol = tok.getNextInt();
			String src_port = tok.getNextString();
			dst_port = tok.getNextString();
			
			// An empty destination port skips the check, so success stays true.
			int len = dst_port.length();
			
			if (len > 0)
			{
				char c = dst_port.charAt(len - 1);
				// Example: "80|" is stored as "80" and the method returns false so the next rule
				// is read from the current tokenizer.
				if (c == '|') // a trailing '|' means the next rule follows on this line
				{
					dst_port = dst_port.substring(0, len - 1);
					success = false;
				}
			}
			
			// The rule is created or fetched by its id token, so a repeated id writes into the
			// same rule.
			LEIPRule rule = (LEIPRule)rules.getConfig(id);
			
			if ((options & FIL_IP_OPT_DENY) != 0)
				rule.setField("action", "deny");
			else
				rule.setField("action", "permit");
			
			if ((options & FIL_IP_OPT_SRC) != 0)
				rule.setField("source", src_filter + "/" + src_mask);
			else if ((options & FIL_IP_OPT_SCNET) != 0)
				rule.setField("source", src_filter);
			else
				rule.setField("source", FIL_BLANK_IP);

			if ((options & FIL_IP_OPT_DST) != 0)
				rule.setField("destination", dst_filter + "/" + dst_mask);
			else if ((options & FIL_IP_OPT_DCNET) != 0)
				rule.setField("destination", dst_filter);
			else
				rule.setField("destination", FIL_BLANK_IP);

			switch (protocol)
			{
				case FIL_IP_PROTO_IP:
					rule.setField("protocol", "ip");
					break;
				case FIL_IP_PROTO_ICMP:
					rule.setField("protocol", "icmp");
					// For ICMP the source-port token holds the ICMP type; it is parsed as a
					// decimal int only when the source-port bit is set.
					if ((options & FIL_IP_OPT_SPORT) != 0)
						type = Integer.parseInt(src_port);
					break;
				case FIL_IP_PROTO_IPIP:
					rule.setField("protocol", "ipip");
					break;
				case FIL_IP_PROTO_TCP:
				case FIL_IP_PROTO_UDP:
					if (protocol == FIL_IP_PROTO_TCP)
						rule.setField("protocol", "tcp");
					else
						rule.setField("protocol", "udp");
					
					// GetComp gets the masked LT and GT bits; a port flag with neither bit set
					// yields "eq".
					if ((options & FIL_IP_OPT_SPORT) != 0)
						src_cmp = GetComp(options & FIL_IP_OPT_SPORT_LT, options & FIL_IP_OPT_SPORT_GT);
					if ((options & FIL_IP_OPT_DPORT) != 0)
						dst_cmp = GetComp(options & FIL_IP_OPT_DPORT_LT, options & FIL_IP_OPT_DPORT_GT);
					if ((options & FIL_IP_OPT_ESTAB) != 0)
						estab = 1;
					break;
				case FIL_IP_PROTO_ESP:
					rule.setField("protocol", "esp");
					break;
				case FIL_IP_PROTO_AH:
					rule.setField("protocol", "ah");
					break;
				// Unknown protocol numbers such as 47 are stored as protocol "protocol" with
				// protocol_number "47".
				default:
					rule.setField("protocol", "protocol");
					protocol_number = protocol;
					break;
			}

			rule.setField("src_cmp", src_cmp);
			rule.setField("src_port", src_port);
			
			rule.setField("dst_cmp", dst_cmp);
			rule.setField("dst_port", dst_port);
			
			// type stays 0 unless the rule is ICMP with the source-port bit set.
			rule.setField("type", Integer.toString(type));
			
			rule.setField("protocol_number", Integer.toString(protocol_number));
			rule.setField("protocol_number", Integer.toString(protocol_number));
			
			if (estab != 0)
				rule.setField("estab", "on");
			else
				rule.setField("estab", "off");
			
			if ((options & FIL_IP_OPT_LOG) != 0)
				rule.setField("log", "on");
			else
				rule.setField("log", "off");

			if ((options & FIL_IP_OPT_NOTIFY) != 0)
				rule.setField("notify", "on");
			else
				rule.setField("notify", "off");
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}
		
		// An exception inside the rule is logged and the current success is returned, so the
		// caller still moves on.
		return success;
	}
	//==================================================================

	//================================================================
	// Parse the IPX filters
	public static boolean ParseIPXFilters(LEDSSPortMaster conn, LEPortMaster host)
	{
		try
		{
			// Same request pattern as the IP filters, but follow-up requests carry only "ipxfilt
			// <index>".
			LESendResponse res = conn.send((byte) 17, (short) FIL_IPX_FILTERS.length(), FIL_IPX_FILTERS, true);
			
			if (!res.successful())
			{
				conn.done();
				return false;
			}
			
			LETokenizer tok = res.getStreamTok();
			tok.getNextString();
			// The IPX header has one int fewer after the count than the IP header.
			int nIpxFilters = tok.getNextInt();
			tok.getNextInt();
			
			if (nIpxFilters == 0)
			{
				conn.done();
				return true;
			}

			LEFilters filters = (LEFilters)host.getConfig("filter");
			
			res = conn.recv(false);
			
			if (!res.successful())
				return false;
			
			// ParseIPXFilter returns nothing, so a failure inside one filter is only logged and
			// does not stop the loop.
			ParseIPXFilter(filters, res.getStreamTok());
			
			for (int i = 1; i < nIpxFilters; i++)
			{
				String get_string = FIL_IPX_FILTERS + " " + i;
				res = conn.send((byte) 17, (short) get_string.length(), get_string, false);
				
				if (!res.successful())
					return false;
				
				ParseIPXFilter(filters, res.getStreamTok());
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			return false;
		}
		
		return true;
	}
	//==================================================
	
	//==================================================
	// Parse one of the ipx filters
	public static void ParseIPXFilter(LEFilters filters, LETokenizer tok)
	{
		try
		{
			// Filters are keyed by name in the same "filter" config as IP filters, so an IPX rule
			// set joins any IP rules already stored under that name.
			LEFilter filter = (LEFilter)filters.getConfig(tok.getNextString());
			LEIPXRules rules = (LEIPXRules)filter.getConfig("ipx_rule");
			
			int nIpxRule = tok.getNextInt();
			
			// A filter with no rules has no end signature token, so the method returns before
			// reading one.
			if (nIpxRule == 0)
				return;
			
			// Each rule's last token carries this signature at its end when another rule follows.
			String endSignature = tok.getNextString();
			
			boolean more = true;
					
			while (more)
			{
				// Every rule has a fixed token count: id, options, then six address tokens whose
				// use depends on the option bits.
				LEIPXRule rule = (LEIPXRule)rules.getConfig(tok.getNextString());
				
				int options = tok.getNextInt();
				
				if ((options & FIL_IPX_OPT_DENY) != 0)
					rule.setField("action", "deny");
				else
					rule.setField("action", "permit");
	
				// The comparison is written only when the socket bit for that side is set;
				// otherwise it is stored empty.
				if ((options & FIL_IPX_OPT_SRC_SOCKET) != 0)
					rule.setField("src_cmp", GetComp(options & FIL_IPX_OPT_SRC_LT, options & FIL_IPX_OPT_SRC_GT));
				else
					rule.setField("src_cmp", "");

				if ((options & FIL_IPX_OPT_DST_SOCKET) != 0)
					rule.setField("dst_cmp", GetComp(options & FIL_IPX_OPT_DST_LT, options & FIL_IPX_OPT_DST_GT));
				else
					rule.setField("dst_cmp", "");

				String tmp = tok.getNextString();
				if ((options & FIL_IPX_OPT_SRC_NETWORK) != 0)
					rule.setField("src_net", tmp);					
				else
					rule.setField("src_net", "");

				tmp = tok.getNextString();
				if ((options & FIL_IPX_OPT_SRC_HOST) != 0)
					rule.setField("src_host", tmp);					
				else
					rule.setField("src_host", "");
					
				// Tokens are read whether or not their flag is set so the positions stay aligned;
				// a clear socket bit stores "1".
				tmp = tok.getNextString();
				if ((options & FIL_IPX_OPT_SRC_SOCKET) != 0)
					rule.setField("src_socket", tmp);					
				else
					rule.setField("src_socket", "1");
					
				tmp = tok.getNextString();
				if ((options & FIL_IPX_OPT_DST_NETWORK) != 0)
					rule.setField("dst_net", tmp);					
				else
					rule.setField("dst_net", "");

				tmp = tok.getNextString();
				if ((options & FIL_IPX_OPT_DST_HOST) != 0)
					rule.setField("dst_host", tmp);					
				else
					rule.setField("dst_host", "");
					
				tmp = tok.getNextString();
				// Example with signature "|": "4001|" is stored as "4001" and the loop goes on; a
				// token without it ends the loop after this rule. Only one character is removed.
				if (tmp.endsWith(endSignature))
					tmp = tmp.substring(0, tmp.length() - 1);
				else
					more = false;
					
				if ((options & FIL_IPX_OPT_DST_SOCKET) != 0)
					rule.setField("dst_socket", tmp);					
				else
					rule.setField("dst_socket", "1");
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			return;
		}
		
		return;
	}
	//==================================================
	
	//==================================================
	// Parses the SAP filters
	public static boolean ParseSAPFilters(LEDSSPortMaster conn, LEPortMaster host)
	{
		try
		{
			// Same flow as the IPX filters, with "sapfilt" as the table name and follow-up
			// requests "sapfilt <index>".
			LESendResponse res = conn.send((byte) 17, (short) FIL_SAP_FILTERS.length(), FIL_SAP_FILTERS, true);
			
			if (!res.successful())
			{
				conn.done();
				return false;
			}
			
			LETokenizer tok = res.getStreamTok();
			tok.getNextString();
			
			int nSapFilters = tok.getNextInt();
			tok.getNextInt();
						
			if (nSapFilters == 0)
			{
				conn.done();
				return true;
			}
			
			LEFilters filters = (LEFilters)host.getConfig("filter");
			
			res = conn.recv(false);
			
			if (!res.successful())
				return false;
			
			ParseSAPFilter(filters, res.getStreamTok());
			
			for (int i = 1; i < nSapFilters; i++)
			{
				String get_string = FIL_SAP_FILTERS + " " + i;
				res = conn.send((byte) 17, (short) get_string.length(), get_string, false);
				
				if (!res.successful())
					return false;
				
				ParseSAPFilter(filters, res.getStreamTok());
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			return false;
		}
		
		return true;
	}
	//==================================================
	
	//==================================================
	// Parses one of the sap filters
	public static void ParseSAPFilter(LEFilters filters, LETokenizer tok)
	{
		try
		{
			// SAP rules live under "sap_rule" of the same named filter entry that holds its IP and
			// IPX rules.
			LEFilter filter = (LEFilter)filters.getConfig(tok.getNextString());
			LESAPRules rules = (LESAPRules)filter.getConfig("sap_rule");
			
			int nSapRule = tok.getNextInt();
			
			if (nSapRule == 0)
				return;

			String endSignature = tok.getNextString();			
			
			boolean more = true;
			
			while (more)
			{
				// A SAP rule's tokens are id, options, quoted server, one skipped token, network,
				// host and socket.
				LESAPRule rule = (LESAPRule)rules.getConfig(tok.getNextString());
				int options = tok.getNextInt();
				
				if ((options & FIL_SAP_OPT_DENY) != 0)
					rule.setField("action", "deny");
				else
					rule.setField("action", "permit");
				
				if ((options & FIL_SAP_OPT_SOCKET) != 0)
					rule.setField("cmp", GetComp(options & FIL_SAP_OPT_LT, options & FIL_SAP_OPT_GT));
				else
					rule.setField("cmp", "");				
					
				// The server name is quoted and always stored, whatever the option bits say.
				rule.setField("server", tok.getNextQuotedString());
				
				tok.getNextString(); // skip
				
				String tmp = tok.getNextString();
				if ((options & FIL_SAP_OPT_NETWORK) != 0)
					rule.setField("network", tmp);
				else
					rule.setField("network", "");

				tmp = tok.getNextString();
				if ((options & FIL_SAP_OPT_HOST) != 0)
					rule.setField("host", tmp);
				else
					rule.setField("host", "");

				tmp = tok.getNextString();
				// Same end-signature rule as for IPX: a matching suffix means another rule follows
				// and one character is dropped.
				if (tmp.endsWith(endSignature))
					tmp = tmp.substring(0, tmp.length() - 1);
				else
					more = false;
				
				if ((options & FIL_SAP_OPT_SOCKET) != 0)
					rule.setField("socket", tmp);
				else
					rule.setField("socket", "1");
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			return;
		}
		
		return;
	}
	//==================================================
	static String GetComp(int bLT, int bGT)
	{
		// The arguments are masked bits, not booleans; any nonzero value counts, and LT wins when
		// both are set.
		if (bLT != 0)
		{
			return "lt";
		}
		else if (bGT != 0)
		{
			return "gt";
		}
		else
		{
			return "eq";
		}
	}

	//====================================================================
	//	Parses user information and stores it in the given config
	public static boolean ParseUsers(LEDSSPortMaster conn, LEPortMaster host)
	{
 		boolean success = true;
		
		try
		{
			// One request opens the user table; the reply is a header followed by rows that come
			// in batches.
			LESendResponse res = conn.send((byte) 17, (short) USER_ID.length(), USER_ID, true);
			
			if (!res.successful())
			{
				conn.done();
				return false;
			}
			
			LEUsers users = (LEUsers)host.getConfig("user");

			// The four user groups are fetched before any row is read, so each is requested
			// whether or not a user of that type appears.
			users.getConfig("logindialback");
			users.getConfig("netdialback");
			users.getConfig("user");
			users.getConfig("netuser");
			
			LETokenizer tok = res.getStreamTok();
			tok.getNextString();
			
			// The header gives the total user count and how many rows one batch holds.
			int nUsers = tok.getNextInt();
			int usersPerPacket = tok.getNextInt();
						
			for (int i = 0; i < nUsers; i++)
			{
				// Example with 25 users and 10 per batch: rows 0 to 9 come from recv, row 10
				// starts a new request "passwd 10", and row 20 another. A batch size of 0 throws
				// on the modulo and ends with false.
				if (((i % usersPerPacket) == 0) && (i > 0))
				{
					conn.done();
					String get_string = USER_ID + " " + Integer.toString(i);
					res = conn.send((byte) 17, (short) get_string.length(), get_string, true);
				}
				else
					res = conn.recv(true);
					
				if (!res.successful())
				{
					conn.done();
					return false;
				}
				
				// ParseUser swallows its own errors, so a bad row is logged and the loop goes on
				// to the next one.
				ParseUser(users, res.getStreamTok());
			}
		}
		catch (Exception e)
		{
			success = false;
			LEDebug.getLog().logln(20, e);
		}
		
		// done() runs on both the normal and the exception path so the exchange is closed before
		// returning.
		conn.done();
		
		return success;
	}
	//================================================
	
	//================================================
	//	Parse a single user and stores it in the given config
	public static void ParseUser(LEUsers users, LETokenizer tok)
	{
		try
		{
			//-------------------
			//	Figure out user type and extract name
			String name = tok.getNextString();
			// The second token is the type tag that picks the user group.
			String tmp = tok.getNextString();
			int options = 0;
			
			if (tmp.equals(USER_TYPE_NET))
			{
				// Net users are keyed by name inside the "netuser" group.
				LENetUser netUser = (LENetUser)((LENetUsers)users.getConfig("netuser")).getConfig(name);
				
				//------------------
				//	Dot ip addr and net mask
				String ipAddr = tok.getNextQuotedString();
				
				netUser.setField("netmask", tok.getNextQuotedString());
				
				//------------------
				//	Handle the tricky option bits
				options = tok.getNextInt();

				String destination = null;

				// Option bits win over address sentinels; for example options 0x200 gives
				// "assigned" even if the address is 255.255.255.255.
				if ((options & USER_OPT_IP_NEGOTIATED) != 0)
					destination = "negotiated";
				else if ((options & USER_OPT_IP_ASSIGNED) != 0)
					destination = "assigned";
				else if (ipAddr.equals(USER_IP_NEGOTIATED))
					destination = "negotiated";
				else if (ipAddr.equals(USER_IP_ASSIGNED))
					destination = "assigned";
				else
					destination = "specified";
					
				netUser.setField("destination", destination);
				
				netUser.setField("IPAddress", ipAddr);
				
				if ((options & USER_OPT_ROUTE) != 0)
					netUser.setField("RIPBroadcast", "on");
				else
					netUser.setField("RIPBroadcast", "off");

				if ((options & USER_OPT_PPP_PROTO) != 0)
					netUser.setField("protocol", "ppp");
				else
					netUser.setField("protocol", "slip");

				if ((options & USER_OPT_COMPRESSION) != 0)
					netUser.setField("compression", "on");
				else
					netUser.setField("compression", "off");

				if ((options & USER_OPT_NO_LISTEN) != 0)
					netUser.setField("RIPListen", "off");
				else
					netUser.setField("RIPListen", "on");
					
				//-----------------
				//	Get everything else
				netUser.setField("mtu", tok.getNextString());
				netUser.setField("map", tok.getNextString());
				
				// This token is read and dropped, and the password field is then set empty.
				tok.getNextString();
				
				//-----------------------
				//	Do not include the old password when exporting users
				netUser.setField("password", "");

				netUser.setField("ifilter", tok.getNextQuotedString());
				netUser.setField("ofilter", tok.getNextQuotedString());
				netUser.setField("ipxnet", tok.getNextString());
				
				// Type of idle timer
				int idleType = (int)tok.getNextHex();

				// The idle-type token is hex for net users but a decimal int for both login user
				// types.
				String idle = tok.getNextString() + " ";
				
				if ((idleType & USER_XOPT_IDLE_SECONDS) != 0)
					idle += "seconds";
				else
					idle += "minutes";
				
				netUser.setField("idle", idle);
				
				// The last three tokens are the session limit, max ports and per-user local
				// address, in that order.
				netUser.setField("session", tok.getNextString());
				netUser.setField("maxports", tok.getNextString());
				
				// per-user local address
				netUser.setField("local-ip-address", tok.getNextString());
			}
			else if (tmp.equals(USER_TYPE_NET_BACK))
			{
				// A net dialback row holds only a location name; dialback is always set "on".
				LEDBNetUser dbNetUser = (LEDBNetUser)((LEDBNetUsers)users.getConfig("netdialback")).getConfig(name);
					
				//-------------------
				//	Parse the other data
				dbNetUser.setField("location", tok.getNextString());
				dbNetUser.setField("dialback", "on");
				
				//-----------------------
				//	Do not include the old password when exporting users
				dbNetUser.setField("password", "");
			}
			else if (tmp.equals(USER_TYPE_LOGIN))
			{
				LELoginUser loginUser = (LELoginUser)((LELoginUsers)users.getConfig("user")).getConfig(name);
				
				//-----------------
				//	Parse host from user's hostname field
				String hostaddr = tok.getNextString();
				
				if (hostaddr.equals(USER_HOST_DEFAULT_KEY))
				{
					loginUser.setField("host", "default");
					loginUser.setField("HostAddress", "");
				}
				else if (hostaddr.equals(USER_HOST_PROMPT_KEY))
				{
					loginUser.setField("host", "prompt");
					loginUser.setField("HostAddress", "");
				}
				else
				{
					loginUser.setField("host", "specified");
					loginUser.setField("HostAddress", hostaddr);
				}
				
				//-----------------
				//	Parse service info
				int svc = tok.getNextInt();
				hostaddr = tok.getNextString();
				tmp = null;

				// Service codes 2 and 3 join the following token as "telnet@<token>" or
				// "netdata@<token>"; an unknown code leaves the service field untouched.
				switch (svc)
				{
					case 0:
						tmp = "portmaster";
						break;
					case 1:
						tmp = "rlogin";
						break;
					case 2:
						tmp = "telnet" + "@" + hostaddr;
						break;
					case 3:
						tmp = "netdata" + "@" + hostaddr;
						break;
					default:
						break;
				}
				
				if (tmp != null)
					loginUser.setField("service", tmp);
				
				// Two tokens after the service host are dropped before the password is set empty.
				tok.getNextString();
				tok.getNextString();
				
				//-----------------------
				//	Do not include the old password when exporting users
				loginUser.setField("password", "");

				loginUser.setField("ifilter", tok.getNextQuotedString());
				
				// Type of idle timer
				int idleType = tok.getNextInt();

				// Example: idle token "30" with the 0x8000 bit set in the type gives "30 seconds";
				// without the bit it gives "30 minutes".
				String idle = tok.getNextString() + " ";
				
				if ((idleType & USER_XOPT_IDLE_SECONDS) != 0)
					idle += "seconds";
				else
					idle += "minutes";
				
				loginUser.setField("idle", idle);
				
				tok.getNextString();
			}
			else if (tmp.equals(USER_TYPE_LOGIN_BACK))
			{
				// A login dialback row's first three tokens are dropped; dialback is always "on"
				// and only telephone and idle are stored.
				LEDBLoginUser dbLoginUser = (LEDBLoginUser)((LEDBLoginUsers)users.getConfig("logindialback")).getConfig(name);

				tok.getNextString();
				tok.getNextString();
				tok.getNextString();

				dbLoginUser.setField("dialback", "on");
				dbLoginUser.setField("telephone", tok.getNextString());
				
				tok.getNextString();
				tok.getNextQuotedString();
				
				// Type of idle timer
				int idleType = tok.getNextInt();

				String idle = tok.getNextString() + " ";
				
				if ((idleType & USER_XOPT_IDLE_SECONDS) != 0)
					idle += "seconds";
				else
					idle += "minutes";
					
				dbLoginUser.setField("idle", idle);

				tok.getNextString();
			}
			
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			return;
		}
		
		return;
	}
	//============================================================



	
	//====================================================================
	//	Parses location information and stores it in the given config
	public static boolean ParseLocations(LEDSSPortMaster conn, LEPortMaster host)
	{
 		boolean success = true;
		
		try
		{
			LELocations locations = (LELocations)host.getConfig("location");
			
			// Sets the shared static separators once; later calls see them non-null and skip this
			// block.
			if (DIAL_FS == null)
			{
				byte fs[] = new byte[1];
				fs[0] = 1;
				DIAL_FS = new String(fs, 0, 1);
				
				byte eol[] = new byte[1];
				eol[0] = 2;
				DIAL_EOL = new String(eol, 0, 1);
			}
			
			// Paging works as in ParseUsers, with "location <index>" for each new batch.
			LESendResponse res = conn.send((byte) 17, (short) LOC_ID.length(), LOC_ID, true);
			
			if (!res.successful())
			{
				conn.done();
				return false;
			}
			
			LETokenizer tok = res.getStreamTok();
			tok.getNextString();
				
			int nLocations = tok.getNextInt();
			int locationsPerPacket = tok.getNextInt();
						
			for (int i = 0; i < nLocations; i++)
			{
				// A batch size of zero throws on the modulo when any location exists; the catch
				// turns that into false.
				if (((i % locationsPerPacket) == 0) && (i > 0))
				{
					conn.done();
					String get_string = LOC_ID + " " + Integer.toString(i);
					res = conn.send((byte) 17, (short) get_string.length(), get_string, true);
				}
				else
					res = conn.recv(true);
					
				if (!res.successful())
				{
					conn.done();
					return false;
				}
				
				ParseLocation(locations, res.getStreamTok());
			}
		}
		catch (Exception e)
		{
			success = false;
			LEDebug.getLog().logln(20, e);
		}
		
		conn.done();
		
		return success;
	}
	//============================================================
	
	//============================================================
	//	Parses a single location and stores it in the given config
	public static void ParseLocation(LELocations locations, LETokenizer tok)
	{
		try
		{
			// The first token names the location; the second is its IP address.
			String tmp = tok.getNextString();
			int options = 0;
			
			LELocation location = (LELocation)locations.getConfig(tmp);
			tmp = tok.getNextString();
			
			// Any address other than the negotiated sentinel, including an empty one, is stored as
			// "specified".
			if (tmp.equals(LOC_IP_NEGOTIATED))
				location.setField("destination", "negotiated");
			else
				location.setField("destination", "specified");
			
			location.setField("IPAddress", tmp);
			
			boolean enable_ip = true;
			
			// figure out if ip should initially be enabled
			if ((tmp.length() == 0) || tmp.equals(LOC_IP_BLANK))
				enable_ip = false;

			// Netmask and group sit between the address and the options word.
			location.setField("netmask", tok.getNextString());
			location.setField("group", tok.getNextString());
					
			options = tok.getNextInt();
			
			if ((options & LOC_OPT_ROUTE_QUIET) != 0)
				location.setField("RIPBroadcast", "off");
			else
				location.setField("RIPBroadcast", "on");

			if ((options & LOC_OPT_ROUTE_NOLIST) != 0)
				location.setField("RIPListen", "off");
			else
				location.setField("RIPListen", "on");
				
			// Continuous wins over on-demand when both bits are set; neither gives "manual".
			if ((options & LOC_OPT_CONTINUOUS) != 0)
				location.setField("type", "continuous");
			else if ((options & LOC_OPT_ON_DEMAND) != 0)
				location.setField("type", "on_demand");
			else
				location.setField("type", "manual");
			
			// The idle number is read here, but its unit comes from the extension word further on.
			String idle = tok.getNextString();

			location.setField("maxports", tok.getNextString());
			location.setField("high_water", tok.getNextString());			
			// The dial script is a single quoted token whose send and expect fields are split on
			// codes 1 and 2.
			LoadScript((LEDialScript)location.getConfig("script"), tok.getNextQuotedString());
			location.setField("mtu", tok.getNextString());
			
			location.setField("map", tok.getNextString());
			location.setField("ifilter", tok.getNextQuotedString());
			location.setField("ofilter", tok.getNextQuotedString());
			
			tmp =  tok.getNextString();
			location.setField("ipxnet", tmp);
			
			boolean enable_ipx = true;
			
			// The IPX network is parsed as hex; "00000000" or an empty token turns PPP IPX off. A
			// non-hex token throws, and the catch stops the rest of the location.
			if ((tmp.length() == 0) || (Long.parseLong(tmp, 16) == 0))
				enable_ipx = false;

			LoadScript((LEDialScript)location.getConfig("v25bis"), tok.getNextQuotedString());
			
			String phone = "";
			String user = "";
			String pw = "";
			tmp = tok.getNextQuotedString();
			
			// The PAP token holds words ended by code 2: a flag, then phone, user and password
			// when the flag is 1. Example: "1", "5551234", "bob", "x" fills all three; a flag of 0
			// or a token of two characters or fewer leaves them empty.
			if (tmp.length() > 2)
			{
				StringReader papScript = new StringReader(tmp);
				int also_have_pap = Integer.parseInt(ParsePAPScript(papScript));
				if (also_have_pap == 1)
				{
					phone = ParsePAPScript(papScript);
					user = ParsePAPScript(papScript);
					pw = ParsePAPScript(papScript);
				}
			}
				
			location.setField("phone", phone);
			location.setField("username", user);
			location.setField("password", pw);

			// PPP wins over frame relay; SLIP forces both PPP IP and IPX off, whatever the address
			// and IPX network said.
			if ((options & LOC_OPT_PPP) != 0)
				location.setField("protocol", "ppp");
			else if ((options & LOC_OPT_FRAME_RELAY) != 0)
				location.setField("protocol", "frame-relay");
			else
			{
				location.setField("protocol", "slip");
				enable_ip = false;
				enable_ipx = false;
			}
			
			if (enable_ip)
				location.setField("PPPIPType", "on");
			else
				location.setField("PPPIPType", "off");
			
			if (enable_ipx)
				location.setField("PPPIPXType", "on");
			else
				location.setField("PPPIPXType", "off");

			// The extension word is hex and supplies multilink, CHAP, voice, analog, the idle unit
			// and the STAC half of compression.
			int ext = (int)tok.getNextHex();
			
			if ((ext & LOC_XOPT_MLPPP) != 0)
				location.setField("multilink", "on");
			else
				location.setField("multilink", "off");
			
			if ((ext & LOC_XOPT_CHAP) != 0)
				location.setField("chap", "on");
			else
				location.setField("chap", "off");
			
			if ((ext & LOC_XOPT_ISDN_VOICE) != 0)
				location.setField("voice", "on");
			else
				location.setField("voice", "off");
				
			if ((ext & LOC_XOPT_IDLE_SECONDS) != 0)
				idle += " " + "seconds";
			else
				idle += " " + "minutes";
				
			location.setField("idle", idle);
			
			if ((ext & LOC_XOPT_ISDN_ANALOG) != 0)
				location.setField("analog", "on");
			else
				location.setField("analog", "off");

			
			// Example: VJ from the options word plus STAC from the extension word gives "on";
			// either alone gives "vj" or "stac".
			boolean hasVJ = (options & LOC_OPT_COMPRESSION) != 0;
			boolean hasSTAC = (ext & LOC_XOPT_CCPLZS) != 0;

			if (hasVJ && hasSTAC)
				location.setField("compression", "on");
			else if (hasVJ)
				location.setField("compression", "vj");
			else if (hasSTAC)
				location.setField("compression", "stac");
			else
				location.setField("compression", "off");
			
			// skip two unused fields
			tok.getNextQuotedString();
			tok.getNextQuotedString();

			// The local address follows two dropped quoted tokens at the end of the row.
			location.setField("local-ip-address", tok.getNextString());
			//----------------
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			return;
		}
		
		return;
	}
	//============================================================
	
	//============================================================
	//	Loads up a given LEDialScript with data from the given
	//	send - expect command string; fields end with 0x01 or 0x02
	public static void LoadScript(LEDialScript script, String ins)
	{
		// curParse marks the start of the current field and charsParsed the scan position just
		// past its separator.
		int curParse = 0;
		int charsParsed = 0;
		char ins_chars[] = ins.toCharArray();

		for (int i = 0; i < LEDialScript.PAIRS; i++)
		{
			String field = "send" + (i + 1);
			char inChar = 0;

			// Codes 1 and 2 are both treated as separators here, so send and expect fields
			// alternate no matter which code ends them.
			while ((charsParsed < ins.length()) && (inChar != 1) && (inChar != 2))
				inChar = ins_chars[charsParsed++];
				
			String tmp = "";

			// Example: "AT", code 1, "OK", code 2 gives send1 "AT" and expect1 "OK"; once the
			// input is used up, every later pair is stored empty.
			if (curParse < ins.length())
				tmp = ins.substring(curParse, charsParsed - 1);

			script.setField(field, tmp);
			curParse = charsParsed;
			
			field = "expect" + (i + 1);
			inChar = 0;
			
			while ((charsParsed < ins.length()) && (inChar != 1) && (inChar != 2))
				inChar = ins_chars[charsParsed++];
				
			tmp = "";
						
			if (curParse < ins.length())
				tmp = ins.substring(curParse, charsParsed - 1);

			script.setField(field, tmp);
			curParse = charsParsed;
		}
		
		return;
	}
	
	//============================================================
	//	Utility method: Parses the next word from the given stream
	public static String ParsePAPScript(StringReader in)
	{
		// Reads from the shared reader, so repeated calls return successive words; an IOException
		// ends the word with what was read.
		StringBuffer retVal =  new StringBuffer();

		try
		{
			int c = in.read();
			
			// words end with 0x02 or at the end of the stream
			while (c != -1 && c != 2)
			{
				retVal.append((char)c);
				c = in.read();
			}
		}
		catch (IOException e)
		{
		}
		
		return new String(retVal);
	}
	//============================================================


	//============================================================
	//	Parses ethernet information and stores it in the given config
	public static boolean ParseEthernets(LEDSSPortMaster conn, LEPortMaster host)
	{
		try
		{
			// Reads numethers that ParseGlobal stored; if it does not hold a decimal number,
			// parseInt throws and the method returns false.
			LEGlobal global = (LEGlobal)host.get("global");
			int numEthernets = Integer.parseInt((String)global.get("numethers"));

			LEEthernets ethernets = (LEEthernets)host.getConfig("ethernet");
			
			LESendResponse res;
			
			// Each interface is requested by name with code 8; the first failed reply ends the
			// method with false.
			for (int i = 0; i < numEthernets; i++)
			{
				String name = ETHERNET_ID + i;
				
				res = conn.send((byte) 8, (short) name.length(), name, false);
				
				if (!res.successful())
					return false;
					
				// ParseEthernet logs its own errors, so a bad interface reply does not stop the
				// loop.
				ParseEthernet((LEEthernet)ethernets.getConfig(name), res.getStreamTok());
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			return false;
		}
		
		return true;
	}
	//============================================================

	//============================================================
	//	Parses a single ethernet section and stores it in the given config
	public static void ParseEthernet(LEEthernet ethernet, LETokenizer tok)
	{
		try
		{
			// we're not going to worry about the name as such...
			tok.getNextString();

			// The first token (the name) is dropped; address and netmask follow, then the options
			// word.
			ethernet.setField("address", tok.getNextString());
			ethernet.setField("netmask", tok.getNextString());			
			int options = tok.getNextInt();
			
			if ((options & ETHER_OPT_BROAD_HIGH) != 0)
				ethernet.setField("broadcast", "high");
			else
				ethernet.setField("broadcast", "low");

			if ((options & ETHER_OPT_RIP) != 0)
				ethernet.setField("RIPBroadcast", "on");
			else
				ethernet.setField("RIPBroadcast", "off");

			if ((options & ETHER_OPT_NO_LISTEN) != 0)
				ethernet.setField("RIPListen", "off");
			else
				ethernet.setField("RIPListen", "on");

			if ((options & ETHER_OPT_IP_DOWN) != 0)
				ethernet.setField("ip", "disable");
			else
				ethernet.setField("ip", "enable");
				
			if ((options & ETHER_OPT_IPX) != 0)
				ethernet.setField("ipx", "enable");
			else
				ethernet.setField("ipx", "disable");
				
			ethernet.setField("ifilter", tok.getNextQuotedString());
			ethernet.setField("ofilter", tok.getNextQuotedString());

			String instr = tok.getNextString();

			// ipx address is 8 characters so prepend 0s if necessary
			StringBuffer outstr = new StringBuffer();
			int i;

			// Example: "1A2B" has four characters, so four '0' characters are added in front,
			// giving "00001A2B"; eight or more characters are kept unchanged.
			for (i = instr.length(); i < 8; i++)
				outstr.append(0);

			outstr.append(instr);

			ethernet.setField("ipxnet", outstr.toString());

			// Frame codes 0 to 3 map to frame names; any other code leaves ipxframe untouched.
			switch (tok.getNextInt())
			{
				case 0:
					ethernet.setField("ipxframe", "ethernet_802.2_ii");
					break;
				case 1:
					ethernet.setField("ipxframe", "ethernet_802.2");
					break;
				case 2:
					ethernet.setField("ipxframe", "ethernet_802.3");
					break;
				case 3:
					ethernet.setField("ipxframe", "ethernet_ii");
					break;
				default:
					break;
			}
			
			ethernet.setField("macaddress", tok.getNextString());
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			return;
		}

		return;
	}
	//============================================================
	
	//============================================================
	//	Parses port information and stores it in the given config,
	//	querying the ports one by one until the portmaster refuses
	public static boolean ParsePorts(LEDSSPortMaster conn, LEPortMaster host)
	{
		try
		{
			// The hostname is passed on so the I/O counters can be reported for this host.
			LEPorts ports = (LEPorts)host.getConfig("port");
			String hostname = host.getHostname();

			int portNum = 0;
			String portUDI;
			boolean success = true;

			// Ports are asked for as "0", "1", "2" and so on until the first failed reply; there
			// is no other upper bound.
			while (success)
			{
				portUDI = Integer.toString(portNum++);
				
				LESendResponse res = conn.send((byte) 8, (short) portUDI.length(), portUDI, false);

				if (res.successful())
				{
					LETokenizer tok = res.getStreamTok();
					
					// The first token is the port id; the second is read here only to tell
					// parallel ports from the rest, so both port parsers start after it.
					String tmp = tok.getNextString();
					
					// a dash in the second field marks a parallel port
					if (tok.getNextString().equals("-"))
						ParseParallelPort(hostname, ports, tmp, tok);
					else
						ParsePort(hostname, ports, tmp, tok);
				}
				else
				{
					success = false;
				}
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
			return false;
		}
		
		return true;
	}
	//==========================================================



	//==========================================================
	//	Parses a port section and stores it in the given config
	public static void ParsePort(String hostname, LEPorts ports, String id, LETokenizer tok)
	{
		// instantiate input object to pass to amf
		LEPortIOMessage portInput = new LEPortIOMessage();
		
		// Every value starts as null and the storing switch skips nulls, so fields not reached
		// before an exception are left as they were.
		String bits = null;
		String stop = null;
		String parity = null;
		String cd = null;
		String ptype = null;
		String netptype = null;
		String speed = null;
		String speed2 = null;
		String speed3 = null;
		String output = null;
		String status_msg = null;
		String show_xon = null;
		String show_rts = null;
		String hostip1 = null;
		String hostip2 = null;
		String hostip3 = null;
		String hostip4 = null;
		String destination = null;
		String netmask = null;
		String ipxnet = null;
		String address = null;
		String netip = null;
		String sync_netmask = null;
		String ipxaddr = null;
		String termtype = null;
		String user_name = null;
		int options = 0;
		String protocol = "ppp";
		String security = null;
		String hangup = null;
		String ripbroadcast = null;
		String riplisten = null;
		String comp = null;
		String over_xon = null;
		String over_bps = null;
		String over_db = null;
		String over_par = null;
		String over_rc = null;
		String loginstr = null;
		String svc_login = null;
		int lmitimer = 0;
		String lmitype = null;
		String svc_dev = null;
		String group = null;
		String MTU = null;
		String input_filt = null;
		String output_filt = null;
		String minutes = null;
		String isdn_spid = null;
		String isdn_directory = null;
		// Starts as async (0x10), so a reply that fails before the hardware code is still stored
		// as an async port.
		int hardwareType = 0x10;
		String dialback_delay = null;
		String modem = null;
		String seconds = null;
		String access = null;
		String dtr_idle = null;
		
		try
		{
			// portInput collects state and counters for LEAMManager alongside the config fields.
			portInput.setPortName(id);
			
			bits = tok.getNextString();
			stop = tok.getNextString();
			parity = tok.getNextString();
			cd = tok.getNextString();
			ptype = tok.getNextString();
 	 		
			portInput.setState(tok.getNextString());
			portInput.setInputBytes(tok.getNextLong());
			portInput.setOutputBytes(tok.getNextLong());
			portInput.setPendingBytes(tok.getNextLong());
		
			speed = tok.getNextString();
			speed2 = tok.getNextString();
			speed3 = tok.getNextString();
			output = tok.getNextString();	
			
			// Example: "/" becomes an empty device and "//dev" becomes "/dev".
			if (output.equals(PORT_NO_DEVICE))
				output = "";
			else if (output.startsWith("//"))
			{	
				// strip the extra leading slash
				output = output.substring(1, output.length());
			}
			
			status_msg = tok.getNextQuotedString();

			// skip six unused fields
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();

			// The flow word follows six dropped tokens and controls xon/xoff and rts/cts.
			int flow = tok.getNextInt();

			if ((flow & PORT_OPT_NOXONXOFF) != 0)
				show_xon = "off";
			else
				show_xon = "on";

			if ((flow & PORT_OPT_RTSCTS) != 0)
				show_rts = "on";
			else
				show_rts = "off";

			tok.getNextString();
			tok.getNextString();
			hostip1 = tok.getNextString();	
			hostip2 = tok.getNextString();
			hostip3 = tok.getNextString();
			hostip4 = tok.getNextString();

			termtype = tok.getNextQuotedString();

			portInput.setOverrunErrors(tok.getNextLong());
			portInput.setParityErrors(tok.getNextLong());
			portInput.setFramingErrors(tok.getNextLong());
			
			user_name = tok.getNextQuotedString();

			// The user name is cut to at most eight characters.
			if (user_name.length() > 8)
			{
				user_name = user_name.substring(0, 8);
			}
		 
			options = tok.getNextInt();

			// the port type reads "<login type>/<network type>"
			String portType = ptype;
			// Example: "Login/Netwrk" gives "Login" for the login half and "Netwrk" for the
			// network half; a token with no slash uses the whole text for both.
			int slash = ptype.indexOf('/');

			if (slash != -1)
				portType = ptype.substring(0, slash);

			boolean is_login = false;
			boolean is_device = false;
			boolean dialin = false;
			boolean dialout = false;
			boolean hardwired = false;

			if (portType.equalsIgnoreCase(PORT_TYPE_LOGIN) || portType.equalsIgnoreCase(PORT_TYPE_TWOWAY))
				is_login = true;
			if (portType.equalsIgnoreCase(PORT_TYPE_DEVICE) || portType.equalsIgnoreCase(PORT_TYPE_TWOWAY))
				is_device = true;

			if (slash != -1)
				portType = ptype.substring(slash + 1);

			// Network bits are read only when the network half names Netwrk, SLIP or PPP;
			// otherwise netptype ends up "none" and protocol stays "ppp".
			if (portType.equalsIgnoreCase(PORT_TYPE_NETWORK) || portType.equalsIgnoreCase(PORT_TYPE_SLIP) || portType.equalsIgnoreCase(PORT_TYPE_PPP))
			{
				if ((options & PORT_OPT_SLIP_DIALIN) != 0)
					dialin = true;
				if ((options & PORT_OPT_SLIP_DIALOUT) != 0)
					dialout = true;
				if (!dialin && !dialout)
					hardwired = true;

				if ((options & PORT_OPT_PPP) != 0)
					protocol = "ppp";
				else
					protocol = "frame";
			}

			// "TwoWay" sets both login and device, giving "twoway"; a type matching neither gives
			// "login".
			if (is_login && is_device)
				ptype = "twoway";
			else if (is_device)
				ptype = "device";
			else
				ptype = "login";

			// Hardwired wins, and is set only when neither dial bit is set; for example options
			// 0x30 gives "twoway".
			if (hardwired)
				netptype = "hardwired";
			else if (dialin && dialout)
				netptype = "twoway";
			else if (dialin)
				netptype = "dialin";
			else if (dialout)
				netptype = "dialout";
			else
				netptype = "none";

			// The four host tokens double as destination, netmask, IPX network and address.
			destination = hostip1;
			netmask = hostip2;
			ipxnet = hostip3;
			address = hostip4;
			ipxnet = new LEOctets(ipxnet).toHexString();

			if ((options & PORT_OPT_DTR_IDLE) != 0)
				dtr_idle = "off";
			else
				dtr_idle = "on";

			if ((options & PORT_OPT_SECURE) != 0)
				security = "on";
			else
				security = "off";

			if ((options & PORT_OPT_NO_DISCONN) != 0)
				hangup = "off";
			else
				hangup = "on";

			if ((options & PORT_OPT_ROUTE_BROAD) != 0)
				ripbroadcast = "on";
			else
				ripbroadcast = "off";

			if ((options & PORT_OPT_ROUTE_NOLIST) != 0)
				riplisten = "off";
			else
				riplisten = "on";

			if ((options & PORT_OPT_ACCESS) != 0)
				access = "on";
			else
				access = "off";

			// The compression value is built the same way as for locations, here with both bits
			// taken from the port options word.
			boolean hasVJ = (options & PORT_OPT_COMPRESS) != 0;
			boolean hasSTAC = (options & PORT_OPT_CCP) != 0;

			if (hasVJ && hasSTAC)
				comp = "on";
			else if (hasVJ)
				comp = "vj";
			else if (hasSTAC)
				comp = "stac";
			else
				comp = "off";

			// host override flags
			int overrides = tok.getNextInt();

			// Each set override bit stores "on" and each clear bit "off"; stop bits and parity
			// control are not read.
			if ((overrides & PORT_OPT_OVER_XONXOFF) != 0)
				over_xon = "on";
			else
				over_xon = "off";

			if ((overrides & PORT_OPT_OVER_SPEED) != 0)
				over_bps = "on";
			else
				over_bps = "off";

			if ((overrides & PORT_OPT_OVER_DATABITS) != 0)
				over_db = "on";
			else
				over_db = "off";

			if ((overrides & PORT_OPT_OVER_PARITY) != 0)
				over_par = "on";
			else
				over_par = "off";

			if ((overrides & PORT_OPT_OVER_RTSCTS) != 0)
				over_rc = "on";
			else
				over_rc = "off";

			loginstr = tok.getNextQuotedString();
			tok.getNextString();

			// Service names are lowercased; a bare "telnet" gets port 23 appended, but at was
			// computed before that, so it stays -1.
			svc_login = tok.getNextString().toLowerCase();
			int at = svc_login.indexOf('@');

			if ((at == -1) && svc_login.equals("telnet"))
				svc_login += "@23";

			// a service of "lmi@<timer>" or "annexd@<timer>" selects the LMI type
			boolean lmi = false;
			boolean annexd = false;

			// Any text after '@' must be a decimal number, or parseInt throws and every later
			// field stays null. Example: "lmi@10" sets timer 10 and type "lmi".
			if (at != -1)
			{
				lmitimer = Integer.parseInt(svc_login.substring(at + 1));
				String lmiName = svc_login.substring(0, at);

				if (lmitimer > 0)
				{
					if (lmiName.equalsIgnoreCase(PORT_LMI_LMI))
						lmi = true;
					else if (lmiName.equalsIgnoreCase(PORT_LMI_ANNEXD))
						annexd = true;
				}
			}

			if (lmi)
				lmitype = "lmi";
			else if (annexd)
				lmitype = "annex-d";
			else
				lmitype = "none";

			tok.getNextString();

			svc_dev = tok.getNextString().toLowerCase();

			if ((svc_dev.indexOf('@') == -1) && svc_dev.equals("telnet"))
				svc_dev += "@23";

			netip = tok.getNextString();
			sync_netmask = tok.getNextString();

			// For port C0 the sync address and netmask replace the values taken from the host
			// tokens.
			if (id.equals("C0"))
			{
				destination = netip;
				netmask = sync_netmask;
			}

			portInput.setDestination(tok.getNextString());

			ipxaddr = tok.getNextString();
			ipxaddr = new LEOctets(ipxaddr).toHexString();

			tok.getNextQuotedString();
			tok.getNextString();

			group = tok.getNextString();
			MTU = tok.getNextString();

			// "0" is replaced by "1500" before the MTU is stored.
			if (MTU.equals(PORT_MTU_BUG))
				MTU = PORT_MTU_DEF;

			// skip eight unused fields
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();

			input_filt = tok.getNextQuotedString();
			output_filt = tok.getNextQuotedString();

			tok.getNextQuotedString();
			tok.getNextQuotedString();
			tok.getNextQuotedString();

			minutes = tok.getNextString();

			// skip five unused fields
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();

			isdn_spid = tok.getNextQuotedString();
			isdn_directory = tok.getNextQuotedString();

			// map the reported hardware code to a port hardware type
			hardwareType = tok.getNextInt();

			// Hardware codes 0, 1, 2, 3 and 17 map to 0x10, 0x20, 0x40, 0x80 and 0x81; other codes
			// are kept as they are and later masked with 0xf0.
			if (hardwareType == 0)
				hardwareType = 0x10;
			else if (hardwareType == 1)
				hardwareType = 0x20;
			else if (hardwareType == 2)
				hardwareType = 0x40;
			else if (hardwareType == 3)
				hardwareType = 0x80;
			else if (hardwareType == 17)
				hardwareType = 0x81;

			// An async port cannot keep "frame", so it falls back to "slip".
			if ((hardwareType == 0x10) && protocol.equals("frame"))
				protocol = "slip";

			dialback_delay = tok.getNextString();
			tok.getNextString();
			modem = tok.getNextQuotedString();

			portInput.setModemStatus(tok.getNextString());
			portInput.setSessionTermination(tok.getNextHex());
			portInput.setDisconnectCode(tok.getNextHex());

			seconds = tok.getNextString();
			tok.getNextString();
		} 
		catch (EOFException ex)
		{
			// the parallel port's reply ends early
			if (id.equals(PORT_P0))
				hardwareType = 0x20;
			else
				LEDebug.getLog().logln(20, ex);
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}
		
		// Reached after a normal parse, an early end of data or any other logged exception;
		// storing goes ahead with whatever was read.
		if (id == null)
			return;

		String idle = null;

		// Seconds are used only when they were read and the idle-seconds bit is set; otherwise
		// minutes, if read, are used.
		if ((seconds != null) && ((options & PORT_OPT_IDLE_SECS) != 0))
			idle = seconds + " " + "seconds";
		else if (minutes != null)
			idle = minutes + " " + "minutes";

		// The masked value picks the port group: 0x81 masks to 0x80, so code 17 is stored as ISDN;
		// 0x20 and unmapped codes below 0x10 match no case and store nothing.
		switch (hardwareType & 0xf0)
		{
			case 0x10: // async
				
				// Async ports are keyed by id in "AsyncPort"; PortHardwareType is written as hex
				// without a prefix, for example "10".
				LEAsyncPort a_port = (LEAsyncPort)((LEAsyncPorts)ports.getConfig("AsyncPort")).getConfig(id);
				
				a_port.setField("PortHardwareType", Integer.toHexString(hardwareType));
				if (netptype != null)
					a_port.setField("NetworkType", netptype);
				if (ptype != null)
					a_port.setField("PortType", ptype);
				if (access != null)
					a_port.setField("access", access);
				if (comp != null)
					a_port.setField("compression", comp);
				if (bits != null)
					a_port.setField("databits", bits);
				if (destination != null)
					a_port.setField("destination", destination);
				if (output != null)
					a_port.setField("device", output);
				if (svc_dev != null)
					a_port.setField("service_device", svc_dev);
				if (dialback_delay != null)
					a_port.setField("dialback_delay", dialback_delay);
				if (dtr_idle != null)
					a_port.setField("dtr_idle", dtr_idle);
				if (group != null)
					a_port.setField("group", group);
				if (hangup != null)
					a_port.setField("hangup", hangup);
				if (hostip1 != null)
					a_port.setField("host_1", hostip1);
				if (hostip2 != null)
					a_port.setField("host_2", hostip2);
				if (hostip3 != null)
					a_port.setField("host_3", hostip3);
				if (hostip4 != null)
					a_port.setField("host_4", hostip4);
				if (address != null)
					a_port.setField("address", address);
				if (idle != null)
					a_port.setField("idle", idle);
				if (input_filt != null)
					a_port.setField("ifilter", input_filt);
				if (svc_login != null)
					a_port.setField("service_login", svc_login);
				if (status_msg != null)
					a_port.setField("message", status_msg);
				if (modem != null)
					a_port.setField("modem", modem);
				if (cd != null)
					a_port.setField("cd", cd);
				if (MTU != null)
					a_port.setField("mtu", MTU);
				if (netmask != null)
					a_port.setField("netmask", netmask);
				if (output_filt != null)
					a_port.setField("ofilter", output_filt);

				// Override flags go into the port's "override" child, not onto the port itself.
				LEHostOverrides a_port_overrides = (LEHostOverrides)a_port.getConfig("override");
				if (over_db != null)
					a_port_overrides.setField("databits", over_db);
				if (over_par != null)
					a_port_overrides.setField("parity", over_par);
				if (over_bps != null)
					a_port_overrides.setField("speed", over_bps);
				if (over_rc != null)
					a_port_overrides.setField("rts", over_rc);
				if (over_xon != null)
					a_port_overrides.setField("xon", over_xon);

				if (parity != null)
					a_port.setField("parity", parity);
				if (loginstr != null)
					a_port.setField("prompt", loginstr);
				if (protocol != null)
					a_port.setField("protocol", protocol);
				if (ripbroadcast != null)
					a_port.setField("RIPBroadcast", ripbroadcast);
				if (riplisten != null)
					a_port.setField("RIPListen", riplisten);
				if (show_rts != null)
					a_port.setField("rts/cts", show_rts);
				if (security != null)
					a_port.setField("security", security);
				if (speed != null)
					a_port.setField("speed", speed);
				if (speed2 != null)
					a_port.setField("speed2", speed2);
				if (speed3 != null)
					a_port.setField("speed3", speed3);
				if (stop != null)
					a_port.setField("stopbits", stop);
				if (termtype != null)
					a_port.setField("termtype", termtype);
				if (user_name != null)
					a_port.setField("username", user_name);
				if (show_xon != null)
					a_port.setField("xon/xoff", show_xon);
				break;
				
			case 0x40: // synchronous
			
				// Sync ports take their destination and netmask from the sync tokens, and the LMI
				// type and timer from the login service.
				LESyncPort s_port = (LESyncPort)((LESyncPorts)ports.getConfig("SyncPort")).getConfig(id);
				
				s_port.setField("PortHardwareType", Integer.toHexString(hardwareType));
				if (netptype != null)
					s_port.setField("NetworkType", netptype);
				if (netip != null)
					s_port.setField("destination", netip);
				if (comp != null)
					s_port.setField("compression", comp);
				if (group != null)
					s_port.setField("group", group);
				if (hangup != null)
					s_port.setField("hangup", hangup);
				if (ipxnet != null)
					s_port.setField("ipxnet", ipxaddr);
				if (idle != null)
					s_port.setField("idle", idle);
				if (input_filt != null)
					s_port.setField("ifilter", input_filt);
				// lmitype is null only if parsing stopped before the service was read, so both LMI
				// fields are written together.
				if (lmitype != null)
				{
					s_port.setField("LMIType", lmitype);
					s_port.setField("LMITimer", Integer.toString(lmitimer));
				}
				if (address != null)
					s_port.setField("address", address);
				if (cd != null)
					s_port.setField("cd", cd);
				if (MTU != null)
					s_port.setField("mtu", MTU);
				if (sync_netmask != null)
					s_port.setField("netmask", sync_netmask);
				if (output_filt != null)
					s_port.setField("ofilter", output_filt);
				if (protocol != null)
					s_port.setField("protocol", protocol);
				if (ripbroadcast != null)
					s_port.setField("RIPBroadcast", ripbroadcast);
				if (riplisten != null)
					s_port.setField("RIPListen", riplisten);
				if (speed != null)
					s_port.setField("speed", speed);

				LEDLCIList s_port_dlci_list = (LEDLCIList)s_port.getConfig("dlci");	

				if (status_msg != null)
				{
					// The status message lists DLCIs; the list is cleared and then refilled, for
					// example "DLCI:16 17" yields "16" and "17".
					s_port_dlci_list.clearList();
					String str_dlcis = status_msg;
					if (str_dlcis.startsWith(PORT_DLCI_PRE))
						str_dlcis = str_dlcis.substring(PORT_DLCI_PRE.length());

					StringTokenizer stok = new StringTokenizer(str_dlcis);

					while (stok.hasMoreTokens())
						s_port_dlci_list.addField(stok.nextToken());
				}
				break;
				
			case 0x80: // ISDN
				
				// ISDN ports also take the SPID and directory quoted tokens read near the end of
				// the reply.
				LEISDNPort i_port = (LEISDNPort)((LEISDNPorts)ports.getConfig("ISDNPort")).getConfig(id);
				
				i_port.setField("PortHardwareType", Integer.toHexString(hardwareType));
				if (netptype != null)
					i_port.setField("NetworkType", netptype);
				if (ptype != null)
					i_port.setField("PortType", ptype);
				if (comp != null)
					i_port.setField("compression", comp);
				if (destination != null)
					i_port.setField("destination", destination);
				if (output != null)
					i_port.setField("device", output);
				if (svc_dev != null)
					i_port.setField("service_device", svc_dev);
				if (dialback_delay != null)
					i_port.setField("dialback_delay", dialback_delay);
				if (isdn_directory != null)
					i_port.setField("directory", isdn_directory);
				if (group != null)
					i_port.setField("group", group);
				if (hangup != null)
					i_port.setField("hangup", hangup);
				if (hostip1 != null)
					i_port.setField("host_1", hostip1);
				if (hostip2 != null)
					i_port.setField("host_2", hostip2);
				if (hostip3 != null)
					i_port.setField("host_3", hostip3);
				if (hostip4 != null)
					i_port.setField("host_4", hostip4);
				if (idle != null)
					i_port.setField("idle", idle);
				if (input_filt != null)
					i_port.setField("ifilter", input_filt);
				if (ipxnet != null)
					i_port.setField("ipxnet", ipxnet);
				if (address != null)
					i_port.setField("address", address);
				if (svc_login != null)
					i_port.setField("service_login", svc_login);
				if (status_msg != null)
					i_port.setField("message", status_msg);
				if (MTU != null)
					i_port.setField("mtu", MTU);
				if (netmask != null)
					i_port.setField("netmask", netmask);
				if (output_filt != null)
					i_port.setField("ofilter", output_filt);
				if (parity != null)
					i_port.setField("prompt", loginstr);
				if (ripbroadcast != null)
					i_port.setField("RIPBroadcast", ripbroadcast);
				if (riplisten != null)
					i_port.setField("RIPListen", riplisten);
				if (security != null)
					i_port.setField("security", security);
				if (speed != null)
					i_port.setField("speed", speed);
				if (speed2 != null)
					i_port.setField("speed2", speed2);
				if (speed3 != null)
					i_port.setField("speed3", speed3);
				if (isdn_spid != null)
					i_port.setField("spid", isdn_spid);
				if (termtype != null)
					i_port.setField("termtype", termtype);
				if (user_name != null)
					i_port.setField("username", user_name);
				break;

			default:
				break;
		}
		
  		// The counters go to LEAMManager for every port that reaches this point, including ones
  		// whose hardware type matched no case.
  		LEAMManager.Process(hostname, "PORT_IO", portInput);

		return;
	}
	
	//==========================================================
	// Parses a parallel port section and stores it in the given config
	public static void ParseParallelPort(String hostname, LEPorts ports, String id, LETokenizer tok)
	{
		// The parallel port entry is fetched before parsing, so it exists even if the reply fails
		// at once.
		LEParallelPort p_port = (LEParallelPort)((LEParallelPorts)ports.getConfig("ParallelPort")).getConfig(id);
		
		String output = null;
		String svc_dev = null;
		
		try
		{
			// Hardware type "20" is set directly, matching the 0x20 that ParsePort assigns on an
			// early end for P0.
			p_port.setField("PortHardwareType", "20");

			// parse off some uninteresting stuff
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();

			// instantiate input object to pass to amf
			LEPortIOMessage portInput = new LEPortIOMessage();
			
			// The parallel counters are reported to LEAMManager mid-parse, before the remaining
			// fields are read.
			portInput.setState(tok.getNextString());
			portInput.setInputBytes(tok.getNextLong());
			portInput.setOutputBytes(tok.getNextLong());
			portInput.setPendingBytes(tok.getNextLong());
			
			LEAMManager.Process(hostname, "PORT_IO", portInput);
			
			tok.getNextLong();
			tok.getNextLong();
			tok.getNextLong();

			// Get the device
			output = tok.getNextString();
			
			// A device token of one character or less, such as "/", is stored empty; a leading
			// "//" loses one slash.
			if (output.length() > 1)
			{
				if (output.startsWith("//"))
				{
					// strip the extra leading slash
					p_port.setField("device", output.substring(1));
				}
				else
					p_port.setField("device", output);
			}
			else
				p_port.setField("device", "");

			// skip more data...
			tok.getNextQuotedString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			tok.getNextLong();
			tok.getNextString();
			tok.getNextLong();
			tok.getNextLong();
			tok.getNextString();
			tok.getNextString();
			
			// The host comes after ten dropped tokens of mixed string and long types; the reads
			// must keep this order.
			p_port.setField("host", tok.getNextString());
			tok.getNextLong();
			tok.getNextLong();
			tok.getNextLong();
			tok.getNextQuotedString();
			tok.getNextLong();
			tok.getNextLong();
			tok.getNextLong();
			tok.getNextQuotedString();
			tok.getNextLong();
			tok.getNextLong();
			tok.getNextQuotedString();

			tok.getNextString();
			tok.getNextString();
			tok.getNextString();
			
			// The device service is lowercased and a bare "telnet" becomes "telnet@23", as in
			// ParsePort.
			svc_dev = tok.getNextString().toLowerCase();
			
			if ((svc_dev.indexOf('@') == -1) && svc_dev.equals("telnet"))
				svc_dev += "@23";
				
			p_port.setField("service_device", svc_dev);
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}
		
		return;
	}
	//===================================================================
}
