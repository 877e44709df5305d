package COM.welrefen.backend;

import COM.welrefen.util.LEDebug;

/**
 * Container class for details provided in a monitor session message
 * 
 */
public class LEMonSessionsMessage extends LEEntityMessage {

	/**
	 * Every field defaults to null or 0 when its attribute never arrives, since there are no
	 * changed flags.
	 */
	String m_portName;
	String m_user; // User ID
	String m_dest; // Remote Host Name
	String m_portConfig; // Port Config
	String m_direction; // Connect Direction
	String m_status; // Connect State
	String m_startTime; // Connect Time
	String m_idleTime; // Idle Time
	String m_modem; // Modem Board/Unit/Port
	int m_input; // Byte Count
	int m_output; // Byte Count
	int m_pending; // Byte Count

	public LEMonSessionsMessage(int request, String name) {
		super(request, name);
	}

	/**
	 * @return the port name
	 */
	public String getPortName() {
		return m_portName;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return m_user;
	}

	/**
	 * @return the hostname
	 */
	public String getHostname() {
		return m_dest;
	}

	/**
	 * @return the port type
	 */
	public String getPortType() {
		return m_portConfig;
	}

	/**
	 * @return the direction of the session
	 */
	public String getDirection() {
		return m_direction;
	}

	/**
	 * @return connect status value of session.
	 */
	public String getStatus() {
		return m_status;
	}

	/**
	 * @return the start time
	 */
	public String getStartTime() {
		return m_startTime;
	}

	/**
	 * @return the idle time
	 */
	public String getIdleTime() {
		return m_idleTime;
	}

	/**
	 * @return the modem string
	 */
	public String getModem() {
		return m_modem;
	}

	/**
	 * @return the number of bytes sent into the session
	 */
	public int getInputBytes() {
		return m_input;
	}

	/**
	 * @return the number of bytes output from the session
	 */
	public int getOutputBytes() {
		return m_output;
	}

	/**
	 * @return the number of bytes in the session pending
	 */
	public int getPendingBytes() {
		return m_pending;
	}

	/**
	 * Codes 0x11 and 0x14 to 0x16 are shared with LEDeltaSessionsMessage. The times and modem are
	 * kept as the strings received. Only the byte counts are parsed, and a failure there is logged
	 * with the earlier value left in place. Unknown codes are ignored.
	 */
	public void setAttribute(int attribute, String value) {
		try {
			switch (attribute) {
			case 0x01:
				m_portName = value;
				break;
			case 0x02:
				m_user = value;
				break;
			case 0x03:
				m_dest = value;
				break;
			case 0x04:
				m_portConfig = value;
				break;
			case 0x10:
				m_direction = value;
				break;
			case 0x11:
				m_status = value;
				break;
			case 0x12:
				m_startTime = value;
				break;
			case 0x13:
				m_idleTime = value;
				break;
			case 0x14:
				m_input = Integer.parseInt(value);
				break;
			case 0x15:
				m_output = Integer.parseInt(value);
				break;
			case 0x16:
				m_pending = Integer.parseInt(value);
				break;
			case 0x17:
				m_modem = value;
				break;
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
	}
}
