package COM.welrefen.backend;

/**
 * Base container class for details provided in an entity message
 * 
 */
public abstract class LEEntityMessage {

	int m_requestID;
	String m_name;
	long m_time;

	/**
	 * The timestamp stays 0 until setTimestamp is called. LEEntityFactory sets it right after
	 * creation.
	 */
	public LEEntityMessage(int request, String name) {
		m_requestID = request;
		m_name = name;
	}

	/**
	 * Returns the NAS request ID for the given request that this message is the
	 * response for.
	 * 
	 * @return the request id
	 */
	public int getRequestID() {
		return m_requestID;
	}

	/**
	 * @return the entity name
	 */
	public String getName() {
		return m_name;
	}

	/*
	 * The time value from when this message was produced.
	 * 
	 * @return the time
	 */
	public long getTimestamp() {
		return m_time;
	}

	/**
	 * Sets the time value of this message
	 * 
	 * @param timestamp
	 *            the time value
	 */
	public void setTimestamp(long timestamp) {
		m_time = timestamp;
	}

	/**
	 * Applies a single attribute value to this message.
	 */
	public abstract void setAttribute(int attribute, String value);
}
