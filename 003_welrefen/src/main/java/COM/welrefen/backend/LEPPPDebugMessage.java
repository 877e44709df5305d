package COM.welrefen.backend;

import COM.welrefen.util.LEDebug;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;

/**
 *  Debug message containing PPP information
 *  @see LEDebugMessage
 */
public class LEPPPDebugMessage extends LEDebugMessage
{

	/**
	 * Holds the text before a hex dump, or the whole string when none follows. setPortNum reads
	 * the port from it.
	 */
	private String m_type;
	private String m_value;
	private String m_hexdata;
	private String m_portNumber;

	/**
	 * Shared across all messages and hosts. A message whose port cannot be read takes the port of
	 * the last message parsed, from any listener.
	 */
	private static String s_prevPortNumber;

	public static final String START_PAP 	= 	"START_PAP";
	public static final String START_CHAP = 	"START_CHAP";
	public static final String START_LCP 	= 	"START_LCP";
	public static final String START_IPCP = 	"START_IPCP";
    public static final String START_IPXCP = 	"START_IPXCP";
	public static final String START_CCP = 	"START_CCP";
	public static final String	MISC		  =		"MISC";

	// these are the places that we check for info in the string
	public static final String TYPE_LCP   =   "LCP";
	public static final String TYPE_PAP 	= 	"PAP_";  // add a '_' to ensure substring match
	public static final String TYPE_CHAP 	= 	"CHAP_";
	public static final String TYPE_IPCP	= 	"IPCP";
	public static final String TYPE_IPXCP	= 	"IPXCP_";
	public static final String TYPE_CCP 	= 	"CCP";

	public static final String TYPE_MISC  =   "MISC";

	public static final String BLANK      =   ""; //empty string

    /* This will hold the maximum protocol
     * number we can recognize.
     */
    public static final int  MAX_PROTOCOL = 208;

	/**
	 *  Constructor for debug message formats the incoming
	 *	string
	 *  @see LEDebugMessage
	 */
	public LEPPPDebugMessage( int request, long timestamp, String data )
	{
		super( request, timestamp, data );
		// Must run first: it sets m_value, which setPortNum reads.
		determineAndSetType(data);
		setPortNum(m_value);
	}

	/**
	 *  Constructor for debug message
	 *  you must have a LEDebugMessage to construct this!
	 *  @see LEDebugMessage
	 */
	public LEPPPDebugMessage( LEDebugMessage msg )
	{
		super( msg.getRequestID(), msg.getTimestamp(), msg.getData() );
		determineAndSetType(msg.getData());
		setPortNum(m_value);
	}

	/**
	 *  This is to set the PPP type ex: LCP
	 */
	void setType( String type )
	{
		m_type = type;
	}

	/**
	 *  This is to get the message PPP type.
	 */
	public String getType()
	{
		return(m_type);
	}
	/**
	 *  This is to get the message PPP value
	 */
	public String getValue()
	{
		return(m_value);
	}

	/**
	 *  This is to get the Port number that the debug is comming from.
	 */
	public String getPortNum()
	{
		return m_portNumber;
	}


	/**
	 *  This is to set the message PPP value - in English
	 */
	void setValue( String value )
	{
		m_value = value;
	}

	/**
	 *  This is to set the message PPP value - in Hexidecimal
	 */
	public boolean setHexData(String hexdata)
	{
		// Both constructors set m_type, so this succeeds unless setType(null) has cleared it.
		if(m_type != null)
		{
			m_hexdata = hexdata;
			return true;
		}
		return(false);
	}

	/**
	 *  This is to get the message PPP value - in Hexidecimal
	 */
	public String getHexData()
	{
		return(m_hexdata);
	}

	/**
	 *  Prints out the message for debugging sake.
	 */
	public String toString()
	{
		return(new String("LEPPPDebugMessage contains " + "\n" +
						  "Type:" + m_type 	   	+ "\n" +
						  "Value:" + m_value  	+ "\n" +
						  "Hex:" +	m_hexdata));
	}

