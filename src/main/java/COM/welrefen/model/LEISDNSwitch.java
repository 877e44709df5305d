package COM.welrefen.model;

/**
 * ISDN Switch manifest.
 *
 */
public class LEISDNSwitch {
    /**
     * These sizes must match the entries assigned in the static block. An entry left unassigned
     * stays null, which makes the name-based lookups return an empty string.
     */
    public static final int BRI_NUM = 8;
    public static final int PRI_NUM = 7;

    static final String[] s_BRIswitches = new String[BRI_NUM];
    static final String[] s_BRIswitchLabels = new String[BRI_NUM];
    static final String[] s_PRIswitches = new String[PRI_NUM];
    static final String[] s_PRIswitchLabels = new String[PRI_NUM];

    static {
        // entries assigned in one chain are shared by the BRI and PRI lists
        s_BRIswitches[0] = new String("ni-1");
        s_BRIswitchLabels[0] = new String("National ISDN-1 (NI-1)");

        // Index positions differ between the lists, so a BRI index must never be used with the PRI
        // arrays. att-5ess is at BRI index 2 but PRI index 3.
        s_PRIswitches[0] = new String("ni-2");
        s_PRIswitchLabels[0] = new String("National ISDN-2 (NI-2)");

        s_PRIswitches[1] =
        s_BRIswitches[1] = new String("dms-100");

        s_PRIswitchLabels[1] =
        s_BRIswitchLabels[1] = new String("Northern Telecom DMS-100");

        s_PRIswitches[2] = new String("att-4ess");
        s_PRIswitchLabels[2] = new String("AT&T 4ESS");

        s_BRIswitches[2] = new String("att-5ess");
        s_BRIswitchLabels[2] = new String("AT&T 5ESS");

        s_PRIswitches[3] = new String("att-5ess");
        s_PRIswitchLabels[3] = new String("AT&T 5ESS");

        s_BRIswitches[3] = new String("5ess-ptp");
        s_BRIswitchLabels[3] = new String("AT&T 5ESS Point to point");

        s_PRIswitches[4] = new String("net5");
        s_PRIswitchLabels[4] = new String("European ISDN Net5");

        s_BRIswitches[4] = new String("net3");
        s_BRIswitchLabels[4] = new String("European ISDN Net3");

        s_PRIswitches[5] =
        s_BRIswitches[5] = new String("ntt");
        s_PRIswitchLabels[5] =
        s_BRIswitchLabels[5] = new String("Japan NTT");

        s_PRIswitches[6] =
        s_BRIswitches[6] = new String("kdd");
        s_PRIswitchLabels[6] =
        s_BRIswitchLabels[6] = new String("Japan KDD");

        s_BRIswitches[7] = new String("vn4");
        // Label lookups compare exact strings, so the trailing space is part of this label.
        s_BRIswitchLabels[7] = new String("France VN4 ");
    }

    /**
     * Get BRI ISDN switch type name from the switch label
     *
     * @param name a <code>String</code> value
     * @return a <code>String</code> value, empty if not found
     */
    public static String GetBRISwitchType( String name ) {
        // The match is case-sensitive and stops at the first hit. A null name never matches and
        // gives an empty string.
        int i = 0, index = -1;
        boolean bFound = false;
        String type;
        try {
            for(i=0; i < BRI_NUM && !bFound; i++) {
                if( s_BRIswitchLabels[i].equals(name)) {
                    index = i;
                    bFound = true;
                }
            }
            // an index of -1 throws and ends up in the empty result
            if( index < BRI_NUM ) type = s_BRIswitches[index];
            else type = new String("");
        }
        catch(Exception e ) {
            // This also catches a null array entry and the -1 index when nothing matches.
            type = new String("");
        }
        return type;
    }

    /**
     * Get BRISwitchType name by index
     *
     * @param index an <code>int</code> value
     * @return a <code>String</code> value
     */
    public static String GetBRISwitchType( int index ) {
        // No range check is done here. An index outside 0 to 7 throws
        // ArrayIndexOutOfBoundsException.
        return s_BRIswitches[index];
    }

