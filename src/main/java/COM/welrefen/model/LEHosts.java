package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

/**
 * Wrapper around the set of static host entries which are defined on
 * a Port Master.
 */
public class LEHosts extends LEOrderedList
{
  /**
   * Constructor.
   * @param pm the Port Master with which to associate this set of static
   * host entries
   */
  public LEHosts(LEPortMaster pm)
  {
    super(pm);
  }

  // Overridden
  public Object clone()
  {
    /* Make an empty clone */
    LEHosts clone = new LEHosts(m_pm);

    /* Copy the values to the new clone */
    copyTo(clone);
    return clone;
  }

  /**
   * Add a static host entry to the host list and save the changes before
   * refreshing the list.
   * @param addr the ip address in dotted decimal format
   * @param host the name of the host entry
   * @return a vector holding the command that was unsuccessful when the
   * add/save all pair were sent, or null if both succeeded.
   */
  public LEVector add(String addr, String host)
  {
    LEVector v = null;

    StringBuffer cmd = new StringBuffer("add ");
    cmd.append("host ");
    cmd.append(addr);
    cmd.append(" ");
    cmd.append(host);

    // Sends "add host <addr> <host>".
    LEPMCommand pmc = m_pm.execute(cmd.toString());
    // "save all" and the refresh run only after the add succeeded.
    if (pmc.getStatus())
    {
      pmc = m_pm.execute("save all");
      refresh();
    }

    // pmc is now the save when the add succeeded, otherwise the add. The returned vector holds
    // whichever of the two failed.
    if (!pmc.getStatus())
    {
      v = new LEVector();
      v.addElement(pmc);
    }

    return v;
  }

  /**
   * Delete a named host entry
   * @param name the name of the host to delete
   * @return a vector holding the command that was unsuccessful while
   * trying to perform the delete and save operation, or null if both
   * succeeded.
   */
  public LEVector delete(String name)
  {
    LEVector v = null;
    
    // Entries are deleted by name, not by address.
    StringBuffer cmd = new StringBuffer("delete ");
    cmd.append("host ");
    cmd.append(name);

    LEPMCommand pmc = m_pm.execute(cmd.toString());
    // Same order as add: save and refresh only after the delete succeeded.
    if (pmc.getStatus())
    {
      pmc = m_pm.execute("save all");
      refresh();
    }

    if (!pmc.getStatus())
    {
      v = new LEVector();
      v.addElement(pmc);
    }

    return v;
  }

  //
  // Inherited Docs
  //
  LEConfig createConfig()
  {
    return new LEHost(m_pm);
  }

  //
  // Inherited Docs
  //
  boolean getChildCommands(LEConfig cfg, LEVector target)
  {
    int initialSize = target.size();

    LEHost config = (LEHost) cfg;
    String addr = (String) config.get(LEHost.IP_ADDRESS);
    String host = (String) config.get(LEHost.HOSTNAME);
 
    //
    // To implement the add command, we send this one command off.
    //
    if (addr != null && addr.length() > 0 && host != null && host.length() > 0)
    {
      StringBuffer cmd = new StringBuffer("add ");
      cmd.append("host ");
      cmd.append(addr);
      cmd.append(" ");
      cmd.append(host);
      target.addElement(cmd.toString());
    }
    // The host's own commands are appended after the add line, so the entry exists before they are
    // sent.
    config.getAllCommands(target);
    return target.size() > initialSize; 
  }
}
