// Stand-in for the PortMaster device, for tests and tries; it is NOT the real device.
// This file computes the reply payloads from the stand-in's state: the old get-info (op 8) and
// get-table (op 17) texts, the entity streams (op 31) and the rows of the monitor streams (op 26/28).
// The formats are those the console's parsers read.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reply texts. Every method is called with the lock on the state held; texts are without the
 * closing NUL, which the connection adds.
 */
class StandInWire
{
	/** Records per frame in the passwd and location tables. */
	static final int PER_PACKET = 4;
	/** Rows per chunk in the entity streams that may be split. */
	static final int ROWS_PER_CHUNK = 3;

	static final String[] ENTITIES = {"327680", "1376256", "1048576", "524288", "1310720", "1245184", "196608",
		"131072", "2490368"};

	StandInState st;

	StandInWire(StandInState state)
	{
		st = state;
	}

	/** A quoted value; a value cannot hold a double quote, so one is replaced. */
	static String q(String s)
	{
		return "\"" + s.replace('"', '\'') + "\"";
	}

	/** An unquoted word: it may not be empty or hold blanks. */
	static String u(String s, String def)
	{
		if (s == null || s.trim().length() == 0)
			return def;
		return s.trim().replace(' ', '_').replace('"', '\'');
	}

	//====================================================================
	// op 8

	String global()
	{
		java.util.Map<String, String> g = st.global;
		int opt = 0;
		if (g.get("snmp").equals("on"))
			opt |= 0x10;
		if (g.get("def_rip").equals("on"))
			opt |= 0x40;
		if (g.get("def_listen").equals("on"))
			opt |= 0x80;
		if (g.get("namesvc").equals("dns"))
			opt |= 0x200;
		if (g.get("netbios").equals("on"))
			opt |= 0x2000;
		if (g.get("pap").equals("off"))
			opt |= 0x8000;
		if (g.get("ipx").equals("off"))
			opt |= 0x10000;
		if (g.get("chap").equals("off"))
			opt |= 0x20000;
		if (g.get("serial-admin").equals("off"))
			opt |= 0x40000;
		if (g.get("user-netmask").equals("on"))
			opt |= 0x80000;
		if (g.get("ospf").equals("enable"))
			opt |= 0x100000;
		if (g.get("isdn-msn").equals("on"))
			opt |= 0x200000;
		if (g.get("bgp").equals("enable"))
			opt |= 0x400000;
		if (g.get("isdn-numberauto").equals("on"))
			opt |= 0x800000;
		if (g.get("call-check").equals("on"))
			opt |= 0x1000000;
		if (g.get("arp-proxy").equals("disable"))
			opt |= 0x2000000;

		// the ISDN word: PRI flag 0x40 (line1 is a PRI line) plus the switch code
		int isdn = 0x40;
		String sw = g.get("isdn-switch");
		for (int i = 0; i < StandInCli.SWITCHES.length; i++)
			if (StandInCli.SWITCHES[i].equals(sw))
				isdn |= i;

		StringBuffer sb = new StringBuffer();
		sb.append(u(st.sysname, "x")).append(" x ");
		sb.append(u(g.get("host1"), "0.0.0.0")).append(' ');
		sb.append(u(g.get("gateway"), "0.0.0.0")).append(" x ");
		sb.append(st.ports.size()).append(" x ");
		sb.append(u(st.version, "x")).append(' ');
		sb.append(u(g.get("host2"), "0.0.0.0")).append(' ');
		sb.append(u(g.get("host3"), "0.0.0.0")).append(' ');
		sb.append(u(g.get("host4"), "0.0.0.0")).append(' ');
		sb.append(u(g.get("nameserver"), "0.0.0.0")).append(' ');
		sb.append(q(g.get("domain"))).append(' ');
		sb.append(opt).append(' ');
		sb.append(u(g.get("telnet"), "23")).append(' ');
		sb.append(u(g.get("loghost"), "0.0.0.0")).append(' ');
		sb.append(u(g.get("assigned_address"), "0.0.0.0")).append(' ');
		sb.append(u(g.get("gateway-metric"), "1")).append(' ');
		sb.append(StandInState.HW_VERSION).append(" \"\" \"\" ");
		sb.append(u(g.get("authentication_server"), "0.0.0.0")).append(' ');
		sb.append(u(g.get("alternate_auth_server"), "0.0.0.0")).append(" x x x x ");
		sb.append(st.ethernets.size()).append(' ');
		sb.append(isdn).append(' ');
		sb.append(u(g.get("maximum-pmconsole"), "10")).append(' ');
		sb.append(u(g.get("nameserver2"), "0.0.0.0")).append(' ');
		sb.append(st.uptimeSeconds()).append(' ');
		sb.append(q(g.get("reported-ip"))).append(' ');
		sb.append(q(g.get("accounting"))).append(' ');
		sb.append(q(g.get("accounting2"))).append(' ');
		sb.append(q(g.get("choicenet"))).append(' ');
		sb.append(q(g.get("choicenet2"))).append(' ');
		sb.append(q(g.get("nbns1"))).append(' ');
		sb.append(q(g.get("nbns2"))).append(" \"\" \"\" ");
		sb.append(q(g.get("endpoint"))).append(" \"\" ");
		sb.append(u(g.get("pool"), "0"));
		return sb.toString();
	}

