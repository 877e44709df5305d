package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LEPort extends LEConfig
{
  final public static String NONE = "none";
  final public static String LOGIN = "login";
  final public static String DEVICE = "device";
  final public static String DIALIN = "dialin";
  final public static String DIALOUT = "dialout";
  final public static String TWOWAY = "twoway";
  final public static String HARDWIRED = "hardwired";

  String m_name;

  public LEPort(LEPortMaster pm, String port)
  {
    super(pm);
    m_name = port;  
  }

  public Object clone()
  {
    LEPort port = new LEPort(m_pm, m_name);
    copyTo(port);
    return port;
  }

  /**
  * Resets the port
  * @return null if successful, otherwise a vector holding the failed command.
  */
  public LEVector reset()
  {
    // Stays null on success. On failure it holds the failed LEPMCommand.
    LEVector portCommands = null;
    StringBuffer buff = new StringBuffer("reset ");
    buff.append(m_name);
    LEPMCommand c = m_pm.execute(buff.toString());
    if (!c.getStatus()) {
      portCommands = new LEVector();
      portCommands.addElement(c);
    }
    return portCommands;
  }

  /**
  * Returns the name of the port.
  * @return The name of the port.
  */
  public String getName()
  {
    return m_name;
  }

  /**
   * Appends one "set" command and returns true. A null network mode appends nothing and returns
   * false. Example: name "s1", key "twoway", in "x", network "dialin" gives "set s1 twoway x
   * network dialin".
   */
  boolean makeTypeCommand(LEVector changes, String key, String inetwork, String in)
  {
    if (inetwork == null) {
      return false;
    }

    StringBuffer buff = new StringBuffer("set ");
    buff.append(m_name);

    // A hardwired network ignores key and in entirely.
    if (inetwork.equals(HARDWIRED)) {
      buff.append(" network ").append(HARDWIRED);
    } else {
      String tip = "";

      // A null key adds no type part at all. A non-empty in is used only with twoway or device.
      // Any other key falls back to "login".
      if (key != null) {
        if (key.equals(TWOWAY) && (in.length() > 0)) {
          tip = new StringBuffer(" ").append(TWOWAY).append(" ").append(in).toString();
        } else if (key.equals(DEVICE) && (in.length() > 0)) {
          tip = new StringBuffer(" ").append(DEVICE).append(" ").append(in).toString();
        } else {
          tip = new StringBuffer(" ").append(LOGIN).toString();
        }
      }
      buff.append(tip);
      // A network mode other than twoway, dialin or dialout adds no network clause.
      if (inetwork.equals(TWOWAY)) {
        buff.append(" network ").append(TWOWAY);
      } else if (inetwork.equals(DIALIN)) {
        buff.append(" network ").append(DIALIN);
      } else if (inetwork.equals(DIALOUT)) {
        buff.append(" network ").append(DIALOUT);
      }
    }
    changes.addElement(new String(buff));
    return true;
  }
}
