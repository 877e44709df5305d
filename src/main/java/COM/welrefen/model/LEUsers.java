package COM.welrefen.model;

//--------------------------------------------------------------------
// LEUsers
//
// DESCRIPTION
//   This module contains the LEUsers class.
//
//   LEUsers is the container for users in the LEPortMaster.
//--------------------------------------------------------------------
public class LEUsers extends LEConfig
{
    // Constants
    //----------------------------------------------------------------
    // users are stored under one of these keys:
    //
    public static final String DB_LOGIN_USERS  = "logindialback";   // "LEDBLoginUsers"
    /**
     * Each key here is also the key under which createConfig builds the matching group class.
     */
    public static final String DB_NET_USERS    = "netdialback";     // "LEDBNetUsers"
    public static final String LOGIN_USERS     = "user";            // "LELoginUsers"
    public static final String NET_USERS       = "netuser";         // "LENetUsers"

    /**
     * Must equal the number of keys assigned in GetAllPossibleKeys.
     */
    public static final int KEY_COUNT = 4;

    static String[] s_keys         = null;

    // public class methods
    //----------------------------------------------------------------
    /**
     return an array of all possible user group keys
    */
    public static String[] GetAllPossibleKeys()
    {
        if (s_keys == null) {
            s_keys    = new String[KEY_COUNT];

            int ndx   = 0;
            s_keys[ndx++] = DB_LOGIN_USERS;
            s_keys[ndx++] = DB_NET_USERS;
            s_keys[ndx++] = LOGIN_USERS;
            s_keys[ndx++] = NET_USERS;
        }
        return s_keys;
    }

    // public methods
    //----------------------------------------------------------------
    /**
     clone this object into a new LEUsers.
    */
    public Object clone()
    {
        LEUsers item = (m_pm != null) ? new LEUsers(m_pm) : new LEUsers(m_facility);
        copyTo(item);
        return item;
    }

    /**
      by looking at the group key, determines which class it should be. <p>

      unknown keys get a plain LEConfig. The dial-back groups are built
      on the facility, the login and net user groups on the port master.
    */
    LEConfig createConfig(String key)
    {
        // The group class chosen here is what the casts in getUser rely on; key must not be null.
        LEConfig cfg;

        if (key.equals(DB_LOGIN_USERS)) {
            cfg = new LEDBLoginUsers(m_facility);
        }
        else if (key.equals(DB_NET_USERS)) {
            cfg = new LEDBNetUsers(m_facility);
        }
        else if (key.equals(LOGIN_USERS)) {
            cfg = new LELoginUsers(m_pm);
        }
        else if (key.equals(NET_USERS)) {
            cfg = new LENetUsers(m_pm);
        }
        else {
            cfg = (m_pm != null) ? new LEConfig(m_pm) : new LEConfig(m_facility);
        }

        return cfg;
    }

    /**
      get the config for a particular user, looking in 
      the various kinds of user groups.
    */
    public Object getUser(String name)
    {
        // Groups are searched in a fixed order and the first match wins, so a name present in
        // several groups resolves to the dial-back login entry first.
        Object u = null;

        // search for the LEDBLoginUsers
        LEDBLoginUsers db = (LEDBLoginUsers)get(DB_LOGIN_USERS);
        if (db != null) {
            u = db.get(name);
        }

        // search LEDBNetUsers
        if (u == null) {
            LEDBNetUsers db_net = (LEDBNetUsers)get(DB_NET_USERS);
            if (db_net != null) {
                u = db_net.get(name);
            }
        }

        // search for the LELoginUsers
        if (u == null) {
            LELoginUsers lu = (LELoginUsers)get(LOGIN_USERS);
            if (lu != null) {
                u = lu.get(name);
            }
        }

        // search for the LENetUsers
        if (u == null) {
            LENetUsers nu = (LENetUsers)get(NET_USERS);
            if (nu != null) {
                u = nu.get(name);
            }
        }

        // Null when no group holds the name or no group exists.
        return u;
    }

    // constructors
    //----------------------------------------------------------------
    /**
      Constructor
    */
    public LEUsers(LEPortMaster pm)
    {
        super(pm);   
    }

    public LEUsers(LEConfigFacility facility)
    {
        super(facility);
    }
}
