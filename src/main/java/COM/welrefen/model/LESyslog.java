/*
 * Describes the "Syslog" section of the CLI config: five setting keys, plus fixed lists of syslog
 * facility and priority names. The three static getters each build their array on first call and
 * cache it in a static field, so every later call returns that same array instance.
 * generateCommands turns a chosen subset of the keys, or all of them, into set commands under the
 * "syslog" tag, appending them to a caller-supplied vector. clone builds a new instance on the
 * same port master and copies this object's state into it through the inherited copyTo.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

//--------------------------------------------------------------------
// LESyslog
//
// DESCRIPTION
//   This module contains the LESyslog class.
//
//   The LESyslog class represents the "Syslog" section of the 
//   cli config.
//--------------------------------------------------------------------
public class LESyslog extends LEConfig
{
    /**
     * The five setting keys; generateCommands passes each one as both the name and the value
     * argument of makeSetCommand.
     */
    public static final String ADMIN_LOGINS    = "admin-logins";    // "Syslog"
    public static final String USER_LOGINS     = "user-logins";     // "Syslog"
    public static final String PACKET_FILTERS  = "packet-filters";  // "Syslog"
    public static final String COMMANDS        = "commands";        // "Syslog"
    public static final String TERMINATION     = "termination";     // "Syslog"

    /**
     * Must equal the number of assignments in GetAllPossibleKeys; one more key without raising
     * this would overflow the array on first call.
     */
    public static final int KEY_COUNT = 5;

    /**
     * Tag passed to every set command this class builds; it holds the same string as FAC_SYSLOG.
     */
    public static final String SYSLOG_TAG = "syslog";

    // the syslog facilities
    public static final String FAC_KERN     = "kern";
    public static final String FAC_USER     = "user";
    public static final String FAC_MAIL     = "mail";
    public static final String FAC_DAEMON   = "daemon";
    public static final String FAC_AUTH     = "auth";
    public static final String FAC_SYSLOG   = "syslog";
    public static final String FAC_LPR      = "lpr";
    public static final String FAC_NEWS     = "news";
    public static final String FAC_UUCP     = "uucp";
    public static final String FAC_CRON     = "cron";
    public static final String FAC_LOCAL_0  = "local0";
    public static final String FAC_LOCAL_1  = "local1";
    public static final String FAC_LOCAL_2  = "local2";
    public static final String FAC_LOCAL_3  = "local3";
    public static final String FAC_LOCAL_4  = "local4";
    public static final String FAC_LOCAL_5  = "local5";
    public static final String FAC_LOCAL_6  = "local6";
    public static final String FAC_LOCAL_7  = "local7";

    /**
     * Ten named facilities plus local0 to local7 make 18, matching the assignments in
     * GetFacilities.
     */
    public static final int FACILITY_COUNT = 18;

    // the syslog priorities
    public static final String PRI_EMERG    = "emerg";
    public static final String PRI_ALERT    = "alert";
    public static final String PRI_CRIT     = "crit";
    public static final String PRI_ERR      = "err";
    public static final String PRI_WARNING  = "warning";
    public static final String PRI_NOTICE   = "notice";
    public static final String PRI_INFO     = "info";
    public static final String PRI_DEBUG    = "debug";

    /**
     * Eight priorities, emerg through debug, in the order GetPriorities fills them.
     */
    public static final int PRIORITY_COUNT = 8;

    /**
     * Lazily built caches for the three getters below; null means not built yet.
     */
    static String[] s_keys         = null;
    static String[] s_facilities   = null;
    static String[] s_priorities   = null;

    /**
     return an array of all possible syslog keys
     */
    public static String[] GetAllPossibleKeys()
    {
        // Built once; callers share the returned array, so writing into it changes what every
        // later caller sees.
        if (s_keys == null) {
            s_keys    = new String[KEY_COUNT];

            int ndx   = 0;
            s_keys[ndx++] = ADMIN_LOGINS;
            s_keys[ndx++] = USER_LOGINS;
            s_keys[ndx++] = PACKET_FILTERS;
            s_keys[ndx++] = COMMANDS;
            s_keys[ndx++] = TERMINATION;
        }
        return s_keys;
    }

    /**
     return an array of possible facilities
     */
    public static String[] GetFacilities()
    {
        // The array is filled in the order the constants are declared, with kern at index 0 and
        // local7 at index 17.
        if (s_facilities == null) {
            s_facilities  = new String[FACILITY_COUNT];

            int ndx       = 0;
            s_facilities[ndx++] = FAC_KERN;
            s_facilities[ndx++] = FAC_USER;
            s_facilities[ndx++] = FAC_MAIL;
            s_facilities[ndx++] = FAC_DAEMON;
            s_facilities[ndx++] = FAC_AUTH;
            s_facilities[ndx++] = FAC_SYSLOG;
            s_facilities[ndx++] = FAC_LPR;
            s_facilities[ndx++] = FAC_NEWS;
            s_facilities[ndx++] = FAC_UUCP;
            s_facilities[ndx++] = FAC_CRON;
            s_facilities[ndx++] = FAC_LOCAL_0;
            s_facilities[ndx++] = FAC_LOCAL_1;
            s_facilities[ndx++] = FAC_LOCAL_2;
            s_facilities[ndx++] = FAC_LOCAL_3;
            s_facilities[ndx++] = FAC_LOCAL_4;
            s_facilities[ndx++] = FAC_LOCAL_5;
            s_facilities[ndx++] = FAC_LOCAL_6;
            s_facilities[ndx++] = FAC_LOCAL_7;

        }

        return s_facilities;
    }

    /**
     returns a list of the possible priorities
     */
    public static String[] GetPriorities()
    {
        // Ordered from most severe to least, so emerg is at index 0 and debug at index 7.
        if (s_priorities == null) {
            s_priorities  = new String[PRIORITY_COUNT];

            int ndx       = 0;
            s_priorities[ndx++] = PRI_EMERG;
            s_priorities[ndx++] = PRI_ALERT;
            s_priorities[ndx++] = PRI_CRIT;
            s_priorities[ndx++] = PRI_ERR;
            s_priorities[ndx++] = PRI_WARNING;
            s_priorities[ndx++] = PRI_NOTICE;
            s_priorities[ndx++] = PRI_INFO;
            s_priorities[ndx++] = PRI_DEBUG;
        }

        return s_priorities;
    }

    // public methods
    //----------------------------------------------------------------
    /**
     clone this object into a new LESyslog.
     */
    public Object clone()
    {
        // The copy is built on the same port master, then copyTo moves this object's state into
        // it.
        LESyslog obj = new LESyslog(m_pm);
        copyTo(obj);
        return obj;
    }

    // package methods
    //----------------------------------------------------------------
    /**
      generate cli commands for any of the syslog settings specified in
      <code>which</code>.  If <code>which</code> is null,
      generate a command for every possible syslog setting.
      Returns true if any commands were generated.
    */
    boolean generateCommands(LEVector which,LEVector into)
    {
        // The size is recorded first so the return value reflects only what this call appended,
        // not entries already in the vector.
        int startCount = into.size();

        // A null which means every key; an empty vector matches no key, so nothing is added and
        // the method returns false.
        boolean toAll = (which == null);

        // Keys are tested in a fixed order, so commands always come out in this order whatever
        // order which lists them in. Repeated entries in which still produce one command per key,
        // and entries outside these five are ignored.
        if (toAll || which.contains(ADMIN_LOGINS)) {
            makeSetCommand(into,SYSLOG_TAG,ADMIN_LOGINS,ADMIN_LOGINS);
        }
        if (toAll || which.contains(USER_LOGINS)) {
            makeSetCommand(into,SYSLOG_TAG,USER_LOGINS,USER_LOGINS);
        }
        if (toAll || which.contains(PACKET_FILTERS)) {
            makeSetCommand(into,SYSLOG_TAG,PACKET_FILTERS,PACKET_FILTERS);
        }
        if (toAll || which.contains(COMMANDS)) {
            makeSetCommand(into,SYSLOG_TAG,COMMANDS,COMMANDS);
        }
        if (toAll || which.contains(TERMINATION)) {
            makeSetCommand(into,SYSLOG_TAG,TERMINATION,TERMINATION);
        }

        // For example, if into held 3 entries and which held only "commands", the vector grows to
        // 4 and the method returns true.
        return (into.size() > startCount);
    }

    // constructors
    //----------------------------------------------------------------
    /**
      Constructor
    */
    public LESyslog(LEPortMaster pm)
    {
        // All state setup is left to the LEConfig constructor.
        super(pm);   
    }
}
