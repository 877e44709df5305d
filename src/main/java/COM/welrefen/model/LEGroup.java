package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * Wrapper around a serial line group configuration on a PortMaster
 */
public class LEGroup extends LEConfig
{
  /**
   * Port master line group definition command which specifies the speed to
   * use on an aggregated serial line group.
   */
  public static final String AGGREGATE_SPEED = "131";
  /**
   * Port master line group definition command which identifies the set of
   * physical lines associated with this line group.
   */
  public static final String CHANNELS        = "132";
  /**
   * Port master line group definition command which sets the speed on this
   * line group to that of each channel within it.
   */
  public static final String SPEED           = "130";

  /**
   * The number of possible line group definition commands which this class
   * knows about.
   */
  public static final int KEY_COUNT = 3;

  /**
   * The key used in set line <group> group <num> when rendering line
   * grouping commands.
   */
  public static final String GROUP_TAG = "group";

  /**
   * A pool of all the possibly interesting keys, valid or not, which
   * may be used with the LEGroup.  Objects should always retrieve their
   * set of <b>possible</b> keys from here rather than defining their
   * own list.
   */
  static String [] s_keys = null;

  /**
   * Retreive the set of possible line group definition keys.
   * @return an array of the possible line group definition keys
   */
  public static String [] GetAllPossibleKeys()
  {
    // Built on first use and cached, as in the other config classes. AGGREGATE_SPEED is kept in
    // the pool even though generateCommands renders only CHANNELS and SPEED.
    if (s_keys == null)
    {
      s_keys = new String [KEY_COUNT];

      int i = 0;
      s_keys[i++] = AGGREGATE_SPEED;
      s_keys[i++] = CHANNELS;
      s_keys[i++] = SPEED;
    }

    return s_keys;
  }

  /**
   * The starting line number. We hold this here so that when we render the
   * commands, we can map the tag to the line numbers.
   */
  String m_line;

  /**
   * The group number. We need this number so that when we render the commands
   * we can properly map them to the apporpriate grouping.
   */
  String m_cgroup;

  /**
   * The tag used in the set commands for the group. We build this
   * in the constructor from the line number and the group number.
   */
  String m_tag;

  /**
   * Constructor.
   * @param pm the Port Master to associate this grouping with
   * @param sline the starting line for this grouping
   * @param cgroup the group number for this grouping
   */
  public LEGroup(LEPortMaster pm, String sline, String cgroup)
  {
    super(pm);
    m_line = sline;
    m_cgroup = cgroup;

    // For line "s1" and group "2" the tag is "s1 group 2". A null line or group appears in the tag
    // as the text "null".
    m_tag = new StringBuffer(String.valueOf(this.m_line)).append(" ").append(GROUP_TAG).append
      (" ").append(this.m_cgroup).toString();
  }

  // Overridden
  public Object clone()
  {
    /* Make an empty clone */
    LEGroup clone = new LEGroup(m_pm, m_line, m_cgroup);

    /* Copy the values to the new clone */
    copyTo(clone);
    return clone;
  }

  /**
   * Retreive the group number of what we are representing.
   * @return the line group number
   */
  public String getCGroup()
  {
    return m_cgroup;
  }

  //
  // Inherited Docs
  //
  boolean generateCommands(LEVector keys, LEVector target)
  {
    // A null key list means render both CHANNELS and SPEED.
    boolean wantAll = keys == null;
    int initialSize = target.size();


    if (wantAll || keys.contains(CHANNELS))
    {
      // The line and group tag is passed as the prefix, so the command targets this one group.
      makeSetCommand(target, m_tag, CHANNELS, "channels");
    }

    if (wantAll || keys.contains(SPEED))
    {
      // Passed with no command word, unlike CHANNELS.
      makeSetCommand(target, m_tag, SPEED, null);
    }

    return target.size() > initialSize;
  }
}
