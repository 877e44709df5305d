package COM.welrefen.model;

import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LESendResponse;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LETokenizer;

import java.util.StringTokenizer;

public class LEPMEntityParser 
{
    /**
     * Sends request 31 with attrNum, then hands each response stream to the matching entity
     * parser. Another response is received for as long as that parser returns true. The result
     * reflects only send/receive failures and exceptions: when a parser returns false the loop
     * ends, but ok stays true.
     */
    public static boolean Parse(	String 				attrNum, 
					LEDSSPortMaster 	dss,
					LEPortMaster 		pm)
    {
	boolean ok = true;
	try {
	    LEConfig c = pm.getConfig(attrNum);
	    LESendResponse resp = dss.send((byte) 31,
					   (short)attrNum.length(),
					   attrNum, true);
	    if (!resp.successful()) {
		ok = false;
	    }
	    while (ok && LEPMEntityParser.Parse(attrNum, c, resp.getStreamTok())) {
		resp = dss.recv(true);
		if (!resp.successful()) {
		    ok = false;
		}
	    }
	} catch (Exception e) {
	    LEDebug.getLog().logln(20, e);
	    ok = false;
	}
	// Runs on the success path and after an exception alike, so the exchange with dss is always
	// closed.
	dss.done();

	return ok;
    }

    /**
     * Dispatches on the entity number as a decimal string. An unknown number returns false, which
     * ends the receive loop in the caller.
     */
    public static boolean Parse(	String		cfgName, 
				LEConfig	c,
				LETokenizer	streamTok) 
    {
	if (cfgName.equals("327680")) {
	    return LEPMEntityParser.ParseSyslog(c, streamTok);
	}
	else if (cfgName.equals("1376256")) {
	    return LEPMEntityParser.ParseSNMP(c, streamTok);
	}
	else if (cfgName.equals("1048576")) {
	    return LEPMEntityParser.ParseOSPF(c, streamTok);
	}
	else if (cfgName.equals("524288")) {
	    return LEPMEntityParser.ParseOSPFAreas(c, streamTok);
	}
	else if (cfgName.equals("1310720")) {
	    return LEPMEntityParser.ParseRoutes(c, streamTok);
	}
	else if (cfgName.equals("1245184")) {
	    return LEPMEntityParser.ParseHosts(c, streamTok);
	}
	else if (cfgName.equals("196608")) {
	    return LEPMEntityParser.ParseModems(c, streamTok);
	}
	else if (cfgName.equals("131072")) {
	    return LEPMEntityParser.ParseLines(c, streamTok);
	}
	else if (cfgName.equals("2490368")) {
	    return LEPMEntityParser.ParseSubInterface(c, streamTok);
	}

	return false;
    }

    /**
     * Reads tag/value pairs until tag 65535. That tag returns true only when the next int is 1.
     * Any exception is logged and the method returns false.
     */
    public static boolean ParseRoutes(LEConfig supperConfig, LETokenizer streamTok)
    {
	boolean ok = false;
	int tok;
	boolean doneOk = false;
	String dName;
	LEConfig cfg = null;
	
	try {
	    while (!doneOk) {
		tok = streamTok.getNextInt();
		switch (tok) {
		// Selects the route that the following fields apply to. Fields that arrive before any
		// route is selected are dropped.
		case 74:
		    dName = streamTok.getNextQuotedString();
		    cfg = (LERoute)supperConfig.getConfig(dName);
		    break;

		case 75:
		case 77:
		case 78:
		case 79:
		case 81:
		case 82:
		case 83:
		case 84:
		    // Route fields are stored lowercased, keyed by their tag number as a string, e.g. tag
		    // 75 becomes key "75".
		    dName = streamTok.getNextQuotedString();
		    dName = dName.toLowerCase();
		    if (cfg != null) 
			cfg.setField(Integer.toString(tok),
				     dName);
		    break;
		    
		case 65535:
		    tok = streamTok.getNextInt();
		    if (tok == 1) {
			ok = true;
		    }
		    doneOk = true;
		    break;
			
		// The entity header also selects a route by name. An empty name keeps the current
		// selection.
		case 1310720:
		    String cName = streamTok.getNextQuotedString();
		    if (cName.length() > 0) {
 			cfg = (LERoute)supperConfig.getConfig(cName);
		    }
		    break;

		default:
		    // Unknown tags still consume their value, so the stream stays aligned on the next tag.
		    dName = streamTok.getNextQuotedString();
		    LEDebug.getLog().logln(20, "Bad Routes attribute: " + tok);
		    break;
		}
	    }
	} catch (Exception e) {
	    LEDebug.getLog().logln(20, e);
	}

	return ok;
    }

