package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * The chat script of a location: up to six pairs of a string to send and a string to expect,
 * kept as "send1".."send6" and "expect1".."expect6". The tag names the script in commands, such
 * as "location office script"; pair n is set with
 * 'set location office script n "send" "expect"'.
 */
public class LEDialScript extends LEConfig
{
	static final int PAIRS = 6;
	static final String SEND = "send";
	static final String EXPECT = "expect";

	String m_tag;

	public LEDialScript(LEPortMaster pm, String tag)
	{
		super(pm);
		m_tag = tag;
	}

	public Object clone()
	{
		LEDialScript script = new LEDialScript(m_pm, m_tag);

		copyTo(script);
		return script;
	}

	/**
	 * Fills the script from the device's form, in which each field ends with byte 1 or 2.
	 */
	public static void LoadScript(LEDialScript script, String ins)
	{
		LEPMOldParser.LoadScript(script, ins);
	}

	/**
	 * With no key list, every pair that holds text gives a command; otherwise every pair with a
	 * changed field does, so a cleared pair is sent empty.
	 */
	boolean generateCommands(LEVector keys, LEVector commands)
	{
		int numMods = commands.size();

		for (int i = 1; i <= PAIRS; i++)
		{
			String send = (String)get(SEND + i);
			String expect = (String)get(EXPECT + i);

			if (send == null)
			{
				send = BLANK;
			}

			if (expect == null)
			{
				expect = BLANK;
			}

			if ((keys == null) ?
				((send.length() > 0) || (expect.length() > 0)) :
				(keys.contains(SEND + i) || keys.contains(EXPECT + i)))
			{
				StringBuffer buf = new StringBuffer(SET);

				buf.append(m_tag);
				buf.append(SPACE);
				buf.append(i);
				buf.append(" \"");
				buf.append(send);
				buf.append("\" \"");
				buf.append(expect);
				buf.append("\"");
				commands.addElement(buf.toString());
			}
		}

		return (commands.size() > numMods);
	}
}
