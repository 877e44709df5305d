/*
 * Models RADIUS accounting and authentication server settings and turns them into set commands for
 * the port master. GetAllPossibleKeys builds the shared key list once. generateCommands appends
 * one set command per requested key, each with a null prefix, and then reports whether anything
 * was appended. The secret is left out of a full generation and is only sent when its key is
 * named.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LERadius extends LEConfig {
  public final static String ACCT_SERVER_0 = "accounting";
  public final static String ACCT_SERVER_1 = "alt_acct_server";
  public final static String AUTH_SERVER_0 = "authentication_server";
  public final static String AUTH_SERVER_1 = "alternate_auth_server";
  public final static String SECRET = "secret";

  public final static int KEY_COUNT = 5;

  /**
   * Shared by every instance; it is filled on the first GetAllPossibleKeys call, and after that
   * the same array is returned each time.
   */
  static String[] s_keys = null;

  public static String[] GetAllPossibleKeys() {
    if (s_keys == null) {  // Only do once.
      s_keys = new String[KEY_COUNT];
      int i = 0;
      s_keys[i++] = ACCT_SERVER_0;
      s_keys[i++] = ACCT_SERVER_1;
      s_keys[i++] = AUTH_SERVER_0;
      s_keys[i++] = AUTH_SERVER_1;
      s_keys[i++] = SECRET;
    }

    return s_keys;
  }


  // --------------------------------------------------------------
  // PUBLIC.
  // --------------------------------------------------------------

  public LERadius(LEPortMaster pm) {
    super(pm);
  }

  public Object clone() {
    LERadius radius = new LERadius(m_pm);
    copyTo(radius);
    return radius;
  }


  // --------------------------------------------------------------
  // PACKAGE.
  // --------------------------------------------------------------

  boolean generateCommands(LEVector keys, LEVector commands) {
    // The starting size is kept so the result counts only commands added here, not ones already in
    // the vector.
    int nOrg = commands.size();

    // Null keys means all keys except the secret; an empty non-null list adds nothing and returns
    // false.
    boolean getAll = (keys == null);

    if (getAll || keys.contains(ACCT_SERVER_0)) {
      makeSetCommand(commands, null, ACCT_SERVER_0, "accounting");
    }

    if (getAll || keys.contains(ACCT_SERVER_1)) {
      makeSetCommand(commands, null, ACCT_SERVER_1, "accounting 2");
    }

    if (getAll || keys.contains(AUTH_SERVER_0)) {
      makeSetCommand(commands, null,
                     AUTH_SERVER_0, "authentication_server");
    }

    if (getAll || keys.contains(AUTH_SERVER_1)) {
      makeSetCommand(commands, null,
                     AUTH_SERVER_1, "alternate_auth_server");
    }

    // Secret is only sent when explicitly requested.
    if (!getAll && keys.contains(SECRET)) {
      makeSetCommand(commands, null, SECRET, "secret");
    }

    // Return false if no changes were made.
    return (commands.size() > nOrg);
  }
}
