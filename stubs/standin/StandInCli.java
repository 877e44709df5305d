// Stand-in for the PortMaster device, for tests and tries; it is NOT the real device.
// This file runs the command lines (op 33 and the start-up command file) against the stand-in's
// state: set, add, delete, save, reset, dial, reboot, show and version.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The command interpreter. Each command is parsed into whitespace separated words; values that may
 * hold spaces (prompt, message, idle times) take the rest of the line.
 */
class StandInCli
{
	static final String[] SWITCHES = {
		"ni-1", "att-5ess", "dms-100", "ccitt", "att-5ess-ptp", "net3", "net3-swiss", "1tr6", "kdd", "ntt",
		"vn2", "vn3", "vn4", "vnP", "att-4ess", "net5", "net5-swiss", "ni-2"
	};
	static final String ON_OFF = "on|off";
	static final String EN_DIS = "enable|disable";

	/** Global words set by "set <word> <value>": state key, allowed values (null = any). */
	static final String[][] GLOBAL_SIMPLE = {
		{"assigned_address", null}, {"pool", null}, {"bgp", EN_DIS}, {"call-check", ON_OFF}, {"chap", ON_OFF},
		{"domain", null}, {"ipx", ON_OFF}, {"isdn-msn", ON_OFF}, {"isdn-numberauto", ON_OFF}, {"loghost", null},
		{"endpoint", null}, {"namesvc", "dns|nis"}, {"netbios", ON_OFF}, {"pap", ON_OFF}, {"password", null},
		{"arp-proxy", EN_DIS}, {"reported-ip", null}, {"serial-admin", ON_OFF}, {"telnet", null},
		{"user-netmask", ON_OFF}, {"authentication_server", null}, {"alternate_auth_server", null},
		{"secret", null}, {"choicenet-secret", null}
	};

	/** The outcome of one command. */
	static class Result
	{
		boolean ok = true;
		String text = "";
		boolean reboot = false;
		List<String> debug = new ArrayList<String>();
	}

	/** A failing command; the message is the error answer. */
	static class CliError extends Exception
	{
		CliError(String msg)
		{
			super(msg);
		}
	}

	/** One command line split into words, with the offset of each word. */
	static class Cmd
	{
		String line;
		List<String> words = new ArrayList<String>();
		List<Integer> at = new ArrayList<Integer>();

		Cmd(String line)
		{
			this.line = line;
			int i = 0;
			int n = line.length();
			while (i < n)
			{
				while (i < n && Character.isWhitespace(line.charAt(i)))
					i++;
				if (i >= n)
					break;
				int s = i;
				while (i < n && !Character.isWhitespace(line.charAt(i)))
					i++;
				words.add(line.substring(s, i));
				at.add(Integer.valueOf(s));
			}
		}

		int n()
		{
			return words.size();
		}

		String t(int i)
		{
			return i < words.size() ? words.get(i) : "";
		}

		String lc(int i)
		{
			return t(i).toLowerCase();
		}

		/** The rest of the line from word i, without trailing blanks; "" if there is none. */
		String rest(int i)
		{
			if (i >= words.size())
				return "";
			String s = line.substring(at.get(i).intValue());
			int e = s.length();
			while (e > 0 && Character.isWhitespace(s.charAt(e - 1)))
				e--;
			return s.substring(0, e);
		}

		/** The rest of the line after word i-1 and one blank, kept as it is (trailing blanks too). */
		String raw(int i)
		{
			if (i >= words.size())
				return "";
			return line.substring(at.get(i).intValue());
		}
	}

	StandInState st;

	StandInCli(StandInState state)
	{
		st = state;
	}

	//====================================================================
	// Entry

	Result execute(String line)
	{
		Result r = new Result();
		String trimmed = line.trim();
		if (trimmed.length() == 0 || trimmed.startsWith("#"))
			return r;
		Cmd c = new Cmd(line);
		String verb = c.lc(0);
		synchronized (st)
		{
			try
			{
				if (verb.equals("set"))
					set(c);
				else if (verb.equals("add"))
					add(c);
				else if (verb.equals("delete"))
					delete(c);
				else if (verb.equals("save"))
					save(c);
				else if (verb.equals("reset"))
					reset(c, r);
				else if (verb.equals("dial"))
					dial(c, r);
				else if (verb.equals("reboot"))
				{
					r.reboot = true;
					r.text = "Rebooting " + st.sysname + "...\r\n";
				}
				else if (verb.equals("show"))
					r.text = new StandInShow(st).show(c);
				else if (verb.equals("version"))
					r.text = "Software version " + st.version + ", hardware " + StandInState.HW_VERSION + "\r\n";
				else
					throw new CliError("Unknown command: " + c.t(0));
			}
			catch (CliError e)
			{
				r.ok = false;
				r.text = e.getMessage();
				r.debug.clear();
				r.reboot = false;
			}
		}
		return r;
	}

	static CliError err(String msg)
	{
		return new CliError(msg);
	}

	static String need(Cmd c, int i) throws CliError
	{
		if (i >= c.n())
			throw err("Missing argument");
		return c.t(i);
	}

	static String oneOf(String value, String allowed) throws CliError
	{
		if (allowed == null)
			return value;
		String[] a = allowed.split("\\|");
		for (int i = 0; i < a.length; i++)
			if (a[i].equalsIgnoreCase(value))
				return a[i];
		throw err("Invalid value: " + value + " (expected " + allowed.replace('|', ' ') + ")");
	}

	static boolean onOff(Cmd c, int i) throws CliError
	{
		return oneOf(need(c, i), ON_OFF).equals("on");
	}

	static String number(String v) throws CliError
	{
		try
		{
			Long.parseLong(v);
			return v;
		}
		catch (NumberFormatException e)
		{
			throw err("Invalid number: " + v);
		}
	}

