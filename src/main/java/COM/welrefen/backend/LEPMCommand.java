package COM.welrefen.backend;

/**
 * The outcome of one command line sent to the PortMaster: its status and its output.
 */
public class LEPMCommand
{
	/**
	 * Commands are matched by their first letters, since the PortMaster accepts abbreviations.
	 */
	static final String REBOOT = "reb";

	boolean	m_status;
	String	m_result;

	public LEPMCommand(boolean status, String result)
	{
		m_status = status;
		m_result = result;
	}

	public boolean getStatus()
	{
		return m_status;
	}

	public String getResult()
	{
		return m_result;
	}

	public static boolean IsReboot(String cmd)
	{
		return cmd.trim().toLowerCase().startsWith(REBOOT);
	}
}
