package COM.welrefen.model;

/**
 * This class represents user configuration data, organized among four
 * tables.
 */
public class LEUsers extends LEConfig
{
  public static final String DB_LOGIN_USERS = "logindialback";
  public static final String DB_NET_USERS = "netdialback";
  public static final String LOGIN_USERS = "user";
  public static final String NET_USERS = "netuser";

  /**
   * Must equal the number of keys filled in by GetAllPossibleKeys.
   */
  public static final int KEY_COUNT = 4;

  static String[] s_keys = null;

  /**
   * Returns all possible keys for this configuration type.
   */
  public static String[] GetAllPossibleKeys ()
  {
    // Built once and shared, so every caller gets the same array and a change to an element shows
    // for all.
    if (s_keys == null)
      {
	s_keys = new String[KEY_COUNT];

	int i = 0;

	s_keys[i++] = DB_LOGIN_USERS;
	s_keys[i++] = DB_NET_USERS;
	s_keys[i++] = LOGIN_USERS;
	s_keys[i++] = NET_USERS;
      }
    return (s_keys);
  }

  public LEUsers (LEConfigFacility facility)
  {
    super (facility);
  }

  public Object clone ()
  {
    LEUsers clone = new LEUsers (m_facility);

    copyTo (clone);
    return (clone);
  }

  /**
   * Looks for a user name in all of the tables and returns the object
   * describing that user from the first table that contains it.
   */
  public Object getUser (String name)
  {
    // Tables are searched in this fixed order and the first match wins, so a name in several
    // tables resolves to its dial-back login entry. Missing tables are skipped; null if no table
    // has the name.
    Object user = null;
    LEDBLoginUsers dblusers = (LEDBLoginUsers)get (DB_LOGIN_USERS);

    if (dblusers != null)
      user = dblusers.get (name);
    if (user == null)
      {
	LEDBNetUsers dbnusers = (LEDBNetUsers)get (DB_NET_USERS);

	if (dbnusers != null)
	  user = dbnusers.get (name);
      }
    if (user == null)
      {
	LELoginUsers lusers = (LELoginUsers)get (LOGIN_USERS);

	if (lusers != null)
	  user = lusers.get (name);
      }
    if (user == null)
      {
	LENetUsers nusers = (LENetUsers)get (NET_USERS);

	if (nusers != null)
	  user = nusers.get (name);
      }
    return (user);
  }

  /**
   * The casts in getUser rely on these four keys mapping to these classes; any other key gets a
   * plain LEConfig.
   */
  LEConfig createConfig (String key)
  {
    LEConfig config;

    if (key.equals (DB_LOGIN_USERS))
      config = new LEDBLoginUsers (m_facility);
    else if (key.equals (DB_NET_USERS))
      config = new LEDBNetUsers (m_facility);
    else if (key.equals (LOGIN_USERS))
      config = new LELoginUsers (m_facility);
    else if (key.equals (NET_USERS))
      config = new LENetUsers (m_facility);
    else
      config = new LEConfig (m_facility);
    return (config);
  }
}
