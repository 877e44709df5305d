/*
 * Holds one port's state strings and counters as plain fields, filled through setters in any
 * order; nothing checks or links the values, and a field never set stays 0 or null.
 */
package COM.welrefen.backend;

/**
 * State and I/O counters of one port, as the old port parser reads them. It is handed to the
 * "PORT_IO" channel.
 */
public class LEPortIOMessage
{
	/**
	 * The fields have package access and no getters, so code in COM.welrefen.backend reads the
	 * values straight from them.
	 */
	String m_portName;
	String m_state;
	long m_inputBytes;
	long m_outputBytes;
	long m_pendingBytes;
	long m_overrunErrors;
	long m_parityErrors;
	long m_framingErrors;
	String m_destination;
	String m_modemStatus;
	/**
	 * The session termination and disconnect codes are stored as given; this class gives the
	 * numbers no meaning.
	 */
	long m_sessionTermination;
	long m_disconnectCode;

	public LEPortIOMessage()
	{
	}

	public void setPortName(String name)
	{
		m_portName = name;
	}

	public void setState(String state)
	{
		m_state = state;
	}

	public void setInputBytes(long bytes)
	{
		m_inputBytes = bytes;
	}

	public void setOutputBytes(long bytes)
	{
		m_outputBytes = bytes;
	}

	public void setPendingBytes(long bytes)
	{
		m_pendingBytes = bytes;
	}

	public void setOverrunErrors(long errors)
	{
		m_overrunErrors = errors;
	}

	public void setParityErrors(long errors)
	{
		m_parityErrors = errors;
	}

	public void setFramingErrors(long errors)
	{
		m_framingErrors = errors;
	}

	public void setDestination(String destination)
	{
		m_destination = destination;
	}

	public void setModemStatus(String status)
	{
		m_modemStatus = status;
	}

	public void setSessionTermination(long code)
	{
		m_sessionTermination = code;
	}

	public void setDisconnectCode(long code)
	{
		m_disconnectCode = code;
	}
}
