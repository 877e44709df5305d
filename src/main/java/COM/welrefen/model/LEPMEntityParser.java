/*
 * Turns streamed replies from a port-master device into LEConfig trees. Parse(dss, config, name,
 * send) sends a request over LEDSSPortMaster, then hands each response chunk's tokenizer to the
 * dispatcher Parse(name, config, tok), which picks a section parser by exact entity name. Each
 * section parser reads attribute/value records until a 65535 attribute, whose value of 1 makes the
 * caller fetch another chunk with dss.recv. Within a chunk, parsers keep a current target (log,
 * address, line, board, port) so later records land on the object most recently named. ParsePorts
 * hands each port kind to a sub-parser that returns the attribute that stopped it.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEPMEntity;
import COM.welrefen.backend.LESendResponse;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEOctets;
import COM.welrefen.util.LETokenizer;

import java.util.StringTokenizer;

/**
 * All members are static, and no parser keeps state between calls, so any state a chunk needs
 * lives in local variables and is reset for each chunk.
 */
public class LEPMEntityParser {

	// description strings for board options
	public static final String MCPU_EMPTY = "0";
	/**
	 * Values of board attribute 272 that ParseBoards turns into display text; MCPU_EMPTY drops the
	 * current board instead.
	 */
	public static final String MCPU_PRESENT = "1";
	public static final String MCPU_MGR_PM4 = "3";
	public static final String MCPU_ETHER = "8";
	public static final String MCPU_PM4_QT1 = "5";
	
	// description strings for ports
	public static final String ASYNC_PORT = "async";
	/**
	 * Compared exactly, and case-sensitively, with the value of attribute 333 in ParsePorts to
	 * pick a port sub-parser.
	 */
	public static final String ISDN_PORT = "isdn";
	public static final String PARA_PORT = "parallel";
	public static final String SYNC_PORT = "sync";
	

	//-----------------------------------------------------------------------
	// top level parse functions
	static public boolean Parse(String name, LEDSSPortMaster dss, LEPortMaster pm) {
		// The config is looked up under the entity name itself, and the request text is just that
		// name.
		return Parse(dss, pm.getConfig(name), name, name);
	}

	//-----------------------------------------------------------------------
	static public boolean Parse(String name, String parent, LEDSSPortMaster dss, LEPortMaster pm) {
		// The request text is the name, the number 275 and the parent, joined by spaces; for
		// example "port" and "b1" give "port 275 b1". 275 is also the attribute ParsePorts reads
		// to select a board.
		String send = name + " " + Integer.toString(275) +
			" " + parent;
		return Parse ( dss, pm.getConfig("2555904"), name, send );
	}

	//-----------------------------------------------------------------------
	static public boolean Parse(LEDSSPortMaster dss, LEConfig config, String name, String send) {
		// The result is the success flag of the last response read. It is true when a chunk parser
		// said nothing more follows, and false when a response failed, the dispatcher rejected the
		// name or an exception was thrown.
		boolean more = true;
		try {
			// The length passed is send.length(), a count of Java chars, and 31 is the request
			// type byte.
			LESendResponse resp = dss.send((byte)31,
					  (short)send.length(), send, true);
			// If the first response fails, the loop and the host-list clear are both skipped, and
			// false is returned.
			more = resp.successful();
			// A host list is read whole over all chunks, so it is cleared once, before the first.
			if (more && config instanceof LEHosts)
				((LEHosts)config).clearList();
			// Each pass parses the current chunk; only a chunk that ended with a 65535 value of 1
			// leads to another recv. A false from the chunk parser leaves more at the last
			// response's success value.
			while(more && Parse(name,config,resp.getStreamTok())) {
				resp = dss.recv(true);
				more = resp.successful();
			}
		}
		catch(Exception e) {
			// Exceptions from send, recv or a parser that lets one escape (such as the casts
			// outside the try blocks in ParseSubInterface and ParseLocations) end up here and make
			// the result false.
			LEDebug.getLog().logln(20, e);
			more = false;
		}
		// Placed after the try/catch so done() runs whether the exchange finished normally or
		// threw.
		dss.done();
		return more;
	}
	
	//-----------------------------------------------------------------------
	static public boolean Parse(String name, LEConfig config, LETokenizer tok) {
		// Names are matched exactly with equals, so a caller's name must match one of these
		// strings character for character. An unmatched name returns false, which ends the chunk
		// loop in the caller after the first chunk.
		if (name.equals("327680")) {
			return ParseSyslog(config, tok);
		}
		else if (name.equals("1376256")) {
			return ParseSNMP(config, tok);
		}
		else if (name.equals("1048576")) {
			return ParseConfig(name, config, tok);
		}
		else if (name.equals("524288")) {
			return ParseOSPFAreas(config, tok);
		}
		else if (name.equals("1310720")) {
			return ParseTable(name, config, tok);
		}
		else if (name.equals("1245184")) {
			return ParseHosts(config, tok);
		}
		else if (name.equals("196608")) {
			return ParseModems(config, tok);
		}
		else if (name.equals("131072")) {
			return ParseLines(config, tok);
		}
		else if (name.equals("2490368")) {
			return ParseSubInterface(config, tok);
		}
		else if (name.equals("2555904")) {
			return ParseBoards(config, tok);
		}
		else if (name.equals("location")) {
			return ParseLocations(config, tok);
		}
		else if (name.equals("port")) {
			return ParsePorts(config, tok);
		}
		else if (name.equals(LEBoard.PORTS)) {
			return ParsePorts(config, tok);
		}
		else {
			return false;
		}
	}
	
