// Stand-in for the PortMaster device, for tests and tries; it is NOT the real device.
// This file builds the readable text of the "show ..." commands from the stand-in's state.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answers to "show ...". The caller holds the lock on the state.
 */
class StandInShow
{
	StandInState st;

	StandInShow(StandInState state)
	{
		st = state;
	}

	String show(StandInCli.Cmd c) throws StandInCli.CliError
	{
		String w = StandInCli.need(c, 1);
		String lw = w.toLowerCase();

		StandInState.Port p = st.findPort(w);
		if (p != null)
			return port(p);
		StandInState.Ethernet e = st.findEthernet(w);
		if (e != null)
			return ethernet(e);
		StandInState.Line l = st.lines.get(lw);
		if (l != null)
			return line(l);

		if (lw.equals("all") || lw.equals("ports"))
			return ports();
		if (lw.equals("sessions"))
			return sessions();
		if (lw.equals("global"))
			return global();
		if (lw.equals("location") || lw.equals("locations"))
		{
			if (c.n() > 2)
				return location(new StandInCli(st).location(c.t(2)));
			return locations();
		}
		if (lw.equals("user") || lw.equals("users"))
		{
			if (c.n() > 2)
				return user(new StandInCli(st).user(c.t(2)));
			return users();
		}
		if (lw.equals("filter") || lw.equals("filters"))
		{
			if (c.n() > 2)
				return filter(new StandInCli(st).filter(c.t(2)));
			StringBuffer sb = new StringBuffer();
			for (StandInState.Filter f : st.filters.values())
				sb.append(filter(f));
			return sb.length() == 0 ? "No filters\r\n" : sb.toString();
		}
		if (lw.equals("routes"))
			return routes();
		if (lw.equals("hosts"))
			return hosts();
		if (lw.equals("modems"))
			return modems();
		if (lw.equals("lines"))
		{
			StringBuffer sb = new StringBuffer();
			for (StandInState.Line x : st.lines.values())
				sb.append(line(x));
			return sb.toString();
		}
		if (lw.equals("ethernets"))
		{
			StringBuffer sb = new StringBuffer();
			for (StandInState.Ethernet x : st.ethernets)
				sb.append(ethernet(x));
			return sb.toString();
		}
		if (lw.equals("syslog"))
			return StandInCli.keyValues(st.syslog);
		if (lw.equals("snmp"))
			return snmp();
		if (lw.equals("ospf"))
			return ospf();
		if (lw.equals("subinterfaces"))
			return subinterfaces();
		if (lw.equals("version"))
			return "Software version " + st.version + ", hardware " + StandInState.HW_VERSION + "\r\n";
		if (w.matches("(?i)[sw][0-9]+"))
			throw StandInCli.err("Invalid port: " + w);
		throw StandInCli.err("Invalid show command: " + w);
	}

	static String pad(String s, int n)
	{
		return StandInCli.pad(s, n);
	}

	static String onOff(boolean b)
	{
		return b ? "on" : "off";
	}

	static String rip(boolean broad, boolean listen)
	{
		return broad && listen ? "on" : broad ? "broadcast" : listen ? "listen" : "off";
	}

	static String portType(StandInState.Port p)
	{
		String t = p.type.equals("twoway") ? "TwoWay" : p.type.equals("device") ? "Device" : "Login";
		return p.network.equals("none") ? t : t + "/Netwrk";
	}

	static String duration(long seconds)
	{
		return (seconds / 3600) + ":" + two((seconds / 60) % 60) + ":" + two(seconds % 60);
	}

	static String two(long n)
	{
		return n < 10 ? "0" + n : Long.toString(n);
	}