	static String hex(String v) throws CliError
	{
		try
		{
			Long.parseLong(v, 16);
			return v;
		}
		catch (NumberFormatException e)
		{
			throw err("Invalid IPX network: " + v);
		}
	}

	/** "10 minutes", "30 seconds" or "10": {number, "seconds"|"minutes"}. */
	static String[] idle(Cmd c, int i) throws CliError
	{
		String n = number(need(c, i));
		String unit = c.lc(i + 1);
		if (unit.length() == 0 || unit.startsWith("min"))
			return new String[] {n, "minutes"};
		if (unit.startsWith("sec"))
			return new String[] {n, "seconds"};
		throw err("Invalid idle unit: " + c.t(i + 1));
	}

	/** The RIP word of "set ... rip on|off|broadcast|listen": {broadcast, listen}. */
	static boolean[] rip(Cmd c, int i) throws CliError
	{
		String v = oneOf(need(c, i), "on|off|broadcast|listen");
		return new boolean[] {v.equals("on") || v.equals("broadcast"), v.equals("on") || v.equals("listen")};
	}

	/** Words of a text, where "..." is one word (without its quotes, no escapes). */
	static List<String> quotedWords(String text)
	{
		List<String> words = new ArrayList<String>();
		int i = 0;
		int n = text.length();
		while (i < n)
		{
			while (i < n && Character.isWhitespace(text.charAt(i)))
				i++;
			if (i >= n)
				break;
			int end;
			if (text.charAt(i) == '"')
			{
				end = text.indexOf('"', i + 1);
				if (end < 0)
					end = n;
				words.add(text.substring(i + 1, end));
				i = end + 1;
			}
			else
			{
				end = i;
				while (end < n && !Character.isWhitespace(text.charAt(end)))
					end++;
				words.add(text.substring(i, end));
				i = end;
			}
		}
		return words;
	}

