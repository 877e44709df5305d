package COM.welrefen.model;

import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

/**
 * Wrapper around the global configuration options for a PortMaster.
 */
public class LEGlobal extends LEConfig
{
  /**
   * Port master command which assigns a dial-in user's workstation address
   * from a pool on the master.
   */
  public static final String ASSIGNED_ADDR = "assigned_address";
  /**
   * Port master command which lists addresses in the pool of assignable
   * addresses.
   */
  public static final String ASSIGNED_POOL = "pool";
  /**
   * Port master command which enables BGP routing protocol and shows the
   * protocol options.
   */
  public static final String BGP            = "BGP";
  /**
   * Rendered as "isdn-switch", the same command as PRI_SWITCH. A change to it makes
   * generateCommands append "save all" and "reboot".
   */
  public static final String BRI_SWITCH     = "bri_switch";
  /**
   * Port master command which enables call supervision  for PPP connections.
   */
  public static final String CALL_CHECK     = "call-check";
  /**
   * Port master command which turns on CHAP authentication for PPP connections.
   */
  public static final String CHAP           = "chap";
  /**
   * Port master command which defines the global polling interval for RIP.
   */
  public static final String DEF_BROADCAST  = "def_rip";
  /**
   * Port master command which sets the global listen status of RIP.
   */
  public static final String DEF_LISTEN     = "def_listen";
  /**
   * Port master command which should have the name of the DNS domain of which
   * the master is a part.
   */
  public static final String DOMAIN         = "domain";
  /**
   * Port master command which shows the hardware version of the master.
   */
  public static final String HARDWARE_VER   = "hwversion";
  /**
   * Port master command which statically maps first IP host name to IP address.
   */
  public static final String HOST_1         = "host_1";
  /**
   * Port master command which statically maps second IP host name to IP address.
   */
  public static final String HOST_2         = "host_2";
  /**
   * Port master command which statically maps third IP host name to IP address.
   */
  public static final String HOST_3         = "host_3";
  /**
   * Port master command which statically maps fourth IP host name to IP address.
   */
  public static final String HOST_4         = "host_4";
  /**
   * Port master command which specifies the global default gateway for IP.
   */
  public static final String IP_GATEWAY     = "gateway";
  /**
   * Port master command which should have the desired metric which should be
   * used on the gateway.
   */
  public static final String IP_METRIC      = "IPGatewayMetric";
  /**
   * Port master command which enables global IPX routing.
   */
  public static final String IPX            = "IPX";
  /**
   * Port master command which defines the global default gateway for IPX.
   */
  public static final String IPX_GATEWAY    = "ipxgateway";
  /**
   * Port master command which should have the desired metric for IPX gateway.
   */
  public static final String IPX_METRIC     = "ipxgatewaymetric";
  public static final String IS_PRI         = "isPri";
  /**
   * Rendered under its own name as the command word.
   */
  public static final String ISDN_MSN       = "isdn-msn";
  public static final String ISDN_NUM_AUTO  = "isdn-numberauto";
  /**
   * Port master command which tells master to override DHCP's assigned IP
   * address.
   */
  public static final String LOCAL_IP       = "localip";
  /**
   * Port master command which specifies the IP address of the syslogd server.
   */
  public static final String LOGHOST        = "loghost"; 
  /**
   * Port master command which assigns the master's ethernet MAC address.
   */
  public static final String MAC_ADDRESS    = "mac";    
  /**
   * Port master command which assigns maximum number of pmconsole to allow.
   */
  public static final String MAX_PMC        = "max_pmconsole";
  /**
   * Port master command which overrides the compiled-in serial endpoint.
   */
  public static final String MCPPP_ENDPOINT = "endpoint";       
  /**
   * Port master command which uses name service to identify host name to IP
   * as well as additional hosts.
   */
  public static final String NAME_SERVICE   = "namesvc";
  /**
   * Rendered as "nameserver 2". NAME_SERVER_PRI is rendered as plain "nameserver".
   */
  public static final String NAME_SERVER_ALT= "alt_name_server";
  /**
   * Port master command which specifies the primary name server to use.
   */
  public static final String NAME_SERVER_PRI= "nameserver";
  /**
   * Port master command which enables IP routing of NetBIOS packets using UDP.
   */
  public static final String NETBIOS        = "netbios";
  /**
   * Rendered as "nbns 2".
   */
  public static final String NETBIOS_NS_ALT = "alt_nbns_server";
  /**
   * Rendered as "nbns 1".
   */
  public static final String NETBIOS_NS_PRI = "pri_nbns_server";
  /**
   * Port master command which controls how many ethernet ports are present.
   */
  public static final String NUM_ETHERS     = "numethers";
  /**
   * Port master command which controls how many serial ports are enabled.
   */
  public static final String NUM_PORTS      = "port";
  /**
   * Port master command which enables global IP routing using OSPF protocol.
   */
  public static final String OSPF           = "ospf";
  /**
   * Port master command which forces use of PAP authentication for incoming
   * PPP connections.
   */
  public static final String PAP            = "pap";
  /**
   * Port master command which enables password to login to master by Telnet
   * and locks configuration editing.
   */
  public static final String PASSWORD       = "password";
  /**
   * Port master command which controls which type of PRI switch is to be
   * used with the master.
   */
  public static final String PRI_SWITCH     = "pri_switch";
  /**
   * Port master command which enables proxy ARP on ethernet interface.
   */
  public static final String PROXY_ARP      = "arp-proxy";
  /**
   * Port master command which instructs the master to respond to UDP SNMP
   * traffic with an incorrect source IP address, in the case that the master
   * does not own the interface on which the probe was received.
   */
  public static final String REPORTED_IP    = "reported_ip";
  /**
   * Port master command which enables/disables use of serial port 1 as an
   * administrative port.
   */
  public static final String SERIAL_ADMIN   = "serial-admin";
  /**
   * Port master command which shows the software version presently running
   * on the master.
   */
  public static final String SOFTWARE_VER   = "swversion";
  /**
   * Port master command which enables SNMP agent and tells it the community
   * and/or other SNMP parameters.
   */
  public static final String SNMP           = "snmp";
  /**
   * Port master command which enables Telnet access to the master for
   * command line interface.
   */
  public static final String TELNET_PORT    = "telnet";
  /**
   * Port master command which shows the current number of seconds since the
   * last reboot of the master.
   */
  public static final String UP_TIME        = "uptime";
  /**
   * Port master command which specifies the netmask to use with user IP
   * addresses.
   */
  public static final String USER_NETMASK   = "user-netmask";



