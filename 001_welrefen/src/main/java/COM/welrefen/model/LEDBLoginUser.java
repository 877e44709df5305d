package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * A named login user whose commands are prefixed with m_tag, e.g. "set user <name> idle <value>".
 */
public class LEDBLoginUser extends LEConfig {
  public static final String DIALBACK = "dialback";
  public static final String IDLE_TIMEOUT = "idle";
  public static final String TELEPHONE = "telephone";

  public static final int KEY_COUNT = 3;

  static String[] s_keys = null;

  String m_name;
  String m_tag;

  public LEDBLoginUser(LEPortMaster pm, String name) {
    super(pm);
    m_name = name;
    m_tag = new StringBuffer("user ").append(m_name).toString();
  }

  public static String[] GetAllPossibleKeys() {
    if (s_keys == null) {
      s_keys = new String[KEY_COUNT];

      int index = 0;
      s_keys[index++] = DIALBACK;
      s_keys[index++] = IDLE_TIMEOUT;
      s_keys[index++] = TELEPHONE;
    }

    return s_keys;
  }

  public Object clone() {
    LEDBLoginUser newDBLoginUser = new LEDBLoginUser(m_pm, m_name);
    copyTo(newDBLoginUser);

    return newDBLoginUser;
  }

  public String getName() {
    return m_name;
  }

  boolean generateCommands(LEVector changedKeys, LEVector commands) {
    // Null changedKeys emits every field. Returns true only if something was appended.
    boolean forceAll =  changedKeys == null;
    int nPrevSize = commands.size();

    if (forceAll || changedKeys.contains(IDLE_TIMEOUT)) {
      makeSetCommand(commands, m_tag, IDLE_TIMEOUT, "idle");
    }

    if (forceAll || changedKeys.contains(TELEPHONE)) {
      // The telephone value is sent under the keyword dialback.
      makeSetCommand(commands, m_tag, TELEPHONE, "dialback");
    }

    if (commands.size() <= nPrevSize) {
      return false;
    } else {
      return true;
    }
  }
}
