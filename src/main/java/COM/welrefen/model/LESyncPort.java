/*
 * Models one synchronous port and its settings, including line protocol, addressing, filters,
 * frame relay LMI and RIP, and turns them into set commands prefixed with the port name. Most keys
 * map straight to makeSetCommand, some under a different device word, such as idle becoming
 * idletime. LMI type and timer are sent as one combined command. RIP broadcast and listen are
 * passed together to makeRIPCommand, so asking for either key of a pair regenerates both. Child
 * configs are DLCI lists that createConfig builds for this port.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LESyncPort extends LEPort {
  public final static String COMPRESSION = "compression";
  public final static String DESTINATION = "destination";
  public final static String DLCI_LIST = "dlci";
  /**
   * The DLCI table keys reuse the LEDLCI names, so both classes refer to the same strings.
   */
  public final static String IP_DLCI_TAB = LEDLCI.IPDLCI;
  public final static String IPX_DLCI_TAB = LEDLCI.IPXDLCI;
  public final static String GROUP = "group";
  public final static String HANGUP = "hangup";
  public final static String HARDWARE_TYPE = "PortHardwareType";
  public final static String IDLE_TIMEOUT = "idle";
  public final static String INPUT_FILTER = "ifilter";
  public final static String IPX_NETWORK = "ipxnet";
  public final static String LMI_TYPE = "LMIType";
  public final static String LMI_TIMER = "LMITimer";
  public final static String LOCAL_IP = "address";
  public final static String MODEM_CONTROL = "cd";
  public final static String MTU = "mtu";
  public final static String NETMASK = "netmask";
  public final static String NETWORK_TYPE = "NetworkType";
  public final static String OUTPUT_FILTER = "ofilter";
  public final static String OSPF = "ospf";
  public final static String PORT_TYPE = "PortType";
  public final static String PROTOCOL = "protocol";
  public final static String RIP_BROAD = "RIPBroadcast";
  public final static String RIP_LISTEN = "RIPListen";
  public final static String SPEED = "speed";

  /**
   * GetAllPossibleKeys fills exactly this many slots; adding a key there without raising this
   * count overflows the array.
   */
  public final static int KEY_COUNT = 23;

  /**
   * Device word for the LMI command; it is also substituted when the stored LMI type is none.
   */
  public final static String LMI = "lmi";
  public final static String ANNEXD = "annex-d";
  public final static String NONE = "none";
  public final static String PPP = "ppp";
  public final static String FRAME = "frame";

  static String[] s_keys = null;


  // --------------------------------------------------------------
  // PUBLIC.
  // --------------------------------------------------------------

  public static String[] GetAllPossibleKeys() {
  if (s_keys == null) {  // Only do this once.
    s_keys = new String[KEY_COUNT];
      int i = 0;
      s_keys[i++] = COMPRESSION;
      s_keys[i++] = DESTINATION;
      s_keys[i++] = DLCI_LIST;
      s_keys[i++] = GROUP;
      s_keys[i++] = HANGUP;
      s_keys[i++] = HARDWARE_TYPE;
      s_keys[i++] = IDLE_TIMEOUT;
      s_keys[i++] = INPUT_FILTER;
      s_keys[i++] = IPX_NETWORK;
      s_keys[i++] = LMI_TYPE;
      s_keys[i++] = LMI_TIMER;
      s_keys[i++] = LOCAL_IP;
      s_keys[i++] = MODEM_CONTROL;
      s_keys[i++] = MTU;
      s_keys[i++] = NETMASK;
      s_keys[i++] = NETWORK_TYPE;
      s_keys[i++] = OUTPUT_FILTER;
      s_keys[i++] = OSPF;
      s_keys[i++] = PORT_TYPE;
      s_keys[i++] = PROTOCOL;
      s_keys[i++] = RIP_BROAD;
      s_keys[i++] = RIP_LISTEN;
      s_keys[i++] = SPEED;
    }
    return s_keys;
  }

  public LESyncPort(LEPortMaster pm, String name) {
    super(pm, name);
  }

  public Object clone() {
    LESyncPort ele = new LESyncPort(m_pm, m_name);
    copyTo(ele);
    return ele;
  }


  // --------------------------------------------------------------
  // PACKAGE.
  // --------------------------------------------------------------

  // Create new LEDLCIList object with specified name.
  LEConfig createConfig(String name) {
    // Create DLCI list.  Note that parameter is port name.
    return new LEDLCIList(m_facility, m_name);
  }

  boolean generateCommands(LEVector keys, LEVector v) {
    boolean getAll = (keys == null);
    // The starting size is kept so the return value counts only commands appended in this call.
    int nOrg = v.size();

    if (getAll || keys.contains(COMPRESSION)) {
      makeSetCommand(v, m_name, COMPRESSION, "compression");
    }

    if (getAll || keys.contains(DESTINATION)) {
      makeSetCommand(v, m_name, DESTINATION, "destination");
    }

    if (getAll || keys.contains(GROUP)) {
      makeSetCommand(v, m_name, GROUP, "group");
    }

    if (getAll || keys.contains(HANGUP)) {
      makeSetCommand(v, m_name, HANGUP, "hangup");
    }

    if (getAll || keys.contains(IDLE_TIMEOUT)) {
      makeSetCommand(v, m_name, IDLE_TIMEOUT, "idletime");
    }

    if (getAll || keys.contains(INPUT_FILTER)) {
      makeSetCommand(v, m_name, INPUT_FILTER, "ifilter");
    }

    if (getAll || keys.contains(IPX_NETWORK)) {
      makeSetCommand(v, m_name, IPX_NETWORK, "ipxnet");
    }

    // Either LMI key rebuilds the whole combined command from both stored values.
    if (getAll || keys.contains(LMI_TYPE) || keys.contains(LMI_TIMER)) {
      String lmiType = (String)get(LMI_TYPE);
      String lmiTimer = (String)get(LMI_TIMER);

      if (NONE.equals(lmiType)) {  // lmi none is sent as 'lmi 0'.
        // Type none overrides any stored timer, so port W1 becomes "set W1 lmi 0".
        lmiType = LMI;
        lmiTimer = "0";
      }

      // Otherwise both must be non-empty. Example: type annex-d and timer 10 on port W1 give "set
      // W1 annex-d 10"; a missing timer sends nothing.
      if ((lmiType != null) && (lmiType.length() > 0) &&
          (lmiTimer != null) && (lmiTimer.length() > 0)) {

        StringBuffer buf = new StringBuffer("set ");
        buf.append(m_name);
        buf.append(" ");
        buf.append(lmiType);
        buf.append(" ");
        buf.append(lmiTimer);

        v.addElement(new String(buf));
      }
    }

    if (getAll || keys.contains(LOCAL_IP)) {
      makeSetCommand(v, m_name, LOCAL_IP, "address");
    }

    if (getAll || keys.contains(MODEM_CONTROL)) {
      makeSetCommand(v, m_name, MODEM_CONTROL, "cd");
    }

    if (getAll || keys.contains(MTU)) {
      makeSetCommand(v, m_name, MTU, "mtu");
    }

    if (getAll || keys.contains(NETMASK)) {
      makeSetCommand(v, m_name, NETMASK, "netmask");
    }

    if (getAll || keys.contains(OUTPUT_FILTER)) {
      makeSetCommand(v, m_name, OUTPUT_FILTER, "ofilter");
    }

    if (getAll || keys.contains(OSPF)) {
      makeSetCommand(v, m_name, OSPF, "ospf");
    }

    if (getAll || keys.contains(PROTOCOL)) {
      makeSetCommand(v, m_name, PROTOCOL, "protocol");
    }

    if (getAll || keys.contains(RIP_BROAD) || keys.contains(RIP_LISTEN)) {
      // Both RIP values are passed whichever key was asked for; how they combine is left to
      // makeRIPCommand.
      makeRIPCommand(v, m_name, "rip",
                    (String)get(RIP_BROAD), (String)get(RIP_LISTEN));
    }

    if (getAll || keys.contains(NETWORK_TYPE)) {
      // Network type goes through makeTypeCommand with a null prefix and a null last argument,
      // unlike the port-prefixed set commands above.
      makeTypeCommand(v, null, (String)get(NETWORK_TYPE), null);
    }

    // Return false if no changes were made.
    return (v.size() > nOrg);

  }
}