    public static boolean ParseSyslog(LEConfig supperConfig, LETokenizer streamTok)
    {
	boolean ok = false;
	int tok;
	boolean doneOk = false;
	String dName;
	String curr = null;
	String dValue;

	try {
	    while (!doneOk) {
		tok = streamTok.getNextInt();
		switch (tok) {
		// Tag 91, or the entity header, names the field. Tag 90 stores a value under the most
		// recent name. A value that arrives before any name is dropped.
		case 90:
		    dValue = streamTok.getNextQuotedString();
		    if (curr != null) supperConfig.setField(curr, dValue);
		    break;

		case 91:
		    curr = streamTok.getNextQuotedString();
		    break;
		    
		case 65535:
		    tok = streamTok.getNextInt();
		    if (tok == 1) {
			ok = true;
		    }
		    doneOk = true;
		    break;

		case 327680:
		    String cName = streamTok.getNextQuotedString();
		    if (cName.length() > 0) {
			curr = cName;
		    }
		    break;
		    
		default:
		    dName = streamTok.getNextQuotedString();
		    LEDebug.getLog().logln(20, "Bad SYSLOG attribute: " + tok);
		    break;
		}
	    }
	} catch (Exception e) {
	    LEDebug.getLog().logln(20, e);
	}

	return ok;
    }

    public static boolean ParseSNMP(LEConfig supperConfig, LETokenizer streamTok)
    {
	boolean ok = false;
	int tok;
	boolean doneOk = false;
	String dName;
	String type = null;
	int hostType;
	LESNMPHosts hosts = null;
	try {
	    while (!doneOk) {
		tok = streamTok.getNextInt();
		switch (tok) {
		// The read (85) and write (86) community tags also switch which host list the following
		// 3/12 tags fill. The list is cleared first, so it is replaced rather than merged.
		case 85:
		    dName = streamTok.getNextQuotedString();
		    supperConfig.setField("read", dName);
		    hosts = (LESNMPHosts)supperConfig.getConfig("readhost");
		    hosts.clearList();
		    type = "readtype";
		    break;

		case 86:
		    dName = streamTok.getNextQuotedString();
		    supperConfig.setField("write", dName);
		    hosts = (LESNMPHosts)supperConfig.getConfig("writehost");
		    hosts.clearList();
		    type = "writetype";
		    break;
		    
		case 87:
		    dName = streamTok.getNextQuotedString();
		    supperConfig.setField("sysname", dName);
		    break;
		    
		case 3:
		    dName = streamTok.getNextQuotedString();
		    // Reverse-lookup names are turned back into dotted addresses before they are stored.
		    if (dName.endsWith(".in-addr.arpa"))
			dName = fixHostname(dName);
		    if (hosts != null) hosts.addField(dName);
		    break;
		    
		case 12:
		    hostType = streamTok.getNextInt();
		    
		    // -1 maps to "any"/type 0, 0 maps to "none"/type 1, and any other count maps to
		    // "specified"/type 2.
		    switch (hostType) {
		    case -1:
			if (type != null) supperConfig.setField(type, "any");
			if (hosts != null) hosts.setType(0);
			break;
		    case 0:
			if (type != null) supperConfig.setField(type, "none");
			if (hosts != null) hosts.setType(1);
			break;
		    default:
			if (type != null) supperConfig.setField(type, "specified");
			if (hosts != null) 	hosts.setType(2);
			break;
		    }
		    break;

		case 17:
		    dName = streamTok.getNextQuotedString();
		    break;

		case 65535:
		    tok = streamTok.getNextInt();
		    if (tok == 1) {
			ok = true;
		    }
		    doneOk = true;
		    break;
		    
		case 1376256:
		    dName = streamTok.getNextQuotedString();
		    break;
		    
		default:
		    dName = streamTok.getNextQuotedString();
		    LEDebug.getLog().logln(20, "Bad SNMP attribute: " + tok);
		    break;
		}
	    }
	} catch (Exception e) {
	    LEDebug.getLog().logln(20, e);
	}

	return ok;
    }

