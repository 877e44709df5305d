// Stand-in for the PortMaster device, for tests and tries; it is NOT the real device.
// This file holds the stand-in's in-memory state: the configuration (changed by the CLI commands in
// StandInCli) and the live part (sessions, counters, uptime) that the monitor streams report.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The whole state of one stand-in device. Every access goes through a lock on this object.
 */
class StandInState
{
	static final String HW_VERSION = "HW1";
	static final String DEFAULT_VERSION = "1.0";
	static final int NUM_ASYNC = 8;
	static final int NUM_MODEMS = 4;

	//--------------------------------------------------------------------
	// Configuration

	/** Global, RADIUS and ChoiceNet values, keyed by the word of their set command. */
	Map<String, String> global = new LinkedHashMap<String, String>();
	String sysname = "pm";
	String readCommunity = "public";
	String writeCommunity = "private";
	String readType = "any";
	String writeType = "any";
	List<String> readHosts = new ArrayList<String>();
	List<String> writeHosts = new ArrayList<String>();
	Map<String, String> syslog = new LinkedHashMap<String, String>();
	String ospfPriority = "1";
	String ospfRouterId = "0.0.0.0";
	Map<String, OspfArea> areas = new LinkedHashMap<String, OspfArea>();
	Map<String, Route> routes = new LinkedHashMap<String, Route>();
	List<String[]> hosts = new ArrayList<String[]>();
	List<Modem> modems = new ArrayList<Modem>();
	Map<String, Line> lines = new LinkedHashMap<String, Line>();
	Map<String, SubInterface> subinterfaces = new LinkedHashMap<String, SubInterface>();
	List<Ethernet> ethernets = new ArrayList<Ethernet>();
	List<Port> ports = new ArrayList<Port>();
	Map<String, User> users = new LinkedHashMap<String, User>();
	Map<String, Location> locations = new LinkedHashMap<String, Location>();
	Map<String, Filter> filters = new LinkedHashMap<String, Filter>();
	String view = "";

	//--------------------------------------------------------------------
	// Live state

	String version = DEFAULT_VERSION;
	/** Version of an uploaded image; it becomes the version at the next reboot. */
	String pendingVersion = null;
	byte[] pendingImage = null;
	/**
	 * Uptime counts from when this state object was built, not from a hardware boot, so a new
	 * state always starts at zero seconds.
	 */
	long bootTime = System.currentTimeMillis();
	long lastSave = 0;
	List<Session> sessions = new ArrayList<Session>();
	int nextConsole = 1;

	StandInState()
	{
		String[][] g = {
			{"assigned_address", "0.0.0.0"}, {"pool", "0"}, {"bgp", "disable"}, {"isdn-switch", "att-5ess"},
			{"call-check", "off"}, {"chap", "on"}, {"def_rip", "off"}, {"def_listen", "on"}, {"domain", ""},
			{"host1", "0.0.0.0"}, {"host2", "0.0.0.0"}, {"host3", "0.0.0.0"}, {"host4", "0.0.0.0"},
			{"gateway", "0.0.0.0"}, {"gateway-metric", "1"}, {"ipx", "off"}, {"ipxgate", ""},
			{"ipxgate-metric", ""}, {"isdn-msn", "off"}, {"isdn-numberauto", "off"}, {"loghost", "0.0.0.0"},
			{"maximum-pmconsole", "10"}, {"endpoint", ""}, {"namesvc", "dns"}, {"nameserver", "0.0.0.0"},
			{"nameserver2", "0.0.0.0"}, {"netbios", "off"}, {"nbns1", ""}, {"nbns2", ""}, {"ospf", "disable"},
			{"pap", "on"}, {"password", ""}, {"arp-proxy", "enable"}, {"reported-ip", ""},
			{"serial-admin", "on"}, {"snmp", "on"}, {"telnet", "23"}, {"user-netmask", "off"},
			{"authentication_server", "0.0.0.0"}, {"alternate_auth_server", "0.0.0.0"}, {"accounting", ""},
			{"accounting2", ""}, {"secret", ""}, {"choicenet", ""}, {"choicenet2", ""}, {"choicenet-secret", ""}
		};
		for (int i = 0; i < g.length; i++)
			global.put(g[i][0], g[i][1]);

		String[] logs = {"admin-logins", "user-logins", "packet-filters", "commands", "termination"};
		for (int i = 0; i < logs.length; i++)
			syslog.put(logs[i], "disabled");

		Ethernet e = new Ethernet();
		e.name = "ether0";
		ethernets.add(e);

		for (int i = 0; i < NUM_ASYNC; i++)
			ports.add(new Port("S" + i, i, 0));
		Port w = new Port("W1", NUM_ASYNC, 3);
		w.speed = "64000";
		ports.add(w);

		for (int i = 1; i <= NUM_MODEMS; i++)
			modems.add(new Modem(i));

		lines.put("line1", new Line("1"));
	}

