package COM.welrefen.backend;

/**
 * Connection status of one PortMaster, handed to the observers of LEStatusFactory.
 */
public class LEStatusMessage
{
	public static final int CONNECTED		= 1;
	public static final int DISCONNECTED	= 2;
	public static final int LOST			= 4;

	int m_status;

	public LEStatusMessage(int status)
	{
		m_status = status;
	}

	public int getStatus()
	{
		return m_status;
	}
}
