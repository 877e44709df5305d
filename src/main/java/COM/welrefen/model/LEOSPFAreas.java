/*
 * Maintains the table of OSPF areas on the port master. Adding or deleting an area sends the
 * command, then "save all", and reports any failing reply. Generated command lists are
 * post-processed so the per-area md5 "reset ospf" commands collapse to a single reset placed after
 * the last one.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LEOSPFAreas extends LETable
{
    public LEOSPFAreas(LEPortMaster pm)
    {
        super(pm);
    }

    public Object clone()
    {
        LEOSPFAreas other = new LEOSPFAreas(m_pm);
        copyTo(other);
        return other;
    }

    public LEVector add(String name)
    {
        LEVector errors = null;
        // E.g. name "0" sends the add command for "ospf area" and 0. A failed add skips the save
        // and returns its reply.
        String cmd = makeAddCommand("ospf area", name);
        LEPMCommand reply = m_pm.execute(cmd);
        if (reply.getStatus())
        {
            reply = m_pm.execute("save all");
            refresh();
        }
        if (!reply.getStatus())
        {
            errors = new LEVector();
            errors.addElement(reply);
        }
        return errors;
    }

    public LEVector delete(String name)
    {
        LEVector errors = null;
        // The area is dropped locally first, and refresh runs only when the save fails.
        String cmd = makeDeleteCommand("ospf area", name);
        LEPMCommand reply = m_pm.execute(cmd);
        if (reply.getStatus())
        {
            remove(name);
            reply = m_pm.execute("save all");
            if (!reply.getStatus())
                refresh();
        }
        if (!reply.getStatus())
        {
            errors = new LEVector();
            errors.addElement(reply);
        }
        return errors;
    }

    LEConfig createConfig(String name)
    {
        return new LEOSPFArea(m_pm, name);
    }
    
    boolean getChildCommands(LEConfig config, LEVector commands)
    {
        LEOSPFArea child = (LEOSPFArea)config;
        // Builds "add ospf area 0" ahead of the area's own settings, so the area exists before its
        // set commands run.
        StringBuffer buf = new StringBuffer("add ").
            append(LEOSPFArea.OSPF_AREA_TAG).append(child.getName());
        commands.addElement(new String(buf));

        config.getAllCommands(commands);
        return true;
    }
    
    boolean getChangedCommands(LEVector commands)
    {
        // The size is recorded before the superclass appends, so checkCommands scans only this
        // table's new commands.
        int size = commands.size();
        boolean result = super.getChangedCommands(commands);
        if (result)
            checkCommands(commands, size);
        return result;
        
    }

    boolean getAllCommands(LEVector commands)
    {
        int size = commands.size();
        boolean result = super.getAllCommands(commands);
        if (result)
            checkCommands(commands, size);
        return result;
    }

    /**
     * Works in place from begin to the end of the vector. Removing an element shifts later ones
     * down, so i and size are decremented to stay aligned. Trace: [md5 A, reset, md5 B, reset]
     * with begin 0 records the reset at 1. At 3 it removes index 1 and continues at 2, leaving
     * [md5 A, md5 B, reset].
     */
    void checkCommands(LEVector commands, int begin)
    {
        // When an area's MD5 string changes, the OSPF process must be
        // restarted, so each md5 command is followed by a reset command.
        // However we want to reset OSPF only once...

        // Find the reset commands from the first to the last entry, and chop
        // out all but the last one.
        
        int size = commands.size();
        int prevReset = -1;
        int lastSave = -1;

        for (int i=begin; i<size; i++)
        {
            String cmd = (String)commands.elementAt(i);
            if (cmd.equals(LEOSPFArea.RESET))
            {
                if (prevReset > 0)
                {
                    commands.removeElementAt(prevReset);
                    i--;
                    size--;
                    lastSave--;
                }
                prevReset = i;
            }
            else if (cmd.equals("save all"))
            {
                lastSave = i;
            }
        }
    }
}