	//--------------------------------------------------------------------
	// Look-ups

	Port findPort(String name)
	{
		for (Port p : ports)
			if (p.name.equalsIgnoreCase(name))
				return p;
		return null;
	}

	Ethernet findEthernet(String name)
	{
		for (Ethernet e : ethernets)
			if (e.name.equalsIgnoreCase(name))
				return e;
		return null;
	}

	Modem findModem(String name)
	{
		if (name.length() < 2 || Character.toUpperCase(name.charAt(0)) != 'M')
			return null;
		for (Modem m : modems)
			if (name.substring(1).equals(Integer.toString(m.number)))
				return m;
		return null;
	}

	Session findSession(String port)
	{
		for (Session s : sessions)
			if (s.port.equalsIgnoreCase(port))
				return s;
		return null;
	}

	long uptimeSeconds()
	{
		return (System.currentTimeMillis() - bootTime) / 1000;
	}

	//--------------------------------------------------------------------
	// Configuration classes

	static class Ethernet
	{
		String name;
		String address = "0.0.0.0";
		String netmask = "255.255.255.0";
		String broadcast = "low";
		boolean ripBroad = true, ripListen = true;
		boolean ipDown = false, ipx = false;
		String ifilter = "", ofilter = "";
		String ipxnet = "0";
		int ipxframe = 3;
		/**
		 * In this stub every Ethernet gets the same fixed MAC address, unlike the real device,
		 * which reports its own hardware address.
		 */
		String mac = "00:c0:05:01:02:03";
	}

	static class Port
	{
		String name;
		int index;
		/** 0 async, 3 ISDN (the hardware code of the old port reply). */
		int hw;
		String databits = "8", stopbits = "1", parity = "none", cd = "on";
		String type = "login", network = "none", device = "";
		String speed = "115200", speed2 = "0", speed3 = "0";
		String message = "";
		boolean xon = true, rts = true;
		/** host 1..4: destination, netmask, IPX network (raw) and local address. */
		String[] host = {"0.0.0.0", "255.255.255.0", "0", "0.0.0.0"};
		String termtype = "vt100", username = "";
		String protocol = "ppp";
		boolean security = false, hangup = true, ripBroad = false, ripListen = true, access = false, dtrIdle = true;
		String compression = "off";
		boolean ovDatabits, ovParity, ovSpeed, ovRts, ovXon;
		String prompt = "login:";
		String svcLogin = "portmaster", svcDevice = "telnet@23";
		String group = "0", mtu = "1500", ifilter = "", ofilter = "", map = "00000000";
		String idle = "0";
		boolean idleSeconds = false;
		String spid = "", directory = "", dialbackDelay = "0", modem = "";
		int resets = 0;
		long lastReset = 0;

		Port(String name, int index, int hw)
		{
			this.name = name;
			this.index = index;
			this.hw = hw;
		}
	}

	static class User
	{
		/** USER, USERBACK, IPIN or IPBACK (the record types of the old passwd table). */
		String type;
		String name;
		String password = "";
		String host = "default";
		int service = 0;
		String serviceHost = "0.0.0.0";
		String ifilter = "", ofilter = "";
		String idle = "0";
		boolean idleSeconds = false;
		String phone = "";
		String location = "";
		String destination = "negotiated";
		String netmask = "255.255.255.255";
		boolean compression = false;
		String protocol = "ppp";
		boolean ripBroad = false, ripListen = true;
		String mtu = "1500", map = "00000000", ipxnet = "00000000";
		String session = "0", maxports = "1", localIp = "0.0.0.0";

		User(String name, String type)
		{
			this.name = name;
			this.type = type;
		}

		boolean isNet()
		{
			return type.equals("IPIN") || type.equals("IPBACK");
		}
	}

