package COM.welrefen.backend;

import COM.welrefen.util.LEDebug;

/**
 * Container class for details provided in a delta interface message
 * 
 */
public class LEDeltaIfacesMessage extends LEEntityMessage {

	/**
	 * The name (0x44) has no changed flag, unlike the two packet counters.
	 */
	String m_intName;
	int m_inPkts;
	int m_outPkts;
	boolean m_inPktsChanged = false;
	boolean m_outPktsChanged = false;

	public LEDeltaIfacesMessage(int request, String name) {
		super(request, name);
	}

	/**
	 * @return the interface name
	 */
	public String getInterfaceName() {
		return m_intName;
	}

	/**
	 * @return the number of input packets since last interface delta
	 */
	public int getInPackets() {
		return m_inPkts;
	}

	/**
	 * @return the number of output packets since last interface delta
	 */
	public int getOutPackets() {
		return m_outPkts;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getInPacketsChanged() {
		return m_inPktsChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getOutPacketsChanged() {
		return m_outPktsChanged;
	}

	/**
	 * A flag is set only after its value parses, so a failed parse leaves both value and flag as
	 * before. Flags are never cleared. Unknown codes are ignored.
	 */
	public void setAttribute(int attribute, String value) {
		try {
			switch (attribute) {
			case 0x05:
				m_inPkts = Integer.parseInt(value);
				m_inPktsChanged = true;
				break;
			case 0x06:
				m_outPkts = Integer.parseInt(value);
				m_outPktsChanged = true;
				break;
			case 0x44:
				m_intName = value;
				break;
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
	}
}
