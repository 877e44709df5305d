package COM.welrefen.amf;

/**
 * An asynchronous message as it arrived from a host, time-stamped on arrival.
 */
public class LEAsyncMessage
{
	String m_host;
	Object m_data;
	long m_timestamp;

	public LEAsyncMessage(String host, Object data)
	{
		m_host = host;
		m_data = data;
		m_timestamp = System.currentTimeMillis();
	}

	public String getHost()
	{
		return m_host;
	}

	public Object getData()
	{
		return m_data;
	}

	/**
	 * @return the arrival time in milliseconds since 1970
	 */
	public long getTimestamp()
	{
		return m_timestamp;
	}
}
