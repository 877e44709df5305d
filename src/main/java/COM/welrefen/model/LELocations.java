/*
 * Keeps the table of locations, each an LELocation named after its key. add and delete run their
 * command on the port master at once, follow a success with "save all", and return null on success
 * or a vector holding the failing LEPMCommand. getChildCommands writes out a location by emitting
 * "add location <name>" followed by that child's full command set.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

//---------------------------------------------------------------------------
public class LELocations extends LETable {


    //-----------------------------------------------------------------------
    public LELocations(LEPortMaster pm) {
        super(pm);
    }

    /**
     * Clones the object
     * @return cloned object
     **/
    public Object clone() {
        LELocations clone = new LELocations(m_pm);
        copyTo(clone);
        return clone;
    }

    //------------------------------------------------------------------------
    public LEVector add(String key) {
        // The add command's failure is returned without saving. After a successful add, a failed
        // save is returned, and refresh is called whether or not the save succeeded.
        LEVector errorStack=null;
        LEPMCommand status;

        // Builds the add command from the "location" tag and the new key.
        String cmd = makeAddCommand(LELocation.LOCATION_TAG, key);
        status = m_pm.execute(cmd);

        if(status.getStatus()) {
            cmd = "save all";
            status = m_pm.execute(cmd);
            if(!status.getStatus()) {
                errorStack = new LEVector();
                errorStack.addElement(status);
            }
            refresh();
        }

        else {
            errorStack = new LEVector();
            errorStack.addElement(status);
        }

        return errorStack;
    }

    //------------------------------------------------------------------------
    public LEVector delete(String name) {
        // The local entry is removed only after the device accepts the delete; if the following
        // save fails, refresh is called. Because status is replaced by the save result, the final
        // check reports either the delete failure or the save failure.
        LEVector errorStack=null;
        LEPMCommand status;
        String cmd = makeDeleteCommand(LELocation.LOCATION_TAG, name);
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
    // create an LELocation called key
    // we need to name it so we know what the location is called
    LEConfig createConfig(String key) {
        return new LELocation(m_pm, key);
    }

    //-----------------------------------------------------------------------
    boolean getChildCommands(LEConfig child, LEVector commands)
    {
        // The "add location <name>" line is placed before the child's set commands so the location
        // exists when they run. The child's own return value is ignored and this method always
        // reports true.
        LELocation loc = (LELocation) child;

        StringBuffer buf = new StringBuffer("add ");
        buf.append(LELocation.LOCATION_TAG);
        buf.append(" ");
        buf.append(loc.getName());
        commands.addElement(new String(buf));

        // get the commands from the child
        child.getAllCommands(commands);

        return true;
    }
}
