package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LERoutes extends LETable {
  public LERoutes(LEPortMaster pm) {
    super(pm);
  }

  public Object clone() {
    LERoutes ele = new LERoutes(m_pm);
    copyTo(ele);
    return ele;
  }


  // --------------------------------------------------------------
  // PACKAGE.
  // --------------------------------------------------------------

  /*
   * Functions to maintain route table.
   */

  // Add a route, rc is null or LEVector of LEPMCommand objects.
  public LEVector add(String target, String gateway, String metric) {
    LEVector rc = null;

    // target = gateway metric
    StringBuffer buf = new StringBuffer("add ");  // Add command.
    buf.append("route ");
    buf.append(target);
    buf.append(" ");
    buf.append(gateway);
    buf.append(" ");
    buf.append(metric);

    LEPMCommand c = m_pm.execute(buf.toString());

    // If the add fails, there is no save and no refresh, and the add's own result is what gets
    // returned.
    if (c.getStatus()) { // It worked.  Now try to save
      c = m_pm.execute("save all");
      refresh();  // Always refresh, even if save failed.
    }

    // At this point c is the save result if the add succeeded, otherwise the add result. A null
    // return means both steps succeeded.
    if (c.getStatus() == false) {  // Return error LEPMCommand
      rc = new LEVector();
      rc.addElement(c);
    }

    return rc;
  }

  /**
   * Returns null both on success and when the target or its gateway is missing. Callers cannot
   * tell these cases apart from the return value.
   */
  public LEVector delete(String target) {
    LERoute route = (LERoute)(get(target));

    if (route == null) {  // Target not found.
      return null;
    }

    // Gateway field is required.
    String gateway = (String)(route.get(LERoute.GATEWAY));

    if (gateway == null) {
      return null;
    }

    LEVector rc = null;

    // delete route target gateway
    StringBuffer buf = new StringBuffer("delete ");  // Delete command.
    buf.append("route ");
    buf.append(target);
    buf.append(" ");
    buf.append(gateway);

    LEPMCommand c = m_pm.execute(buf.toString());

    if (c.getStatus()) {  // It worked; now save.
      // The entry is dropped locally before the save, so a failed save has to refresh to restore
      // the table.
      m_fields.remove(target);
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

  LEConfig createConfig(String name) {
    return new LERoute(m_pm, name);
  }
}
