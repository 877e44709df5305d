/*
 * Emits one "set <name> dlci" command that lists every entry of the ordered list, so entries 16
 * and 17 under name x give "set x dlci 16 17".
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LEDLCIList extends LEOrderedList {

    String m_name;

    public LEDLCIList(LEConfigFacility facility, String name) {
        super(facility);

        m_name = name;
    }

    public Object clone() {
        LEDLCIList config = new LEDLCIList(m_facility, m_name);

        copyTo(config);

        return config;
    }

    boolean generateCommands(LEVector keys, LEVector cmds) {
        int len = length();
        // A full dump skips an empty list, but in change mode an empty list still emits "set
        // <name> dlci" with no numbers. keys is otherwise not read, so any change resends the
        // whole list.
        if (keys == null && len == 0)
            return false;

        StringBuffer buf = new StringBuffer(SET);
        buf.append(m_name);
        buf.append(" dlci");

        for (int i = 0; i < len; i++) {
            buf.append(" ");
            buf.append((String)get(i));
        }

        cmds.addElement(new String(buf));

        return true;
    }
}
