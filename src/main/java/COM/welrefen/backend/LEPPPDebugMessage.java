/*
 * Parses one line of NAS debug output into a value, optional hex data, a protocol type and a port
 * number. Both constructors run determineAndSetType first, because setPortNum reads the m_value it
 * fills in. determineAndSetType splits the text at its first colon and picks the type by substring
 * search. setPortNum reads the port from a "port" keyword or an S/W/C prefix. Otherwise it reuses
 * the port of the previous message through a static field that every instance shares.
 */
package COM.welrefen.backend;

import COM.welrefen.util.LEDebug;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;

/**
 * A PPP debug message returned by an NAS.
 *
 */
public class LEPPPDebugMessage extends LEDebugMessage
{

    //constants
    public static final String START_PAP  =  "START_PAP";
    public static final String START_CHAP  = "START_CHAP";
    public static final String START_LCP  =  "START_LCP";
    public static final String START_IPCP =  "START_IPCP";
    public static final String START_IPXCP = "START_IPXCP";
    public static final String START_CCP =   "START_CCP";
    public static final String MISC =        "MISC";

    /**
     * determineAndSetType searches for these substrings case-sensitively and anywhere in the text.
     * The trailing underscore in PAP_, CHAP_ and IPXCP_ must also appear, so a bare "PAP" does not
     * match.
     */
    public static final String TYPE_LCP =   "LCP";
    public static final String TYPE_PAP =   "PAP_";
    public static final String TYPE_CHAP =  "CHAP_";
    public static final String TYPE_IPCP =  "IPCP";
    public static final String TYPE_IPXCP = "IPXCP_";
    public static final String TYPE_CCP =   "CCP";
    public static final String TYPE_MISC =  "MISC";

    public static final String  BLANK =      "";

    /**
     * Shared by every instance and overwritten at the end of each setPortNum call. While it is
     * still null, a first message that yields no port gets a null port.
     */
    private static String s_prevPortNumber;

    private String m_type;
    private String m_value;
    /**
     * Stays null unless the text after the first colon starts with a number.
     */
    private String m_hexdata;
    private String m_portNumber;

    /**
     * Numerically equal to the element count of PROTOCOL_LIST, which holds 104 code-name pairs.
     */
    public static final int MAX_PROTOCOL = 208;
    public static final String CONNECTION_SUCCEEDED = "Connection Succeeded";

    // PPP protocol numbers and their names, in pairs

