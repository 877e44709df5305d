/*
 * Holds one parallel port's settings as named keys and turns the chosen keys into text "set"
 * commands appended to a caller's command list. A blank or "/" device becomes a disable command,
 * while host and service are left to the inherited helpers. GetAllPossibleKeys builds the shared
 * key list on first use.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LEParallelPort extends LEPort
{
  public final static String DEVICE = "device";
  public final static String HARDWARE_TYPE = "PortHardwareType";
  public final static String HOST = "host";
  public final static String SERVICE = "service_device";

  /**
   * Shared by all instances and filled only once, on the first GetAllPossibleKeys call.
   */
  static String[] s_keys = null;

  public LEParallelPort(LEPortMaster pm, String port)
  {
    super(pm, port);
  }

  public Object clone()
  {
    // Same master and name, with copyTo then carrying over the stored values.
    LEParallelPort port = new LEParallelPort(m_pm, m_name);
    copyTo(port);
    return port;
  }

  public static String[] GetAllPossibleKeys()
  {
      int x=0;

      if (s_keys == null) {
	  // KEY_COUNT must equal the four assignments below, or this overflows or leaves null slots.
	  s_keys = new String[KEY_COUNT];
	  s_keys[x++] = DEVICE;
	  s_keys[x++] = HARDWARE_TYPE;
	  s_keys[x++] = HOST;
	  s_keys[x++] = SERVICE;
      }
      return s_keys;
  }

  final public static int KEY_COUNT = 4;

  /**
   * A null keys means every key is regenerated. Returns true only if at least one command was
   * appended to commands.
   */
  boolean generateCommands(LEVector keys, LEVector commands)
  {
    int size;
    boolean allChanges = (keys == null);
    String data;
    // Recorded so the result reflects only commands appended by this call.
    size = commands.size();

    // Device=
    if (allChanges || keys.contains(DEVICE)) {
      data = (String) get(DEVICE);
      // For a port named P1, a device of "/" yields "set P1 disabled", while a null device adds
      // nothing.
      if ((data != null) && ((data.length() == 0) || (data.equals("/")))) {
	StringBuffer buff = new StringBuffer(16);
	buff.append("set ").append(m_name).append(" disabled");
	commands.addElement(buff.toString());
      } else if (data != null) {
	StringBuffer buff = new StringBuffer(25);
	buff.append("set ").append(m_name).append(" ").append(DEVICE).append(" ").append(data);
	commands.addElement(buff.toString());
      }
    }

    // Host=
    if (allChanges || keys.contains(HOST)) {
      makeSetCommand(commands, m_name, HOST, HOST);
    }

    // ServiceDevice=
    if (allChanges || keys.contains(SERVICE)) {
      makeServiceCommand(commands, m_name, SERVICE, SERVICE);
    }

    if (commands.size() <= size) {
      return false;
    } else {
      return true;
    }
  }
}
