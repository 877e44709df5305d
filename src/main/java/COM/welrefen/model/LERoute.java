/*
 * Represents one routing table entry, named by its target, whose fields are read under numeric
 * string keys. generateCommands rebuilds an add route command only when the entry is static,
 * locally sourced and not marked obsolete, and only if both gateway and metric are non-empty.
 * Every other entry adds nothing and returns false. GetAllPossibleKeys fills the shared key array
 * once and returns that same array on later calls.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LERoute extends LEConfig {
  public final static String CHANGED = "83";
  public final static String GATEWAY = "75";
  public final static String INTERFACE = "81";
  public final static String METRIC = "79";
  public final static String OBSOLETE = "84";
  public final static String SOURCE = "77";
  public final static String STATUS = "82";
  public final static String TYPE = "78";

  public final static int KEY_COUNT = 8;

  public final static String DYNAMIC = "dynamic";
  public final static String LOCAL = "local";
  public final static String STATIC = "static";

  public final static String HOST = "host";
  public final static String NETWORK = "network";


  // --------------------------------------------------------------
  // PRIVATE.
  // --------------------------------------------------------------

  static String[] s_keys = null;
  /**
   * Route target; it becomes the route name in the generated command and is passed on by clone.
   */
  String m_name;


  // --------------------------------------------------------------
  // PUBLIC.
  // --------------------------------------------------------------

  public static String[] GetAllPossibleKeys() {
    if (s_keys == null) {  // Only do this once.
      s_keys = new String[KEY_COUNT];
      int i = 0;
      s_keys[i++] = CHANGED;
      s_keys[i++] = GATEWAY;
      s_keys[i++] = INTERFACE;
      s_keys[i++] = METRIC;
      s_keys[i++] = OBSOLETE;
      s_keys[i++] = SOURCE;
      s_keys[i++] = STATUS;
      s_keys[i++] = TYPE;
    }

    return s_keys;
  }

  public LERoute(LEPortMaster pm, String name) {
    super(pm);

    m_name = name;
  }

  public Object clone() {
    LERoute ele = new LERoute(m_pm, m_name);
    copyTo(ele);
    return ele;
  }


  // --------------------------------------------------------------
  // PACKAGE.
  // --------------------------------------------------------------

  public String getName() {
    return m_name;
  }

  boolean generateCommands(LEVector keys, LEVector commands) {
    // Stays false unless every check below passes and a command is appended.
    boolean makeCmd = false;

    // Only generate command for static, non-obsolete, local routes.
    String val = (String)(get(STATUS));
    if ((val != null) && val.equals(STATIC)) {
      val = (String)(get(SOURCE));
      if ((val != null) && val.equals(LOCAL)) {
        val = (String)(get(OBSOLETE));
        // A missing obsolete flag counts as not obsolete; any value other than "0" skips the
        // route.
        if (val == null || val.equals("0")) {
          String gateway = (String)(get(GATEWAY));
          String metric = (String)(get(METRIC));

          // Both must be non-empty, otherwise the route is skipped silently and false is returned.
          if ( (gateway != null) && (gateway.length() > 0) &&
              (metric != null) && (metric.length() > 0) ) {

            // Example: name net1, gateway gw1 and metric 2 give "add route net1 gw1 2", the same
            // form LERoutes.add sends.
            StringBuffer buf = new StringBuffer("add ");
            buf.append("route ");
            buf.append(m_name);
            buf.append(" ");
            buf.append(gateway);
            buf.append(" ");
            buf.append(metric);

            // Command is target followed by gateway and metric.
            commands.addElement(new String(buf));
            makeCmd = true;
          }
        }
      }
    }

    return makeCmd;
  }
}
