package COM.welrefen.backend;

import COM.welrefen.util.LEDebug;

/**
 * Container class for details provided in a delta session message
 * 
 */
public class LEDeltaSessionsMessage extends LEEntityMessage {

	/**
	 * Session names get no prefix, unlike lines and modems.
	 */
	String m_status; // Connect State
	int m_input; // Byte Count
	int m_output; // Byte Count
	int m_pending; // Byte Count

	boolean m_statusChanged = false;
	boolean m_inputChanged = false;
	boolean m_outputChanged = false;
	boolean m_pendingChanged = false;

	public LEDeltaSessionsMessage(int request, String name) {
		super(request, name);
	}

	/**
	 * @return connect status value of session.
	 */
	public String getStatus() {
		return m_status;
	}

	/**
	 * @return the number of input bytes in the session since last session
	 *         delta.
	 */
	public int getInputBytes() {
		return m_input;
	}

	/**
	 * @return the number of bytes output from the session since last session
	 *         delta.
	 */
	public int getOutputBytes() {
		return m_output;
	}

	/**
	 * @return the number of bytes pending in the session since last session
	 *         delta.
	 */
	public int getPendingBytes() {
		return m_pending;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getStatusChanged() {
		return m_statusChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getInputBytesChanged() {
		return m_inputChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getOutputBytesChanged() {
		return m_outputChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getPendingBytesChanged() {
		return m_pendingChanged;
	}

	/**
	 * The codes match LEMonSessionsMessage. The byte counts are int, so a count above 2147483647
	 * fails to parse. The counter and its flag then stay unchanged, and the error is logged.
	 * Unknown codes are ignored.
	 */
	public void setAttribute(int attribute, String value) {
		try {
			switch (attribute) {
			case 0x11:
				m_status = value;
				m_statusChanged = true;
				break;
			case 0x14:
				m_input = Integer.parseInt(value);
				m_inputChanged = true;
				break;
			case 0x15:
				m_output = Integer.parseInt(value);
				m_outputChanged = true;
				break;
			case 0x16:
				m_pending = Integer.parseInt(value);
				m_pendingChanged = true;
				break;
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
	}
}