    public static final String[]  PROTOCOL_LIST  =
    {
    "0001",   "Padding Protocol",
    "0021",   "Internet Protocol version 4",
    "0023",   "OSI Network Layer",
    "0025",   "Xerox NS IDP",
    "0027",   "DECnet Phase IV",
    "0029",   "Appletalk",
    "002B",   "Novell IPX",
    "002D",   "Van Jacobson Compressed TCP/IP",
    "002F",   "Van Jacobson Uncompressed TCP/IP",
    "0031",   "Bridging PDU",
    "0033",   "Stream Protocol (ST-II)",
    "0035",   "Banyan Vines",
    "0037",   "reserved (until 1993)",
    "0039",   "AppleTalk EDDP",
    "003B",   "AppleTalk SmartBuffered",
    "003D",   "Multi-Link",
    "003F",   "NETBIOS Framing",
    "0041",   "Cisco Systems",
    "0043",   "Ascom Timeplex",
    "0045",   "Fujitsu Link Backup and Load Balancing (LBLB)",
    "0047",   "DCA Remote Lan",
    "0049",   "Serial Data Transport Protocol (PPP-SDTP)",
    "004B",   "SNA over 802.2",
    "004D",   "SNA",
    "004F",   "IP6 Header Compression",
    "0051",   "KNX Bridging Data",
    "0053",   "Encryption",
    "0055",   "Individual Link Encryption",
    "0057",   "Internet Protocol version 6",
    "006F",   "Stampede Bridging",
    "0071",   "BAP Bandwidth Allocation Protocol",
    "0073",   "MP+ Protocol",
    "007D",   "reserved (Control Escape)",
    "007F",   "reserved (compression inefficient)",
    "00C1",   "NTCITS IPI",
    "00CF",   "reserved (PPP NLPID)",
    "00FB",   "single link compression in multilink",
    "00FD",   "compressed datagram",
    "00FF",   "reserved (compression inefficient)",
    "0201",   "802.1d Hello Packets",
    "0203",   "IBM Source Routing BPDU",
    "0205",   "DEC LANBridge100 Spanning Tree",
    "0207",   "Cisco Discovery Protocol",
    "0209",   "Netcs Twin Routing",
    "0231",   "Luxcom",
    "0233",   "Sigma Network Systems",
    "0235",   "Apple Client Server Protocol",
    "4001",   "Cray Communications Control Protocol",
    "4003",   "CDPD Mobile Network Registration Protocol",
    "4021",   "Stacker LZS",
    "8021",   "Internet Protocol Control Protocol",
    "8023",   "OSI Network Layer Control Protocol",
    "8025",   "Xerox NS IDP Control Protocol",
    "8027",   "DECnet Phase IV Control Protocol",
    "8029",   "Appletalk Control Protocol",
    "802B",   "Novell IPX Control Protocol",
    "802D",   "reserved",
    "802F",   "reserved",
    "8031",   "Bridging NCP",
    "8033",   "Stream Protocol Control Protocol",
    "8035",   "Banyan Vines Control Protocol",
    "8037",   "reserved till 1993",
    "8039",   "reserved",
    "803B",   "reserved",
    "803D",   "Multi-Link Control Protocol",
    "803F",   "NETBIOS Framing Control Protocol",
    "8041",   "Cisco Systems Control Protocol",
    "8043",   "Ascom Timeplex",
    "8045",   "Fujitsu LBLB Control Protocol",
    "8047",   "DCA Remote Lan Network Control Protocol (RLNCP)",
    "8049",   "Serial Data Control Protocol (PPP-SDCP)",
    "804B",   "SNA over 802.2 Control Protocol",
    "804D",   "SNA Control Protocol",
    "804F",   "IP6 Header Compression Control Protocol",
    "8051",   "KNX Bridging Control Protocol",
    "8053",   "Encryption Control Protocol",
    "8055",   "Individual Link Encryption Control Protocol",
    "8057",   "IPv6 Control Protocol",
    "806F",   "Stampede Bridging Control Protocol",
    "8073",   "MP+ Control Protocol",
    "8071",   "BACP Bandwidth Allocation Control Protocol",
    "807d",   "Not Used - reserved",
    "80C1",   "NTCITS IPI Control Protocol",
    "80CF",   "Not Used - reserved",
    "80FB",   "single link compression in multilink control",
    "80FD",   "Compression Control Protocol",
    "80FF",   "NotUsed - reserved",
    "8207",   "Cisco Discovery Protocol Control",
    "8209",   "Netcs Twin Routing",
    "8235",   "Apple Client Server Protocol Control",
    "C021",   "Link Control Protocol",
    "C023",   "Password Authentication Protocol",
    "C025",   "Link Quality Report",
    "C027",   "Shiva Password Authentication Protocol",
    "C029",   "CallBack Control Protocol (CBCP)",
    "C081",   "Container Control Protocol",
    "C223",   "Challenge Handshake Authentication Protocol",
    "C225",   "RSA Authentication Protocol",
    "C227",   "Extensible Authentication Protocol",
    "C229",   "Mitsubishi Security Info Exch Ptcl (SIEP)",
    "C26F",   "Stampede Bridging Authorization Protocol",
    "C281",   "Proprietary Authentication Protocol",
    "C283",   "Proprietary Authentication Protocol",
    "C481",   "Proprietary Node ID Authentication Protocol"
    };

    /**
     * Sets the type, value and hex data from the message data, then the
     * port number from the value.
     *
     */
    public LEPPPDebugMessage(int request, long timestamp, String data)
    {
        // The call order matters: setPortNum reads m_value, which determineAndSetType assigns.
        super(request, timestamp, data);
        determineAndSetType(data);
        this.setPortNum(m_value);
    }

    public LEPPPDebugMessage(LEDebugMessage msg)
    {
        // Only the request ID, timestamp and raw data are taken from msg; type, value, hex data
        // and port are parsed again from that data.
        super(msg.getRequestID(), msg.getTimestamp(), msg.getData());
        determineAndSetType(msg.getData());
        this.setPortNum(m_value);
    }

    void setType(String type)
    {
        m_type = type;
    }

    public String getType()
    {
        return m_type;
    }

    public String getValue()
    {
    return m_value;
    }

    public String getPortNum()
    {
       return m_portNumber;
    }

    void setValue(String value)
    {
      m_value = value;
    }

    /**
     * Stores the data and returns true only when a type is already set. determineAndSetType always
     * sets a type, so on a constructed object this succeeds.
     */
    public boolean setHexData(String hexdata)
    {
       if(m_type != null)
       {
          m_hexdata = hexdata;
          return true;
          }
       return false;
    }

    public String getHexData()
    {
        return m_hexdata;
    }

    /**
     * Returns the translated version of the PPPDebugMessage
     *
     */
    public String getTranslatedString()
    {
        // Returns the same text as toString; fields that were never set appear as "null".
        return this.toString();
    }

    /**
     * A string representation of the LEPPPDebugMessage class
     *
     */
    public String toString()
    {
        return "LEPPPDebugMessage contains \n"+"Type:"+ m_type + "\nValue:" +
                m_value + "\nHex:" + m_hexdata;
    }

