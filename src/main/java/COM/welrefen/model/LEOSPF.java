package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * Global OSPF settings. The key strings are the identifiers used by this model, not the command
 * words.
 */
public class LEOSPF extends LEConfig
{
    public static final String PRIORITY                          = "97";
    public static final String ROUTER_ID                         = "100";
    
    public static final int KEY_COUNT = 2;

    public static final String OSPF_TAG = "ospf";
    
    static String[] s_keys = null;

    public static String[] GetAllPossibleKeys()
    {
        if (s_keys == null)
        {
            s_keys = new String[KEY_COUNT];
            int i = 0;
            s_keys[i++] = PRIORITY;
            s_keys[i++] = ROUTER_ID;            
        }
        return s_keys;
    }

    public LEOSPF(LEPortMaster pm)
    {
        super(pm);
    }


    public Object clone()
    {
        LEOSPF other = new LEOSPF(m_pm);
        copyTo(other);
        return other;
    }

    /**
     * Only a router ID change is reported as needing a reboot.
     */
    public boolean requiresReboot(String key)
    {
        return key.equals(ROUTER_ID);
    }    

    // Generate a complete set of commands for the changed values
    boolean generateCommands(LEVector changed, LEVector commands)
    {
        boolean all = (changed == null ? true : false);

        int size   = commands.size();
        String key;
        boolean needsReboot = false;

        key = PRIORITY;
        if (all || changed.contains(key))
        {
            makeSetCommand(commands, OSPF_TAG, key, "priority");
        }

        key = ROUTER_ID;
        if (all || changed.contains(key))
        {
            needsReboot = makeSetCommand(commands, OSPF_TAG, key, "router-id");
        }

        // The save and reboot are appended after the set commands, only for a new router ID, so
        // the device stores the new values before it restarts.
        if (needsReboot)
        {
            commands.addElement("save all");
            commands.addElement("reboot");
        }

        if (commands.size() > size)
            return true;
       return false;
    }
}