	/**
	 *  Takes the port number following "port", or a leading port name
	 *  starting with S, W or C; otherwise keeps the previous port number.
	 */
	void setPortNum(String str)
	{
		int i;
		// Starts from the previous port, so every path that finds no port keeps it, including the
		// caught index errors.
		m_portNumber = s_prevPortNumber;

		// Find instance of "port" in message.
		// This will be the modem lines.
		i = str.indexOf("port");
		try
		{
			if(i == -1)
			{
				// We have to check to see if the port number is at the beginning
                   if(str.charAt(0) == 'S' || str.charAt(0) == 'W' ||
                    str.charAt(0) == 'C')
				{
					// A leading name starting with S, W or C ends in ':' at index 2 or 3. "S1: up"
					// gives "S1" and "W12: up" gives "W12". Anything else keeps the previous port.
					if(str.charAt(2) == ':') {
						m_portNumber = str.substring(0,2);
					}
					else if (str.charAt(3) == ':')
					{
						m_portNumber = str.substring(0,3);
					}
					else
					{
						m_portNumber = s_prevPortNumber;
					}
				}
			}
			else
			{
				// Skips "port" and one separator, then takes two characters if a space follows
				// them, else three. "port 12 up" gives "12" and "port 123 up" gives "123".
				String newstr = str.substring(i+5);
				if(newstr.charAt(2) == ' ')
					m_portNumber = newstr.substring(0,2);
				else
					m_portNumber = newstr.substring(0,3);
			}

		}
		catch(StringIndexOutOfBoundsException e)
		{
			// Strings too short for these checks, including an empty one, end here with the
			// previous port kept.
			LEDebug.getLog().logln(20, e);
		}
		catch(NumberFormatException e)
		{
			m_portNumber=new String("-1");
			LEDebug.getLog().logln(20, e);
		}
		s_prevPortNumber = m_portNumber;
	}


	/**
	 *  This parses the Debug String that the portmaster puts out to see what
	 *	type should be assigned to the debug message
	 */
	void determineAndSetType(String stringtoprocess)
	{
		int tempint;
		StreamTokenizer strtok;


		// Process the string to see if it has a hex byte included
		// after a ':' character
		tempint = stringtoprocess.indexOf(":");

		if (tempint != (-1))
		{

			// Only the first ':' counts. StreamTokenizer reads a leading digit, '-' or '.' as a
			// number. So "S1: 01 7F" splits into value "S1" and hex " 01 7F". "S1: LCP Open", or
			// hex starting with a letter such as "C0 21", stays whole with no hex.
			strtok = new StreamTokenizer(new StringReader(stringtoprocess.substring(tempint+1)));
			// Make sure the next token on the stream is a number and not a word or character.
			// This will indicate to us if we have a (or are probably receiving a) Hex number
			try
			{
				if(strtok.nextToken() == StreamTokenizer.TT_NUMBER)
				{
					m_value = stringtoprocess.substring(0, tempint);
					m_hexdata = stringtoprocess.substring(tempint+1);
				}
				else
				{
					m_value = stringtoprocess;
					m_hexdata = null;
				}

			}
			catch(IOException e)
			{
				LEDebug.getLog().logln(20, e);
			}
			catch(Exception e)
			{
				LEDebug.getLog().logln(20, e);
			}

		}
		else
		{
			// set the value (ie the contents of the string) into the Value string
			m_value = stringtoprocess;
		}

		// Plain substring tests: the first match wins, so text naming several protocols takes the
		// earliest one here, LCP before CCP. The same markers drive LEDebugFactory.determineType,
		// which decides whether this class is built at all. Without a ':', m_hexdata is left
		// unchanged.
		if(stringtoprocess.indexOf(TYPE_LCP) != (-1))
		{
			m_type = TYPE_LCP;
		}
		else if(stringtoprocess.indexOf(TYPE_PAP) != (-1))
		{
			m_type = TYPE_PAP;
		}
		else if(stringtoprocess.indexOf(TYPE_CHAP) != (-1))
		{
			m_type = TYPE_CHAP;
		}
		else if(stringtoprocess.indexOf(TYPE_IPCP) != (-1))
		{
			m_type = TYPE_IPCP;
		}
		else if(stringtoprocess.indexOf(TYPE_IPXCP) != (-1))
		{
			m_type = TYPE_IPXCP;
		}
		else if(stringtoprocess.indexOf(TYPE_CCP) != (-1))
		{
			m_type = TYPE_CCP;
		}
		else if(stringtoprocess.indexOf(TYPE_PAP) != (-1))
		{
			m_type = TYPE_PAP;
		}
		else
		{
			m_type = TYPE_MISC;
		}
	}






