package COM.welrefen.backend;

import COM.welrefen.util.LEDebug;

/**
 * Container class for details provided in a monitor modem message
 * 
 */
public class LEMonModemsMessage extends LEEntityMessage {

	/**
	 * The "M" prefix matches LEDeltaModemsMessage, so both kinds of message carry the same name.
	 */
	public static final String MODEM = "M";
	String m_portName;
	String m_state; // Application State
	String m_protocol; // Line Protocol
	String m_compression; // Compression
	String m_rxRate; // Byte Rate
	String m_txRate; // Byte Rate
	int m_rxCount; // Packet Count
	int m_txCount; // Packet Count
	int m_renegotiate; // Packet/Error Count
	int m_retrain; // Packet/Error Count
	int m_calls; // Packet/Error Count

	public LEMonModemsMessage(int request, String name) {
		super(request, MODEM + name);
	}

	/**
	 * @return the portName
	 */
	public String getPortName() {
		return m_portName;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return m_state;
	}

	/**
	 * @return the protocol
	 */
	public String getProtocol() {
		return m_protocol;
	}

	/**
	 * @return the compression
	 */
	public String getCompression() {
		return m_compression;
	}

	/**
	 * @return the RX rate
	 */
	public String getRXRate() {
		return m_rxRate;
	}

	/**
	 * @return the TX rate
	 */
	public String getTXRate() {
		return m_txRate;
	}

	/**
	 * @return the RX count
	 */
	public int getRXCount() {
		return m_rxCount;
	}

	/**
	 * @return the TX count
	 */
	public int getTXCount() {
		return m_txCount;
	}

	/**
	 * @return the renegotiate
	 */
	public int getRenegotiate() {
		return m_renegotiate;
	}

	/**
	 * @return the retrain
	 */
	public int getRetrain() {
		return m_retrain;
	}

	/**
	 * @return the calls
	 */
	public int getCalls() {
		return m_calls;
	}

	/**
	 * Codes 0x29 and 0x2c to 0x31 are shared with LEDeltaModemsMessage. Codes 0x28, 0x2a, 0x2b and
	 * 0x32 exist only here. String fields are stored raw, and counts go through Integer.parseInt.
	 * A failed parse is logged, and the earlier value stays.
	 */
	public void setAttribute(int attribute, String value) {
		try {
			switch (attribute) {
			case 0x28:
				m_portName = value;
				break;
			case 0x29:
				m_state = value;
				break;
			case 0x2a:
				m_protocol = value;
				break;
			case 0x2b:
				m_compression = value;
				break;
			case 0x2c:
				m_rxRate = value;
				break;
			case 0x2d:
				m_txRate = value;
				break;
			case 0x2e:
				m_rxCount = Integer.parseInt(value);
				break;
			case 0x2f:
				m_txCount = Integer.parseInt(value);
				break;
			case 0x30:
				m_renegotiate = Integer.parseInt(value);
				break;
			case 0x31:
				m_retrain = Integer.parseInt(value);
				break;
			case 0x32:
				m_calls = Integer.parseInt(value);
				break;
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
	}
}
