package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * Wrapper around a single host entry in the PortMaster static lookup table.
 */
public class LEHost extends LEConfig
{
  /**
   * The IP address for the host entry.
   */
  public static final String IP_ADDRESS = "address";
  /**
   * The name of the static host entry.
   */
  public static final String HOSTNAME   = "hostname";

  /**
   * The number of commands which this class understands.
   */
  public static final int KEY_COUNT = 2;

  /**
   * A pool of all the possibly interesting keys, valid or not, which
   * may be used with the LEHost.  Objects should always retrieve their
   * set of <b>possible</b> keys from here rather than defining their
   * own list.
   */
  static String [] s_keys = null;

  /**
   * Retreive the array of possible static hsot entry keys.
   * @return an array of the possible static host entry keys
   */
  public static String [] GetAllPossibleKeys()
  {
    if (s_keys == null)
    {
      s_keys = new String [KEY_COUNT];

      int i = 0;
      s_keys[i++] = IP_ADDRESS;
      s_keys[i++] = HOSTNAME;
    }

    return s_keys;
  }

  /**
   * Constructor.
   * @param pm the Port Master to associate this entry with
   */
  public LEHost(LEPortMaster pm)
  {
    super(pm);
  }

  // Overridden
  public Object clone()
  {
    /* Make an empty clone */
    LEHost clone = new LEHost(m_pm);

    /* Copy the values to the new clone */
    copyTo(clone);
    return clone;
  }

  /**
   * If we have changed something, we make sure that the change vector is
   * non-null so that we can still potentially render something.
   */
  public void changed()
  {
    // Creates an empty change list only if none exists, so a changed host still counts as having
    // something to render. Any existing changes are kept.
    if (m_changes == null)
      m_changes = new LEVector();
  }

  //
  // Inherited Docs
  //
  boolean generateCommands(LEVector keys, LEVector target)
  {
    // A host renders nothing by itself. LEHosts.getChildCommands builds its "add host" command
    // from the address and name.
    return false;
  }
}