    /**
     * Get BRISwitchLabel from the type name
     *
     * @param name a <code>String</code> value
     * @return a <code>String</code> value
     */
    public static String GetBRISwitchLabel( String name ) {
        // Maps a type name back to its label. An unknown or null name gives an empty string.
        int i = 0, index = -1;
        boolean bFound = false;
        String label;
        try {
            for(i=0; i < BRI_NUM && !bFound; i++) {
                if( s_BRIswitches[i].equals(name)) {
                    bFound = true;
                    index = i;
                }
            }
            if( index > -1 && index < BRI_NUM )
                label = s_BRIswitchLabels[index];
            else {
                label = new String("");
            }
        }
        catch(Exception e) {
            label = new String("");
        }
        return label;
    }

    /**
     * Get BRISwitchLabel by index
     *
     * @param index an <code>int</code> value
     * @return a <code>String</code>
     */
    public static String GetBRISwitchLabel( int index ) {
        return s_BRIswitchLabels[index];
    }

    /**
     * Get PRI ISDN switch type name from the switch label
     *
     * @param name a <code>String</code>
     * @return a <code>String</code>, empty if not found
     */
    public static String GetPRISwitchType( String name ) {
        // The PRI counterpart of GetBRISwitchType. It matches labels exactly and gives an empty
        // string when nothing matches.
        int i = 0, index = -1;
        boolean bFound = false;
        String type;
        try {
            for(i=0; i < PRI_NUM && !bFound; i++) {
                if( s_PRIswitchLabels[i].equals(name)) {
                    bFound = true;
                    index = i;
                }
            }
            // an index of -1 throws and ends up in the empty result
            if( index < PRI_NUM )
                type = s_PRIswitches[index];
            else {
                type = new String("");
            }
        }
        catch(Exception e) {
            type = new String("");
        }
        return type;
    }

    /**
     * Get PRISwitchType name by index
     *
     * @param index an <code>int</code>
     * @return a <code>String</code>
     */
    public static String GetPRISwitchType( int index ) {
        // No range check is done here. An index outside 0 to 6 throws
        // ArrayIndexOutOfBoundsException.
        return s_PRIswitches[index];
    }

    /**
     * Get PRISwitchLabel from the type name
     *
     * @param name a <code>String</code>
     * @return a <code>String</code>
     */
    public static String GetPRISwitchLabel( String name ) {
        // Maps a PRI type name back to its label. An unknown or null name gives an empty string.
        int i = 0, index = -1;
        boolean bFound = false;
        String label;
        try {
            for(i=0; i < PRI_NUM && !bFound; i++) {
                if( s_PRIswitches[i].equals(name)) {
                    index = i;
                    bFound = true;
                }
            }
            if( index > -1 && index < PRI_NUM )
                label = s_PRIswitchLabels[index];
            else {
                label = new String("");
            }
        }
        catch(Exception e) {
            label = new String("");
        }
        return label;
    }

    /**
     * Get PRISwitchLabel by index
     *
     * @param index an <code>int</code> value
     * @return a <code>String</code> value
     */
    public static String GetPRISwitchLabel( int index ) {
        // No range check is done here. An index outside 0 to 6 throws.
        return s_PRIswitchLabels[index];
    }

    /**
     * Determine if the given switch needs SPIDs
     *
     * @param swtch a <code>String</code> value
     * @return a <code>boolean</code> value
     */
    public static boolean NeedSPIDs ( String swtch ) {
        // Takes a type name, not a label. A null argument throws NullPointerException.
        boolean bNeedSPIDs = false;
        if( swtch.equals("att-5ess") ||
           swtch.equals("ni-1") ||
           swtch.equals("dms-100") ) {
            bNeedSPIDs = true;
        }
        return bNeedSPIDs;
    }

    /**
     * Determine if the given switch needs single directory number
     *
     * @param swtch a <code>String</code> value
     * @return a <code>boolean</code> value
     */
    public static boolean Need1Dir ( String swtch ) {
        boolean bNeed = false;
        // Only "5ess-ptp" needs a single directory number. A null argument throws.
        if( swtch.equals("5ess-ptp") ) {
            bNeed = true;
        }
        return bNeed;
    }

    /**
     * Determine if the given switch is a US switch
     *
     * @param swtch a <code>String</code> value
     * @return a <code>boolean</code> value
     */
    public static boolean IsUSSwitch( String swtch ) {
        // "US" here means exactly att-5ess, ni-1, dms-100 or 5ess-ptp. Other switches, such as
        // att-4ess and ni-2, return false.
        if( NeedSPIDs(swtch) || Need1Dir(swtch) ) {
            return true;
        }
        else {
            return false;
        }
    }
}
