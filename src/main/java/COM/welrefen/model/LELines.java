/*
 * Keeps the table of lines, creating an LELine named after each key. Command gathering is done by
 * the inherited table code. Because every line with a config change appends its own "save
 * all"/"reboot" pair, both gathering methods then prune the commands added in that call so that
 * only one reboot remains.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

//---------------------------------------------------------------------------
public class LELines extends LETable {

    public LELines(LEPortMaster pm) {
        super(pm);
    }

    /**
     * Clones the object
     * @return cloned object
     **/
    public Object clone() {
        LELines clone = new LELines(m_pm);
        copyTo(clone);
        return clone;
    }

    //------------------------------------------------------------------------
    LEConfig createConfig(String key) {
        return new LELine(m_pm, key);
    }

    //-----------------------------------------------------------------------
    boolean getChangedCommands(LEVector commands)
    {
        // Records the starting size so only commands added by this call are pruned, leaving
        // earlier entries untouched.
        int nMod = commands.size();
        boolean result = super.getChangedCommands(commands);
        // if changed was reported
        // remove extra reboots
        if(result) {
            checkCommands(commands,nMod);
        }
        return result;
    }

    //-----------------------------------------------------------------------
    boolean getAllCommands(LEVector commands)
    {
        int nMod = commands.size();
        boolean result = super.getAllCommands(commands);
        if(result) {
            checkCommands(commands,nMod);
        }
        return result;
    }

    //-----------------------------------------------------------------------
    // keeps only the last reboot from index nMod on
    void checkCommands(LEVector commands,int nMod)
    {
        // Example from nMod 0: [set a, save all, reboot, set b, save all, reboot]; the first
        // reboot sets nReb to 2, the second removes index 2, steps i back to 4 and sets nReb to 4,
        // leaving [set a, save all, set b, save all, reboot]. The "save all" entries are all kept.
        String cmd;
        int nReb = -1;
        int nSave = -1;
        int i = nMod;
        int size = commands.size();

        while(i < size) {
            cmd = (String)commands.elementAt(i);
            if(cmd.equals("reboot")) {
                if(nReb > 0) {
                    commands.removeElementAt(nReb);
                    --i;
                    --nSave;
                    --size;
                }
                nReb = i;
            }
            else if(cmd.equals("save all"))
                nSave = i;
            ++i;
        }
    }
}