  /**
   * Total number of common port master commands this wrapper works with.
   */
  public static final int KEY_COUNT = 47;

  /**
   * Port master switch which identifies the 1TR6 ISDN switch.
   */
  public static final String SW_1TR6        = "1tr6";
  /**
   * Port master switch which identifies the AT&T 4ESS ISDN switch.
   */
  public static final String SW_ATT_4ESS    = "att-4ess";
  /**
   * Port master switch which identifies the AT&T 5ESS ISDN switch.
   */
  public static final String SW_ATT_5ESS    = "att-5ess";
  /**
   * Port master switch which identifies the AT&T Point to point 5ESS ISDN
   * switch.
   */
  public static final String SW_ATT_5ESS_PTP= "att-5ess-ptp";
  /**
   * Port master switch which identifies the CCITT ISDN switch.
   */
  public static final String SW_CCITT       = "ccitt";
  /**
   * Port master switch which identifies the DMS 100 ISDN switch.
   */
  public static final String SW_DMS_100     = "dms-100";
  /**
   * Port master switch which identifies the KDD ISDN switch.
   */
  public static final String SW_KDD         = "kdd";
  /**
   * Port master switch which identifies the Nortel NET 3 ISDN switch.
   */
  public static final String SW_NET3        = "net3";
  /**
   * Port master switch which identifies the Nortel Swiss Telecom NET 3 ISDN
   * switch.
   */
  public static final String SW_NET3_SWISS  = "net3-swiss";
  /**
   * Port master switch which identifies the France Telecom NET 5 ISDN switch.
   */
  public static final String SW_NET5        = "net5";
  /**
   * Port master switch which identifies the Swiss Telecom NET 5 ISDN switch.
   */
  public static final String SW_NET5_SWISS  = "net5-swiss";
  /**
   * Port master switch which identifies the North American National ISDN-1
   * switch.
   */
  public static final String SW_NI_1        = "ni-1";
  /**
   * Port master switch which identifies the North American National ISDN-2
   * switch.
   */
  public static final String SW_NI_2        = "ni-2";
  /**
   * Port master switch which identifies the NTT ISDN switch.
   */
  public static final String SW_NTT         = "ntt";
  /**
   * The VN switch keys complete the 18 entries returned by GetSwitches. Their values, including
   * the capital P in "vnP", are passed on as written.
   */
  public static final String SW_VN2         = "vn2";
  public static final String SW_VN3         = "vn3";
  public static final String SW_VN4         = "vn4";
  public static final String SW_VNP         = "vnP";
  /**
   * Total number of port master ISDN switches this wrapper knows about.
   */
  public static final int    SWITCH_COUNT   = 18;