	String ethernet(int i)
	{
		StandInState.Ethernet e = st.ethernets.get(i);
		int opt = 0;
		if (e.ripBroad)
			opt |= 0x1;
		if (e.ipDown)
			opt |= 0x4;
		if (e.broadcast.equals("high"))
			opt |= 0x8;
		if (!e.ripListen)
			opt |= 0x20;
		if (e.ipx)
			opt |= 0x1000;
		return e.name + " " + u(e.address, "0.0.0.0") + " " + u(e.netmask, "0.0.0.0") + " " + opt + " " + q(e.ifilter) + " "
			+ q(e.ofilter) + " " + u(e.ipxnet, "0") + " " + e.ipxframe + " " + e.mac;
	}

	String port(int i)
	{
		StandInState.Port p = st.ports.get(i);
		StandInState.Session s = st.findSession(p.name);

		int opt = 0;
		if (!p.network.equals("none"))
		{
			if (p.network.equals("dialin") || p.network.equals("twoway"))
				opt |= 0x10;
			if (p.network.equals("dialout") || p.network.equals("twoway"))
				opt |= 0x20;
			if (p.protocol.equals("ppp"))
				opt |= 0x200;
		}
		if (p.ripBroad)
			opt |= 0x8;
		if (!p.dtrIdle)
			opt |= 0x80;
		if (p.compression.equals("vj") || p.compression.equals("on"))
			opt |= 0x100;
		if (p.compression.equals("stac") || p.compression.equals("on"))
			opt |= 0x200000;
		if (!p.ripListen)
			opt |= 0x400;
		if (p.security)
			opt |= 0x1000;
		if (p.access)
			opt |= 0x4000;
		if (!p.hangup)
			opt |= 0x8000;
		if (p.idleSeconds)
			opt |= 0x80000;

		int flow = (p.xon ? 0 : 0x4) | (p.rts ? 0x20 : 0);
		int over = (p.ovXon ? 0x1 : 0) | (p.ovSpeed ? 0x2 : 0) | (p.ovDatabits ? 0x4 : 0) | (p.ovParity ? 0x10 : 0)
			| (p.ovRts ? 0x20 : 0);

		StringBuffer sb = new StringBuffer();
		sb.append(p.name).append(' ').append(p.index).append(' ');
		sb.append(u(p.databits, "8")).append(' ').append(u(p.stopbits, "1")).append(' ').append(u(p.parity, "none")).append(' ');
		sb.append(u(p.cd, "on")).append(' ').append(StandInShow.portType(p)).append(' ');
		sb.append(s != null ? "ESTABLISHED" : "IDLE").append(' ');
		sb.append(s != null ? s.inBytes() : 0).append(' ').append(s != null ? s.outBytes() : 0).append(" 0 ");
		sb.append(u(p.speed, "0")).append(' ').append(u(p.speed2, "0")).append(' ').append(u(p.speed3, "0")).append(' ');
		sb.append(p.device.length() > 0 ? u(p.device, "/") : "/").append(' ');
		sb.append(q(p.message)).append(" x x x x x x ");
		sb.append(flow).append(" x x ");
		sb.append(u(p.host[0], "0.0.0.0")).append(' ').append(u(p.host[1], "0.0.0.0")).append(' ');
		sb.append(u(p.host[2], "0")).append(' ').append(u(p.host[3], "0.0.0.0")).append(' ');
		sb.append(q(p.termtype)).append(" 0 0 0 ");
		sb.append(q(p.username)).append(' ');
		sb.append(opt).append(' ').append(over).append(' ');
		sb.append(q(p.prompt)).append(" x ");
		sb.append(u(p.svcLogin, "portmaster")).append(" x ").append(u(p.svcDevice, "telnet")).append(' ');
		sb.append("0.0.0.0 0.0.0.0 ");
		sb.append(s != null ? u(s.destination, "0.0.0.0") : "0.0.0.0").append(" 0 \"\" x ");
		sb.append(u(p.group, "0")).append(' ').append(u(p.mtu, "1500")).append(" x x x x x x x x ");
		sb.append(q(p.ifilter)).append(' ').append(q(p.ofilter)).append(" \"\" \"\" \"\" ");
		sb.append(p.idleSeconds ? "0" : u(p.idle, "0")).append(" x x x x x ");
		sb.append(q(p.spid)).append(' ').append(q(p.directory)).append(' ');
		sb.append(p.hw).append(' ').append(u(p.dialbackDelay, "0")).append(" x ");
		sb.append(q(p.modem)).append(' ');
		sb.append(s != null ? "CONNECT" : "READY").append(" 0 0 ");
		sb.append(p.idleSeconds ? u(p.idle, "0") : "0").append(" x");
		return sb.toString();
	}

