package COM.welrefen.backend;

import COM.welrefen.util.LEDebug;

/**
 * Container class for details provided in a delta message relating to a
 * modem
 * 
 */
public class LEDeltaModemsMessage extends LEEntityMessage {
	/**
	 * The prefix is joined to the entity name, so a name of "5" is stored as "M5".
	 */
	public static final String MODEM = "M";
	/**
	 * The rates are kept as strings and never parsed. The counts are int.
	 */
	String m_state; // Application State
	String m_rxRate; // Byte Rate
	String m_txRate; // Byte Rate
	int m_rxCount; // Packet Count
	int m_txCount; // Packet Count
	int m_renegotiate; // Packet/Error Count
	int m_retrain; // Packet/Error Count
	boolean m_stateChanged = false;
	boolean m_rxRateChanged = false;
	boolean m_txRateChanged = false;
	boolean m_rxCountChanged = false;
	boolean m_txCountChanged = false;
	boolean m_renegotiateChanged = false;
	boolean m_retrainChanged = false;

	public LEDeltaModemsMessage(int request, String name) {
		super(request, MODEM + name);
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return m_state;
	}

	/**
	 * @return the rx rate
	 */
	public String getRXRate() {
		return m_rxRate;
	}

	/**
	 * @return the tx rate
	 */
	public String getTXRate() {
		return m_txRate;
	}

	/**
	 * @return the rx count
	 */
	public int getRXCount() {
		return m_rxCount;
	}

	/**
	 * @return the tx count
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
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getStateChanged() {
		return m_stateChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getRXRateChanged() {
		return m_rxRateChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getTXRateChanged() {
		return m_txRateChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getRXCountChanged() {
		return m_rxCountChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getTXCountChanged() {
		return m_txCountChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getRenegotiateChanged() {
		return m_renegotiateChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getRetrainChanged() {
		return m_retrainChanged;
	}

	/**
	 * The state and rates are stored raw, so any value marks them changed. The counts go through
	 * Integer.parseInt. A value above 2147483647 or a non-numeric one throws before the field or
	 * flag is touched, and it is only logged. Flags are never cleared, and unknown codes are
	 * ignored.
	 */
	public void setAttribute(int attribute, String value) {
		try {
			switch (attribute) {
			case 0x29:
				m_state = value;
				m_stateChanged = true;
				break;
			case 0x2c:
				m_rxRate = value;
				m_rxRateChanged = true;
				break;
			case 0x2d:
				m_txRate = value;
				m_txRateChanged = true;
				break;
			case 0x2e:
				m_rxCount = Integer.parseInt(value);
				m_rxCountChanged = true;
				break;
			case 0x2f:
				m_txCount = Integer.parseInt(value);
				m_txCountChanged = true;
				break;
			case 0x30:
				m_renegotiate = Integer.parseInt(value);
				m_renegotiateChanged = true;
				break;
			case 0x31:
				m_retrain = Integer.parseInt(value);
				m_retrainChanged = true;
				break;
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
	}
}