  /**
   * Port master service which enables/disables the use of a DNS service.
   */
  public static final String DNS="dns";
  /**
   * Port master service which identifies the name service as being NIS.
   */
  public static final String NIS="nis";

  /**
   * A pool of all the possibly interesting keys, valid or not, which
   * may be used with the LEGlobal.  Objects should always retrieve their
   * set of <b>possible</b> keys from here rather than defining their
   * own list.
   */
  static String [] s_keys = null;

  /**
   * A pool of all of the possible ISDN switch options for global configs.
   */
  static String [] s_switches = null;

  /**
   * Retreive the list of the possible global keys.
   * @return an array of the possible global keys
   */
  public static String [] GetAllPossibleKeys()
  {
    // Built on the first call and cached. Every later call returns the same array, so a caller
    // writing into it changes the pool for every other caller.
    if (s_keys == null)
    {
      // KEY_COUNT must match the 47 assignments below. One more key would overflow the array, and
      // one fewer would leave a null in the last slot.
      s_keys = new String [KEY_COUNT];

      // The order follows the constant declarations. Callers get the keys in this order.
      int i = 0;
      s_keys[i++] = ASSIGNED_ADDR;
      s_keys[i++] = ASSIGNED_POOL;
      s_keys[i++] = BGP;
      s_keys[i++] = BRI_SWITCH;
      s_keys[i++] = CALL_CHECK;
      s_keys[i++] = CHAP;
      s_keys[i++] = DEF_BROADCAST;
      s_keys[i++] = DEF_LISTEN;
      s_keys[i++] = DOMAIN;
      s_keys[i++] = HARDWARE_VER;
      s_keys[i++] = HOST_1;
      s_keys[i++] = HOST_2;
      s_keys[i++] = HOST_3;
      s_keys[i++] = HOST_4;
      s_keys[i++] = IP_GATEWAY;
      s_keys[i++] = IP_METRIC;
      s_keys[i++] = IPX;
      s_keys[i++] = IPX_GATEWAY;
      s_keys[i++] = IPX_METRIC;

      s_keys[i++] = IS_PRI;

      s_keys[i++] = ISDN_MSN;
      s_keys[i++] = ISDN_NUM_AUTO;
      s_keys[i++] = LOCAL_IP;
      s_keys[i++] = LOGHOST;
      s_keys[i++] = MAC_ADDRESS;
      s_keys[i++] = MAX_PMC;
      s_keys[i++] = MCPPP_ENDPOINT;
      s_keys[i++] = NAME_SERVICE;
      s_keys[i++] = NAME_SERVER_ALT;
      s_keys[i++] = NAME_SERVER_PRI;
      s_keys[i++] = NETBIOS;
      s_keys[i++] = NETBIOS_NS_ALT;
      s_keys[i++] = NETBIOS_NS_PRI;
      s_keys[i++] = NUM_ETHERS;
      s_keys[i++] = NUM_PORTS;
      s_keys[i++] = OSPF;
      s_keys[i++] = PAP;
      s_keys[i++] = PASSWORD;
      s_keys[i++] = PRI_SWITCH;
      s_keys[i++] = PROXY_ARP;
      s_keys[i++] = REPORTED_IP;
      s_keys[i++] = SERIAL_ADMIN;
      s_keys[i++] = SOFTWARE_VER;
      s_keys[i++] = SNMP;
      s_keys[i++] = TELNET_PORT;
      s_keys[i++] = UP_TIME;
      s_keys[i++] = USER_NETMASK;
    }
    return s_keys;
  }

