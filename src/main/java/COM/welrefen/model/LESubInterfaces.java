package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LESubInterfaces extends LETable {

  public LESubInterfaces(LEPortMaster pm) {
    super(pm);
  }

  public Object clone() {
    LESubInterfaces ele = new LESubInterfaces(m_pm);
    copyTo(ele);
    return ele;
  }

  // --------------------------------------------------------------
  // PACKAGE.
  // --------------------------------------------------------------

  // Add a sub-interface to the table; rc is null or LEVector of LEPMCommands.
  public LEVector add(String name) {
    LEVector rc = null;

    String cmd = makeAddCommand("subinterface", name);
    LEPMCommand c = m_pm.execute(cmd);

    if (c.getStatus()) { // It worked.  Now try to save
      c = m_pm.execute("save all");
      refresh();  // Always refresh, even if save failed.
    }

    if (c.getStatus() == false) {  // Return error LEPMCommand
      rc = new LEVector();
      rc.addElement(c);
    }

    return rc;
  }

  // Delete entry from sub-interface table; rc is null or LEVector of LEPMCommands.
  public LEVector delete(String name) {
    LESubInterface ele = (LESubInterface)(get(name));
    if (ele == null) { return null; }

    LEVector rc = null;

    String cmd = makeDeleteCommand("subinterface", name);
    LEPMCommand c = m_pm.execute(cmd);

    if (c.getStatus()) {  // It worked; now save.
      // The entry is removed locally before the save, so a failed save refreshes to restore the
      // table.
      m_fields.remove(name);
      c = m_pm.execute("save all");

      if (c.getStatus() == false) {
        // If saved fail, refresh table from portmaster.
        refresh();
      }
    }

    if (c.getStatus() == false) {  // Return error LEPMCommand
      rc = new LEVector();
      rc.addElement(c);
    }

    return rc;
  }


  // --------------------------------------------------------------
  // PROTECTED.
  // --------------------------------------------------------------

  boolean getChildCommands(LEConfig child, LEVector commands) {
    LESubInterface ele = (LESubInterface)child;

    // Issue "add subinterface name", then generate commands.
    StringBuffer buf = new StringBuffer("add ");
    buf.append("subinterface ");
    buf.append(ele.getName());
    commands.addElement(new String(buf));

    child.getAllCommands(commands);
    return true;
  }

  // Create new LESubInterface object with specified name.
  LEConfig createConfig(String name) {
    return new LESubInterface(m_pm, name);
  }
}
