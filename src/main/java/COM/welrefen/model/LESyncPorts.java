/*
 * Holds sync ports as a table. createConfig builds each entry as an LESyncPort on the same port
 * master, and clone copies the table through copyTo.
 */
package COM.welrefen.model;

public class LESyncPorts extends LETable {

  public LESyncPorts(LEPortMaster pm) {
    super(pm);
  }

  public Object clone() {
    LESyncPorts ele = new LESyncPorts(m_pm);
    copyTo(ele);
    return ele;
  }

  // --------------------------------------------------------------
  // PROTECTED.
  // --------------------------------------------------------------

  // Create new LESyncPort object with specified name.
  LEConfig createConfig(String name) {
    return new LESyncPort(m_pm, name);
  }
}
