/*
 * Produces commands for two server keys and a secret, each issued with a null port name, and
 * reports whether any command was appended.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LEChoicenet extends LEConfig {

  public static final String SERVER_0 = "choicenet";
  public static final String SERVER_1 = "alt_cnet_server";
  public static final String SECRET = "choicenet-secret";

  public static final int KEY_COUNT = 3;

  static String[] s_keys = null;

  public LEChoicenet(LEPortMaster pm) {
    super(pm);
  }

  public static String[] GetAllPossibleKeys() {
    if (s_keys == null) {
      s_keys = new String[KEY_COUNT];

      s_keys[0] = SERVER_0;
      s_keys[1] = SERVER_1;
      s_keys[2] = SECRET;
    }

    return s_keys;
  }

  public Object clone() {
    LEChoicenet newChoicenet = new LEChoicenet(m_pm);
    copyTo(newChoicenet);

    return newChoicenet;
  }

  boolean generateCommands(LEVector changedKeys, LEVector commands) {
    int nPrevSize = commands.size();

    boolean forceAll =  changedKeys == null;

    if (forceAll || changedKeys.contains(SERVER_0)) {
      makeSetCommand(commands, null, SERVER_0, SERVER_0);
    }

    if (forceAll || changedKeys.contains(SERVER_1)) {
      // The second server key is sent with the command word "choicenet 2".
      makeSetCommand(commands, null, SERVER_1, "choicenet 2");
    }

    // The secret is only sent when it was explicitly changed.
    if (!forceAll && changedKeys.contains(SECRET)) {
      // A full regeneration with a null change list therefore omits the secret; the !forceAll test
      // also comes first so contains is never called on null.
      makeSetCommand(commands, null, SECRET, SECRET);
    }

    // Reports whether this call appended any command by comparing against the size on entry.
    if (commands.size() <= nPrevSize) {
      return false;
    } else {
      return true;
    }
  }
}
