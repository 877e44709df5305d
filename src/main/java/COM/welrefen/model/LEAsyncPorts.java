/*
 * Holds the table of asynchronous ports; createConfig builds each entry as an LEAsyncPort named by
 * its key.
 */
package COM.welrefen.model;

public class LEAsyncPorts extends LETable {
  public LEAsyncPorts(LEPortMaster pm) {
    super(pm);
  }

  public Object clone() {
    LEAsyncPorts newAsyncPorts = new LEAsyncPorts(m_pm);
    copyTo(newAsyncPorts);

    return newAsyncPorts;
  }

  // Override this for different classes.
  LEConfig createConfig(String key) {
    return new LEAsyncPort(m_pm, key);
  }
}
