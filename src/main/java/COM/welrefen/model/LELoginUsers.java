/*
 * Keeps the table of login users, each an LELoginUser named after its key. add and delete run "add
 * user"/"delete user" on the port master at once, follow a success with "save all", and return
 * null on success or a vector holding the last failing LEPMCommand. getChildCommands writes a user
 * out as "add user <name>" followed by its full command set.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

//---------------------------------------------------------------------------
public class LELoginUsers extends LETable {

        //-----------------------------------------------------------------------
    public LELoginUsers(LEPortMaster pm) {
        super(pm);
    }

    /**
     * Clones the object
     * @return cloned object
     **/
    public Object clone() {
        LELoginUsers clone = new LELoginUsers(m_pm);
        copyTo(clone);
        return clone;
    }

    //------------------------------------------------------------------------
    public LEVector add(String key) {
        // After a successful add, the save runs and refresh is called regardless of its outcome.
        // status then holds the save result, so the final check reports either the add failure or
        // the save failure.
        LEVector errorStack=null;
        LEPMCommand status;

        String cmd = makeAddCommand("user", key);
        status = m_pm.execute(cmd);

        if(status.getStatus()) {
            cmd = "save all";
            status = m_pm.execute(cmd);
            refresh();
        }

        if(!status.getStatus()) {
            errorStack = new LEVector();
            errorStack.addElement(status);
        }

        return errorStack;
    }

    //------------------------------------------------------------------------
    public LEVector delete(String name) {
        // The local entry is removed only after the device accepts the delete; a failed save
        // triggers refresh and is the status returned.
        LEVector errorStack=null;
        LEPMCommand status;
        String cmd = makeDeleteCommand("user", name);
        status = m_pm.execute(cmd);
        if(status.getStatus()) {
            remove(name);
            status = m_pm.execute("save all");
            if(!status.getStatus())
                refresh();
        }

        if(!status.getStatus()) {
            errorStack = new LEVector();
            errorStack.addElement(status);
        }

        return errorStack;
    }

    //------------------------------------------------------------------------
    // create an LELoginUser called key
    // we need to name it so we know what the user is called
    LEConfig createConfig(String key) {
        return new LELoginUser(m_pm, key);
    }

    //-----------------------------------------------------------------------
    boolean getChildCommands(LEConfig child, LEVector commands)
    {
        // The "add user <name>" line precedes the child's set commands so the user exists before
        // they apply. The child's return value is ignored and this always reports true.
        LELoginUser entry = (LELoginUser) child;

        StringBuffer buf = new StringBuffer("add ");
        buf.append("user");
        buf.append(" ");
        buf.append(entry.getName());
        commands.addElement(new String(buf));

        // get the commands from the child
        child.getAllCommands(commands);

        return true;
    }
}