    /** Turns a reverse-lookup name (d.c.b.a.in-addr.arpa) back into a.b.c.d. */
    static String fixHostname(String name) {
	StringBuffer buffer = new StringBuffer();
	StringTokenizer st = new StringTokenizer(name, ".");
	buffer.insert(0, st.nextToken());
	buffer.insert(0,'.');
	buffer.insert(0, st.nextToken());
	buffer.insert(0,'.');
	buffer.insert(0, st.nextToken());
	buffer.insert(0,'.');
	buffer.insert(0, st.nextToken());
	return buffer.toString();
    }
       
    public static boolean ParseOSPF(LEConfig supperConfig, LETokenizer streamTok)
    {
	boolean ok = false;
	int tok;
	boolean doneOk = false;
	String dName;
	String dValue;
	
	try {
	    while (!doneOk) {
		tok = streamTok.getNextInt();
		switch (tok) {
		case 97:
		case 100:
		    dValue = streamTok.getNextQuotedString();
		    if (supperConfig != null) 
			supperConfig.setField(Integer.toString(tok),
					      dValue);
		    break;

		case 65535:
		    tok = streamTok.getNextInt();
		    if (tok == 1) {
			ok = true;
		    }
		    doneOk = true;
		    break;
			   
		case 1048576:
		    String cName = streamTok.getNextQuotedString();
		    break;

		default:
		    dName = streamTok.getNextQuotedString();
		    LEDebug.getLog().logln(20, "Bad OSPF attribute: " + tok);
		    break;
		}
	    }
	} catch (Exception e) {
	    LEDebug.getLog().logln(20, e);
	}

	return ok;	
    }

    public static boolean ParseOSPFAreas(LEConfig supperConfig, LETokenizer streamTok)
    {
	boolean ok = false;
	int tok;
	boolean doneOk = false;
	LEConfig cfg;
	LETable t;
	String dName;
	String area = null;
	String dValue;
	
	cfg = null;
	t = null;
	try {
	    while (!doneOk) {
		tok = streamTok.getNextInt();
		switch (tok) {
		case 9:
		    dName = streamTok.getNextQuotedString();
		    // Selecting an area also selects its range table, which tag 104 writes into.
		    cfg = (LEOSPFArea)supperConfig.getConfig(dName);
		    t = (LENetworkRanges) cfg.getConfig("range");
		    break;

		case 12:
		    dValue = streamTok.getNextQuotedString();
		    int priority = Integer.parseInt(dValue);
		    break;

		case 101:
		    dValue = streamTok.getNextQuotedString();
		    if (cfg != null) {
			// Any value other than md5 or none is recorded as "password".
			if (dValue.equalsIgnoreCase("md5")) {
			    cfg.setField("AuthType", 
					 "md5");
			} else if (dValue.equalsIgnoreCase("none")) {
			    cfg.setField("AuthType", 
					 "none");
			} else {
			    cfg.setField("AuthType", 
					 "password");
			}
			
			// For non-md5 auth this clears AuthID and AuthKey, so 99/102 must arrive after 101 to
			// survive.
			if (!dValue.equalsIgnoreCase("md5")) {
			    cfg.setField("AuthID", "");
			    cfg.setField("AuthKey", "");
			}
			cfg.setField("password", "");
		    }
		    break;

		case 102:
		    dValue = streamTok.getNextQuotedString();
		    if (cfg != null) cfg.setField("AuthKey", dValue);
		    break;

		case 99:
		    dValue = streamTok.getNextQuotedString();
		    if (cfg != null) cfg.setField("AuthID", dValue);
		    break;

		case 103:
		    dValue = streamTok.getNextQuotedString();
		    if (cfg != null) {
			if (dValue.equalsIgnoreCase("external")) {
			    cfg.setField("AreaType", 
					 "external");
			} else if (dValue.equalsIgnoreCase("stub")) {
			    cfg.setField("AreaType", 
					 "stub");
			} else {
			    cfg.setField("AreaType", 
					 "nssa");
			} 
		    }
		    break;

		case 104:
		    dValue = streamTok.getNextQuotedString();
		    // Tag 117 must precede 104. A range is stored keyed by its own value, mapped to the
		    // current area name.
		    if (t != null && area != null)
			t.setField(dValue, 
				   area);
		    break;

		case 117:
		    area = streamTok.getNextQuotedString();
		    break;

		case 65535:
		    tok = streamTok.getNextInt();
		    if (tok == 1) {
			ok = true;
		    }
		    doneOk = true;
		    break;
			    
		case 524288:
		    String cName = streamTok.getNextQuotedString();
		    // An empty header name, or "0", leaves the current area and table selection unchanged.
		    if (cName.length() > 0 &&
			!cName.equals("0")) {
 			cfg = (LEOSPFArea)supperConfig.getConfig(cName);
		        t = (LENetworkRanges) cfg.getConfig("range");
		    }
		    break;

		default:
		    dName = streamTok.getNextQuotedString();
		    LEDebug.getLog().logln(20, "Bad OSPF Area attribute: " + tok);
		    break;
		}
	    }
	} catch (Exception e) {
	    LEDebug.getLog().logln(20, e);
	}

	return ok;	
    }

