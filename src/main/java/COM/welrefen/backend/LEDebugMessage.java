package COM.welrefen.backend;

/**
 * Container class for details provided in a debug message
 */
public class LEDebugMessage {

	/**
	 * There are no setters, so the fields keep the values the constructor received.
	 */
	int m_requestID;
	long m_time;
	String m_data;

	/**
	 * The timestamp is that of the async message carrying the entry.
	 */
	public LEDebugMessage(int request, long timestamp, String data) {
		m_requestID = request;
		m_time = timestamp;
		m_data = data;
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
	 * Gets the debug data
	 * 
	 * @return the debug
	 */
	public String getData() {
		return m_data;
	}

	/*
	 * The time value from when this message was produced.
	 * 
	 * @return the time
	 */
	public long getTimestamp() {
		return m_time;
	}
}