	//====================================================================
	// op 17

	List<StandInState.User> userList()
	{
		return new ArrayList<StandInState.User>(st.users.values());
	}

	String userRecord(StandInState.User x)
	{
		int idleType = x.idleSeconds ? 0x8000 : 0;
		if (x.type.equals("USER"))
		{
			String host = x.host.equals("default") ? "0.0.0.0" : x.host.equals("prompt") ? "255.255.255.255" : u(x.host, "0.0.0.0");
			return x.name + " USER " + host + " " + x.service + " " + u(x.serviceHost, "0.0.0.0") + " x x " + q(x.ifilter) + " "
				+ idleType + " " + u(x.idle, "0") + " x";
		}
		if (x.type.equals("USERBACK"))
			return x.name + " USERBACK x x x " + u(x.phone, "0") + " x \"\" " + idleType + " " + u(x.idle, "0") + " x";
		if (x.type.equals("IPBACK"))
			return x.name + " IPBACK " + u(x.location, "x");

		int opt = 0;
		String ip = x.destination;
		if (ip.equals("negotiated"))
		{
			ip = "255.255.255.255";
			opt |= 0x100;
		}
		else if (ip.equals("assigned"))
		{
			ip = "255.255.255.254";
			opt |= 0x200;
		}
		if (x.ripBroad)
			opt |= 0x1;
		if (x.compression)
			opt |= 0x2;
		if (x.protocol.equals("ppp"))
			opt |= 0x4;
		if (!x.ripListen)
			opt |= 0x8;
		return x.name + " IPIN " + q(ip) + " " + q(x.netmask) + " " + opt + " " + u(x.mtu, "1500") + " " + u(x.map, "00000000")
			+ " x " + q(x.ifilter) + " " + q(x.ofilter) + " " + u(x.ipxnet, "00000000") + " " + Integer.toHexString(idleType)
			+ " " + u(x.idle, "0") + " " + u(x.session, "0") + " " + u(x.maxports, "1") + " " + u(x.localIp, "0.0.0.0");
	}

