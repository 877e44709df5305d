/*
 * Holds modem states keyed by modem name, with status strings such as READY, DOWN, ADMIN and
 * ACT(LC) as values, and turns them into set commands. With explicit keys each named modem not
 * marked DOWN gets a command: ADMIN maps to "off", ACT(LC) to "lastcall" and any other status to
 * "on". With keys null only modems whose status is ADMIN produce a command, always "off".
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

//---------------------------------------------------------------------------
public class LEModems extends LETable
{

    // CONSTANTS
    public static final String ADMIN = "ADMIN";
    public static final String DOWN = "DOWN";
    public static final String READY = "READY";
    public static final String LC = "ACT(LC)";
    public static final String LAST_CALL = "lastcall";

    //-----------------------------------------------------------------------
    public LEModems(LEPortMaster pm)
    {
        super(pm);
    }

    /**
     * Clones the object
     * @return cloned object
     **/
    public Object clone() {
        LEModems clone = new LEModems(m_pm);
        copyTo(clone);
        return clone;
    }

    //-----------------------------------------------------------------------
    boolean generateCommands(LEVector keys, LEVector commands)
    {
        int size, i;
        int numMods = commands.size();
        boolean all = (keys != null) ? false : true;
        String key;
        String status;

        // A full dump walks every modem key in the table instead of a caller-supplied list.
        if(all)
            keys = getKeys();
        size = keys.size();
        for(i = 0; i < size; i++) {
            key = (String)keys.elementAt(i);
            status = (String)get(key);

            // A DOWN modem never produces a command, whether keys were given or not.
            if(status.equals(DOWN)) {
            }else if (!all || (status.equals(ADMIN) &&
                           !status.equals(LC))) {
                StringBuffer buf = new StringBuffer("set ");
                buf.append(" ");
                buf.append(key);
                buf.append(" ");
                if(status.equals(ADMIN)) {
                    buf.append("off");
                }else if(status.equals(LC)) {
                    buf.append(LAST_CALL);
                } else {
                    buf.append("on");
                }
                commands.addElement(new String(buf));
            }
        }

        // True only when at least one modem command was appended after the size recorded on entry.
        if(commands.size() > numMods)
            return true;
        else
            return false;
    }
}
