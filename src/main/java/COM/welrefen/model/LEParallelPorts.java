/*
 * Table of parallel port configurations under one port master, whose createConfig makes each entry
 * an LEParallelPort.
 */
package COM.welrefen.model;

public class LEParallelPorts extends LETable
{
  public LEParallelPorts(LEPortMaster pm)
  {
    super(pm);
  }

  public Object clone()
  {
    LEParallelPorts ports = new LEParallelPorts(m_pm);
    copyTo(ports);
    return ports;
  }

  LEConfig createConfig(String name)
  {
    return new LEParallelPort(m_pm, name);
  }
}
