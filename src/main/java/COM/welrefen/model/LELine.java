/*
 * Holds one line's settings as key/value pairs and turns them into "set <line name> ..." command
 * strings appended to a shared LEVector. generateCommands emits commands for the given keys, or
 * for every key when keys is null, and reports whether it appended anything. The config step also
 * records in m_reboot whether a reboot is needed. getAllCommands and getChangedCommands run the
 * inherited gathering and then append "save all" and "reboot" when that flag is set. The groups
 * key is a nested LEGroups child that createConfig builds for this line's name; a fractional line
 * with no channels gets group 2 filled in.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

//---------------------------------------------------------------------------
public class LELine extends LEConfig {

    public static final String   CONFIG             = "37";
    public static final String   ENCODING           = "26";
    public static final String   FRAMING            = "25";
    public static final String   GROUPS             = "groups";
    public static final String   PCM                = "27";
    public static final String   LOOPBACK           = "39";
    public static final String   SIGNALING          = "38";
    public static final String   STATUS             = "17";

    /**
     * Must equal the number of keys GetAllPossibleKeys stores, here 8; adding a key without
     * raising it makes the array fill throw ArrayIndexOutOfBoundsException.
     */
    public static final int KEY_COUNT = 8;
    public static final String LINE = "line";
    public static final String DOWN = "down";
    public static final String UP = "up";

    // status option for line
    public static final String ISDN = "isdn";
    public static final String T1   = "t1";
    public static final String E1   = "e1";

    // config options
    public static final String FRACTIONAL = "fractional";
    public static final String INBAND     = "inband";

    // sig type options
    public static final String SIG_NONE      = "none";
    public static final String SIG_TRUNK     = "trunk";
    public static final String SIG_EM        = "em";
    public static final String SIG_WINK      = "wink";
    public static final String SIG_FXS       = "fxs";
    public static final String SIG_LOOP      = "loop";
    public static final String SIG_IMMEDIATE = "immediate";

    // member variables
    static String[] s_keys = null;
    /**
     * Line name used as the target of every "set" command and passed to the LEGroups child.
     */
    String          m_name;
    /**
     * Set by generateCommands from the config step and cleared once the save/reboot pair has been
     * appended, so one config change yields one reboot.
     */
    boolean         m_reboot;

    //-----------------------------------------------------------------------
    public static String[] GetAllPossibleKeys () {
        // Built on first call and cached; every caller gets the same array instance, so changing
        // its contents changes it for all callers.
        if (s_keys == null) {
            s_keys = new String[KEY_COUNT];
            int i=0;
            s_keys[i++] = CONFIG;
            s_keys[i++] = ENCODING;
            s_keys[i++] = FRAMING;
            s_keys[i++] = GROUPS;
            s_keys[i++] = PCM;
            s_keys[i++] = LOOPBACK;
            s_keys[i++] = SIGNALING;
            s_keys[i++] = STATUS;
        }
        return s_keys;
    }

    //-----------------------------------------------------------------------
    public LELine(LEPortMaster pm, String name) {
        super(pm);
        m_name = name;
    }

    /**
     * Clones the object
     * @return cloned object
     **/
    public Object clone() {
        LELine clone = new LELine(m_pm, m_name);
        copyTo(clone);
        return clone;
    }

    /**
     * Only the config key is reported as needing a reboot; every other key, groups included,
     * returns false.
     */
    public boolean requiresReboot(String key) {
        return key.equals(CONFIG);
    }

    //-----------------------------------------------------------------------
    LEConfig createConfig(String key) {
        // The groups key gets an LEGroups named after this line so its commands target it; every
        // other key holds a plain LEConfig.
        if(key.equals(GROUPS))
            return new LEGroups(m_pm,m_name);
        else
            return new LEConfig(m_pm);
    }

    //-----------------------------------------------------------------------
    boolean getAllCommands(LEVector commands)
    {
        // The save and reboot are appended only when the inherited call returned true, and after
        // the line's own commands, so the reboot comes last.
        boolean val = super.getAllCommands(commands);
        if(val) {
            if(m_reboot) {
                commands.addElement("save all");
                commands.addElement("reboot");
                m_reboot = false;
            }
        }
        return val;
    }

    //-----------------------------------------------------------------------
    boolean getChangedCommands(LEVector commands)
    {
        // Same save/reboot handling as getAllCommands, applied to the changed-only command set.
        boolean val = super.getChangedCommands(commands);
        if(val) {
            if(m_reboot) {
                commands.addElement("save all");
                commands.addElement("reboot");
                m_reboot = false;
            }
        }
        return val;
    }

    //-----------------------------------------------------------------------
    boolean generateCommands(LEVector keys, LEVector commands) {
        int nModified;
        boolean fAll;
        nModified = commands.size();
        // A null keys vector means "emit everything"; every later step tests fAll before touching
        // keys, so keys is never dereferenced when null.
        fAll = (keys != null) ? false : true;
        // Reset first so a flag left over from an earlier call cannot add a reboot when config is
        // not among the keys.
        m_reboot = false;

        // config
        if(fAll || keys.contains(CONFIG)) {
            // m_reboot takes the boolean makeSetCommand returns for the config key, which is sent
            // with a null keyword.
            m_reboot =
                makeSetCommand(commands, m_name, CONFIG, null);

            // a fractional line with no channels in use gets group 2
            String conf = (String)get(CONFIG);
            // For a line named "line0" this appends "set line0 group 2 channels 1" and also writes
            // "1" into group 2's channels field, so the model matches the command and a later
            // checkForChannels finds a channel.
            if(conf != null && conf.equals(FRACTIONAL)
               && !checkForChannels()) {
                StringBuffer buf = new StringBuffer(28);
                buf.append("set ");
                buf.append(m_name);
                buf.append(" group 2 channels 1");
                commands.addElement(buf.toString());
                LEGroups groups = (LEGroups)getConfig(GROUPS);
                LEGroup group = (LEGroup)groups.getConfig("2");
                group.setField(LEGroup.CHANNELS,"1");
            }
        }

        // encoding
        if(fAll || keys.contains(ENCODING)) {
            makeSetCommand(commands, m_name, ENCODING, "encoding");
        }

        // framing
        if(fAll || keys.contains(FRAMING)) {
            makeSetCommand(commands, m_name, FRAMING, "framing");
        }

        // loopback
        if(fAll || keys.contains(LOOPBACK)) {
            makeSetCommand(commands, m_name, LOOPBACK, "loopback");
        }

        // pcm
        if(fAll || keys.contains(PCM)) {
            makeSetCommand(commands, m_name, PCM, "pcm");
        }

        // signaling
        // none is never sent
        if(fAll || keys.contains(SIGNALING)) {
            String signaling = (String)get(SIGNALING);
            // A null or "none" signaling value sends nothing; otherwise the value is matched by
            // substring: anything containing "fxs" sends fxs, else anything containing "wink"
            // sends wink, and any other value, such as "loop" or "em", sends immediate.
            if(signaling != null && !signaling.equals(SIG_NONE)) {
                StringBuffer buf = new StringBuffer("set ");
                buf.append(m_name);
                buf.append(" signaling ");
                if(signaling.indexOf(SIG_FXS) > -1)
                    buf.append(SIG_FXS);
                else if (signaling.indexOf(SIG_WINK) > -1)
                    buf.append(SIG_WINK);
                else
                    buf.append(SIG_IMMEDIATE);
                commands.addElement(buf.toString());
            }
        }
        // Compares against the size recorded on entry, so the group-2 command and the signaling
        // command count as changes just like the set commands.
        if(commands.size() <= nModified)
            return false;
        else
            return true;
    }

    // helper for generateCommands
    // finds out if any channels are used
    boolean checkForChannels() {
        // Returns false when there is no groups child or it is empty; otherwise scans the groups
        // in key order and stops at the first one whose channels value is a non-empty string.
        boolean val = false;
        LEVector keys;
        LEGroup group;
        String channels;
        LEGroups groups = (LEGroups) get(GROUPS);
        int size;
        if (groups == null || groups.size() == 0) {
            return val;
        }
        keys = groups.getKeys();
        size = keys.size();
        for (int i=0;!val && i<size;i++) {
            group = (LEGroup) groups.get( (String) keys.elementAt(i));
            channels = (String) group.get(LEGroup.CHANNELS);
            if (channels != null && channels.length() > 0) {
                val = true;
            }
        }
        return val;
    }
}
