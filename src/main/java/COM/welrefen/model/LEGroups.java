package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

/**
 * Wrapper around the set of line groups defined on a PortMaster.
 */
public class LEGroups extends LETable
{
  /**
   * The first line number of the range. We need this so that we can map
   * configurations based on their line group.
   */
  String m_line;

  /**
   * Constructor.
   * @param pm the Port Master to associate this set of line groups with
   * @param sline the starting line for this group
   */
  public LEGroups(LEPortMaster pm, String sline)
  {
    super(pm);
    m_line = sline;
  }

  // Overridden
  public Object clone()
  {
    /* Make an empty clone */
    LEGroups clone = new LEGroups(m_pm, m_line);

    /* Copy the values to the new clone */
    copyTo(clone);
    return clone;
  }

  /**
   * Retreive the starting line for the group.
   * @return the starting line for the group
   */
  public String getLine()
  {
    return m_line;
  }

  /**
   * Add a group to this line.
   * @param cgroup the group designator
   * @param channels the channels to add
   * @param speed the speed for the channels
   * @return the PortMaster command results of saving the changes
   */
  public LEVector add(String cgroup, String channels, String speed)
  {
    LEVector v = null;
    // The group number is the table key, matching the key createConfig receives below.
    LEConfig cfg = getConfig(cgroup);

    cfg.set(LEGroup.CHANNELS, channels);
    cfg.set(LEGroup.SPEED, speed);

    // Saved first and then refreshed, so the table reloads what the Port Master now holds.
    v = cfg.saveChanges();
    refresh();
    return v;
  }

  /**
   * Delete a specific line group item from the table.
   * @param cgroup the cgroup you wish to delete
   * @return a result vector containing any PM events that were not
   * successful, or null if there were none
   */
  public LEVector delete(String cgroup)
  {
    LEVector v = null;
    // The local entry is dropped before the Port Master is asked to remove it. It stays gone
    // locally even if the command below fails, until a refresh.
    m_fields.remove(cgroup);

    //
    // To remove a modem group from the line, you do a:
    // set line# group none
    //
    if (m_pm != null)
    {
      // The command names only the line, not the group. For line "s1" it sends "set s1 group
      // none".
      StringBuffer cmd = new StringBuffer("set ");
      cmd.append(m_line);
      cmd.append(" group none");

      LEPMCommand pmc = m_pm.execute(cmd.toString());
      if (!pmc.getStatus())
      {
        v = new LEVector();
        v.addElement(pmc);
      }
    }

    // Leftover commands are only sent after the group removal succeeded.
    if (v == null && m_pm != null)
    {
      //
      // Possibly some leftover commands we can still pass on.
      //
      LEVector commands = new LEVector();
      if (getCommands(commands))
      {
        final int size = commands.size();

        // A failing command does not stop the loop. Each failure is collected and the rest are
        // still sent.
        for (int i = 0; i < size; i++)
        {
          LEPMCommand pmc = m_pm.execute((String)commands.elementAt(i));
          if (!pmc.getStatus())
          {
            if (v == null)
              v = new LEVector();

            v.addElement(pmc);
          }
        }
      }
    }

    // After a full success there is no refresh, and the table relies on the removal at the top.
    if (v != null)
      refresh();

    return v;
  }

  //
  // Inherited Docs
  //
  LEConfig createConfig(String key)
  {
    // The key passed in is the group number.
    return new LEGroup(m_pm, m_line, key);
  }
}
