/*
 * Keeps the port master's table of network users in step with the device. add and delete each send
 * one command, then "save all", and return null on success or a vector holding the failing reply.
 * getChildCommands rebuilds a user from scratch: an add line, then that user's own commands.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LENetUsers extends LETable
{
    public LENetUsers(LEPortMaster pm)
    {
        super(pm);
    }


    public Object clone()
    {
        LENetUsers other = new LENetUsers(m_pm);
        copyTo(other);
        return other;
    }


    /**
     * If the add command fails, no save is sent and its reply is returned. Otherwise the table is
     * refreshed even when the save then fails, and the save's reply is returned.
     */
    public LEVector add(String name)
    {
        LEVector errors = null;
        String cmd = makeAddCommand("netuser", name);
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


    /**
     * The entry is removed locally before the save. A failed save triggers refresh so the table is
     * reloaded.
     */
    public LEVector delete(String name)
    {
        LEVector errors = null;
        String cmd =
            makeDeleteCommand(LENetUser.USER, name);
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
        return new LENetUser(m_pm, name);
    }


    /**
     * For a user named bob this appends "add netuser bob" and then the user's settings. It always
     * returns true.
     */
    boolean getChildCommands(LEConfig config, LEVector commands)
    {
        LENetUser child = (LENetUser)config;
        StringBuffer buf = new StringBuffer("add ").
            append("netuser ").
            append(child.getName());
        commands.addElement(new String(buf));

        config.getAllCommands(commands);
        return true;
    }
}