    public static boolean ParseHosts(LEConfig supperConfig, LETokenizer streamTok)
    {
	boolean ok = false;
	int tok;
	boolean doneOk = false;
	LEConfig cfg;
	String dValue;
	String curr = null;
	
	try {
	    LEOrderedList t = (LEHosts)supperConfig;
	    // The host list is emptied at the start of every call, so each response replaces the whole
	    // list.
	    t.clearList();
	    while (!doneOk) {
		tok = streamTok.getNextInt();
		switch (tok) {
		case 3:
		    dValue = streamTok.getNextQuotedString();
		    if (curr != null) {
	 		// Each hostname creates a new entry with the current address. Several names after one
	 		// address give several entries sharing it.
	 		cfg = (LEHost)t.addConfig();
			cfg.setField("address", curr);
			cfg.setField("hostname", dValue);
		    }
		    break;
		    
		case 9:
		    curr = streamTok.getNextQuotedString();
		    break;

		case 65535:
		    tok = streamTok.getNextInt();
		    if (tok == 1) {
			ok = true;
		    }
		    doneOk = true;
		    break;
			   
		case 1245184:
		    dValue = streamTok.getNextQuotedString();
		    if (dValue.length() > 0) {
			curr = dValue;
		    }
		    break;

		default:
		    dValue = streamTok.getNextQuotedString();
		    LEDebug.getLog().logln(20, "Bad Hosts attribute: " + tok);
		    break;
		}
	    }
	} catch (Exception e) {
	    LEDebug.getLog().logln(20, e);
	}

	return ok;	
    }
	
    public static boolean ParseModems(LEConfig supperConfig, LETokenizer streamTok)
    {
	boolean ok = false;
	int tok;
	boolean doneOk = false;
	String dName;
	String curr = null;
	String dValue;
	
	try {
	    while (!doneOk) {
		tok = streamTok.getNextInt();
		switch (tok) {
		case 40:
		    dName = streamTok.getNextQuotedString();
		    // Modem fields are keyed "M" plus the modem name, e.g. modem "3" gives key "M3".
		    curr = "M" + dName;
		    break;
		    
		case 41:
		    dValue = streamTok.getNextQuotedString();
		    if (curr != null) supperConfig.setField(curr, dValue);
		    break;
		    
		case 65535:
		    tok = streamTok.getNextInt();
		    if (tok == 1) {
			ok = true;
		    }
		    doneOk = true;
		    break;
			   
		case 196608:
		    dValue = streamTok.getNextQuotedString();
		    if (dValue.length() > 0) {
			curr = new StringBuffer("M").append(dValue).toString();
		    }
		    break;

		default:
		    dValue = streamTok.getNextQuotedString();
		    LEDebug.getLog().logln(20, "Bad Modems attribute: " + tok);
		    break;
		}
	    }
	} catch (Exception e) {
	    LEDebug.getLog().logln(20, e);
	}

	return ok;	
    }