	/** Hex text (two digits per character) back to the characters, as the port's raw IPX word. */
	static String unhex(String v)
	{
		if (v.length() == 0 || v.length() % 2 != 0)
			return v;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < v.length(); i += 2)
		{
			int hi = Character.digit(v.charAt(i), 16);
			int lo = Character.digit(v.charAt(i + 1), 16);
			if (hi < 0 || lo < 0)
				return v;
			sb.append((char)((hi << 4) | lo));
		}
		return sb.toString();
	}

	StandInState.Location location(String name) throws CliError
	{
		StandInState.Location l = findLocation(name);
		if (l == null)
			throw err("Location not found: " + name);
		return l;
	}

	StandInState.Location findLocation(String name)
	{
		StandInState.Location l = st.locations.get(name);
		if (l == null)
			for (StandInState.Location x : st.locations.values())
				if (x.name.equalsIgnoreCase(name))
					return x;
		return l;
	}

	StandInState.User user(String name) throws CliError
	{
		StandInState.User u = st.users.get(name);
		if (u == null)
			throw err("User not found: " + name);
		return u;
	}

	StandInState.Filter filter(String name) throws CliError
	{
		StandInState.Filter f = st.filters.get(name);
		if (f == null)
			throw err("Filter not found: " + name);
		return f;
	}

	//====================================================================
	// set

	void set(Cmd c) throws CliError
	{
		String w = need(c, 1);
		String lw = w.toLowerCase();

		StandInState.Port p = st.findPort(w);
		if (p != null)
		{
			setPort(p, c);
			return;
		}
		StandInState.Ethernet e = st.findEthernet(w);
		if (e != null)
		{
			setEthernet(e, c);
			return;
		}
		StandInState.Modem m = st.findModem(w);
		if (m != null)
		{
			String v = oneOf(need(c, 2), "on|off|lastcall");
			m.admin = v.equals("on") ? "READY" : v.equals("off") ? "ADMIN" : "ACT(LC)";
			return;
		}
		StandInState.Line line = st.lines.get(lw);
		if (line != null)
		{
			setLine(line, c);
			return;
		}

		for (int i = 0; i < GLOBAL_SIMPLE.length; i++)
		{
			if (GLOBAL_SIMPLE[i][0].equals(lw))
			{
				String v = c.rest(2);
				if (GLOBAL_SIMPLE[i][1] != null)
					v = oneOf(need(c, 2), GLOBAL_SIMPLE[i][1]);
				else if (lw.equals("pool") || lw.equals("telnet"))
					v = number(need(c, 2));
				st.global.put(lw, v);
				return;
			}
		}

		if (lw.equals("user"))
			setUser(c);
		else if (lw.equals("location"))
			setLocation(location(need(c, 2)), c, 3);
		else if (lw.equals("filter") || lw.equals("ipxfilter") || lw.equals("sapfilter"))
			setFilter(c, lw);
		else if (lw.equals("subinterface"))
			setSubInterface(c);
		else if (lw.equals("ospf"))
			setOspf(c);
		else if (lw.equals("syslog"))
		{
			String key = need(c, 2).toLowerCase();
			if (!st.syslog.containsKey(key))
				throw err("Invalid syslog item: " + c.t(2));
			st.syslog.put(key, need(c, 3));
		}
		else if (lw.equals("sysname"))
			st.sysname = need(c, 2);
		else if (lw.equals("snmp"))
		{
			String k = need(c, 2).toLowerCase();
			if (k.equals("readcommunity"))
				st.readCommunity = c.rest(3);
			else if (k.equals("writecommunity"))
				st.writeCommunity = c.rest(3);
			else
				st.global.put("snmp", oneOf(k, ON_OFF));
		}
		else if (lw.equals("isdn-switch"))
		{
			String v = c.rest(2);
			if (v.length() > 0)
			{
				int i = 0;
				while (i < SWITCHES.length && !SWITCHES[i].equalsIgnoreCase(v))
					i++;
				if (i == SWITCHES.length)
					throw err("Invalid switch type: " + v);
				v = SWITCHES[i];
			}
			st.global.put("isdn-switch", v);
		}
		else if (lw.equals("default"))
		{
			boolean[] r = rip(c, 2);
			st.global.put("def_rip", r[0] ? "on" : "off");
			st.global.put("def_listen", r[1] ? "on" : "off");
		}
		else if (lw.equals("host"))
		{
			String n = need(c, 2);
			if (!n.matches("[1-4]"))
				throw err("Invalid host number: " + n);
			st.global.put("host" + n, c.rest(3));
		}
		else if (lw.equals("gateway") || lw.equals("ipxgate"))
		{
			st.global.put(lw, need(c, 2));
			st.global.put(lw + "-metric", c.n() > 3 ? number(c.t(3)) : (lw.equals("gateway") ? "1" : ""));
		}
		else if (lw.equals("maximum"))
		{
			if (!c.lc(2).equals("pmconsole"))
				throw err("Invalid maximum item: " + c.t(2));
			st.global.put("maximum-pmconsole", number(need(c, 3)));
		}
		else if (lw.equals("nameserver") || lw.equals("accounting") || lw.equals("choicenet"))
		{
			// "set <word> 2 <value>" sets the alternate one; "set <word> 2" alone clears it
			if (c.t(2).equals("2"))
				st.global.put(lw + "2", c.rest(3));
			else
				st.global.put(lw, c.rest(2));
		}
		else if (lw.equals("nbns"))
		{
			String n = need(c, 2);
			if (!n.equals("1") && !n.equals("2"))
				throw err("Invalid nbns number: " + n);
			st.global.put("nbns" + n, c.rest(3));
		}
		else if (lw.equals("view"))
			st.view = c.rest(2);
		else if (c.lc(2).equals("idle") && findLocation(w) != null)
		{
			// PMDial's short form "set <location> idle <value>"
			StandInState.Location l = findLocation(w);
			String[] v = idle(c, 3);
			l.idle = v[0];
			l.idleSeconds = v[1].equals("seconds");
		}
		else if (w.matches("(?i)[sw][0-9]+"))
			throw err("Invalid port: " + w);
		else
			throw err("Invalid set command: " + w);
	}

	void setPort(StandInState.Port p, Cmd c) throws CliError
	{
		String k = need(c, 2).toLowerCase();

		if (k.equals("login") || k.equals("twoway") || k.equals("device") || k.equals("network"))
		{
			String type = null;
			String device = null;
			String network = null;
			int i = 2;
			while (i < c.n())
			{
				String w = c.lc(i);
				if (w.equals("login"))
				{
					type = "login";
					i++;
				}
				else if (w.equals("twoway") || w.equals("device"))
				{
					type = w;
					device = need(c, i + 1);
					i += 2;
				}
				else if (w.equals("network"))
				{
					network = oneOf(need(c, i + 1), "dialin|dialout|twoway|hardwired");
					i += 2;
				}
				else
					throw err("Invalid port type: " + c.t(i));
			}
			if (type != null)
			{
				p.type = type;
				p.device = device != null ? device : "";
				p.network = network != null ? network : "none";
			}
			else
				p.network = network;
			return;
		}

		if (k.equals("speed"))
		{
			String a = need(c, 3);
			if ((a.equals("2") || a.equals("3")) && c.n() > 4)
			{
				if (a.equals("2"))
					p.speed2 = number(c.t(4));
				else
					p.speed3 = number(c.t(4));
			}
			else
				p.speed = number(a);
		}
		else if (k.equals("host"))
		{
			String n = need(c, 3);
			if (!n.matches("[1-4]"))
				throw err("Invalid host number: " + n);
			p.host[Integer.parseInt(n) - 1] = c.rest(4);
		}
		else if (k.equals("destination"))
			p.host[0] = c.rest(3);
		else if (k.equals("netmask"))
			p.host[1] = c.rest(3);
		else if (k.equals("address"))
			p.host[3] = c.rest(3);
		else if (k.equals("ipxnet"))
			p.host[2] = unhex(c.rest(3));
		else if (k.equals("databits"))
			p.databits = oneOf(need(c, 3), "5|6|7|8");
		else if (k.equals("stopbits"))
			p.stopbits = oneOf(need(c, 3), "1|2");
		else if (k.equals("parity"))
			p.parity = oneOf(need(c, 3), "none|even|odd");
		else if (k.equals("cd"))
			p.cd = oneOf(need(c, 3), ON_OFF);
		else if (k.equals("termtype"))
			p.termtype = c.rest(3);
		else if (k.equals("username"))
			p.username = c.rest(3);
		else if (k.equals("message"))
			p.message = c.raw(3);
		else if (k.equals("prompt"))
			p.prompt = c.raw(3);
		else if (k.equals("group"))
			p.group = number(need(c, 3));
		else if (k.equals("mtu"))
			p.mtu = number(need(c, 3));
		else if (k.equals("ifilter"))
			p.ifilter = c.rest(3);
		else if (k.equals("ofilter"))
			p.ofilter = c.rest(3);
		else if (k.equals("map"))
			p.map = c.rest(3);
		else if (k.equals("modem"))
			p.modem = c.rest(3);
		else if (k.equals("dialback_delay"))
			p.dialbackDelay = number(need(c, 3));
		else if (k.equals("spid"))
			p.spid = c.rest(3);
		else if (k.equals("directory"))
			p.directory = c.rest(3);
		else if (k.equals("access"))
			p.access = onOff(c, 3);
		else if (k.equals("dtr_idle"))
			p.dtrIdle = onOff(c, 3);
		else if (k.equals("hangup"))
			p.hangup = onOff(c, 3);
		else if (k.equals("security"))
			p.security = onOff(c, 3);
		else if (k.equals("rts/cts"))
			p.rts = onOff(c, 3);
		else if (k.equals("xon/xoff"))
			p.xon = onOff(c, 3);
		else if (k.equals("compression"))
			p.compression = oneOf(need(c, 3), "on|off|vj|stac");
		else if (k.equals("protocol"))
			p.protocol = oneOf(need(c, 3), "ppp|slip|frame");
		else if (k.equals("idletime") || k.equals("idle"))
		{
			String[] v = idle(c, 3);
			p.idle = v[0];
			p.idleSeconds = v[1].equals("seconds");
		}
		else if (k.equals("service_login") || k.equals("service_device"))
		{
			String v = need(c, 3).toLowerCase();
			if (c.n() > 4 && c.t(4).matches("[0-9]+"))
				v = v + "@" + c.t(4);
			if (k.equals("service_login"))
				p.svcLogin = v;
			else
				p.svcDevice = v;
		}
		else if (k.equals("rip"))
		{
			boolean[] r = rip(c, 3);
			p.ripBroad = r[0];
			p.ripListen = r[1];
		}
		else if (k.equals("override"))
		{
			String what = need(c, 3).toLowerCase();
			boolean v = onOff(c, 4);
			if (what.equals("databits"))
				p.ovDatabits = v;
			else if (what.equals("parity"))
				p.ovParity = v;
			else if (what.equals("speed"))
				p.ovSpeed = v;
			else if (what.equals("rts"))
				p.ovRts = v;
			else if (what.equals("xon"))
				p.ovXon = v;
			else
				throw err("Invalid override: " + c.t(3));
		}
		else
			throw err("Invalid port setting: " + c.t(2));
	}

	void setEthernet(StandInState.Ethernet e, Cmd c) throws CliError
	{
		String k = need(c, 2).toLowerCase();
		if (k.equals("address"))
			e.address = need(c, 3);
		else if (k.equals("netmask"))
			e.netmask = need(c, 3);
		else if (k.equals("broadcast"))
			e.broadcast = oneOf(need(c, 3), "high|low");
		else if (k.equals("rip"))
		{
			boolean[] r = rip(c, 3);
			e.ripBroad = r[0];
			e.ripListen = r[1];
		}
		else if (k.equals("ip"))
			e.ipDown = oneOf(need(c, 3), EN_DIS).equals("disable");
		else if (k.equals("ipx"))
			e.ipx = oneOf(need(c, 3), EN_DIS).equals("enable");
		else if (k.equals("ifilter"))
			e.ifilter = c.rest(3);
		else if (k.equals("ofilter"))
			e.ofilter = c.rest(3);
		else if (k.equals("ipxnet"))
			e.ipxnet = hex(need(c, 3));
		else if (k.equals("ipxframe"))
		{
			String[] frames = {"ethernet_802.2_ii", "ethernet_802.2", "ethernet_802.3", "ethernet_ii"};
			String v = need(c, 3);
			int i = 0;
			while (i < frames.length && !frames[i].equalsIgnoreCase(v))
				i++;
			if (i == frames.length)
				throw err("Invalid IPX frame type: " + v);
			e.ipxframe = i;
		}
		else
			throw err("Invalid ethernet setting: " + c.t(2));
	}

	void setLine(StandInState.Line l, Cmd c) throws CliError
	{
		String k = need(c, 2).toLowerCase();
		if (k.matches("isdn|t1|e1|fractional|inband"))
			l.config = k;
		else if (k.equals("encoding"))
			l.encoding = need(c, 3).toLowerCase();
		else if (k.equals("framing"))
			l.framing = need(c, 3).toLowerCase();
		else if (k.equals("loopback"))
			l.loopback = need(c, 3).toLowerCase();
		else if (k.equals("pcm"))
			l.pcm = need(c, 3).toLowerCase();
		else if (k.equals("signaling"))
			l.signaling = oneOf(need(c, 3), "none|fxs|wink|immediate|em|loop|trunk");
		else if (k.equals("group"))
		{
			String g = need(c, 3);
			if (g.equalsIgnoreCase("none"))
			{
				l.groups.clear();
				return;
			}
			number(g);
			String[] grp = l.groups.get(g);
			if (grp == null)
			{
				grp = new String[] {"64", ""};
				l.groups.put(g, grp);
			}
			if (c.lc(4).equals("channels"))
				grp[1] = need(c, 5);
			else
				grp[0] = number(need(c, 4));
		}
		else
			throw err("Invalid line setting: " + c.t(2));
	}

	void setUser(Cmd c) throws CliError
	{
		StandInState.User u = user(need(c, 2));
		String k = need(c, 3).toLowerCase();
		if (k.equals("host"))
		{
			String v = need(c, 4);
			u.host = v.equalsIgnoreCase("default") || v.equalsIgnoreCase("prompt") ? v.toLowerCase() : v;
		}
		else if (k.equals("idle"))
		{
			String[] v = idle(c, 4);
			u.idle = v[0];
			u.idleSeconds = v[1].equals("seconds");
		}
		else if (k.equals("ifilter"))
			u.ifilter = c.rest(4);
		else if (k.equals("ofilter"))
			u.ofilter = c.rest(4);
		else if (k.equals("service"))
		{
			String s = oneOf(need(c, 4), "portmaster|rlogin|telnet|netdata");
			u.service = s.equals("portmaster") ? 0 : s.equals("rlogin") ? 1 : s.equals("telnet") ? 2 : 3;
			u.serviceHost = c.n() > 5 ? c.t(5) : "0.0.0.0";
		}
		else if (k.equals("password"))
			u.password = c.raw(4);
		else if (k.equals("destination"))
		{
			String v = need(c, 4);
			u.destination = v.equalsIgnoreCase("assigned") || v.equalsIgnoreCase("negotiated") ? v.toLowerCase() : v;
		}
		else if (k.equals("netmask"))
			u.netmask = need(c, 4);
		else if (k.equals("map"))
			u.map = need(c, 4);
		else if (k.equals("ipxnet"))
			u.ipxnet = need(c, 4);
		else if (k.equals("maxports"))
			u.maxports = number(need(c, 4));
		else if (k.equals("mtu"))
			u.mtu = number(need(c, 4));
		else if (k.equals("session-limit"))
			u.session = number(need(c, 4));
		else if (k.equals("local-ip-address"))
			u.localIp = need(c, 4);
		else if (k.equals("compression"))
			u.compression = onOff(c, 4);
		else if (k.equals("protocol"))
			u.protocol = oneOf(need(c, 4), "ppp|slip");
		else if (k.equals("rip"))
		{
			boolean[] r = rip(c, 4);
			u.ripBroad = r[0];
			u.ripListen = r[1];
		}
		else if (k.equals("dialback"))
		{
			// a login user calls back a telephone number, a net user a location
			String v = need(c, 4);
			if (u.isNet())
			{
				u.location = v;
				u.type = "IPBACK";
			}
			else
			{
				u.phone = v;
				u.type = "USERBACK";
			}
		}
		else
			throw err("Invalid user setting: " + c.t(3));
	}

	void setLocation(StandInState.Location l, Cmd c, int i) throws CliError
	{
		String k = need(c, i).toLowerCase();
		int v = i + 1;
		if (k.equals("destination"))
		{
			String a = need(c, v);
			l.negotiated = a.equals("255.255.255.255") || a.equalsIgnoreCase("negotiated");
			l.address = l.negotiated ? "255.255.255.255" : a;
		}
		else if (k.equals("on_demand") || k.equals("continuous") || k.equals("manual"))
			l.type = k;
		else if (k.equals("netmask"))
			l.netmask = need(c, v);
		else if (k.equals("group"))
			l.group = number(need(c, v));
		else if (k.equals("compression"))
			l.compression = oneOf(need(c, v), "on|off|vj|stac");
		else if (k.equals("protocol"))
			l.protocol = oneOf(need(c, v), "ppp|slip|frame-relay");
		else if (k.equals("idle"))
		{
			String[] t = idle(c, v);
			l.idle = t[0];
			l.idleSeconds = t[1].equals("seconds");
		}
		else if (k.equals("maxports"))
			l.maxports = number(need(c, v));
		else if (k.equals("high_water"))
			l.highWater = number(need(c, v));
		else if (k.equals("mtu"))
			l.mtu = number(need(c, v));
		else if (k.equals("map"))
			l.map = need(c, v);
		else if (k.equals("ifilter"))
			l.ifilter = c.rest(v);
		else if (k.equals("ofilter"))
			l.ofilter = c.rest(v);
		else if (k.equals("ipxnet"))
			l.ipxnet = hex(need(c, v));
		else if (k.equals("telephone"))
			l.phone = c.rest(v);
		else if (k.equals("username"))
			l.username = c.rest(v);
		else if (k.equals("password"))
			l.password = c.raw(v);
		else if (k.equals("multilink"))
			l.multilink = onOff(c, v);
		else if (k.equals("voice"))
			l.voice = onOff(c, v);
		else if (k.equals("chap"))
			l.chap = onOff(c, v);
		else if (k.equals("analog"))
			l.analog = onOff(c, v);
		else if (k.equals("local-ip-address"))
			l.localIp = need(c, v);
		else if (k.equals("rip"))
		{
			boolean[] r = rip(c, v);
			l.ripBroad = r[0];
			l.ripListen = r[1];
		}
		else if (k.equals("script") || k.equals("v25bis"))
		{
			String n = need(c, v);
			if (!n.matches("[1-6]"))
				throw err("Invalid script line: " + n);
			String[] s = k.equals("script") ? l.script : l.v25bis;
			int j = (Integer.parseInt(n) - 1) * 2;
			List<String> w = quotedWords(c.rest(v + 1));
			s[j] = w.size() > 0 ? w.get(0) : "";
			s[j + 1] = w.size() > 1 ? w.get(1) : "";
		}
		else
			throw err("Invalid location setting: " + c.t(i));
	}

	void setFilter(Cmd c, String kind) throws CliError
	{
		StandInState.Filter f = filter(need(c, 2));
		String n = need(c, 3);
		if (n.equalsIgnoreCase("blank"))
		{
			if (kind.equals("filter"))
				f.ip.clear();
			else if (kind.equals("ipxfilter"))
				f.ipx.clear();
			else
				f.sap.clear();
			return;
		}
		int size = kind.equals("filter") ? f.ip.size() : kind.equals("ipxfilter") ? f.ipx.size() : f.sap.size();
		int index;
		try
		{
			index = Integer.parseInt(n);
		}
		catch (NumberFormatException e)
		{
			throw err("Invalid rule number: " + n);
		}
		if (index < 1 || index > size + 1)
			throw err("Invalid rule number: " + n);
		boolean deny = oneOf(need(c, 4), "permit|deny").equals("deny");

		if (kind.equals("filter"))
			put(f.ip, index, ipRule(c, deny));
		else if (kind.equals("ipxfilter"))
			put(f.ipx, index, ipxRule(c, deny));
		else
			put(f.sap, index, sapRule(c, deny));
	}

	/** Rule index (from 1) replaces a rule, or adds one after the last. */
	static <T> void put(List<T> list, int index, T rule)
	{
		if (index <= list.size())
			list.set(index - 1, rule);
		else
			list.add(rule);
	}

	StandInState.IPRule ipRule(Cmd c, boolean deny) throws CliError
	{
		StandInState.IPRule r = new StandInState.IPRule();
		r.deny = deny;
		int i = 5;
		if (i < c.n() && Character.isDigit(c.t(i).charAt(0)))
		{
			String[] s = address(c.t(i));
			r.srcKind = Integer.parseInt(s[2]);
			r.src = s[0];
			r.srcMask = s[1];
			i++;
			if (i < c.n() && Character.isDigit(c.t(i).charAt(0)))
			{
				s = address(c.t(i));
				r.dstKind = Integer.parseInt(s[2]);
				r.dst = s[0];
				r.dstMask = s[1];
				i++;
			}
		}
		while (i < c.n())
		{
			String w = c.lc(i);
			if (w.equals("ip"))
				r.protocol = 0;
			else if (w.equals("tcp"))
				r.protocol = 6;
			else if (w.equals("udp"))
				r.protocol = 17;
			else if (w.equals("icmp"))
				r.protocol = 1;
			else if (w.equals("ipip"))
				r.protocol = 4;
			else if (w.equals("esp"))
				r.protocol = 50;
			else if (w.equals("ah"))
				r.protocol = 51;
			else if (w.equals("protocol"))
				r.protocol = Integer.parseInt(number(need(c, ++i)));
			else if (w.equals("src") || w.equals("dst"))
			{
				String cmp = oneOf(need(c, i + 1), "eq|lt|gt");
				String port = number(need(c, i + 2));
				i += 2;
				if (w.equals("src"))
				{
					r.srcCmp = cmp;
					r.srcPort = port;
				}
				else
				{
					r.dstCmp = cmp;
					r.dstPort = port;
				}
			}
			else if (w.equals("type"))
				r.icmpType = number(need(c, ++i));
			else if (w.equals("established"))
				r.estab = true;
			else if (w.equals("log"))
				r.log = true;
			else if (w.equals("notify"))
				r.notify = true;
			else
				throw err("Invalid filter rule word: " + c.t(i));
			i++;
		}
		return r;
	}

	/** "a/m" -> {a, m, "1"}, "0.0.0.0/0" -> {0.0.0.0, 0.0.0.0, "0"}, "a" -> {a, 0.0.0.0, "2"}. */
	static String[] address(String v)
	{
		int slash = v.indexOf('/');
		if (slash < 0)
			return new String[] {v, "0.0.0.0", "2"};
		String a = v.substring(0, slash);
		String m = v.substring(slash + 1);
		if (a.equals("0.0.0.0") && (m.equals("0") || m.equals("0.0.0.0")))
			return new String[] {"0.0.0.0", "0.0.0.0", "0"};
		return new String[] {a, m, "1"};
	}

	StandInState.IPXRule ipxRule(Cmd c, boolean deny) throws CliError
	{
		StandInState.IPXRule r = new StandInState.IPXRule();
		r.deny = deny;
		for (int i = 5; i < c.n(); i++)
		{
			String w = c.lc(i);
			if (w.equals("srcnet"))
				r.srcNet = need(c, ++i);
			else if (w.equals("srchost"))
				r.srcHost = need(c, ++i);
			else if (w.equals("dstnet"))
				r.dstNet = need(c, ++i);
			else if (w.equals("dsthost"))
				r.dstHost = need(c, ++i);
			else if (w.equals("srcsocket") || w.equals("dstsocket"))
			{
				String cmp = oneOf(need(c, i + 1), "eq|lt|gt");
				String sock = need(c, i + 2);
				i += 2;
				if (w.equals("srcsocket"))
				{
					r.srcCmp = cmp;
					r.srcSocket = sock;
				}
				else
				{
					r.dstCmp = cmp;
					r.dstSocket = sock;
				}
			}
			else
				throw err("Invalid ipxfilter rule word: " + c.t(i));
		}
		return r;
	}

	StandInState.SAPRule sapRule(Cmd c, boolean deny) throws CliError
	{
		StandInState.SAPRule r = new StandInState.SAPRule();
		r.deny = deny;
		for (int i = 5; i < c.n(); i++)
		{
			String w = c.lc(i);
			if (w.equals("server"))
				r.server = need(c, ++i);
			else if (w.equals("network"))
				r.network = need(c, ++i);
			else if (w.equals("host"))
				r.host = need(c, ++i);
			else if (w.equals("socket"))
			{
				r.cmp = oneOf(need(c, i + 1), "eq|lt|gt");
				r.socket = need(c, i + 2);
				i += 2;
			}
			else
				throw err("Invalid sapfilter rule word: " + c.t(i));
		}
		return r;
	}

	void setSubInterface(Cmd c) throws CliError
	{
		StandInState.SubInterface s = st.subinterfaces.get(need(c, 2));
		if (s == null)
			throw err("Subinterface not found: " + c.t(2));
		String k = need(c, 3).toLowerCase();
		if (k.equals("address"))
			s.address = need(c, 4);
		else if (k.equals("netmask"))
			s.netmask = need(c, 4);
		else if (k.equals("broadcast"))
			s.broadcast = need(c, 4);
		else if (k.equals("port-name"))
			s.portName = need(c, 4);
		else
			throw err("Invalid subinterface setting: " + c.t(3));
	}

	void setOspf(Cmd c) throws CliError
	{
		String k = need(c, 2).toLowerCase();
		if (k.equals("enable") || k.equals("disable"))
			st.global.put("ospf", k);
		else if (k.equals("priority"))
			st.ospfPriority = number(need(c, 3));
		else if (k.equals("router-id"))
			st.ospfRouterId = need(c, 3);
		else if (k.equals("area"))
		{
			StandInState.OspfArea a = st.areas.get(need(c, 3));
			if (a == null)
				throw err("OSPF area not found: " + c.t(3));
			String w = need(c, 4).toLowerCase();
			if (w.equals("external") || w.equals("nssa"))
			{
				if (onOff(c, 5))
					a.type = w;
				else if (a.type.equals(w))
					a.type = "stub";
			}
			else if (w.equals("md5"))
			{
				a.auth = "md5";
				a.authId = number(need(c, 5));
				a.authKey = need(c, 6);
			}
			else if (w.equals("password"))
			{
				a.auth = "password";
				a.password = c.raw(5);
				a.authId = "";
				a.authKey = "";
			}
			else if (w.equals("range"))
			{
				String net = need(c, 5);
				String v = oneOf(need(c, 6), "advertise|quiet|off");
				if (v.equals("off"))
					a.ranges.remove(net);
				else
					a.ranges.put(net, v);
			}
			else if (w.equals("stub-default-cost"))
				a.stubCost = number(need(c, 5));
			else
				throw err("Invalid OSPF area setting: " + c.t(4));
		}
		else
			throw err("Invalid OSPF setting: " + c.t(2));
	}

	//====================================================================
	// add / delete

	void add(Cmd c) throws CliError
	{
		String what = need(c, 1).toLowerCase();
		if (what.equals("user") || what.equals("netuser"))
		{
			String name = need(c, 2);
			if (st.users.containsKey(name))
				throw err("User already exists: " + name);
			st.users.put(name, new StandInState.User(name, what.equals("user") ? "USER" : "IPIN"));
		}
		else if (what.equals("location"))
		{
			String name = need(c, 2);
			if (findLocation(name) != null)
				throw err("Location already exists: " + name);
			st.locations.put(name, new StandInState.Location(name));
		}
		else if (what.equals("filter"))
		{
			String name = need(c, 2);
			if (st.filters.containsKey(name))
				throw err("Filter already exists: " + name);
			st.filters.put(name, new StandInState.Filter(name));
		}
		else if (what.equals("route"))
		{
			StandInState.Route r = new StandInState.Route();
			r.destination = need(c, 2);
			r.gateway = need(c, 3);
			r.metric = c.n() > 4 ? number(c.t(4)) : "1";
			st.routes.put(r.destination, r);
		}
		else if (what.equals("host"))
		{
			String addr = need(c, 2);
			String name = need(c, 3);
			for (String[] h : st.hosts)
				if (h[0].equals(addr) && h[1].equals(name))
					throw err("Host already exists: " + name);
			st.hosts.add(new String[] {addr, name});
		}
		else if (what.equals("snmphost"))
		{
			String dir = oneOf(need(c, 2), "reader|writer");
			String v = need(c, 3);
			List<String> list = dir.equals("reader") ? st.readHosts : st.writeHosts;
			String type;
			if (v.equalsIgnoreCase("any") || v.equalsIgnoreCase("none"))
			{
				type = v.toLowerCase();
				list.clear();
			}
			else
			{
				type = "specified";
				if (!list.contains(v))
					list.add(v);
			}
			if (dir.equals("reader"))
				st.readType = type;
			else
				st.writeType = type;
		}
		else if (what.equals("ospf"))
		{
			if (!c.lc(2).equals("area"))
				throw err("Invalid add ospf command");
			String name = need(c, 3);
			if (st.areas.containsKey(name))
				throw err("OSPF area already exists: " + name);
			st.areas.put(name, new StandInState.OspfArea(name));
		}
		else if (what.equals("subinterface"))
		{
			String name = need(c, 2);
			if (st.subinterfaces.containsKey(name))
				throw err("Subinterface already exists: " + name);
			StandInState.SubInterface s = new StandInState.SubInterface();
			s.name = name;
			st.subinterfaces.put(name, s);
		}
		else
			throw err("Invalid add command: " + c.t(1));
	}

	void delete(Cmd c) throws CliError
	{
		String what = need(c, 1).toLowerCase();
		String name = need(c, 2);
		if (what.equals("user") || what.equals("netuser"))
		{
			user(name);
			st.users.remove(name);
		}
		else if (what.equals("location"))
			st.locations.remove(location(name).name);
		else if (what.equals("filter"))
		{
			filter(name);
			st.filters.remove(name);
		}
		else if (what.equals("route"))
		{
			if (st.routes.remove(name) == null)
				throw err("Route not found: " + name);
		}
		else if (what.equals("host"))
		{
			boolean found = false;
			for (int i = st.hosts.size() - 1; i >= 0; i--)
			{
				String[] h = st.hosts.get(i);
				if (h[0].equals(name) || h[1].equals(name))
				{
					st.hosts.remove(i);
					found = true;
				}
			}
			if (!found)
				throw err("Host not found: " + name);
		}
		else if (what.equals("snmphost"))
		{
			String dir = oneOf(name, "reader|writer");
			List<String> list = dir.equals("reader") ? st.readHosts : st.writeHosts;
			if (!list.remove(need(c, 3)))
				throw err("SNMP host not found: " + c.t(3));
		}
		else if (what.equals("ospf"))
		{
			if (!name.equalsIgnoreCase("area") || st.areas.remove(need(c, 3)) == null)
				throw err("OSPF area not found: " + c.t(3));
		}
		else if (what.equals("subinterface"))
		{
			if (st.subinterfaces.remove(name) == null)
				throw err("Subinterface not found: " + name);
		}
		else
			throw err("Invalid delete command: " + c.t(1));
	}

	//====================================================================
	// save / reset / dial

	void save(Cmd c) throws CliError
	{
		String what = need(c, 1).toLowerCase();
		if (what.equals("location"))
			location(need(c, 2));
		else if (!what.equals("all"))
			throw err("Invalid save command: " + c.t(1));
		st.lastSave = System.currentTimeMillis();
	}

	void reset(Cmd c, Result r) throws CliError
	{
		String what = need(c, 1);
		if (what.equalsIgnoreCase("ospf"))
			return;
		List<StandInState.Port> list = new ArrayList<StandInState.Port>();
		if (what.equalsIgnoreCase("all"))
			list.addAll(st.ports);
		else
		{
			StandInState.Port p = st.findPort(what);
			if (p == null)
				throw err("Invalid port: " + what);
			list.add(p);
		}
		long now = System.currentTimeMillis();
		for (StandInState.Port p : list)
		{
			p.resets++;
			p.lastReset = now;
			StandInState.Session s = st.findSession(p.name);
			if (s != null)
			{
				st.sessions.remove(s);
				r.debug.add(p.name + ": Session of " + s.user + " ended, port reset");
			}
			else
				r.debug.add(p.name + ": Port reset");
		}
		r.text = list.size() == 1 ? "Port " + list.get(0).name + " reset\r\n" : "All ports reset\r\n";
	}

	void dial(Cmd c, Result r) throws CliError
	{
		StandInState.Location l = location(need(c, 1));
		for (StandInState.Session s : st.sessions)
		{
			if (l.name.equals(s.location))
			{
				r.text = "Location " + l.name + " is already connected on " + s.port + "\r\n";
				return;
			}
		}
		StandInState.Port port = null;
		for (StandInState.Port p : st.ports)
		{
			if ((p.network.equals("dialout") || p.network.equals("twoway")) && st.findSession(p.name) == null)
			{
				port = p;
				break;
			}
		}
		if (port == null)
			throw err("No port available to dial " + l.name);

		// No call is placed. This stub takes the first dialout or twoway port without a session,
		// records a Session, and makes up the debug trace and the answer from the location's
		// settings, so the dial always succeeds. A real dial can fail on the line, the modem or
		// the peer's answer; here the only failures are an unknown location and no free port.
		StandInState.Session s = new StandInState.Session();
		s.port = port.name;
		s.user = l.username.length() > 0 ? l.username : l.name;
		s.destination = l.negotiated ? st.global.get("assigned_address") : l.address;
		s.type = "Netwrk";
		s.direction = "Out";
		s.location = l.name;
		if (port.hw == 0)
		{
			for (StandInState.Modem m : st.modems)
			{
				if (m.admin.equals("READY") && modemFree(m))
				{
					s.modem = m;
					m.calls++;
					break;
				}
			}
		}
		st.sessions.add(s);

		String p = port.name + ": ";
		String proto = l.protocol.toUpperCase();
		r.debug.add(p + "Dialing location " + l.name + ", telephone " + (l.phone.length() > 0 ? l.phone : "none"));
		for (int i = 0; i < l.script.length; i += 2)
			if (l.script[i].length() > 0 || l.script[i + 1].length() > 0)
				r.debug.add(p + "Dial script send " + l.script[i] + ", expect " + l.script[i + 1]);
		r.debug.add(p + "Connection Succeeded at " + (port.hw == 0 ? Integer.toString(linkRate(port)) : port.speed) + " bps");
		if (l.protocol.equals("ppp"))
		{
			long mru = Long.parseLong(l.mtu);
			String opt = String.format(" 01 00 0E 01 04 %02X %02X\r\n", (mru >> 8) & 255, mru & 255);
			r.debug.add(p + "LCP Sent Config-Request id 1 MRU " + l.mtu + "\r\n 7E FF 03 C0 21 01" + opt);
			r.debug.add(p + "LCP Received Config-Ack id 1\r\n 7E FF 03 C0 21 02" + opt);
			r.debug.add(p + "LCP Opened");
			if (l.chap)
			{
				r.debug.add(p + "CHAP_CHALLENGE received from " + l.name);
				r.debug.add(p + "CHAP_SUCCESS user " + s.user);
			}
			else
			{
				r.debug.add(p + "PAP_AUTH_REQ sent for user " + s.user);
				r.debug.add(p + "PAP_AUTH_ACK received");
			}
			r.debug.add(p + "IPCP Sent Config-Request address " + st.ethernets.get(0).address);
			r.debug.add(p + "IPCP Received Config-Ack address " + s.destination);
			r.debug.add(p + "IPCP Opened");
			if (!l.compression.equals("off"))
				r.debug.add(p + "CCP Opened " + l.compression);
		}
		r.debug.add(p + proto + " session to " + l.name + " up");
		r.text = "Dialing location " + l.name + " on " + port.name + ", idle timeout " + l.idle
			+ (l.idleSeconds ? " seconds" : " minutes") + "\r\n"
			+ "Connected to " + l.name + " (" + proto + ")\r\n";
	}

	boolean modemFree(StandInState.Modem m)
	{
		for (StandInState.Session s : st.sessions)
			if (s.modem == m)
				return false;
		return true;
	}

	static String time(long t)
	{
		return t == 0 ? "never" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	static String pad(String s, int n)
	{
		StringBuffer sb = new StringBuffer(s);
		while (sb.length() < n)
			sb.append(' ');
		return sb.toString();
	}

	static String keyValues(Map<String, String> m)
	{
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> e : m.entrySet())
			sb.append(pad(e.getKey() + ":", 24)).append(e.getValue()).append("\r\n");
		return sb.toString();
	}

	/**
	 * The rate a modem link runs at on an async port: the port's speed, at most 33600.
	 */
	static int linkRate(StandInState.Port port)
	{
		try
		{
			// A real modem link runs at the rate its modems negotiate. This stub reports the port
			// speed capped at 33600, for example 57600 gives 33600 and 19200 stays 19200. A speed
			// that is not a number gives 0.
			return Math.min(Integer.parseInt(port.speed), 33600);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