    void setPortNum(String str)
    {
        String newstr = null;

        // Starts from the previous message's port, so any branch that sets nothing, or throws,
        // keeps it.
        m_portNumber = s_prevPortNumber;

    // Look for "port"
    int i = str.indexOf("port");

    // A string too short for the index checks below throws StringIndexOutOfBoundsException, which
    // is logged while the carried-over port is kept. For example, "S1" fails at charAt(2).
    try {
        if( i == -1)
            {
           // No "port" in the message: take the port from a leading
           // S, W or C prefix, otherwise keep the previous port.

            if( (str.charAt(0)=='S') ||
                    (str.charAt(0)=='W') ||
                    (str.charAt(0)=='C') )
            {
                // "S1:data" has its colon at index 2 and gives "S1"; "W12:data" has it at index 3
                // and gives "W12".
                if(str.charAt(2) == ':')
                {
                    m_portNumber = str.substring(0,2);
                }
                else if(str.charAt(3) == ':')
                {
                    m_portNumber = str.substring(0,3);
                }
                else
                {
                    // The text starts with S, W or C but has no colon at index 2 or 3, so the
                    // carried-over port stays.
                    m_portNumber = s_prevPortNumber;
                }
            }
          }
        else
          {
            // Skips "port" and the character after it. "LCP port 5 up" gives "5", "LCP port 12 up"
            // gives "12", and "port 123 x" gives "123".
            newstr = str.substring( i + 5 );
            if ( newstr.charAt(1)==' ')
            {
                m_portNumber = newstr.substring(0, 1);
            }
            else if ( newstr.charAt(2)==' ')
            {
                m_portNumber = newstr.substring(0, 2);
            }
            else
            {
                // Takes three characters whether or not a space follows them, so "port 1234 x"
                // gives "123". If "port" ends the text with a single character after it, as in
                // "port 5", charAt(1) throws and the previous port is kept.
                m_portNumber = newstr.substring(0, 3);
            }
        }
    }
    catch ( StringIndexOutOfBoundsException e )
    {
        LEDebug.getLog().logln(20, e);
    }
    catch ( NumberFormatException e )
    {
        m_portNumber = new String ("-1");
        LEDebug.getLog().logln(20, e);
    }
    // Saved even when it was only carried over, so a port persists across messages until a later
    // message supplies a new one.
    s_prevPortNumber = m_portNumber;
    }

    /**
     * Splits the message into value and hex data and sets the message type
     * from the protocol name it contains.
     *
     * @param stringtoprocess   the message data
     *
     */
    void determineAndSetType(String stringtoprocess)
    {
        // Only the first colon splits the text; any later colons stay in the hex data.
        int colon = stringtoprocess.indexOf(":");
        if(colon != -1)
          {
           // With the default StreamTokenizer syntax, a digit, '.' or '-' starts a number token
           // and letters start a word token, after leading whitespace is skipped.
           StreamTokenizer strtok  = new
                  StreamTokenizer(new StringReader(stringtoprocess.substring(colon+1)));

           try
           {
                int tokentype = strtok.nextToken();

                // "LCP up: 01 02" gives value "LCP up" and hex " 01 02", keeping the leading
                // space. "LCP: Conf" reads a word first, and "abc:" reads end of stream, so in
                // both cases the whole text becomes the value and the hex data is null.
                if(tokentype == StreamTokenizer.TT_NUMBER)
                {
                    m_value = stringtoprocess.substring(0,colon);
                    m_hexdata = stringtoprocess.substring(colon+1);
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
           catch ( Exception e )
           {
               LEDebug.getLog().logln(20, e);
           }
          }
          else
          {
              // No colon, so the whole text is the value and m_hexdata keeps whatever it already
              // held, which is null on a new object.
              m_value = stringtoprocess;
          }

        // Checks run in order and the first match wins, so text containing both "LCP" and "CHAP_"
        // is typed LCP. Text matching none of them is typed MISC.
        if(stringtoprocess.indexOf(TYPE_LCP) != -1)
            m_type = TYPE_LCP;
        else if(stringtoprocess.indexOf(TYPE_PAP) != -1)
            m_type = TYPE_PAP;
        else if(stringtoprocess.indexOf(TYPE_CHAP) != -1)
            m_type = TYPE_CHAP;
        else if(stringtoprocess.indexOf(TYPE_IPCP) != -1)
            m_type = TYPE_IPCP;
        else if(stringtoprocess.indexOf(TYPE_IPXCP) != -1)
            m_type = TYPE_IPXCP;
        else if(stringtoprocess.indexOf(TYPE_CCP) != -1)
            m_type = TYPE_CCP;
        else if(stringtoprocess.indexOf(TYPE_PAP)!= -1)
            m_type = TYPE_PAP;
        else
            m_type = TYPE_MISC;
    }
}
