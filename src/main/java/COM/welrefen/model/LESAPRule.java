/*
 * Builds one SAP filter rule, identified by profile name and rule number, into a single set
 * sapfilter command. initialize seeds every field, blanking the optional ones and giving the
 * socket a default of "1". generateCommands writes the action, then optional server, network and
 * host clauses, then a socket clause. It skips any clause whose value is null or empty.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LESAPRule extends LEFilterRule {
  public final static String ACTION = "action";
  public final static String COMPARE = "cmp";
  public final static String HOST = "host";
  public final static String NETWORK = "network";
  public final static String SERVER = "server";
  public final static String SOCKET = "socket";

  public final static int KEY_COUNT = 6;

  public final static String DENY = "deny";
  public final static String PERMIT = "permit";

  // --------------------------------------------------------------
  // PRIVATE.
  // --------------------------------------------------------------

  static final String DEFAULT_NUM = "1";
  /**
   * Shared key list, filled once on the first GetAllPossibleKeys call.
   */
  static String[] s_keys = null;


  // --------------------------------------------------------------
  // PUBLIC.
  // --------------------------------------------------------------

  public static String[] GetAllPossibleKeys() {
    if (s_keys == null) {  // Only do once.
      s_keys = new String[KEY_COUNT];
      int i = 0;
      s_keys[i++] = ACTION;
      s_keys[i++] = COMPARE;
      s_keys[i++] = HOST;
      s_keys[i++] = NETWORK;
      s_keys[i++] = SERVER;
      s_keys[i++] = SOCKET;
    }
    return s_keys;
  }

  public LESAPRule(LEPortMaster pm, String profileName, String number) {
    super(pm, profileName, number);
  }

  public Object clone() {
    LESAPRule ele = new LESAPRule(m_pm, m_name, m_number);
    copyTo(ele);
    return ele;
  }

  // --------------------------------------------------------------
  // PROTECTED.
  // --------------------------------------------------------------

  void initialize(String action) {
    // Compare starts empty, so even though socket has a default, no socket clause is produced
    // until an operator is set.
    setField(ACTION, action);
    setField(COMPARE, "");
    setField(HOST, "");
    setField(NETWORK, "");
    setField(SERVER, "");
    setField(SOCKET, DEFAULT_NUM);
  }

  boolean generateCommands(LEVector keys, LEVector commands) {

    String action = (String)get(ACTION);

    // Need profile name, rule number and action.
    if (m_name == null || m_number == null || action == null) { return false; }

    // Example: profile p1, number 3, action deny, network n1, compare > and socket 1 give "set
    // sapfilter p1 3 deny network n1 socket > 1".
    StringBuffer buf = new StringBuffer("set ");
    buf.append("sapfilter ");
    buf.append(m_name);
    buf.append(" ");
    buf.append(m_number);
    buf.append(" ");
    buf.append(action);

    String val = (String)(get(SERVER));

    // Server is optional, may be null or empty string.
    if ((val != null) && (val.length() > 0)) {
      buf.append(" ");
      buf.append(SERVER);
      buf.append(" ");
      buf.append(val);
    }

    // Network is optional, may be null or empty string.
    val = (String)(get(NETWORK));
    if ((val != null) && (val.length() > 0)) {
      buf.append(" ");
      buf.append(NETWORK);
      buf.append(" ");
      buf.append(val);
    }

    // Host is optional, may be null or empty string.
    val = (String)(get(HOST));
    if ((val != null) && (val.length() > 0)) {
      buf.append(" ");
      buf.append(HOST);
      buf.append(" ");
      buf.append(val);
    }

    // For socket range, must have both compare operator and socket number.
    String op = (String)(get(COMPARE));
    String socket = (String)(get(SOCKET));
    // The clause is written with the word socket, not the compare key name, then the operator,
    // then the number.
    if ((op != null) && (op.length() > 0) &&
        (socket != null) && (socket.length() > 0)) {  // Must have both operator and socket number.
      buf.append(" ");
      buf.append(SOCKET);
      buf.append(" ");
      buf.append(op);
      buf.append(" ");
      buf.append(socket);
    }

    commands.addElement(new String(buf));
    // Once the three required values exist, a command is always appended, even if no optional
    // clause was added.
    return true;
  }
}
