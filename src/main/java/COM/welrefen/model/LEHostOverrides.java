package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * Encapsulates the override parameters for a host on the PortMaster.
 */
public class LEHostOverrides extends LEConfig
{
  /**
   * Port master command which also sets how each transmitted byte is
   * represented, namely five, six, seven or eight bits.
   */
  public static final String DATABITS     = "databits";
  /**
   * Port master command which enables a particular style of parity for
   * each transmitted byte.
   */
  public static final String PARITY       = "parity";
  /**
   * Port master command which treats each channel within an aggregation
   * with a particular speed.
   */
  public static final String SPEED        = "speed";
  /**
   * Port master command which affects the behavior of RTS/CTS (request to
   * send and clear to send) signaling.
   */
  public static final String RTS_CTS      = "rts";
  /**
   * Port master command which controls whether the PortMaster responds
   * by itself to XON/XOFF (transmit on and off respectively) control
   * signaling for asynchronous transmission.
   */
  public static final String XON_XOFF     = "xon";

  /**
   * The number of host override keys.
   */
  public static final int KEY_COUNT = 5;


  /**
   * A pool of all the possibly interesting keys, valid or not, which
   * may be used with the LEHostOverrides.  Objects should always retrieve their
   * set of <b>possible</b> keys from here rather than defining their
   * own list.
   */
  static String [] s_keys = null;

  /**
   * Retreive the array of possible host overrides keys.
   * @return an array of the possible host overrides keys
   */
  public static String [] GetAllPossibleKeys()
  {
    if (s_keys == null)
    {
      s_keys = new String [KEY_COUNT];

      int i = 0;
      s_keys[i++] = DATABITS;
      s_keys[i++] = PARITY;
      s_keys[i++] = SPEED;
      s_keys[i++] = RTS_CTS;
      s_keys[i++] = XON_XOFF;
    }

    return s_keys;
  }

  /**
   * The name of the host for which this contains an override.
   */
  String m_name;

  /**
   * Constructor.
   * @param pm the portmaster with which this override configuration is
   * associated
   * @param name the name of the host
   */
  public LEHostOverrides(LEPortMaster pm, String name)
  {
    super(pm);
    // The host name prefixes every override command.
    m_name = name;
  }

  // Overridden
  public Object clone()
  {
    /* Make an empty clone */
    LEHostOverrides clone = new LEHostOverrides(m_pm, m_name);

    /* Copy the values to the new clone */
    copyTo(clone);
    return clone;
  }

  //
  // Inherited Docs
  //
  boolean generateCommands(LEVector keys, LEVector target)
  {
    // A null key list means render all five overrides.
    boolean wantAll = keys == null;
    int initialSize = target.size();

    if (wantAll || keys.contains(DATABITS))
    {
      // Each command is prefixed with the host name and uses an "override" command word.
      makeSetCommand(target, m_name, DATABITS, "override databits");
    }

    if (wantAll || keys.contains(PARITY))
    {
      makeSetCommand(target, m_name, PARITY, "override parity");
    }

    if (wantAll || keys.contains(SPEED))
    {
      makeSetCommand(target, m_name, SPEED, "override speed"); 
    }

    if (wantAll || keys.contains(RTS_CTS))
    {
      makeSetCommand(target, m_name, RTS_CTS, "override rts");
    }

    if (wantAll || keys.contains(XON_XOFF))
    {
      makeSetCommand(target, m_name, XON_XOFF, "override xon");
    }

    // True only if at least one override command was appended.
    return target.size() > initialSize;
  }
}
