package COM.welrefen.util;

/**
 * The status of a running operation, as an <code>LEStatusManager</code> passes it to its observers.
 */
public class LEThreadStatus
{
	String m_status;

	public LEThreadStatus(String status)
	{
		m_status = status;
	}

	public String getStatus()
	{
		return m_status;
	}

	public String toString()
	{
		return m_status;
	}
}
