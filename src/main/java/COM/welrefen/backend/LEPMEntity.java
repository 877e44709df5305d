package COM.welrefen.backend;

/**
 *  LEPMEntity Defines the entities that PortMaster makes statisics for.
 *
 *  <P>
 *  For each entity there the following information needs to be stored in
 *  the Class and in the Config file:
 *  <UL>
 *  <LI> Entity id
 *	<LI> A unique string used in all internal ictechd communication
 *	<LI> The displayable string seen in the marquee view
 *	</UL></P>
 *
 *  <P>
 *	Example of the internaly communicated string is the string that gets sent
 *  when a config file settings need to be queried or set:<BR>
 *	<PRE>
 *	#define PM_SESSIONS	"Sessions" 
 *	#define PM_LINES	"Lines" 
 *  </PRE></P>
 */
public class LEPMEntity
{
	/**
	 *  Since there is user inforatin inside of the second int, we need to 
	 *  mask it so that we deal conly with enttities.
	 */
	public static final int MIN_ENTITY = 0x10000;		// min value


    /*
     * This first value is for assigning "statistics pages"
     * and have them start at 0x10000. at the moment, pmgr treats this
     * value as min.
     */
    public static final int SESSIONS = MIN_ENTITY;
    /**
     * Each entity is its index shifted left 16 bits. GetEntityString recovers the index with >>
     * 16, so new entities must keep the 0x10000 step.
     */
    public static final int LINES = 0x20000;
    public static final int MODEMS = 0x30000;
    public static final int PORTS = 0x40000;
    public static final int SYSLOG = 0x50000;
    public static final int DEBUG = 0x60000;
    public static final int MCPPP = 0x70000;
    public static final int OSPFAREA = 0x80000;
    public static final int BGP = 0x90000;
    public static final int ALARMS = 0xa0000;
    public static final int ETHERNET = 0xb0000;
    public static final int ETHER1 = 0xc0000;
    public static final int PTP = 0xd0000;
    public static final int PTPW = 0xe0000;
    public static final int OSPFNEIGHBOR = 0xf0000;
    public static final int OSPF = 0x100000;
    public static final int MCPPPNEIGHBOR = 0x110000;
    public static final int INTERFACES = 0x120000;
    public static final int HOSTS = 0x130000;
    public static final int ROUTES = 0x140000;
    public static final int SNMP = 0x150000;
    public static final int BGPPEER = 0x160000;
    public static final int CHOICENET = 0x170000;
    public static final int HEARTBEAT = 0x180000;
    public static final int ISDN = 0x190000;
    public static final int LOCATIONS = 0x1a0000;
    public static final int FILTERS = 0x1b0000;
    public static final int USERS = 0x1c0000;
    public static final int TOC = 0x1d0000;
    public static final int VPORTS = 0x1e0000;
    public static final int BUNDLES = 0x1f0000;
    public static final int IPX = 0x200000;
    public static final int GLOBAL = 0x210000;
    public static final int RADIUS = 0x220000;
    public static final int NFAS = 0x230000;
    public static final int VPN = 0x240000;
	public static final int SECURITYASSN = 0x250000;
	public static final int SUBINTERFACE = 0x260000;
    /*
     *  MUST BE LAST ENTRY TO HELP MAKE SURE THAT WE DON'T FORGET
     *  TO ADD TO GetEntityString()
     */
    public static final int MAX_ENTITY = 0x270000; // max value





	//Array of strings to return
	static String[] s_strings = null;

	//*****************************************************************
	//GetEntityString()
	//
	//	*returns a String describing the data that a certain type of entity has
	//*****************************************************************
	public static synchronized String GetEntityString(int entity)
	{
        // Both bounds are inclusive. MAX_ENTITY itself passes and maps to index 0x27 (39), the
        // last slot of the 40-entry array. Values below 0x10000, including negatives, return null.
        if(entity < MIN_ENTITY || entity > MAX_ENTITY)
        {
            return(null);
        }

			if(s_strings == null)	//Initialize the Strings	
				Initialize();

        // The shift drops the low 16 bits, so data kept there does not change the lookup. Example:
        // 0x140005 >> 16 = 0x14 = 20, which is "Routes".
        int index = entity >> 16;

        return(s_strings[index]);

	}

	static void Initialize()
	{
		// Names are stored by position, so each must sit at its entity's value >> 16. Inserting
		// one out of order shifts every later name. The size of 40 must stay above MAX_ENTITY >>
		// 16 (39). Index 0 is never returned, since valid entities start at index 1.
		s_strings = new String[40];

		int i = 0;

        s_strings[i++] = "Unknown";			//0000
		s_strings[i++] = "Sessions";		//0x10000
		s_strings[i++] = "Lines";			//0x20000
		s_strings[i++] = "Modems";			//0x30000
		s_strings[i++] = "Ports";			//0x40000
		s_strings[i++] = "Syslog";			//0x50000
		s_strings[i++] = "Debug";			//0x60000
		s_strings[i++] = "Multichassis PPP"; //0x70000
		s_strings[i++] = "OSPF Area";       //0x80000
		s_strings[i++] = "BGP 4";           //0x90000
		s_strings[i++] = "Alarms";          //0xa0000
		s_strings[i++] = "Ethernet";        //0xb0000
		s_strings[i++] = "Ethernet";		//0xc0000		
		s_strings[i++] = "Point-to-Point";  //0xd0000
		s_strings[i++] = "X";					//0xe0000
		s_strings[i++] = "OSPF Neighbor";   //0xf0000
                s_strings[i++] = "OSPF";                      //0x100000
		s_strings[i++] = "MCPPP Neighbor";  //0x110000
		s_strings[i++] = "Interfaces";      //0x120000
		s_strings[i++] = "Hosts";           //0x130000
		s_strings[i++] = "Routes";          //0x140000
		s_strings[i++] = "SNMP";            //0x150000
		s_strings[i++] = "BGP Peer";        //0x160000
		s_strings[i++] = "ChoiceNet";       //0x170000
		s_strings[i++] = "Hearbeat";        //0x180000
		s_strings[i++] = "ISDN";              //0x190000
		s_strings[i++] = "Locations";         //0x1a0000
		s_strings[i++] = "Filters";           //0x1b0000
		s_strings[i++] = "Users";             //0x1c0000
		s_strings[i++] = "TOC";                       //0x1d0000
		s_strings[i++] = "VPorts";            //0x1e0000
		s_strings[i++] = "Bundles";           //0x1f0000
		s_strings[i++] = "IPX";                       //0x200000
		s_strings[i++] = "Global";            //0x210000
		s_strings[i++] = "RADIUS";            //0x220000
		s_strings[i++] = "NFAS";                      //0x230000
		s_strings[i++] = "VPN";                       //0x240000
		s_strings[i++] = "Security Associations";     //0x250000
		s_strings[i++] = "SubInterfaces";             //0x260000
	}
}