	static class Location
	{
		String name;
		String address = "0.0.0.0";
		boolean negotiated = false;
		String netmask = "255.255.255.0";
		String group = "0";
		boolean ripBroad = true, ripListen = true;
		String type = "manual";
		String compression = "off";
		String protocol = "ppp";
		String idle = "0";
		boolean idleSeconds = false;
		String maxports = "1", highWater = "0", mtu = "1500", map = "00000000";
		String ifilter = "", ofilter = "";
		String ipxnet = "0";
		String[] script = new String[12];
		String[] v25bis = new String[12];
		String phone = "", username = "", password = "";
		boolean multilink = false, voice = false, chap = false, analog = false;
		String localIp = "0.0.0.0";

		Location(String name)
		{
			this.name = name;
			for (int i = 0; i < 12; i++)
			{
				script[i] = "";
				v25bis[i] = "";
			}
		}
	}

	static class Filter
	{
		String name;
		List<IPRule> ip = new ArrayList<IPRule>();
		List<IPXRule> ipx = new ArrayList<IPXRule>();
		List<SAPRule> sap = new ArrayList<SAPRule>();

		Filter(String name)
		{
			this.name = name;
		}
	}

	static class IPRule
	{
		boolean deny;
		String src = "0.0.0.0", srcMask = "0.0.0.0", dst = "0.0.0.0", dstMask = "0.0.0.0";
		/** 0 any, 1 address/mask, 2 address alone. */
		int srcKind = 0, dstKind = 0;
		int protocol = 0;
		String srcCmp = "", srcPort = "0", dstCmp = "", dstPort = "0";
		boolean estab, log, notify;
		String icmpType = null;
	}

	static class IPXRule
	{
		boolean deny;
		String srcNet = "", srcHost = "", srcCmp = "", srcSocket = "";
		String dstNet = "", dstHost = "", dstCmp = "", dstSocket = "";
	}

	static class SAPRule
	{
		boolean deny;
		String server = "", network = "", host = "", cmp = "", socket = "";
	}

	static class OspfArea
	{
		String name;
		String type = "stub";
		String auth = "none";
		String authId = "", authKey = "", password = "";
		String stubCost = "0";
		Map<String, String> ranges = new LinkedHashMap<String, String>();

		OspfArea(String name)
		{
			this.name = name;
		}
	}

	static class Route
	{
		String destination, gateway, metric;
		String iface = "ether0";
	}

	static class Modem
	{
		int number;
		/** READY, ADMIN, ACT(LC) or DOWN. */
		String admin = "READY";
		int calls = 0;

		Modem(int number)
		{
			this.number = number;
		}
	}

	static class Line
	{
		String number;
		String config = "isdn", framing = "esf", encoding = "b8zs", pcm = "mulaw";
		String signaling = "none", loopback = "off";
		/** group number -> {speed, channels} */
		Map<String, String[]> groups = new LinkedHashMap<String, String[]>();

		Line(String number)
		{
			this.number = number;
		}

		/** A line in loopback carries no traffic: down. */
		String status()
		{
			return loopback.equals("off") ? "up" : "down";
		}
	}

	static class SubInterface
	{
		String name;
		String address = "0.0.0.0", netmask = "255.255.255.0", broadcast = "0.0.0.0", portName = "";
	}

	//--------------------------------------------------------------------
	// Live classes

	static class Session
	{
		String port;
		String user;
		String destination;
		String type;
		String direction;
		String status = "ESTABLISHED";
		long start = System.currentTimeMillis();
		Modem modem;
		String location;
		/** The management connection of a console session, null for a dialled one. */
		StandInConnection connection;

		long inBytes()
		{
			if (connection != null)
				return connection.bytesIn;
			// In this stub a dialled session carries no real traffic: its inbound count grows at a
			// fixed 1200 bytes per second of age, and outbound at 800 (for example 12000 in after
			// ten seconds), unlike the real device, which counts the bytes actually carried;
			// console sessions use the connection's real counts.
			return 1200L * ageSeconds();
		}

		long outBytes()
		{
			if (connection != null)
				return connection.bytesOut;
			return 800L * ageSeconds();
		}

		long ageSeconds()
		{
			return (System.currentTimeMillis() - start) / 1000;
		}
	}
}
