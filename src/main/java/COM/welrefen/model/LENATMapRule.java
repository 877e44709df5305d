/*
 * Holds one NAT map rule's settings under four keys and turns them into a single "set map" command
 * line. generateCommands reads the values through get, checks the required ones, and appends the
 * assembled text to the caller's command list.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LENATMapRule extends LEConfig {

	/* Sub-keys that may appear in a nat-map configuration.
	*/
	public static final int           KEY_COUNT   = 4;
	public static final String        LHS         = "lhs";
	public static final String        LOG         = "log";
	public static final String        RHS         = "rhs";
	public static final String        TYPE        = "type";
	

	static String[]                 s_keys      = null;

	/**
	 * Builds the key array once and returns that same array on every call, so a change one caller
	 * makes to it is seen by all later callers; KEY_COUNT must match the number of entries stored.
	 */
	public static String[] GetAllPossibleKeys ()
	{
		if (s_keys == null) {
			int i = 0;
			s_keys = new String [KEY_COUNT];
			s_keys [i++] = LHS;
			s_keys [i++] = LOG;
			s_keys [i++] = RHS;
			s_keys [i++] = TYPE;
		}

		return s_keys;
	}

	String                          m_name      = null;
	String                          m_number    = null;

	public LENATMapRule (LEConfigFacility a_facility, String a_name, String a_number)
	{
		super (a_facility);
		m_name = a_name;
		m_number = a_number;
	}

	public Object clone ()
	{
		LEConfig l_other = new LENATMapRule (m_facility, m_name, m_number);
		copyTo (l_other);
		return l_other;
	}

	//
	// Accessors.
	//

	public String getName ()
	{
		return m_name;
	}

	public void setName (String a_name)
	{
		m_name = a_name;
	}

	boolean generateCommands (LEVector a_keys, LEVector a_commands)
	{
		StringBuffer l_sb;
		
		String l_rhs = (String)get (RHS);
		String l_lhs = (String) get (LHS);
		String l_log = (String) get (LOG);
		String l_type = (String) get (TYPE);

		// Every value except LOG is required; if one is missing nothing is added and false is
		// returned. a_keys is not consulted, so a valid rule is emitted whole.
		if (m_name == null || m_number==null || l_type ==null || l_lhs == null || l_rhs == null) {
			return false;
		}

		//
		// Now that we have validated everything, we can form the set-command.
		//

		l_sb = new StringBuffer ("set ");
		l_sb.append ("map ");
		l_sb.append (m_name);
		l_sb.append (" ");
		l_sb.append (m_number);
		l_sb.append (" ");
		l_sb.append (l_type);
		l_sb.append (" ");
		l_sb.append (l_lhs);
		l_sb.append (" ");
		l_sb.append (l_rhs);
		// E.g. name n, number 1, type t, lhs a, rhs b and log "on" give "set map n 1 t a b log";
		// any other log value drops the suffix.
		if (l_log != null && l_log.equals ("on")) l_sb.append (" log");
		a_commands.addElement (new String (l_sb));


		return true;
	}
}
