package COM.welrefen.backend;

import COM.welrefen.util.LEDebug;

/**
 * Container class for details provided in a monitor interface message
 * 
 */
public class LEMonIfacesMessage extends LEEntityMessage {

	/**
	 * There are no changed flags. Counters that never arrive read 0, and the name reads null.
	 */
	String m_intName;
	int m_inPkts;
	int m_outPkts;
	int m_inErrs;
	int m_outErrs;
	int m_collis;
	int m_resets;
	int m_queue;

	public LEMonIfacesMessage(int request, String name) {
		super(request, name);
	}

	/**
	 * @return the interface name
	 */
	public String getInterfaceName() {
		return m_intName;
	}

	/**
	 * @return the number of input packets
	 */
	public int getInPackets() {
		return m_inPkts;
	}

	/**
	 * @return the number of output packets
	 */
	public int getOutPackets() {
		return m_outPkts;
	}

	/**
	 * @return the number of input errors
	 */
	public int getInErrors() {
		return m_inErrs;
	}

	/**
	 * @return the number of output errors
	 */
	public int getOutErrors() {
		return m_outErrs;
	}

	/**
	 * @return the number of collisions
	 */
	public int getCollisions() {
		return m_collis;
	}

	/**
	 * @return the number of resets
	 */
	public int getResets() {
		return m_resets;
	}

	/**
	 * @return the value in the queue
	 */
	public int getQueue() {
		return m_queue;
	}

	/**
	 * Codes 0x05, 0x06 and 0x44 match LEDeltaIfacesMessage. A failed parse is logged and leaves
	 * the earlier value.
	 */
	public void setAttribute(int attribute, String value) {
		try {
			switch (attribute) {
			case 0x05:
				m_inPkts = Integer.parseInt(value);
				break;
			case 0x06:
				m_outPkts = Integer.parseInt(value);
				break;
			case 0x07:
				m_inErrs = Integer.parseInt(value);
				break;
			case 0x08:
				m_outErrs = Integer.parseInt(value);
				break;
			case 0x44:
				m_intName = value;
				break;
			case 0x45:
				m_collis = Integer.parseInt(value);
				break;
			case 0x46:
				m_resets = Integer.parseInt(value);
				break;
			case 0x47:
				m_queue = Integer.parseInt(value);
				break;
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
	}
}