  /**
   * Retreive a list of the possible ISDN switches.
   * @return an array of the possible ISDN switches
   */
  public static String [] GetSwitches()
  {
    // Cached the same way as s_keys. The shared array is returned on every call.
    if (s_switches == null)
    {
      // SWITCH_COUNT must equal the number of indices filled below, 0 through 17.
      s_switches = new String [SWITCH_COUNT];
      s_switches[0] = SW_1TR6;
      s_switches[1] = SW_ATT_4ESS;
      s_switches[2] = SW_ATT_5ESS;
      s_switches[3] = SW_ATT_5ESS_PTP;
      s_switches[4] = SW_CCITT;
      s_switches[5] = SW_DMS_100;
      s_switches[6] = SW_KDD;
      s_switches[7] = SW_NET3;
      s_switches[8] = SW_NET3_SWISS;
      s_switches[9] = SW_NET5;
      s_switches[10] = SW_NET5_SWISS;
      s_switches[11] = SW_NI_1;
      s_switches[12] = SW_NI_2;
      s_switches[13] = SW_NTT;
      s_switches[14] = SW_VN2;
      s_switches[15] = SW_VN3;
      s_switches[16] = SW_VN4;
      s_switches[17] = SW_VNP;
    }

    return s_switches;
  }

  /**
   * True if this global requires a reboot.
   */
  boolean m_reboot;

  /**
   * Constructor.
   * @param pm the Port Master with which to associate this global
   * configuration options.
   */
  public LEGlobal(LEPortMaster pm)
  {
    super(pm);
  }

  // Overridden
  public Object clone()
  {
    /* Make an empty clone */
    LEGlobal clone = new LEGlobal(m_pm);

    /* Copy the values to the new clone */
    copyTo(clone);
    return clone;
  }

  /**
   * Set a particular item in the table.
   * @param key the item you wish to set
   * @param value the value to set it to
   */
  public void set(String key, Object value)
  {
    //
    // The ASSIGNED_POOL requires some special processing. Lowering
    // its value requires a reboot, so remember that here.
    // 
    if (key.equals(ASSIGNED_POOL))
    {
      // The old value must be read before super.set overwrites it. The first assignment finds no
      // old value and never asks for a reboot.
      String oldValue = (String) get(ASSIGNED_POOL);
      if (oldValue != null)
      {
        try {
          // A non-numeric old or new value is logged and leaves m_reboot unchanged, and the set
          // still happens below. The new value must not be null, because toString is called on it.
          int oldNum = Integer.parseInt(oldValue);
          int newNum = Integer.parseInt(value.toString());
          // Lowering the pool from 10 to 8 sets the flag, but raising it from 8 to 10 does not.
          // Once set, the flag stays true until generateCommands renders this key on its own.
          if (newNum < oldNum)
            m_reboot = true;
        } catch (NumberFormatException ne)
        {
          LEDebug.getLog().logln(20, ne);
        }
      }
    }
    // Runs for every key, including a pool value that failed to parse.
    super.set(key, value);
  }

  /**
   * True if this item requires a reboot afterwards.
   * @param key the item you are interested in
   * @return <code>true</code> if it requires a reboot, <code>false</code> if
   * it doesn't.
   */
  public boolean requiresReboot(String key)
  {
    //
    // ASSIGNED_POOL only requires a reboot if it was lowered.
    //
    if (key.equals(ASSIGNED_POOL))
    {
      // Reports only the remembered lowering, not whether the current value differs.
      return m_reboot;
    }

    // These keys always need a reboot, whatever their value. generateCommands asks for "save all"
    // and "reboot" when it renders any of them.
    if (key.equals(BGP) || key.equals(OSPF) || key.equals(SNMP) ||
      key.equals(MCPPP_ENDPOINT) || key.equals(BRI_SWITCH) ||
      key.equals(PRI_SWITCH))
    {
      return true;
    }

    return false;
  }