	List<StandInState.Location> locationList()
	{
		return new ArrayList<StandInState.Location>(st.locations.values());
	}

	static String script(String[] s)
	{
		StringBuffer sb = new StringBuffer();
		int last = -1;
		for (int i = 0; i < s.length; i++)
			if (s[i].length() > 0)
				last = i;
		// send and expect fields each end with 0x01, the end of a pair with 0x02
		for (int i = 0; i <= last; i++)
			sb.append(s[i]).append((char)(i % 2 == 0 ? 1 : 2));
		if (last >= 0 && last % 2 == 0)
			sb.append((char)2);
		return sb.toString();
	}

	String locationRecord(StandInState.Location l)
	{
		int opt = 0;
		if (!l.ripBroad)
			opt |= 0x1;
		if (l.type.equals("continuous"))
			opt |= 0x2;
		else if (l.type.equals("on_demand"))
			opt |= 0x4;
		if (l.compression.equals("vj") || l.compression.equals("on"))
			opt |= 0x8;
		if (l.protocol.equals("frame-relay"))
			opt |= 0x10;
		else if (l.protocol.equals("ppp"))
			opt |= 0x20;
		if (!l.ripListen)
			opt |= 0x40;
		int ext = 0;
		if (l.multilink)
			ext |= 0x2;
		if (l.voice)
			ext |= 0x4;
		if (l.chap)
			ext |= 0x40;
		if (l.idleSeconds)
			ext |= 0x100;
		if (l.analog)
			ext |= 0x200;
		if (l.compression.equals("stac") || l.compression.equals("on"))
			ext |= 0x400;
		String pap = "";
		if (l.phone.length() > 0 || l.username.length() > 0 || l.password.length() > 0)
			pap = "1" + (char)2 + l.phone + (char)2 + l.username + (char)2 + l.password;
		return l.name + " " + (l.negotiated ? "255.255.255.255" : u(l.address, "0.0.0.0")) + " " + u(l.netmask, "0.0.0.0") + " "
			+ u(l.group, "0") + " " + opt + " " + u(l.idle, "0") + " " + u(l.maxports, "1") + " " + u(l.highWater, "0") + " "
			+ q(script(l.script)) + " " + u(l.mtu, "1500") + " " + u(l.map, "00000000") + " " + q(l.ifilter) + " " + q(l.ofilter)
			+ " " + u(l.ipxnet, "0") + " " + q(script(l.v25bis)) + " " + q(pap) + " " + Integer.toHexString(ext) + " \"\" \"\" "
			+ u(l.localIp, "0.0.0.0");
	}

	List<StandInState.Filter> filterList()
	{
		return new ArrayList<StandInState.Filter>(st.filters.values());
	}

	static int cmpBits(String cmp, int lt, int gt)
	{
		return cmp.equals("lt") ? lt : cmp.equals("gt") ? gt : 0;
	}