    /*
	 *  This holds all of the protocal numbers
	 *  and their meanings.
	 */
	public static final String[] PROTOCOL_LIST =
	{
	   "0001","Padding Protocol",
       "0021","Internet Protocol version 4",
       "0023","OSI Network Layer",
       "0025","Xerox NS IDP",
       "0027","DECnet Phase IV",
       "0029","Appletalk",
       "002B","Novell IPX",
       "002D","Van Jacobson Compressed TCP/IP",
       "002F","Van Jacobson Uncompressed TCP/IP",
       "0031","Bridging PDU",
       "0033","Stream Protocol (ST-II)",
       "0035","Banyan Vines",
       "0037","reserved (until 1993)",
       "0039","AppleTalk EDDP",
       "003B","AppleTalk SmartBuffered",
       "003D","Multi-Link" ,
       "003F","NETBIOS Framing",
       "0041","Cisco Systems",
       "0043","Ascom Timeplex",
       "0045","Fujitsu Link Backup and Load Balancing (LBLB)",
       "0047","DCA Remote Lan",
       "0049","Serial Data Transport Protocol (PPP-SDTP)",
       "004B","SNA over 802.2",
       "004D","SNA",
       "004F","IP6 Header Compression",
       "0051","KNX Bridging Data",
       "0053","Encryption",
       "0055","Individual Link Encryption",
       "0057","Internet Protocol version 6",
       "006F","Stampede Bridging",
       "0071","BAP Bandwidth Allocation Protocol",
       "0073","MP+ Protocol",
       "007D","reserved (Control Escape)",
       "007F","reserved (compression inefficient)",
       "00C1","NTCITS IPI",
       "00CF","reserved (PPP NLPID)",
       "00FB","single link compression in multilink",
       "00FD","compressed datagram",
       "00FF","reserved (compression inefficient)",
       "0201","802.1d Hello Packets",
       "0203","IBM Source Routing BPDU",
       "0205","DEC LANBridge100 Spanning Tree",
       "0207","Cisco Discovery Protocol",
       "0209","Netcs Twin Routing",
       "0231","Luxcom",
       "0233","Sigma Network Systems",
       "0235","Apple Client Server Protocol",
       "4001","Cray Communications Control Protocol",
       "4003","CDPD Mobile Network Registration Protocol",
       "4021","Stacker LZS",
       "8021","Internet Protocol Control Protocol",
       "8023","OSI Network Layer Control Protocol",
       "8025","Xerox NS IDP Control Protocol",
       "8027","DECnet Phase IV Control Protocol",
       "8029","Appletalk Control Protocol",
       "802B","Novell IPX Control Protocol",
       "802D","reserved",
       "802F","reserved",
       "8031","Bridging NCP",
       "8033","Stream Protocol Control Protocol",
       "8035","Banyan Vines Control Protocol",
       "8037","reserved till 1993",
       "8039","reserved",
       "803B","reserved",
       "803D","Multi-Link Control Protocol",
       "803F","NETBIOS Framing Control Protocol",
       "8041","Cisco Systems Control Protocol",
       "8043","Ascom Timeplex",
       "8045","Fujitsu LBLB Control Protocol",
       "8047","DCA Remote Lan Network Control Protocol (RLNCP)",
       "8049","Serial Data Control Protocol (PPP-SDCP)",
       "804B","SNA over 802.2 Control Protocol",
       "804D","SNA Control Protocol",
       "804F","IP6 Header Compression Control Protocol",
       "8051","KNX Bridging Control Protocol",
       "8053","Encryption Control Protocol",
       "8055","Individual Link Encryption Control Protocol",
       "8057","IPv6 Control Protocol",
       "806F","Stampede Bridging Control Protocol",
       "8073","MP+ Control Protocol",
       "8071","BACP Bandwidth Allocation Control Protocol",
       "807d","Not Used - reserved",
       "80C1","NTCITS IPI Control Protocol",
       "80CF","Not Used - reserved",
       "80FB","single link compression in multilink control",
       "80FD","Compression Control Protocol",
       "80FF","NotUsed - reserved",
       "8207","Cisco Discovery Protocol Control",
       "8209","Netcs Twin Routing",
       "8235","Apple Client Server Protocol Control",
       "C021","Link Control Protocol",
       "C023","Password Authentication Protocol",
       "C025","Link Quality Report",
       "C027","Shiva Password Authentication Protocol",
       "C029","CallBack Control Protocol (CBCP)",
       "C081","Container Control Protocol",
       "C223","Challenge Handshake Authentication Protocol",
       "C225","RSA Authentication Protocol",
       "C227","Extensible Authentication Protocol",
       "C229","Mitsubishi Security Info Exch Ptcl (SIEP)",
       "C26F","Stampede Bridging Authorization Protocol",
       "C281","Proprietary Authentication Protocol",
       "C283","Proprietary Authentication Protocol",
       "C481","Proprietary Node ID Authentication Protocol",
	};
}