  //
  // Inherited Docs
  //
  boolean generateCommands(LEVector keys, LEVector target)
  {
    // The result only says whether anything was appended, so the starting size is kept.
    int initialSize = target.size();
    
    // A null key list means render every key, with the exception of PASSWORD below.
    boolean wantAll = keys == null;
    boolean reboot = false;

    if (wantAll || keys.contains(ASSIGNED_ADDR))
    {
      makeSetCommand(target, null, ASSIGNED_ADDR, "assigned_address");
    }

    if (wantAll || keys.contains(ASSIGNED_POOL))
    {
      boolean mod = makeSetCommand(target, null, ASSIGNED_POOL, "pool");
      //
      // We reboot only if we modify the pool and it was lowered.
      //
      if (mod && !wantAll)
      {
        if (m_reboot)
          reboot = true;

        m_reboot = false;
      }
    }

    if (wantAll || keys.contains(BGP))
    {
      if (makeSetCommand(target, null, BGP, "bgp"))
        reboot = true;
    }

    // Either switch key causes both to be considered, since both render as "isdn-switch".
    if (wantAll || keys.contains(BRI_SWITCH) || keys.contains(PRI_SWITCH))
    {
      //
      // Only one of the two switch types is expected to be set; the PRI
      // switch is only rendered if no BRI switch command was made.
      //
      if (makeSetCommand(target, null, BRI_SWITCH, "isdn-switch") ||
        makeSetCommand(target, null, PRI_SWITCH, "isdn-switch"))
        reboot = true;
    }

    if (wantAll || keys.contains(CALL_CHECK))
    {
      makeSetCommand(target, null, CALL_CHECK, "call-check");
    }

    if (wantAll || keys.contains(CHAP))
    {
      makeSetCommand(target, null, CHAP, "chap");
    }

    if (wantAll || keys.contains(DEF_BROADCAST) || keys.contains(DEF_LISTEN))
    {
      // Both RIP values go into a single command, so a change to either key renders both. Either
      // value may be null here.
      makeRIPCommand(target, null, "default", (String) get(DEF_BROADCAST), (String) get(DEF_LISTEN));
    }

    if (wantAll || keys.contains(DOMAIN))
    {
      makeSetCommand(target, null, DOMAIN, "domain");
    }

    if (wantAll || keys.contains(HOST_1))
    {
      makeSetCommand(target, null, HOST_1, "host 1");
    }

    if (wantAll || keys.contains(HOST_2))
    {
      makeSetCommand(target, null, HOST_2, "host 2");
    }

    if (wantAll || keys.contains(HOST_3))
    {
      makeSetCommand(target, null, HOST_3, "host 3");
    }

    if (wantAll || keys.contains(HOST_4))
    {
      makeSetCommand(target, null, HOST_4, "host 4");
    }

    if (wantAll || keys.contains(IP_GATEWAY) || keys.contains(IP_METRIC))
    {
      // A metric is only sent together with a gateway. With no gateway set, a changed metric
      // renders nothing.
      String gateway = (String) get(IP_GATEWAY);
      if (gateway != null)
      {
        StringBuffer cmd = new StringBuffer("set ");
        cmd.append(IP_GATEWAY);
        cmd.append(" ");
        cmd.append(gateway);

        String metric = (String) get(IP_METRIC);
        if (metric != null && metric.length() > 0)
        {
          cmd.append(" ");
          cmd.append(metric);
          cmd.append(" ");
        }
        target.addElement(new String(cmd));
      }
    }

    if (wantAll || keys.contains(IPX))
    {
      makeSetCommand(target, null, IPX, "ipx");
    }

    if (wantAll || keys.contains(IPX_GATEWAY) || keys.contains(IPX_METRIC))
    {
      String gateway = (String) get(IPX_GATEWAY);
      if (gateway != null)
      {
        StringBuffer cmd = new StringBuffer("set ");
        // The command word is "ipxgate", not the key's own text "ipxgateway".
        cmd.append("ipxgate ");
        cmd.append(gateway);

        String metric = (String) get(IPX_METRIC);
        // Built the same way as the IP gateway, trailing space included.
        if (metric != null && metric.length() > 0)
        {
          cmd.append(" ");
          cmd.append(metric);
          cmd.append(" ");
        }
        target.addElement(new String(cmd));
      }
    }

    if (wantAll || keys.contains(ISDN_MSN))
    {
      makeSetCommand(target, null, ISDN_MSN, ISDN_MSN);
    }

    if (wantAll || keys.contains(ISDN_NUM_AUTO))
    {
      makeSetCommand(target, null, ISDN_NUM_AUTO, ISDN_NUM_AUTO);
    }

    if (wantAll || keys.contains(LOGHOST))
    {
      makeSetCommand(target, null, LOGHOST, LOGHOST);
    }

    if (wantAll || keys.contains(MAX_PMC))
    {
      // The key "max_pmconsole" is rendered as the two words "maximum pmconsole".
      makeSetCommand(target, null, MAX_PMC, "maximum pmconsole");
    }

    if (wantAll || keys.contains(MCPPP_ENDPOINT))
    {
      if (makeSetCommand(target, null, MCPPP_ENDPOINT, MCPPP_ENDPOINT))
        reboot = true;
    }

    if (wantAll || keys.contains(NAME_SERVICE))
    {
      makeSetCommand(target, null, NAME_SERVICE, NAME_SERVICE);
    }

    if (wantAll || keys.contains(NAME_SERVER_ALT))
    {
      makeSetCommand(target, null, NAME_SERVER_ALT, "nameserver 2");
    }

    if (wantAll || keys.contains(NAME_SERVER_PRI))
    {
      makeSetCommand(target, null, NAME_SERVER_PRI, "nameserver");
    }

    if (wantAll || keys.contains(NETBIOS))
    {
      makeSetCommand(target, null, NETBIOS, NETBIOS);
    }

    if (wantAll || keys.contains(NETBIOS_NS_ALT))
    {
      makeSetCommand(target, null, NETBIOS_NS_ALT, "nbns 2");
    }

    if (wantAll || keys.contains(NETBIOS_NS_PRI))
    {
      makeSetCommand(target, null, NETBIOS_NS_PRI, "nbns 1");
    }

    if (wantAll || keys.contains(OSPF))
    {
      if (makeSetCommand(target, null, OSPF, OSPF))
        reboot = true;
    }

    if (wantAll || keys.contains(PAP))
    {
      makeSetCommand(target, null, PAP, PAP);
    }

    // The password is left out of a full render and is only sent when the key is named explicitly.
    if (!wantAll && keys.contains(PASSWORD))
    {
      //
      // Only render the password if we have been specifically
      // asked about it.
      //
      makeSetCommand(target, null, PASSWORD, PASSWORD);
    }

    if (wantAll || keys.contains(PROXY_ARP))
    {
      makeSetCommand(target, null, PROXY_ARP, PROXY_ARP);
    }

    if (wantAll || keys.contains(REPORTED_IP))
    {
      makeSetCommand(target, null, REPORTED_IP, "reported-ip");
    }

    if (wantAll || keys.contains(SERIAL_ADMIN))
    {
      makeSetCommand(target, null, SERIAL_ADMIN, SERIAL_ADMIN);
    }

    if (wantAll || keys.contains(SNMP))
    {
      if (makeSetCommand(target, null, SNMP, SNMP))
        reboot = true;
    }

    if (wantAll || keys.contains(TELNET_PORT))
    {
      makeSetCommand(target, null, TELNET_PORT, TELNET_PORT);
    }

    if (wantAll || keys.contains(USER_NETMASK))
    {
      makeSetCommand(target, null, USER_NETMASK, USER_NETMASK);
    }

    //
    // If we have been instructed to reboot the Port Master, we should
    // make sure that the commands are saved first.
    //
    if (reboot)
    {
      // "save all" must come before "reboot" so the commands queued above persist across the
      // restart.
      target.addElement("save all");
      target.addElement("reboot");
    }

    // True when anything was appended, counting the save and reboot pair.
    return target.size() > initialSize;
  }
}