	//-----------------------------------------------------------------------
	static public boolean ParseConfig(String entity, LEConfig config, LETokenizer tok) {
		// Unlike the numeric section parsers, this one reads attributes as strings and compares
		// them as text. A failure partway keeps the fields already set and returns false.
		boolean more = false;
		try {
			boolean done = false;
			while (!done) {
				String attribute = tok.getNextString();
				String value = tok.getNextQuotedString();
				// A non-numeric terminator value makes Integer.parseInt throw, which is caught
				// below, so the result stays false.
				if (attribute.equals("65535")) {
					done = true;
					// there is more information present if case is true
					if (Integer.parseInt(value)==1) {
						more = true;
					}
				}
				else {
					if (attribute.equals(entity)) {
						// we don't care what this is right now
					}
					else {
						// Values are lowercased before storing, so "ON" is stored as "on"; the
						// attribute name is used unchanged as the field key.
						config.setField(attribute, value.toLowerCase());
					}
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20,
						   "ParseConfig problem for entity: " + entity);
			LEDebug.getLog().logln(20, e);
		}

		return more;
	}

	//-----------------------------------------------------------------------
	static public boolean ParseTable(String entity, LEConfig config, LETokenizer tok) {
		// entry is the table row that the following field records fill; field records before any
		// row selection are dropped.
		boolean more = false;
		try {
			LEConfig entry=null;
			boolean done = false;
			while (!done) {
				String attribute = tok.getNextString();
				String value = tok.getNextQuotedString();
				// A row is selected by its lowercased name; a value of "0" leaves the previous row
				// selected, so its fields keep receiving records.
				if (attribute.equals(entity)) {
					if (!value.equals("0"))
						entry = config.getConfig(value.toLowerCase());
				}
				else if (attribute.equals("65535")) {
					done = true;
					// there is more information present if case is true
					if (Integer.parseInt(value)==1)
						more = true;
				}
				else if (entry!=null)
					entry.setField(attribute, value.toLowerCase());
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20,
						   "ParseTable problem for entity: " + entity);
			LEDebug.getLog().logln(20, e);
		}

		return more;
	}

	//-----------------------------------------------------------------------
	static public boolean ParseSyslog(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			boolean	done = false;
			String	log = null;
			while (!done) {
				// A 327680 or 91 record names the log that the following 90 records set. A 90
				// arriving before any name is read and discarded, and an empty 327680 name keeps
				// the current one.
				int attribute = tok.getNextInt();
				switch(attribute) {
					case 90: {
						String n = tok.getNextQuotedString();
						// The field key is the current log name and the value is the 90 record's
						// string; for example 91 "local" then 90 "x" sets field "local" to "x".
						if (log != null)
							config.setField(log, n);
					}
					break;
					
					case LEPMEntity.SYSLOG: {
						String tmp = tok.getNextQuotedString();
						if (tmp.length() > 0)
							log = tmp;
					}
					break;

					case 91: {
						log = tok.getNextQuotedString();
					}
					break;
					
					case 65535: {
						done = true;
						// there is more information present if case is true
						if (tok.getNextInt()==1)
							more = true;
					}
					break;
					
					default: {
						// Unknown attributes still consume their value so the next getNextInt
						// lands on an attribute and the stream stays aligned.
						String value = tok.getNextQuotedString();
						LogBadAttribute("Syslog", attribute, value);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return more;
	}

	//-----------------------------------------------------------------------
	static public boolean ParseSNMP(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			// hosts and key follow the most recent 85 or 86 record, so host names (3) and host
			// counts (12) apply to the read side or the write side depending on which came last.
			LESNMPHosts hosts = null;
			boolean	done = false;
			String	key = null;
			while (!done) {
				int attribute = tok.getNextInt();
				switch(attribute) {
					case 85: {
						config.setField("read", tok.getNextQuotedString());
						// Selecting a side clears its host list each time, so a second 85 in one
						// chunk discards the read hosts already gathered.
						hosts = (LESNMPHosts)config.getConfig("readhost");
						hosts.clearList();
						key = "readtype";
					}
					break;

					case 86: {
						config.setField("write", tok.getNextQuotedString());
						hosts = (LESNMPHosts)config.getConfig("writehost");
						hosts.clearList();
						key = "writetype";
					}
					break;

					case 3: {
						String name = tok.getNextQuotedString();
						if (name.endsWith(".in-addr.arpa"))
							name = fixHostname(name);
						if (hosts != null)
							hosts.addField(name);
					}
					break;

					case 12: {
						// The count only picks the host type: -1 gives "any", 0 gives "none", and
						// any other number, for example 3, gives "specified". Both the config
						// field and the hosts object are set when present.
						int count = tok.getNextInt();
						switch (count) {
							case -1: {	// hosts = ANY
								if (key != null)
									config.setField(key, "any");
								if (hosts != null)
									hosts.setType(LESNMPHosts.ANY);
							}
							break;
				
							case 0: {	// hosts = NONE
								if (key != null)
									config.setField(key,"none");
								if (hosts != null)
									hosts.setType(LESNMPHosts.NONE);
							}
							break;
				
							default: {	// list of hosts
								if (key != null)
									config.setField(key,"specified");
								if (hosts != null)
									hosts.setType(LESNMPHosts.SPECIFIED);
							}
							break;
						}
					}
					break;

					case 87: {
						config.setField("sysname", tok.getNextQuotedString());
					}
					break;

					case LEPMEntity.SNMP: {
						// The value is read and discarded only to keep the record stream aligned.
						tok.getNextQuotedString();	// throw out
					}
					break;

					case 17: {
						tok.getNextQuotedString();	// throw out
					}
					break;
					
					case 65535: {
						done = true;
						// there is more information present if case is true
						if (tok.getNextInt()==1)
							more = true;
					}
					break;
					
					default: {
						String value = tok.getNextQuotedString();
						LogBadAttribute("SNMP", attribute, value);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return more;
	}

	//-----------------------------------------------------------------------
	static String fixHostname(String name) {
		StringBuffer buf = new StringBuffer();
		StringTokenizer tz = new StringTokenizer(name, ".");
		buf.insert(0, tz.nextToken());
		buf.insert(0, '.');
		buf.insert(0, tz.nextToken());
		buf.insert(0, '.');
		buf.insert(0, tz.nextToken());
		buf.insert(0, '.');
		buf.insert(0, tz.nextToken());
		return buf.toString();
	}
	
	//-----------------------------------------------------------------------
	static public boolean ParseOSPF(LEConfig config, LETokenizer tok) {
		// Only the router id and priority are stored, under the LEOSPF keys, with values kept as
		// read rather than lowercased.
		boolean more = false;
		try {
			boolean done = false;
			while (!done) {
				int attribute = tok.getNextInt();
				switch(attribute) {
					case 100: {
						config.setField(LEOSPF.ROUTER_ID, tok.getNextQuotedString());
					}
					break;

					case 97: {
						config.setField(LEOSPF.PRIORITY, tok.getNextQuotedString());
					}
					break;

					case LEPMEntity.OSPF: {
						tok.getNextQuotedString();	// throw out
					}
					break;

					case 65535: {
						done = true;
						// there is more information present if case is true
						if (tok.getNextInt()==1)
							more = true;
					}
					break;

					default: {
						String value = tok.getNextQuotedString();
						LogBadAttribute("OSPF", attribute, value);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return more;
	}
    
	//-----------------------------------------------------------------------
	static public boolean ParseOSPFAreas(LEConfig config, LETokenizer tok) {

		boolean more = false;
		try {
			// area, ranges and advertise persist across records within the chunk, so field records
			// apply to the area most recently selected.
			LEOSPFArea area = null;
			LENetworkRanges ranges = null;
			boolean	done = false;
			String	advertise = null;

			while (!done) {
				int attribute = tok.getNextInt();
				switch(attribute) {
					case 12: {
						// must be numeric, otherwise unused
						Integer.parseInt(tok.getNextQuotedString());
					}
					break;

					case 101: {
						String tmp = tok.getNextQuotedString();
						if(area != null) {
							// The match ignores case: "MD5" maps to "md5", "NONE" to "none", and
							// anything else, for example "simple", to "password". The password
							// field is cleared in every case.
							if(tmp.equalsIgnoreCase("md5"))
								area.setField("AuthType", "md5");
							else if(tmp.equalsIgnoreCase("none"))
								area.setField("AuthType", "none");
							else
								area.setField("AuthType", "password");
	
							// Non-md5 types wipe AuthID and AuthKey, so 99 or 102 records are kept
							// only when they arrive after the 101 record or when the type is md5.
							if(!tmp.equalsIgnoreCase("md5")) {
								area.setField("AuthID", "");
								area.setField("AuthKey", "");
							}
							area.setField("password", "");
						}
					}
					break;

					case 102: {
						String tmp = tok.getNextQuotedString();
						if(area != null) {
							area.setField("AuthKey", tmp);
						}
					}
					break;

					case 99: {
						String tmp = tok.getNextQuotedString();
						if(area != null) {
							area.setField("AuthID", tmp);
						}
					}
					break;

					case 104: {
						String tmp = tok.getNextQuotedString();
						// Each range is stored keyed by its own value, with the latest 117 string
						// as its setting. Ranges read before any 117 record, or before an area is
						// selected, are dropped.
						if ((ranges != null) && (advertise != null))
							ranges.setField(tmp, advertise);
					}
					break;

					case 103: {
						String tmp = tok.getNextQuotedString();
						if(area != null) {
							// Anything other than "external" or "stub", ignoring case, is stored
							// as "nssa".
							if(tmp.equalsIgnoreCase("external")) {
								area.setField("AreaType", "external");
							} else if(tmp.equalsIgnoreCase("stub")) {
								area.setField("AreaType", "stub");
							} else {
								area.setField("AreaType", "nssa");
							}
						}
					}
					break;

					case 117: {
						advertise = tok.getNextQuotedString();
					}
					break;
	
					// The area's "range" table must exist once the area is found, or this call
					// throws. An empty value or "0" keeps the previous area; 9 accepts any value.
					case LEPMEntity.OSPFAREA: {
						String tmp = tok.getNextQuotedString();
						if (tmp.length() > 0 && !tmp.equals("0")) {
							area = (LEOSPFArea)config.getConfig(tmp);
							ranges = (LENetworkRanges)area.getConfig("range");
						}
					}
					break;

					case 9: {
						String tmp = tok.getNextQuotedString();
						area = (LEOSPFArea)config.getConfig(tmp);
						ranges = (LENetworkRanges)area.getConfig("range");
					}
					break;

					case 65535: {
						done = true;
						// there is more information present if case is true
						if (tok.getNextInt()==1)
							more = true;
					}
					break;

					default: {
						String value = tok.getNextQuotedString();
						LogBadAttribute("OSPF Area", attribute, value);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return more;
	}

	//-----------------------------------------------------------------------
	static public boolean ParseHosts(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			// The cast requires config to be an LEHosts; any other type throws and the chunk
			// returns false.
			LEHosts hosts = (LEHosts)config;
			String ipaddress=null;
			boolean done=false;
			while (!done) {
				int attribute = tok.getNextInt();
				switch(attribute) {
					// A host is added only after an address (1245184 or 9) has been read. The
					// address persists, so several hostnames in a row share it.
					case 3: {
						// Each hostname record calls addConfig once and fills the new LEHost;
						// nothing here checks for a repeated hostname or address.
						String hostname = tok.getNextQuotedString();
						if (ipaddress!=null) {
							LEHost host = (LEHost)hosts.addConfig();
							host.setField("address", ipaddress);
							host.setField("hostname", hostname);
						}
					}
					break;
	
					case LEPMEntity.HOSTS: {
						String tmp = tok.getNextQuotedString();
						// An empty value keeps the previous address, whereas a 9 record sets the
						// address even when empty.
						if (tmp.length() > 0)
							ipaddress = tmp;
					}
					break;

					case 9: {
						ipaddress = tok.getNextQuotedString();
					}
					break;
	
					case 65535: {
						done = true;
						// there is more information present if case is true
						if (tok.getNextInt() == 1)
							more = true;
					}
					break;
	
					default: {
						String value = tok.getNextQuotedString();
						LogBadAttribute("Hosts", attribute, value);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return more;
	}

	//-----------------------------------------------------------------------
	static public boolean ParseModems(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			String name = null;
			boolean done = false;
			while (!done) {
				int	attribute = tok.getNextInt();
				switch(attribute) {
					case 41: {
						String state = tok.getNextQuotedString();
						// The state string is stored under the modem key, for example "M3"; the
						// value is not lowercased.
						if (name!=null)
							config.setField(name, state);
					}
					break;

					case LEPMEntity.MODEMS: {
						// Modem keys carry an "M" prefix on the modem id, for example "M3". State
						// records (41) before any modem name are dropped, and an empty id keeps the
						// current name.
						String tmp = tok.getNextQuotedString();
						if (tmp.length() > 0)
							name = "M" + tmp;
					}
					break;

					case 40: {
						// Unlike the entity record, an empty id here still sets the name, giving
						// the key "M".
						name = "M" + tok.getNextQuotedString();
					}
					break;

					case 65535: {
						done = true;
						// there is more information present if case is true
						if (tok.getNextInt()==1)
							more = true;
					}
					break;

					default: {
						String value = tok.getNextQuotedString();
						LogBadAttribute("Modems", attribute, value);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return more;
	}

	//-----------------------------------------------------------------------
	static public boolean ParseLines(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			LELine line = null;
			LEGroups groups = null;
			LEGroup group = null;
			boolean done = false;
			while (!done) {
				int attribute = tok.getNextInt();
				switch(attribute) {
					case 17:
					case 25:
					case 26:
					case 27:
					case 37:
					case 38:
					case 39: {
						// These attributes are stored on the current line under their number as
						// the key, lowercased; for example 25 "Yes" becomes field "25" = "yes".
						// Records before any line is selected are dropped.
						String tmp = tok.getNextQuotedString().toLowerCase();
						if (line != null)
							line.setField(Integer.toString(attribute),tmp);
					}
					break;

					case 128: {
						tok.getNextQuotedString();	// throw out
					}
					break;
        
					case 129: {
						String tmp = tok.getNextQuotedString();
						// group keeps its value across a change of line until the next 129 record,
						// and 130 to 132 records go to whichever group was selected last.
						if (groups != null) 
							group = (LEGroup)groups.getConfig(tmp);
					}
					break;
	        
					case 130:
					case 131:
					case 132: {
						String tmp = tok.getNextQuotedString().toLowerCase();
						if (group != null)
							group.setField(Integer.toString(attribute), tmp);
					}
					break;

					case LEPMEntity.LINES: {
						// Lines are keyed "line" plus the value, for example "line1". A missing
						// line makes the next call throw and ends the chunk. An empty value keeps
						// the current line.
						String tmp = tok.getNextQuotedString();
						if (tmp.length() > 0) {
							line = (LELine)config.getConfig("line" + tmp);
							groups = (LEGroups)line.getConfig("groups");
						}
					}
					break;

					case 11: {
						// Builds the same "line" key as the entity record but with no empty-value
						// check, so an empty value looks up "line".
						String tmp = new StringBuffer("line").append(tok.getNextQuotedString()).toString();
						line = (LELine)config.getConfig(tmp);
						groups = (LEGroups)line.getConfig("groups");
					}
					break;

					case 65535: {
						done = true;
						// there is more information present if case is true
						if (tok.getNextInt()==1)
							more = true;
					}
					break;

					default: {
						String value = tok.getNextQuotedString();
						LogBadAttribute("Lines", attribute, value);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return more;
	}

	//-----------------------------------------------------------------------
	static public boolean ParseSubInterface(LEConfig config, LETokenizer tok) {
		boolean more = false;
		// This cast and the one in ParseLocations run outside the try, so a config of another type
		// throws out of this method into the caller's handler.
		LESubInterfaces sub_is = (LESubInterfaces)config;
		LESubInterface sub=null;
		boolean done=false;
		try {
			while (!done) {
				int attribute = tok.getNextInt();
				switch(attribute) {
					// Sub-interface fields are stored under the named LESubInterface keys.
					case 9: {
						String tmp = tok.getNextQuotedString();
						if (sub!=null) sub.setField("ipaddress", tmp);
					}
					break;

					case 15: {
						String tmp = tok.getNextQuotedString();
						if (sub!=null) sub.setField("netmask", tmp);
					}
					break;

					case 186: {
						String tmp = tok.getNextQuotedString();
						if (sub!=null) sub.setField("broadcast", tmp);
					}
					break;

					case 260: {
						String tmp = tok.getNextQuotedString();
						if (sub!=null) sub.setField("portname", tmp);
					}
					break;

					case LEPMEntity.SUBINTERFACE: {
						String tmp = tok.getNextQuotedString();
						// An empty entity value keeps the current sub-interface, while a 237
						// record always reselects, even with an empty name.
						if (tmp.length() > 0)
							sub = (LESubInterface)sub_is.getConfig(tmp);
					}
					break;

					case 237: {
						String tmp = tok.getNextQuotedString();
						sub = (LESubInterface)sub_is.getConfig(tmp);
					}
					break;

					case 65535: {
						done = true;
						// there is more information present if case is true
						if (tok.getNextInt()==1)
							more = true;
					}
					break;

					default: {
						String value = tok.getNextQuotedString();
						LogBadAttribute("SubInterfaces", attribute, value);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return more;
	}

	//-----------------------------------------------------------------------
	static public boolean ParseBoards(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			LEBoard board = null;
			boolean done = false;
			while (!done) {
				int attribute = tok.getNextInt();
				switch(attribute) {
					// The code value becomes display text stored under "272", for example "3"
					// becomes "System Manager" and unknown codes "Unknown". "0" clears the current
					// board, so later board fields are dropped until the next 2555904 record.
					case 272: {
						String tmp = tok.getNextQuotedString();
						if (board != null) {
							if (tmp.equals( MCPU_EMPTY )) {
								board = null;
							}
							else if (tmp.equals(MCPU_PRESENT)) {
								tmp = "Present";
							}
							else if (tmp.equals(MCPU_MGR_PM4)) {
								tmp = "System Manager";
							}
							else if (tmp.equals(MCPU_ETHER)) {
								tmp = "Ethernet";
							}
							else if (tmp.equals(MCPU_PM4_QT1)) {
								tmp = "Quad T1";
							}
							else {
								tmp = "Unknown";
							}
						}

						if (board != null) {
							board.setField(Integer.toString(attribute), tmp);
						}
					}
					break;

					case 273:
					case 274:
					case 276:
					case 279: {
						String tmp = tok.getNextQuotedString();
						if (board != null) {
							board.setField(Integer.toString(attribute),tmp);
						}
					}
					break;

					case 2555904: {
						String tmp = tok.getNextQuotedString();
						// The board is selected with the value as given; the result of the ports
						// lookup that follows is not used here.
						board = (LEBoard)config.getConfig(tmp);
						if (board != null)
							board.getConfig(LEBoard.PORTS);
					}
					break;

					case 65535: {
						done = true;
						// there is more information present if case is true
						if (tok.getNextInt()==1)
							more = true;
					}
					break;

					default: {
						String value = tok.getNextQuotedString();
						LogBadAttribute("Boards", attribute, value);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return more;
	}

	//-----------------------------------------------------------------------
	static public boolean ParseLocations(LEConfig config, LETokenizer tok) {
		boolean more = false;
		LELocations locs = (LELocations)config;
		LELocation loc = null;
		boolean done = false;

		// The DLCI tables and pending DLCI numbers are not reset when another location is
		// selected.
		LEDLCITable ip_table=null, ipx_table=null;
		String ipnum=null;
		String ipxnum=null;
		LEDialScript script=null;
		try {
			while (!done) {
				int attribute = tok.getNextInt();
				switch(attribute) {
					case 2:
					case 9:
					case 15:
					case 74:
					case 129:
					case 170:
					case 177:
					case 187:
					case 188:
					case 193:
					case 194:
					case 288:
					case 289:
					case 290:
					case 291:
					case 292:
					case 293:
					case 294:
					case 295:
					case 296:
					case 297:
					case 298:
					case 299:
					case 300:
					case 301:
					case 302: {
						String tmp = tok.getNextQuotedString();
						// Fields are stored under their attribute number as the key, unchanged;
						// records before any location is selected are dropped.
						if (loc != null)
							loc.setField(Integer.toString(attribute), tmp);
					}
					break;

					case 189: {
						// Read without quote handling and stored as the hex text that LEOctets
						// produces.
						String tmp = tok.getNextString(); // this could be a binary string
						if (loc != null) {
							LEOctets octs = new LEOctets(tmp);
							tmp = octs.toHexString();
							loc.setField(Integer.toString(attribute), tmp);
						}
					}
					break;

					case 303: {
						String tmp = tok.getNextQuotedString();
						if (loc != null) {
							// The location's script child is filled from the value by LoadScript
							// and then stored back on the location as the "script" field.
							script = (LEDialScript)loc.getConfig("script");
							LEDialScript.LoadScript(script, tmp);
							loc.setField("script", script);
						}
					}
					break;

					case 304: {
						String tmp = tok.getNextQuotedString();
						if (loc != null) {
							script = (LEDialScript)loc.getConfig("v25bis");
							LEDialScript.LoadScript(script, tmp);
							loc.setField("v25bis", script);
						}
					}
					break;

					case 305:
						ipnum = tok.getNextQuotedString();
						break;

					case 306:
						ipxnum = tok.getNextQuotedString();
						break;

					case 307:
					{
						String tmp = tok.getNextQuotedString();
						// An address with no pending number, or before the table is selected by
						// 339, is read and dropped.
						if (ipnum != null && ip_table != null) {
							LEDLCI dlci = (LEDLCI)ip_table.getConfig(ipnum);
							if (dlci != null)
								dlci.setField("address", tmp);
							ipnum = null;
						}
					}
					break;

					case 308:
					{
						String tmp = tok.getNextQuotedString();
						if (ipxnum != null && ipx_table != null) {
							LEDLCI dlci = (LEDLCI)ipx_table.getConfig(ipxnum);
							if (dlci != null)
								dlci.setField("address", tmp);
							ipxnum = null;
						}
					}
					break;

					case 339:
					{
						tok.getNextQuotedString(); // throw away
						if (loc != null)
							ip_table = (LEDLCITable)loc.getConfig("ipdlci");
					}
					break;

					case 340:
					{
						tok.getNextQuotedString(); // throw away
						if (loc != null)
							ipx_table = (LEDLCITable)loc.getConfig("ipxdlci");
					}
					break;

					case LEPMEntity.LOCATIONS:
					{
						String tmp = tok.getNextQuotedString();
						// No empty-value check here, so an empty value still reselects the
						// location.
						loc = (LELocation)locs.getConfig(tmp);
					}
					break;

					case 65535: {
						done = true;
						// there is more information present if case is true
						if (tok.getNextInt()==1)
							more = true;
					}
					break;

					default: {
						String value = tok.getNextQuotedString();
						LogBadAttribute("Locations", attribute, value);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return more;
	}

	//-----------------------------------------------------------------------
	static public boolean ParsePorts(LEConfig config, LETokenizer tok) {
		boolean more = false;
		try {
			LEPorts ports = null;
			LEBoard board = null;
			LEBoards boards = null;
			// ports comes straight from an LEPorts config, or from a board chosen by a 275 record
			// when config is an LEBoards. With any other type both stay null, and port records
			// fall through to the default branch and are logged.
			if (config instanceof LEPorts)
				ports = (LEPorts)config;
			else if (config instanceof LEBoards)
				boards = (LEBoards)config;
			boolean done = false;
			int	next = 0;
			while (!done) {
				int attribute;
				// a port parser hands back the attribute that ended its record
				if (next>0) {
					// The sub-parser has already read this attribute but not its value, so
					// dispatching it here lets the matching case read the value. A sub-parser that
					// caught an exception returns the last attribute it read, or 0 if none, and
					// that attribute is dispatched here too.
					attribute = next;
					next = 0;
				}
				else
					attribute = tok.getNextInt();
				switch(attribute) {
					case LEPMEntity.PORTS:  {	// no parser currently defined
						tok.getNextQuotedString();
					}
					break;

					case 275: {
						String tmp = tok.getNextQuotedString();
						if (boards != null) {
							board = (LEBoard)boards.getConfig(tmp);
							if (board != null)
								ports = (LEPorts)board.getConfig(LEBoard.PORTS);
						}
					}
					break;

					case 333: {
						String tmp = tok.getNextQuotedString();
						if (ports != null) {
							// A port kind that matches none of the four strings is read and
							// dropped, and no sub-parser runs.
							if (tmp.equals(ASYNC_PORT)) 
								next = ParseAsyncPort(ports, tok);
							else if (tmp.equals(ISDN_PORT))
								next = ParseISDNPort(ports, tok);
							else if (tmp.equals(PARA_PORT))
								next = ParseParallelPort(ports, tok);
							else if (tmp.equals(SYNC_PORT))
								next = ParseSyncPort(ports, tok);
						}
					}
					break;

					case 65535: {
						done = true;
						// there is more information present if case is true
						if (tok.getNextInt()==1)
							more = true;
					}
					break;

					default: {
						String value = tok.getNextQuotedString();
						LogBadAttribute("Ports", attribute, value);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return more;
	}
	
	//-----------------------------------------------------------------------
	static public int ParseAsyncPort(LEPorts allPorts, LETokenizer tok) {
		// Returns the attribute that ended the loop: 275, 333, 65535 and the PORTS entity stop it
		// without reading their value, leaving that value for ParsePorts. Ports are chosen by a 1
		// record within the "AsyncPort" child.
		int	attribute=0;
		try {
			LEAsyncPorts ports = (LEAsyncPorts)allPorts.getConfig("AsyncPort");
			LEAsyncPort port = null;
			boolean done = false;
			while (!done) {
				attribute = tok.getNextInt();
				switch(attribute) {
					case 2:
					case 4:
					case 15:
					case 23:
					case 74:
					case 129:
					case 130:
					case 173:
					case 174:
					case 175:
					case 176:
					case 177:
					case 187:
					case 188:
					case 193:
					case 194:
					case 289:
					case 290:
					case 295:
					case 297:
					case 299:
					case 302:
					case 309:
					case 310:
					case 312:
					case 313:
					case 314:
					case 315:
					case 316:
					case 317:
					case 322:
					case 323:
					case 324:
					case 325:
					case 326:
					case 332:
					case 334:
					case 335:
					case 336:
					case 337:
					case 338: {
						String tmp = tok.getNextQuotedString();
						// Stored on the current port under the attribute number as the key, with
						// the value unchanged.
						if (port != null)
							port.setField(Integer.toString(attribute),tmp);
					}
					break;

					case 327:
					case 328:
					case 329:
					case 330:
					case 331:
					{
						String tmp = tok.getNextQuotedString();
						if (port != null)
						{
							// Attributes 327 to 331 go into the port's "overrides" child rather
							// than onto the port itself.
							LEHostOverrides over = (LEHostOverrides)port.getConfig("overrides");
							if (over != null)
								over.setField(Integer.toString(attribute),tmp);
						}
					}
					break;

					case 1: {
						String tmp = tok.getNextQuotedString();
						if (ports != null)
							port = (LEAsyncPort)ports.getConfig(tmp);
					}
					break;

					case 275:
					case 333:
					case 65535:  // needs to be interpreted at a higher level
					case LEPMEntity.PORTS:
						done = true;
						break;

					default: {
						String tmp = tok.getNextQuotedString();
						LogBadAttribute("Async Port", attribute, tmp);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return attribute;
	}
	
	//-----------------------------------------------------------------------
	static public int ParseISDNPort(LEPorts allPorts, LETokenizer tok) {
		// Works like ParseAsyncPort, but on the "ISDNPort" child; attribute 189 is read unquoted
		// and stored as hex.
		int	attribute=0;
		try {
			LEISDNPorts ports = (LEISDNPorts)allPorts.getConfig("ISDNPort");
			LEISDNPort port = null;
			boolean	done = false;
			while (!done) {
				attribute = tok.getNextInt();
				switch(attribute) {
					case 2:
					case 4:
					case 15:
					case 74:
					case 129:
					case 130:
					case 173:
					case 174:
					case 175:
					case 176:
					case 177:
					case 181:
					case 187:
					case 188:
					case 193:
					case 194:
					case 290:
					case 295:
					case 297:
					case 302:
					case 309:
					case 310:
					case 312:
					case 317:
					case 320:
					case 321:
					case 322:
					case 323:
					case 325:
					case 332:
					case 336:
					case 337:
					case 338: {
						String tmp = tok.getNextQuotedString();
						if (port != null)
							port.setField(Integer.toString(attribute),tmp);
					}
					break;

					case 189:
					{
						String tmp = tok.getNextString();
						if (port != null) {
							LEOctets octs = new LEOctets(tmp);
							tmp = octs.toHexString();
							port.setField(Integer.toString(attribute),tmp);
						}
					}
					break;
            
					case 1: {
						String tmp = tok.getNextQuotedString();
						if (ports != null)
							port = (LEISDNPort)ports.getConfig(tmp);
					}
					break;
            
					case 275:
					case 333:
					case 65535:  // needs to be interpreted at a higher level
					case LEPMEntity.PORTS:
						done = true;
						break;
            
					default: {
						String tmp = tok.getNextQuotedString();
						LogBadAttribute("ISDN Port", attribute, tmp);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return attribute;
	}
	
	//-----------------------------------------------------------------------
	static public int ParseParallelPort(LEPorts allPorts, LETokenizer tok) {
		// Only attributes 173 and 309 to 311 are stored; the stop attributes and the return value
		// match the other port parsers.
		int	attribute=0;
		try {
			LEParallelPorts ports = (LEParallelPorts)allPorts.getConfig("ParallelPort");
			LEParallelPort port = null;
			boolean	done = false;
			while (!done) {
				attribute = tok.getNextInt();
				switch(attribute) {
					case 173:
					case 309: 
					case 310: 
					case 311: {
						String tmp = tok.getNextQuotedString();
						if (port != null)
							port.setField(Integer.toString(attribute),tmp);
					}
					break;

					case 1: {
						String tmp = tok.getNextQuotedString();
						if (ports != null)
							port = (LEParallelPort)ports.getConfig(tmp);
					}
					break;

					case 275:
					case 333:
					case 65535:  // needs to be interpreted at a higher level
					case LEPMEntity.PORTS:
						done = true;
						break;

					default: {
						String tmp = tok.getNextQuotedString();
						LogBadAttribute("Parallel Port", attribute, tmp);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return attribute;
	}
	
	//-----------------------------------------------------------------------
	static public int ParseSyncPort(LEPorts allPorts, LETokenizer tok) {
		int	attribute=0;
		try {
			LESyncPorts ports = (LESyncPorts)allPorts.getConfig("SyncPort");
			LESyncPort port = null;
			// The DLCI tables belong to the current port and are not reset when a 1 record selects
			// another port, so pairs after a switch but before a new 339 or 340 go into the
			// previous port's table.
			LEDLCITable ip_table=null, ipx_table=null;
			String ipnum=null;
			String ipxnum=null;
			boolean	done = false;
			while (!done) {
				attribute = tok.getNextInt();
				switch(attribute) {
					case 4:
					case 15:
					case 74:
					case 129:
					case 130:
					case 177:
					case 181:
					case 187:
					case 188:
					case 193:
					case 194:
					case 289:
					case 290:
					case 295:
					case 297:
					case 312:
					case 316:
					case 318:
					case 319:
					case 332:
					{
						String tmp = tok.getNextQuotedString();
						if (port != null)
							port.setField(Integer.toString(attribute),tmp);
					}
					break;

					case 189:
					{
						String tmp = tok.getNextString();
						if (port != null) {
							LEOctets octs = new LEOctets(tmp);
							tmp = octs.toHexString();
							port.setField(Integer.toString(attribute),tmp);
						}
					}
					break;

					case 305:
						ipnum = tok.getNextQuotedString();
						break;

					case 306:
						ipxnum = tok.getNextQuotedString();
						break;

					case 307:
					{
						String tmp = tok.getNextQuotedString();
						// Pairs a pending 305 number with this address, as in ParseLocations, then
						// clears the number so a later address needs a new one.
						if (ipnum != null && ip_table != null) {
							LEDLCI dlci = (LEDLCI)ip_table.getConfig(ipnum);
							if (dlci != null)
								dlci.setField("address", tmp);
							ipnum = null;
						}
					}
					break;

					case 308:
					{
						String tmp = tok.getNextQuotedString();
						if (ipxnum != null && ipx_table != null) {
							LEDLCI dlci = (LEDLCI)ipx_table.getConfig(ipxnum);
							if (dlci != null)
								dlci.setField("address", tmp);
							ipxnum = null;
						}
					}
					break;

					case 339:
					{
						tok.getNextQuotedString(); // throw away
						if (port != null)
							ip_table = (LEDLCITable)port.getConfig(LESyncPort.IP_DLCI_TAB);
					}
					break;

					case 340:
					{
						tok.getNextQuotedString(); // throw away
						if (port != null)
							ipx_table = (LEDLCITable)port.getConfig(LESyncPort.IPX_DLCI_TAB);
					}
					break;

					case 1: {
						String tmp = tok.getNextQuotedString();
						if (ports != null)
							port = (LESyncPort)ports.getConfig(tmp);
					}
					break;

					case 275:
					case 333:
					case 65535:  // needs to be interpreted at a higher level
					case LEPMEntity.PORTS:
						done = true;
						break;

					default: {
						String tmp = tok.getNextQuotedString();
						LogBadAttribute("Sync Port", attribute, tmp);
					}
					break;
				}
			}
		}
		catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return attribute;
	}
	
	
	//-----------------------------------------------------------------------
	static void LogBadAttribute(String section, int attr, String value) {
		// Writes one log line from its pieces: "Bad ", the section, " Attribute: " with the
		// number, ", " and the value.
		LEDebug.getLog().log(20, "Bad ");
		LEDebug.getLog().log(20, section);
		LEDebug.getLog().log(20, " Attribute: ", attr);
		LEDebug.getLog().log(20, ", ");
		LEDebug.getLog().logln(20, value);
	}
}
