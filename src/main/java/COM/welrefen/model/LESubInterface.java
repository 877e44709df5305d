/*
 * Describes one named sub-interface and turns its address, netmask, broadcast and port name into
 * set commands prefixed with subinterface and the name. generateCommands handles each requested
 * key in turn and returns true only if it appended something. setName changes the prefix that
 * later calls use.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LESubInterface extends LEConfig {
  public final static String IPADDRESS = "ipaddress";
  public final static String NETMASK = "netmask";
  public final static String BROADCAST = "broadcast";
  public final static String PORTNAME = "portname";

  public final static int KEY_COUNT = 4;

  public final static String HIGH = "high";
  public final static String LOW = "low";

  private final static String SUB = "subinterface";

  static String[] s_keys = null;


  // --------------------------------------------------------------
  // PRIVATE.
  // --------------------------------------------------------------

  String m_name;


  // --------------------------------------------------------------
  // PUBLIC.
  // --------------------------------------------------------------

  public static String[] GetAllPossibleKeys() {
    if (s_keys == null) {  // Only do once.
      s_keys = new String[KEY_COUNT];
      int i = 0;
      s_keys[i++] = IPADDRESS;
      s_keys[i++] = NETMASK;
      s_keys[i++] = BROADCAST;
      s_keys[i++] = PORTNAME;
    }

    return s_keys;
  }

  public LESubInterface(LEPortMaster pm, String name) {
    super(pm);

    m_name = name;
  }

  public Object clone() {
    LESubInterface ele = new LESubInterface(m_pm, m_name);
    copyTo(ele);
    return ele;
  }

  public void setName(String name) {
    m_name = name;
  }

  public String getName() {
    return m_name;
  }


  // --------------------------------------------------------------
  // PACKAGE.
  // --------------------------------------------------------------

  boolean generateCommands(LEVector keys, LEVector commands) {
    boolean getAll = (keys == null);
    int nOrg = commands.size();

    // Commands are prefixed with "subinterface <name>".
    String prefix = new StringBuffer().append(SUB).append(" ").append(m_name).toString();

    // The device word differs from the key here: ipaddress is sent as address. For name s1 the
    // prefix is "subinterface s1".
    if (getAll || keys.contains(IPADDRESS)) {
      makeSetCommand(commands, prefix, IPADDRESS, "address");
    }

    if (getAll || keys.contains(NETMASK)) {
      makeSetCommand(commands, prefix,  NETMASK, "netmask");
    }

    if (getAll || keys.contains(BROADCAST)) {
      makeSetCommand(commands, prefix, BROADCAST, "broadcast");
    }

    if (getAll || keys.contains(PORTNAME)) {
      String val = (String)get(PORTNAME);
      // Port name is only sent when non-empty, unlike the other three fields, which go to
      // makeSetCommand whatever their value.
      if (val != null && val.length() > 0) {
        makeSetCommand(commands, prefix, PORTNAME, "port-name");
      }
    }

    // Return false if no changes were made.
    return (commands.size() > nOrg);
  }
}