	String ports()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(pad("Port", 6)).append(pad("User", 14)).append(pad("Host/Inet/Dest", 17)).append(pad("Type", 15))
			.append(pad("Dir", 5)).append(pad("Status", 13)).append(pad("Start", 10)).append("Resets\r\n");
		sb.append("----- ------------- ---------------- -------------- ---- ------------ --------- ------\r\n");
		for (StandInState.Port p : st.ports)
		{
			StandInState.Session s = st.findSession(p.name);
			sb.append(pad(p.name, 6));
			sb.append(pad(s != null ? s.user : "", 14));
			sb.append(pad(s != null ? s.destination : "", 17));
			sb.append(pad(portType(p), 15));
			sb.append(pad(s != null ? s.direction : p.network.equals("dialout") ? "Out" : "In", 5));
			sb.append(pad(s != null ? s.status : "IDLE", 13));
			sb.append(pad(s != null ? duration(s.ageSeconds()) : "", 10));
			sb.append(p.resets).append("\r\n");
		}
		return sb.toString();
	}

	String sessions()
	{
		if (st.sessions.isEmpty())
			return "No active sessions\r\n";
		StringBuffer sb = new StringBuffer();
		sb.append(pad("Port", 6)).append(pad("User", 14)).append(pad("Destination", 17)).append(pad("Type", 8))
			.append(pad("Dir", 5)).append(pad("Status", 13)).append(pad("Time", 10)).append(pad("In", 11)).append("Out\r\n");
		for (StandInState.Session s : st.sessions)
		{
			sb.append(pad(s.port, 6)).append(pad(s.user, 14)).append(pad(s.destination, 17)).append(pad(s.type, 8));
			sb.append(pad(s.direction, 5)).append(pad(s.status, 13)).append(pad(duration(s.ageSeconds()), 10));
			sb.append(pad(Long.toString(s.inBytes()), 11)).append(s.outBytes()).append("\r\n");
		}
		return sb.toString();
	}

	String port(StandInState.Port p)
	{
		StandInState.Session s = st.findSession(p.name);
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("Port", p.name + (p.hw == 3 ? " (ISDN)" : " (async)"));
		m.put("Type", portType(p) + (p.device.length() > 0 ? " " + p.device : ""));
		m.put("Network", p.network);
		m.put("Status", s != null ? s.status : "IDLE");
		m.put("User", s != null ? s.user : "");
		m.put("Input bytes", s != null ? Long.toString(s.inBytes()) : "0");
		m.put("Output bytes", s != null ? Long.toString(s.outBytes()) : "0");
		m.put("Resets", Integer.toString(p.resets));
		m.put("Last reset", StandInCli.time(p.lastReset));
		m.put("Speed", p.speed + " " + p.speed2 + " " + p.speed3);
		m.put("Data bits", p.databits);
		m.put("Stop bits", p.stopbits);
		m.put("Parity", p.parity);
		m.put("Modem control", p.cd);
		m.put("Flow control", "xon/xoff " + onOff(p.xon) + ", rts/cts " + onOff(p.rts));
		m.put("Protocol", p.protocol);
		m.put("Destination", p.host[0]);
		m.put("Netmask", p.host[1]);
		m.put("Local address", p.host[3]);
		m.put("Login service", p.svcLogin);
		m.put("Device service", p.svcDevice);
		m.put("Prompt", p.prompt);
		m.put("Message", p.message);
		m.put("Idle timeout", p.idle + (p.idleSeconds ? " seconds" : " minutes"));
		m.put("MTU", p.mtu);
		m.put("Group", p.group);
		m.put("Compression", p.compression);
		m.put("RIP", rip(p.ripBroad, p.ripListen));
		m.put("Input filter", p.ifilter);
		m.put("Output filter", p.ofilter);
		m.put("Username", p.username);
		m.put("Terminal type", p.termtype);
		if (p.hw == 3)
		{
			m.put("SPID", p.spid);
			m.put("Directory", p.directory);
		}
		return StandInCli.keyValues(m);
	}

	String ethernet(StandInState.Ethernet e)
	{
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("Interface", e.name);
		m.put("Address", e.address);
		m.put("Netmask", e.netmask);
		m.put("Broadcast", e.broadcast);
		m.put("IP", e.ipDown ? "disable" : "enable");
		m.put("IPX", e.ipx ? "enable" : "disable");
		m.put("IPX network", e.ipxnet);
		m.put("RIP", rip(e.ripBroad, e.ripListen));
		m.put("Input filter", e.ifilter);
		m.put("Output filter", e.ofilter);
		m.put("MAC address", e.mac);
		return StandInCli.keyValues(m);
	}

	String global()
	{
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("sysname", st.sysname);
		m.put("version", st.version);
		m.put("uptime", duration(st.uptimeSeconds()));
		m.put("ports", Integer.toString(st.ports.size()));
		m.put("last save", StandInCli.time(st.lastSave));
		for (Map.Entry<String, String> e : st.global.entrySet())
			if (!e.getKey().endsWith("secret") && !e.getKey().equals("password"))
				m.put(e.getKey(), e.getValue());
		return StandInCli.keyValues(m);
	}

	String locations()
	{
		if (st.locations.isEmpty())
			return "No locations\r\n";
		StringBuffer sb = new StringBuffer();
		sb.append(pad("Location", 16)).append(pad("Type", 12)).append(pad("Protocol", 12)).append(pad("Destination", 17))
			.append(pad("Idle", 14)).append("Status\r\n");
		for (StandInState.Location l : st.locations.values())
		{
			sb.append(pad(l.name, 16)).append(pad(l.type, 12)).append(pad(l.protocol, 12))
				.append(pad(l.negotiated ? "negotiated" : l.address, 17))
				.append(pad(l.idle + (l.idleSeconds ? " seconds" : " minutes"), 14))
				.append(connectedOn(l)).append("\r\n");
		}
		return sb.toString();
	}

	String connectedOn(StandInState.Location l)
	{
		for (StandInState.Session s : st.sessions)
			if (l.name.equals(s.location))
				return "connected on " + s.port;
		return "not connected";
	}

	String location(StandInState.Location l)
	{
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("Location", l.name);
		m.put("Status", connectedOn(l));
		m.put("Type", l.type);
		m.put("Protocol", l.protocol);
		m.put("Destination", l.negotiated ? "negotiated" : l.address);
		m.put("Netmask", l.netmask);
		m.put("Idle timeout", l.idle + (l.idleSeconds ? " seconds" : " minutes"));
		m.put("Telephone", l.phone);
		m.put("Username", l.username);
		m.put("Password", l.password.length() > 0 ? "(set)" : "");
		m.put("Max ports", l.maxports);
		m.put("High water", l.highWater);
		m.put("Group", l.group);
		m.put("MTU", l.mtu);
		m.put("Map", l.map);
		m.put("Compression", l.compression);
		m.put("Multilink", onOff(l.multilink));
		m.put("CHAP", onOff(l.chap));
		m.put("Voice", onOff(l.voice));
		m.put("Analog", onOff(l.analog));
		m.put("RIP", rip(l.ripBroad, l.ripListen));
		m.put("Input filter", l.ifilter);
		m.put("Output filter", l.ofilter);
		m.put("IPX network", l.ipxnet);
		m.put("Local IP address", l.localIp);
		return StandInCli.keyValues(m);
	}

	String users()
	{
		if (st.users.isEmpty())
			return "No users\r\n";
		StringBuffer sb = new StringBuffer();
		sb.append(pad("User", 16)).append(pad("Type", 10)).append("Details\r\n");
		for (StandInState.User u : st.users.values())
		{
			sb.append(pad(u.name, 16)).append(pad(u.type, 10));
			if (u.type.equals("USER"))
				sb.append("host ").append(u.host).append(", service ").append(service(u));
			else if (u.type.equals("USERBACK"))
				sb.append("dialback ").append(u.phone);
			else if (u.type.equals("IPBACK"))
				sb.append("dialback location ").append(u.location);
			else
				sb.append("destination ").append(u.destination).append(", protocol ").append(u.protocol);
			sb.append("\r\n");
		}
		return sb.toString();
	}

	static String service(StandInState.User u)
	{
		String[] names = {"portmaster", "rlogin", "telnet", "netdata"};
		return names[u.service] + (u.service >= 2 ? " " + u.serviceHost : "");
	}

	String user(StandInState.User u)
	{
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("User", u.name);
		m.put("Type", u.type);
		m.put("Password", u.password.length() > 0 ? "(set)" : "");
		m.put("Idle timeout", u.idle + (u.idleSeconds ? " seconds" : " minutes"));
		if (u.type.equals("USER"))
		{
			m.put("Host", u.host);
			m.put("Service", service(u));
			m.put("Input filter", u.ifilter);
		}
		else if (u.type.equals("USERBACK"))
			m.put("Dialback", u.phone);
		else if (u.type.equals("IPBACK"))
			m.put("Dialback location", u.location);
		else
		{
			m.put("Destination", u.destination);
			m.put("Netmask", u.netmask);
			m.put("Protocol", u.protocol);
			m.put("Compression", onOff(u.compression));
			m.put("RIP", rip(u.ripBroad, u.ripListen));
			m.put("MTU", u.mtu);
			m.put("Map", u.map);
			m.put("IPX network", u.ipxnet);
			m.put("Session limit", u.session);
			m.put("Max ports", u.maxports);
			m.put("Local IP address", u.localIp);
			m.put("Input filter", u.ifilter);
			m.put("Output filter", u.ofilter);
		}
		return StandInCli.keyValues(m);
	}

	String filter(StandInState.Filter f)
	{
		StringBuffer sb = new StringBuffer("Filter ").append(f.name).append("\r\n");
		int i = 1;
		for (StandInState.IPRule r : f.ip)
		{
			sb.append("  ip  ").append(i++).append(' ').append(r.deny ? "deny" : "permit").append(' ')
				.append(addr(r.srcKind, r.src, r.srcMask)).append(' ').append(addr(r.dstKind, r.dst, r.dstMask))
				.append(" protocol ").append(r.protocol);
			if (r.srcCmp.length() > 0)
				sb.append(" src ").append(r.srcCmp).append(' ').append(r.srcPort);
			if (r.dstCmp.length() > 0)
				sb.append(" dst ").append(r.dstCmp).append(' ').append(r.dstPort);
			if (r.icmpType != null)
				sb.append(" type ").append(r.icmpType);
			if (r.estab)
				sb.append(" established");
			if (r.log)
				sb.append(" log");
			if (r.notify)
				sb.append(" notify");
			sb.append("\r\n");
		}
		i = 1;
		for (StandInState.IPXRule r : f.ipx)
		{
			sb.append("  ipx ").append(i++).append(' ').append(r.deny ? "deny" : "permit");
			if (r.srcNet.length() > 0)
				sb.append(" srcnet ").append(r.srcNet);
			if (r.srcHost.length() > 0)
				sb.append(" srchost ").append(r.srcHost);
			if (r.srcCmp.length() > 0)
				sb.append(" srcsocket ").append(r.srcCmp).append(' ').append(r.srcSocket);
			if (r.dstNet.length() > 0)
				sb.append(" dstnet ").append(r.dstNet);
			if (r.dstHost.length() > 0)
				sb.append(" dsthost ").append(r.dstHost);
			if (r.dstCmp.length() > 0)
				sb.append(" dstsocket ").append(r.dstCmp).append(' ').append(r.dstSocket);
			sb.append("\r\n");
		}
		i = 1;
		for (StandInState.SAPRule r : f.sap)
		{
			sb.append("  sap ").append(i++).append(' ').append(r.deny ? "deny" : "permit");
			if (r.server.length() > 0)
				sb.append(" server ").append(r.server);
			if (r.network.length() > 0)
				sb.append(" network ").append(r.network);
			if (r.host.length() > 0)
				sb.append(" host ").append(r.host);
			if (r.cmp.length() > 0)
				sb.append(" socket ").append(r.cmp).append(' ').append(r.socket);
			sb.append("\r\n");
		}
		return sb.toString();
	}

	static String addr(int kind, String a, String m)
	{
		return kind == 0 ? "0.0.0.0/0" : kind == 1 ? a + "/" + m : a;
	}

	String routes()
	{
		if (st.routes.isEmpty())
			return "No static routes\r\n";
		StringBuffer sb = new StringBuffer();
		sb.append(pad("Destination", 20)).append(pad("Gateway", 17)).append(pad("Metric", 8)).append("Interface\r\n");
		for (StandInState.Route r : st.routes.values())
			sb.append(pad(r.destination, 20)).append(pad(r.gateway, 17)).append(pad(r.metric, 8)).append(r.iface).append("\r\n");
		return sb.toString();
	}

	String hosts()
	{
		if (st.hosts.isEmpty())
			return "No hosts\r\n";
		StringBuffer sb = new StringBuffer();
		for (String[] h : st.hosts)
			sb.append(pad(h[0], 17)).append(h[1]).append("\r\n");
		return sb.toString();
	}

	String modems()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(pad("Modem", 7)).append(pad("Admin", 9)).append(pad("State", 8)).append(pad("Port", 6)).append("Calls\r\n");
		for (StandInState.Modem m : st.modems)
		{
			String port = "";
			for (StandInState.Session s : st.sessions)
				if (s.modem == m)
					port = s.port;
			sb.append(pad("M" + m.number, 7)).append(pad(m.admin, 9)).append(pad(port.length() > 0 ? "NRM" : "IDLE", 8))
				.append(pad(port, 6)).append(m.calls).append("\r\n");
		}
		return sb.toString();
	}

	String line(StandInState.Line l)
	{
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("Line", "line" + l.number);
		m.put("Status", l.status());
		m.put("Configuration", l.config);
		m.put("Framing", l.framing);
		m.put("Encoding", l.encoding);
		m.put("PCM", l.pcm);
		m.put("Signaling", l.signaling);
		m.put("Loopback", l.loopback);
		for (Map.Entry<String, String[]> g : l.groups.entrySet())
			m.put("Group " + g.getKey(), "channels " + g.getValue()[1] + ", speed " + g.getValue()[0]);
		return StandInCli.keyValues(m);
	}

	String snmp()
	{
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("sysname", st.sysname);
		m.put("SNMP", st.global.get("snmp"));
		m.put("read community", st.readCommunity);
		m.put("read hosts", st.readType.equals("specified") ? st.readHosts.toString() : st.readType);
		m.put("write community", st.writeCommunity);
		m.put("write hosts", st.writeType.equals("specified") ? st.writeHosts.toString() : st.writeType);
		return StandInCli.keyValues(m);
	}

	String ospf()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("OSPF ").append(st.global.get("ospf")).append(", priority ").append(st.ospfPriority)
			.append(", router-id ").append(st.ospfRouterId).append("\r\n");
		for (StandInState.OspfArea a : st.areas.values())
		{
			sb.append("  area ").append(a.name).append(' ').append(a.type).append(", authentication ").append(a.auth);
			for (Map.Entry<String, String> r : a.ranges.entrySet())
				sb.append(", range ").append(r.getKey()).append(' ').append(r.getValue());
			sb.append("\r\n");
		}
		return sb.toString();
	}

	String subinterfaces()
	{
		if (st.subinterfaces.isEmpty())
			return "No subinterfaces\r\n";
		StringBuffer sb = new StringBuffer();
		for (StandInState.SubInterface s : st.subinterfaces.values())
			sb.append(pad(s.name, 12)).append(pad(s.address, 17)).append(pad(s.netmask, 17)).append(pad(s.broadcast, 17))
				.append(s.portName).append("\r\n");
		return sb.toString();
	}
}