    public static boolean ParseLines(LEConfig supperConfig, LETokenizer streamTok)
    {
	boolean ok = false;
	int tok;
	boolean doneOk = false;
	String dName;
	LEConfig cfg;
	LETable t;
	LEConfig c;
	String dValue;
	
	cfg = null;
	t = null;
	c = null;
	try {
	    while (!doneOk) {
		tok = streamTok.getNextInt();
		switch (tok) {
		case 17:
		case 25:
		case 26:
		case 27:
		case 37:
		case 38:
		case 39:
		    dValue = streamTok.getNextQuotedString();
		    // Line fields are stored lowercased under their tag number as a string. Values that
		    // arrive before a line is selected are dropped.
		    dValue = dValue.toLowerCase();
		    if (cfg != null) 
			cfg.setField(Integer.toString(tok),
				     dValue);
		    break;

		case 129:
		    dValue = streamTok.getNextQuotedString();
		    if (t != null) 
			c = (LEGroup)t.getConfig(dValue);
		    break;

		case 128:
		    dValue = streamTok.getNextQuotedString();
		    break;

		case 130:
		case 131:
		case 132:
		    dValue = streamTok.getNextQuotedString();
		    dValue = dValue.toLowerCase();
		    if (c != null) 
			c.setField(Integer.toString(tok),
				   dValue);
		    break;

		case 11:
		    dValue = streamTok.getNextQuotedString();
		    // Lines are looked up as "line" plus the number, e.g. "line2". This also selects that
		    // line's groups table.
		    cfg = (LELine)supperConfig.getConfig("line" + dValue);
		    t = (LEGroups)cfg.getConfig("groups");
		    break;
		
		case 65535:
		    tok = streamTok.getNextInt();
		    if (tok == 1) {
			ok = true;
		    }
		    doneOk = true;
		    break;
			   
		case 131072:
		    dValue = streamTok.getNextQuotedString();
		    if (dValue.length() > 0) {
			cfg = (LELine)supperConfig.getConfig("line" + dValue);
			t = (LEGroups)cfg.getConfig("groups");
		    }
		    break;

		default:
		    dName = streamTok.getNextQuotedString();
		    LEDebug.getLog().logln(20, "Bad Lines attribute: " + tok);
		    break;
		}
	    }
	} catch (Exception e) {
	    LEDebug.getLog().logln(20, e);
	}

	return ok;	
    }

    public static boolean ParseSubInterface(LEConfig supperConfig, LETokenizer streamTok)
    {
	boolean ok = false;
	LESubInterfaces t = (LESubInterfaces)supperConfig;
        LESubInterface cfg = null;
	int tok;
	boolean doneOk = false;
	String dName;
	
	try {

	    while (!doneOk) {
		tok = streamTok.getNextInt();
		switch (tok) {

		// Sub-interface fields map onto named keys. They apply only after 237 or the header has
		// selected an entry.
		case 9:
		    dName = streamTok.getNextQuotedString();
		    if (cfg != null)
			cfg.setField("ipaddress", dName);
		    break;

		case 15:
		    dName = streamTok.getNextQuotedString();
		    if (cfg != null)
			cfg.setField("netmask", dName);
		    break;

		case 186:
		    dName = streamTok.getNextQuotedString();
		    if (cfg != null)
			cfg.setField("broadcast", dName);
		    break;
		    
		case 237:
		    dName = streamTok.getNextQuotedString();
 	  	    cfg = (LESubInterface)t.getConfig(dName);
		    break;

		case 260:
		    dName = streamTok.getNextQuotedString();
		    if (cfg != null)
			cfg.setField("portname", dName);
		    break;
		    
		case 65535:
		    tok = streamTok.getNextInt();
		    if (tok == 1) {
			ok = true;
		    }
		    doneOk = true;
		    break;
			   
		case 2490368:
		    dName = streamTok.getNextQuotedString();
		    if (dName.length() > 0) {
 	 		cfg = (LESubInterface)t.getConfig(dName);
		    }
		    break;
		default:
		    dName = streamTok.getNextQuotedString();
		    LEDebug.getLog().logln(20, "Bad Lines attribute: " + tok);
		    break;
		}
	    }
	} catch (Exception e) {
	    LEDebug.getLog().logln(20, e);
	}

	return ok;	
    }
}
