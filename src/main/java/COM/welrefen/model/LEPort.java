package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

/**
 * Configuration of one port, addressed by its name in reset and set commands.
 */
public class LEPort extends LEConfig {

	/* Port and network types.
	*/
	public static final String        DEVICE  = "device";
	public static final String        DIALIN  = "dialin";
	public static final String        DIALOUT = "dialout";
	public static final String        HARDWIRED = "hardwired";
	public static final String        LOGIN   = "login";
	public static final String        NONE    = "none";
	public static final String        TWOWAY  = "twoway";

	String                          m_name      = null;

	public LEPort (LEPortMaster a_pm, String a_name)
	{
		super (a_pm);
		m_name = a_name;
	}

	public LEPort (LEConfigFacility a_facility, String a_board, String a_name)
	{
		super (a_facility, a_board);
		m_name = a_name;
	}

	public Object clone ()
	{
		LEConfig l_other = (m_pm != null) ? new LEPort (m_pm, m_name) : new LEPort (m_facility, m_board, m_name);
		copyTo (l_other);
		return l_other;
	}

	/**
	 * Returns null when the reset succeeds, otherwise a vector holding the failed command.
	 */
	public LEVector reset ()
	{
		LEVector l_errors = null;
		LEPMCommand l_cmd;
		StringBuffer l_sb = new StringBuffer ("reset ").append (m_name);
		l_cmd = executeCommand (l_sb.toString ());
		if (!l_cmd.getStatus ()) {
			l_errors = new LEVector ();
			l_errors.addElement (l_cmd);
		}

		return l_errors;
	}

	//
	// Accessors.
	//

	public String getName ()
	{
		return m_name;
	}

	/**
	 * a_portType is the port type; the command names the port by m_name. Returns false only when
	 * a_network is null. a_device must be non-null when a_portType is twoway or device.
	 */
	boolean makeTypeCommand (LEVector a_commands, String a_portType, String a_network, String a_device)
	{
		StringBuffer l_sb;

		//
		// Make sure we have something meaningful to work with here.
		//

		if (a_network == null) return false;

		//
		// Now let's form the set-command.
		//

		l_sb = new StringBuffer ("set ");
		l_sb.append (m_name);
		// A hardwired network ignores port type and type. Example: port twoway, type x, network
		// dialin gives "set <name> twoway x network dialin".
		if (a_network.equals (HARDWIRED)) {
			l_sb.append (" network hardwired");
		} else {
			if (a_portType != null) {
				if (a_portType.equals (TWOWAY) && a_device.length() > 0) {
					l_sb.append (" twoway ");
					l_sb.append (a_device);
				} else if (a_portType.equals (DEVICE) && a_device.length() > 0) {
					l_sb.append (" device ");
					l_sb.append (a_device);
				} else {
					l_sb.append (" login");
				}
			}

			// A network value other than the three below adds no network clause.
			if (a_network.equals (TWOWAY)) {
				l_sb.append (" network twoway");
			} else if (a_network.equals (DIALIN)) {
				l_sb.append (" network dialin");
			} else if (a_network.equals (DIALOUT)) {
				l_sb.append (" network dialout");
			}
		}

		a_commands.addElement (new String (l_sb));
		return true;
	}
}