	/** One IP filter line "<name> <nrules> <from> x <rule>|<rule>|...", starting at rule index from. */
	String ipFilterLine(StandInState.Filter f, int from)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(f.name).append(' ').append(f.ip.size()).append(' ').append(from).append(" x");
		for (int i = from; i < f.ip.size(); i++)
		{
			StandInState.IPRule r = f.ip.get(i);
			int opt = 0;
			if (r.srcKind == 1)
				opt |= 0x1;
			else if (r.srcKind == 2)
				opt |= 0x4000;
			if (r.dstKind == 1)
				opt |= 0x2;
			else if (r.dstKind == 2)
				opt |= 0x8000;
			if (r.protocol != 0)
				opt |= 0x4;
			String sport = r.srcPort;
			if (r.srcCmp.length() > 0)
				opt |= 0x8 | cmpBits(r.srcCmp, 0x100, 0x200);
			if (r.protocol == 1 && r.icmpType != null)
			{
				opt |= 0x8;
				sport = r.icmpType;
			}
			if (r.dstCmp.length() > 0)
				opt |= 0x10 | cmpBits(r.dstCmp, 0x400, 0x800);
			if (r.estab)
				opt |= 0x20;
			if (r.deny)
				opt |= 0x40;
			if (r.log)
				opt |= 0x1000;
			if (r.notify)
				opt |= 0x2000;
			sb.append(' ').append(i + 1).append(' ').append(opt).append(' ').append(u(r.src, "0.0.0.0")).append(' ')
				.append(u(r.srcMask, "0.0.0.0")).append(' ').append(u(r.dst, "0.0.0.0")).append(' ').append(u(r.dstMask, "0.0.0.0"))
				.append(' ').append(r.protocol).append(' ').append(u(sport, "0")).append(' ').append(u(r.dstPort, "0"));
			if (i < f.ip.size() - 1)
				sb.append('|');
		}
		return sb.toString();
	}

	String ipxFilterRecord(StandInState.Filter f)
	{
		if (f.ipx.isEmpty())
			return f.name + " 0";
		StringBuffer sb = new StringBuffer();
		sb.append(f.name).append(' ').append(f.ipx.size()).append(" |");
		for (int i = 0; i < f.ipx.size(); i++)
		{
			StandInState.IPXRule r = f.ipx.get(i);
			int opt = 0;
			if (r.srcNet.length() > 0)
				opt |= 0x1;
			if (r.dstNet.length() > 0)
				opt |= 0x2;
			if (r.srcHost.length() > 0)
				opt |= 0x4;
			if (r.dstHost.length() > 0)
				opt |= 0x8;
			if (r.srcCmp.length() > 0)
				opt |= 0x10 | cmpBits(r.srcCmp, 0x100, 0x200);
			if (r.dstCmp.length() > 0)
				opt |= 0x20 | cmpBits(r.dstCmp, 0x400, 0x800);
			if (r.deny)
				opt |= 0x40;
			sb.append(' ').append(i + 1).append(' ').append(opt).append(' ').append(u(r.srcNet, "0")).append(' ')
				.append(u(r.srcHost, "0")).append(' ').append(u(r.srcSocket, "0")).append(' ').append(u(r.dstNet, "0")).append(' ')
				.append(u(r.dstHost, "0")).append(' ').append(u(r.dstSocket, "0"));
			if (i < f.ipx.size() - 1)
				sb.append('|');
		}
		return sb.toString();
	}

	String sapFilterRecord(StandInState.Filter f)
	{
		if (f.sap.isEmpty())
			return f.name + " 0";
		StringBuffer sb = new StringBuffer();
		sb.append(f.name).append(' ').append(f.sap.size()).append(" |");
		for (int i = 0; i < f.sap.size(); i++)
		{
			StandInState.SAPRule r = f.sap.get(i);
			int opt = 0;
			if (r.server.length() > 0)
				opt |= 0x1;
			if (r.network.length() > 0)
				opt |= 0x2;
			if (r.host.length() > 0)
				opt |= 0x4;
			if (r.cmp.length() > 0)
				opt |= 0x10 | cmpBits(r.cmp, 0x100, 0x200);
			if (r.deny)
				opt |= 0x40;
			sb.append(' ').append(i + 1).append(' ').append(opt).append(' ').append(q(r.server)).append(" x ")
				.append(u(r.network, "0")).append(' ').append(u(r.host, "0")).append(' ').append(u(r.socket, "0"));
			if (i < f.sap.size() - 1)
				sb.append('|');
		}
		return sb.toString();
	}

	//====================================================================
	// op 31

	static boolean isEntity(String name)
	{
		for (int i = 0; i < ENTITIES.length; i++)
			if (ENTITIES[i].equals(name))
				return true;
		return false;
	}

	/** The chunks of an entity stream, each without the "65535 <more>" end, or null if unknown. */
	List<String> entity(String name)
	{
		if (!isEntity(name))
			return null;
		List<String> rows = new ArrayList<String>();
		boolean split = true;
		if (name.equals("327680"))
		{
			for (Map.Entry<String, String> e : st.syslog.entrySet())
				rows.add("327680 " + q(e.getKey()) + " 90 " + q(e.getValue()));
		}
		else if (name.equals("1376256"))
		{
			split = false;
			StringBuffer sb = new StringBuffer("1376256 0 87 " + q(st.sysname));
			sb.append(" 85 ").append(q(st.readCommunity)).append(snmpHosts(st.readType, st.readHosts));
			sb.append(" 86 ").append(q(st.writeCommunity)).append(snmpHosts(st.writeType, st.writeHosts));
			rows.add(sb.toString());
		}
		else if (name.equals("1048576"))
			rows.add("1048576 \"0\" 97 " + q(st.ospfPriority) + " 100 " + q(st.ospfRouterId));
		else if (name.equals("524288"))
		{
			for (StandInState.OspfArea a : st.areas.values())
			{
				StringBuffer sb = new StringBuffer("524288 " + q(a.name) + " 103 " + q(a.type) + " 101 " + q(a.auth));
				if (a.auth.equals("md5"))
					sb.append(" 99 ").append(q(a.authId)).append(" 102 ").append(q(a.authKey));
				sb.append(" 12 ").append(q(a.stubCost));
				for (Map.Entry<String, String> r : a.ranges.entrySet())
					sb.append(" 117 ").append(q(r.getValue())).append(" 104 ").append(q(r.getKey()));
				rows.add(sb.toString());
			}
		}
		else if (name.equals("1310720"))
		{
			for (StandInState.Route r : st.routes.values())
				rows.add("1310720 " + q(r.destination) + " 74 " + q(r.destination) + " 75 " + q(r.gateway) + " 77 \"local\" 78 "
					+ q(r.destination.indexOf('/') >= 0 ? "network" : "host") + " 82 \"static\" 79 " + q(r.metric) + " 81 "
					+ q(r.iface) + " 83 \"0\" 84 \"0\"");
		}
		else if (name.equals("1245184"))
		{
			split = false;
			StringBuffer sb = new StringBuffer();
			String last = null;
			for (String[] h : st.hosts)
			{
				if (!h[0].equals(last))
				{
					if (sb.length() > 0)
						sb.append(' ');
					sb.append("1245184 ").append(q(h[0]));
					last = h[0];
				}
				sb.append(" 3 ").append(q(h[1]));
			}
			if (sb.length() > 0)
				rows.add(sb.toString());
		}
		else if (name.equals("196608"))
		{
			for (StandInState.Modem m : st.modems)
				rows.add("196608 " + m.number + " 41 " + q(m.admin));
		}
		else if (name.equals("131072"))
		{
			for (StandInState.Line l : st.lines.values())
			{
				StringBuffer sb = new StringBuffer("131072 " + q(l.number) + " 17 " + q(l.status()) + " 25 " + q(l.framing) + " 26 " + q(l.encoding)
					+ " 27 " + q(l.pcm) + " 37 " + q(l.config) + " 38 " + q(l.signaling) + " 39 " + q(l.loopback));
				for (Map.Entry<String, String[]> g : l.groups.entrySet())
					sb.append(" 129 ").append(q(g.getKey())).append(" 130 ").append(q(g.getValue()[0])).append(" 131 ")
						.append(q(aggregate(g.getValue()))).append(" 132 ").append(q(g.getValue()[1]));
				rows.add(sb.toString());
			}
		}
		else if (name.equals("2490368"))
		{
			for (StandInState.SubInterface s : st.subinterfaces.values())
				rows.add("2490368 " + q(s.name) + " 9 " + q(s.address) + " 15 " + q(s.netmask) + " 186 " + q(s.broadcast) + " 260 "
					+ q(s.portName));
		}

		List<String> chunks = new ArrayList<String>();
		StringBuffer chunk = new StringBuffer();
		int n = 0;
		for (String row : rows)
		{
			if (split && n == ROWS_PER_CHUNK)
			{
				chunks.add(chunk.toString());
				chunk = new StringBuffer();
				n = 0;
			}
			chunk.append(row).append(' ');
			n++;
		}
		chunks.add(chunk.toString());
		return chunks;
	}

	static String snmpHosts(String type, List<String> hosts)
	{
		if (type.equals("any"))
			return " 12 -1";
		if (type.equals("none") || hosts.isEmpty())
			return " 12 0";
		StringBuffer sb = new StringBuffer();
		for (String h : hosts)
			sb.append(" 3 ").append(q(h));
		return sb.append(" 12 ").append(hosts.size()).toString();
	}

	/** The aggregate speed of a line group: the speed times the number of channels. */
	static String aggregate(String[] group)
	{
		int n = 0;
		String[] parts = group[1].split(",");
		for (int i = 0; i < parts.length; i++)
		{
			try
			{
				int dash = parts[i].indexOf('-');
				if (dash > 0)
					n += Integer.parseInt(parts[i].substring(dash + 1).trim()) - Integer.parseInt(parts[i].substring(0, dash).trim()) + 1;
				else if (parts[i].trim().length() > 0)
				{
					Integer.parseInt(parts[i].trim());
					n++;
				}
			}
			catch (NumberFormatException e)
			{
			}
		}
		try
		{
			return Integer.toString(n * Integer.parseInt(group[0]));
		}
		catch (NumberFormatException e)
		{
			return "0";
		}
	}

	//====================================================================
	// monitor rows (op 26 / 28)

	static final int SESSIONS = 65536;
	static final int LINES = 131072;
	static final int MODEMS = 196608;
	static final int IFACES = 1179648;

	static boolean isMonitored(int entity)
	{
		return entity == SESSIONS || entity == LINES || entity == MODEMS || entity == IFACES;
	}

	/** The attributes a delta frame of the entity carries. */
	static int[] deltaAttributes(int entity)
	{
		switch (entity)
		{
			case SESSIONS:
				return new int[] {17, 20, 21, 22};
			case LINES:
				return new int[] {28, 29, 30, 31, 32, 33, 34};
			case MODEMS:
				return new int[] {41, 44, 45, 46, 47, 48, 49};
			default:
				return new int[] {5, 6, 68};
		}
	}

	/** Row name (the value after the entity code) -> attribute -> value. */
	Map<String, Map<Integer, String>> rows(int entity)
	{
		Map<String, Map<Integer, String>> rows = new LinkedHashMap<String, Map<Integer, String>>();
		long up = System.currentTimeMillis() - st.bootTime;
		if (entity == SESSIONS)
		{
			SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
			for (StandInState.Session s : st.sessions)
			{
				Map<Integer, String> a = new LinkedHashMap<Integer, String>();
				a.put(1, s.port);
				a.put(2, s.user);
				a.put(3, s.destination);
				a.put(4, s.type);
				a.put(16, s.direction);
				a.put(17, s.status);
				a.put(18, f.format(new Date(s.start)));
				a.put(19, "0:00");
				a.put(20, Long.toString(s.inBytes() % Integer.MAX_VALUE));
				a.put(21, Long.toString(s.outBytes() % Integer.MAX_VALUE));
				a.put(22, "0");
				a.put(23, s.modem != null ? Integer.toString(s.modem.number) : "");
				rows.put(s.port, a);
			}
		}
		else if (entity == LINES)
		{
			long t = up / 1000;
			for (StandInState.Line l : st.lines.values())
			{
				Map<Integer, String> a = new LinkedHashMap<Integer, String>();
				a.put(17, l.status().equals("up") ? "1" : "2");
				// Nothing is measured here, unlike on the real device: the level alternates every
				// two seconds of uptime (t = 5 gives 5 / 2 = 2, which is even, so -3.5), and the
				// counters at 33 and 34 just grow with uptime as t / 30 and t / 10.
				a.put(28, (t / 2) % 2 == 0 ? "-3.5" : "-4.0");
				a.put(29, "0");
				a.put(30, "0");
				a.put(31, "0");
				a.put(32, "0");
				a.put(33, Long.toString(t / 30));
				a.put(34, Long.toString(t / 10));
				rows.put(l.number, a);
			}
		}
		else if (entity == MODEMS)
		{
			for (StandInState.Modem m : st.modems)
			{
				StandInState.Session s = null;
				for (StandInState.Session x : st.sessions)
					if (x.modem == m)
						s = x;
				Map<Integer, String> a = new LinkedHashMap<Integer, String>();
				a.put(40, s != null ? s.port : "");
				if (s != null)
					a.put(41, "NRM");
				else
					// a last-call modem without a call takes no new one, as an admin one
					a.put(41, m.admin.equals("ACT(LC)") ? "ADMIN" : m.admin);
				// The link runs at the dialling port's speed, capped at what the modem can do;
				// compression is the location's setting.
				String rate = "0", comp = "";
				if (s != null)
				{
					for (StandInState.Port p : st.ports)
						if (p.name.equals(s.port))
							rate = Integer.toString(StandInCli.linkRate(p));
					StandInState.Location l = s.location != null ? st.locations.get(s.location) : null;
					comp = l != null && !l.compression.equals("off") ? "V.42bis" : "none";
				}
				// The modulation here is picked from the port's link rate alone, with V.34+ above
				// 28800 and V.34 otherwise, rather than reported by a modem.
				a.put(42, s != null ? (Integer.parseInt(rate) > 28800 ? "V.34+" : "V.34") : "");
				a.put(43, comp);
				a.put(44, rate);
				a.put(45, rate);
				// The modem byte counts are the session's synthetic byte counts divided by 64, so
				// they rise at a fixed rate instead of reflecting modem traffic.
				a.put(46, s != null ? Long.toString((s.inBytes() / 64) % Integer.MAX_VALUE) : "0");
				a.put(47, s != null ? Long.toString((s.outBytes() / 64) % Integer.MAX_VALUE) : "0");
				a.put(48, "0");
				a.put(49, s != null ? Long.toString(s.ageSeconds() / 60) : "0");
				a.put(50, Integer.toString(m.calls));
				rows.put(Integer.toString(m.number), a);
			}
		}
		else if (entity == IFACES)
		{
			for (StandInState.Ethernet e : st.ethernets)
			{
				Map<Integer, String> a = new LinkedHashMap<Integer, String>();
				a.put(68, e.name);
				// The Ethernet counters in this stub are made up from uptime in milliseconds,
				// unlike real interface counters: after 150000 ms, 1000 + 150000 / 150 gives 2000
				// in, and 800 + 150000 / 200 gives 1550 out.
				a.put(5, Long.toString((1000 + up / 150) % Integer.MAX_VALUE));
				a.put(6, Long.toString((800 + up / 200) % Integer.MAX_VALUE));
				a.put(7, "0");
				a.put(8, "0");
				a.put(69, Long.toString(up / 60000));
				a.put(70, "0");
				a.put(71, "0");
				rows.put(e.name, a);
			}
			for (StandInState.Session s : st.sessions)
			{
				if (s.connection != null)
					continue;
				Map<Integer, String> a = new LinkedHashMap<Integer, String>();
				a.put(68, s.port);
				// Dialled sessions show up as interfaces whose counts are their synthetic byte
				// counts divided by 100; console sessions are skipped.
				a.put(5, Long.toString((s.inBytes() / 100) % Integer.MAX_VALUE));
				a.put(6, Long.toString((s.outBytes() / 100) % Integer.MAX_VALUE));
				a.put(7, "0");
				a.put(8, "0");
				a.put(69, "0");
				a.put(70, "0");
				a.put(71, "0");
				rows.put(s.port, a);
			}
		}
		return rows;
	}

	/** One monitor or delta payload: "<reqid> { <entity> "<row>" { <attr> "<value>" } }". */
	static String frame(int reqid, int entity, Map<String, Map<Integer, String>> rows)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(reqid);
		for (Map.Entry<String, Map<Integer, String>> r : rows.entrySet())
		{
			sb.append(' ').append(entity).append(' ').append(q(r.getKey()));
			for (Map.Entry<Integer, String> a : r.getValue().entrySet())
				sb.append(' ').append(a.getKey()).append(' ').append(q(a.getValue()));
		}
		return sb.toString();
	}
}
