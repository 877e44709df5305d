/*
 * Reads a text configuration, keeps only filter definitions and their rules, and builds an
 * in-memory LEFilters table from them; it can also write the table back out as command lines.
 * readFilters sends each "add" filter line to addFilter, which creates an empty filter, and each
 * "set" filter line to parseRule, which builds an IP, IPX or SAP rule and stores it in the named
 * filter's rule table. One StringTokenizer per line is passed down through the rule and option
 * parsers, and each parser consumes tokens in turn. A filter's "add" line must come before its
 * rules, or those rules are dropped. Errors inside a rule are logged at level 20, and the next
 * line is still read.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class LEFilterFileParser 
{
	LEFilters m_filters;

	public LEFilterFileParser()
	{
		// Created with a null port master and returned as is by getFilters, so callers get the
		// same table this parser filled.
		m_filters = new LEFilters(null);
	}

	public void readFilters(BufferedReader br)
	{
		String line;

		try
		{
		
			line = br.readLine();

			while (line != null)
			{
				// Comments and lines under three characters are skipped; the length check also
				// keeps the substring call below from throwing on short lines.
				if (line.startsWith("#") || line.length() < 3)
				{
					line = br.readLine();
					continue;
				}
				
				// only "add ..." / "set ..." lines mentioning a filter keyword are of interest
				if (line.substring(3, Math.min(14, line.length())).toLowerCase().indexOf("filter") < 0)
				{
					line = br.readLine();
					continue;
				}

				// Example: "add filter f1" yields " filter f1" from characters 3 to 13, which
				// contains "filter". "set ipxfilter f1 1 deny" yields " ipxfilter ", which passes
				// too. The verb test here is case-insensitive, and other verbs fall through
				// unused.
				if (line.regionMatches(true, 0, "add", 0, 3) )
				{
					addFilter(line);
				}
				else 
				{
					if (line.regionMatches(true, 0, "set", 0, 3) )
					{
						parseRule(line);
					}
				}

				line = br.readLine();
			}
		}
		catch (Exception e)
		{
			// A failing readLine, or an exception thrown by addFilter, ends reading here; filters
			// parsed up to that point stay in m_filters.
			LEDebug.getLog().logln(20, e);
		}
		
	}

	public LEFilters getFilters()
	{
		return m_filters;
	}

	public void writeFilters(PrintWriter pw)
	{
		LEVector v = new LEVector();
		int size;
		int i;

		m_filters.getCommands(v);
		size = v.size() - 1;

		for (i = 0; i < size; i++)
		{
			pw.println((String)(v.elementAt(i)));
		}
	}

	private void addFilter(String line)
	{
		// Expects "add filter <name>": the first two tokens are skipped and the third is the name.
		// A missing name throws NoSuchElementException, which readFilters catches, ending the
		// whole read.
		StringTokenizer st = new StringTokenizer(line);
		String filterName;
		LEFilter filter;

		st.nextToken();
		st.nextToken();
		filterName = st.nextToken();
		filter = new LEFilter(null, filterName);
		filter.initialize();
		// Stored under its name, which parseRule later uses to find it.
		m_filters.setField(filterName, filter);
	}

	private void parseRule(String line)
	{
		StringTokenizer st = new StringTokenizer(line);
		String type;
		String filterName;
		String ruleNum;
		LEIPRule rule;
		LEIPXRule ipxRule;
		LESAPRule sapRule;
		LETable rules;
		LEFilter filter;

		try
		{
			// The layout is "set <type> <filter> <number> <action> ...". These four tokens are
			// taken in order, and the rest stays in st for the rule parser.
			st.nextToken();
			type = st.nextToken().toLowerCase();
			filterName = st.nextToken();
			ruleNum = st.nextToken();
			// The cast throws ClassCastException, caught below, if the entry is not an LEFilter; a
			// null result is handled by the instanceof checks.
			filter = (LEFilter)m_filters.getConfig(filterName);

			// The type token picks the rule kind: "filter" builds an LEIPRule for the filter's
			// "ip_rule" table, "ipxfilter" an LEIPXRule for "ipx_rule", and "sapfilter" an
			// LESAPRule for "sap_rule"; any other type is ignored.
			if (type.equals("filter"))
			{
				rule = new LEIPRule(null, filterName, ruleNum);
				parseIPRule(rule, st);

				// The rule is parsed before this check, so its tokens are consumed either way;
				// with no matching filter the parsed rule is discarded.
				if (! (filter instanceof LEFilter))
				{
					return;
				}
				
				rules = (LEIPRules)(filter.getConfig("ip_rule"));

				if (rules instanceof LEIPRules)
				{
					// The rule is keyed by its number token as written, such as "3".
					rules.setField(ruleNum, rule);
				}
			}
			else
			if (type.equals("ipxfilter"))
			{
				ipxRule = new LEIPXRule(null, filterName, ruleNum);
				parseIPXRule(ipxRule, st);

				if (! (filter instanceof LEFilter))
				{
					return;
				}

				rules = (LEIPXRules)(filter.getConfig("ipx_rule"));

				if (rules instanceof LEIPXRules)
				{
					rules.setField(ruleNum, ipxRule);
				}
			}
			else
			if (type.equals("sapfilter"))
			{
				sapRule = new LESAPRule(null, filterName, ruleNum);
				parseSAPRule(sapRule, st);

				if (! (filter instanceof LEFilter))
				{
					return;
				}

				rules = (LESAPRules)(filter.getConfig("sap_rule"));

				if (rules instanceof LESAPRules)
				{
					rules.setField(ruleNum, sapRule);
				}
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}
	}

	private void parseIPRule(LEIPRule rule, StringTokenizer st)
	{
		String act;
		String source;
		String destination;
		String protocol;

		try
		{
			// The layout after the number is "<action> [<source> <destination> [<protocol or
			// log/notify> ...]]". Example: "permit S D tcp dst eq 80" initializes with "permit"
			// and sets source S and destination D. It then hands "tcp" and the rest on, ending
			// with dst_cmp "eq" and dst_port "80".
			act = st.nextToken();
			rule.initialize(act);

			if (! st.hasMoreTokens())
			{
				return;
			}

			source = st.nextToken();
			// A source with no destination throws here, before either field is set; the rule keeps
			// only its action.
			destination = st.nextToken();
			rule.setField("source", source);
			rule.setField("destination", destination);

			if (! st.hasMoreTokens())
			{
				return;
			}

			protocol = (st.nextToken()).toLowerCase();

			// log or notify in the protocol position sets that flag and ends parsing, so later
			// tokens are ignored.
			if (protocol.equals("log"))
			{
				rule.setField("log", "on");
				return;
			}

			if (protocol.equals("notify"))
			{
				rule.setField("notify", "on");
				return;
			}

			parseIPProtocol(rule, protocol, st);
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}
		
	}

	private void parseIPProtocol(LEIPRule rule, String protocol, StringTokenizer st)
	{
		try
		{
			// Each known name is stored under "protocol"; tcp, udp and icmp go on to their option
			// parsers. "protocol" also takes the next token as protocol_number, and an unknown
			// name sets nothing.
			if (protocol.equals("tcp"))
			{
				rule.setField("protocol", "tcp");
				parseTCPProtocol(rule, st);
				return;
			}

			if (protocol.equals("udp"))
			{
				rule.setField("protocol", "udp");
				parseUDPProtocol(rule, st);
				return;
			}

			if (protocol.equals("icmp"))
			{
				rule.setField("protocol", "icmp");
				parseICMPProtocol(rule, st);
				return;
			}

			if (protocol.equals("ip"))
			{
				rule.setField("protocol", "ip");
				return;
			}

			if (protocol.equals("protocol"))
			{
				String prot_num;

				prot_num = st.nextToken();
				rule.setField("protocol", "protocol");
				rule.setField("protocol_number", prot_num);
				return;
			}

			if (protocol.equals("esp"))
			{
				rule.setField("protocol", "esp");
				return;
			}

			if (protocol.equals("ah"))
			{
				rule.setField("protocol", "ah");
				return;
			}

			if (protocol.equals("ipip"))
			{
				rule.setField("protocol", "ipip");
				return;
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}
		
	}

	private void parseTCPProtocol(LEIPRule rule, StringTokenizer st)
	{
		String option;
		String compare;
		String port;

		// Handles one option per call and recurses on the rest, so options may come in any order
		// and a repeated option sets its field again. Unknown tokens are consumed and skipped, and
		// the recursion stops when no tokens are left.
		if (! st.hasMoreElements())
		{
			return;
		}

		try
		{
			option = (st.nextToken()).toLowerCase();


			// This is a substring match, so "estab" and any longer word containing it, such as
			// "established", set the flag.
			if (option.indexOf("estab") > -1)
			{
				rule.setField("estab", "on");
			}
			else
			if (option.equals("log"))
			{
				rule.setField("log", "on");
			}
			else
			if (option.equals("notify"))
			{
				rule.setField("notify", "on");
			}
			else
			if ((option.equals("src")))
			{
				// "src gt 1023" sets src_cmp "gt" and src_port "1023". If the tokens run out, the
				// exception is logged, and the next call returns because nothing is left.
				compare = st.nextToken();
				port = st.nextToken();
				rule.setField("src_cmp", compare);
				rule.setField("src_port", port);
			}
			else
			if (option.equals("dst"))
			{
				compare = st.nextToken();
				port = st.nextToken();
				rule.setField("dst_cmp", compare);
				rule.setField("dst_port", port);
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}

		// Recursion goes on after a logged error too, so one bad option does not stop the rest;
		// depth grows by one per option.
		parseTCPProtocol(rule, st);
	}

	private void parseUDPProtocol(LEIPRule rule, StringTokenizer st)
	{
		String option;
		String compare;
		String port;

		// Same one-option-per-call recursion as the TCP parser, without the estab flag.
		if (! st.hasMoreElements())
		{
			return;
		}

		try
		{
			option = (st.nextToken()).toLowerCase();

			if (option.equals("log"))
			{
				rule.setField("log", "on");
			}
			else
			if (option.equals("notify"))
			{
				rule.setField("notify", "on");
			}
			else
			if (option.equals("src"))
			{
				compare = st.nextToken();
				port = st.nextToken();
				rule.setField("src_cmp", compare);
				rule.setField("src_port", port);
			}
			else
			if (option.equals("dst"))
			{
				compare = st.nextToken();
				port = st.nextToken();
				rule.setField("dst_cmp", compare);
				rule.setField("dst_port", port);
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}

		parseUDPProtocol(rule, st);
	}

	private void parseICMPProtocol(LEIPRule rule, StringTokenizer st)
	{
		String option;

		// Same recursion again; "type" takes the next token as the ICMP type.
		if (! st.hasMoreElements())
		{
			return;
		}

		try
		{
			option = (st.nextToken()).toLowerCase();

			if (option.equals("log"))
			{
				rule.setField("log", "on");
			}
			else
			if (option.equals("notify"))
			{
				rule.setField("notify", "on");
			}
			else
			if (option.equals("type"))
			{
				rule.setField("type", st.nextToken());
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}

		parseICMPProtocol(rule, st);
	}

	private void parseIPXRule(LEIPXRule rule, StringTokenizer st)
	{
		String action;

		try
		{
			// The action comes first; any remaining tokens are IPX options.
			action = st.nextToken();
			rule.initialize(action);

			if (! st.hasMoreElements())
			{
				return;
			}

			parseIPXOptions(rule, st);
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}
		
	}

	private void parseIPXOptions(LEIPXRule rule, StringTokenizer st)
	{
		String option;
		String compare;
		String socket;

		// Takes one option per call and recurses. srcnet, srchost, dstnet and dsthost take one
		// value, while srcsocket and dstsocket take a comparison and a socket: "dstsocket eq 5"
		// sets dst_cmp "eq" and dst_socket "5".
		if (! st.hasMoreElements())
		{
			return;
		}

		try
		{
			option = (st.nextToken()).toLowerCase();

			if (option.equals("srcnet"))
			{
				rule.setField("src_net", st.nextToken());
			}
			else
			if (option.equals("srchost"))
			{
				rule.setField("src_host", st.nextToken());
			}
			else
			if (option.equals("srcsocket"))
			{
				compare = st.nextToken();
				socket = st.nextToken();
				rule.setField("src_cmp", compare);
				rule.setField("src_socket", socket);
			}
			else
			if (option.equals("dstnet"))
			{
				rule.setField("dst_net", st.nextToken());
			}
			else
			if (option.equals("dsthost"))
			{
				rule.setField("dst_host", st.nextToken());
			}
			else
			if (option.equals("dstsocket"))
			{
				compare = st.nextToken();
				socket = st.nextToken();
				rule.setField("dst_cmp", compare);
				rule.setField("dst_socket", socket);
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}

		parseIPXOptions(rule, st);
	}

	private void parseSAPRule(LESAPRule rule, StringTokenizer st)
	{
		String action;

		try
		{	
			// Any exception while reading the action ends this rule's parsing without a log entry.
			action = st.nextToken();
			rule.initialize(action);

			if (! st.hasMoreTokens())
			{
				return;
			}

			parseSAPOptions(rule, st);
		}
		catch (Exception e) 
		{
		}
	}

	private void parseSAPOptions(LESAPRule rule, StringTokenizer st)
	{
		String option;
		String cmp;
		String socket;
		
		// Takes one option per call and recurses. server, network and host take one value each,
		// and socket takes a comparison and a socket, stored as "cmp" and "socket".
		if (! st.hasMoreTokens())
		{
			return;
		}

		try
		{		
			option = (st.nextToken()).toLowerCase();

			if (option.equals("server"))
			{
				rule.setField("server", st.nextToken());
			}
			else
			if (option.equals("network"))
			{
				rule.setField("network", st.nextToken());
			}
			else
			if (option.equals("host"))
			{
				rule.setField("host", st.nextToken());
			}
			else
			if (option.equals("socket"))
			{
				cmp = st.nextToken();
				socket = st.nextToken();
				rule.setField("cmp", cmp);
				rule.setField("socket", socket);
			}
		}
		catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}

		parseSAPOptions(rule, st);
	}
}
