package COM.welrefen.backend;

import COM.welrefen.util.LEDebug;

/**
 * Container class for details provided in a monitor line message
 * 
 */
public class LEMonLinesMessage extends LEEntityMessage {

	public static final String LINE = "line";
	public static final String DASH = "-";
	public static final String UP = "up";
	public static final String DOWN = "down";
	public static final String ONE = "1";
	/**
	 * This starts as "-" so a line that never reported status can be told apart from up or down.
	 */
	String m_status = DASH; // Enable State
	String m_recvLevel;
	long m_blueAlarm;
	long m_yellowAlarm;
	long m_carrierLoss;
	long m_syncLoss;
	long m_bipolarError;
	long m_crcError;

	/**
	 * The name gets the same "line" prefix as LEDeltaLinesMessage, so both kinds of message carry
	 * the same name.
	 */
	public LEMonLinesMessage(int request, String name) {
		super(request, LINE + name);
	}

	/**
	 * @return the state
	 */
	public String getStatus() {
		return m_status;
	}

	/**
	 * @return the receive level
	 */
	public String getRecvLevel() {
		return m_recvLevel;
	}

	/**
	 * @return the blue alarm
	 */
	public long getBlueAlarm() {
		return m_blueAlarm;
	}

	/**
	 * @return the yellow alarm
	 */
	public long getYellowAlarm() {
		return m_yellowAlarm;
	}

	/**
	 * @return the carrier loss signal
	 */
	public long getCarrierLoss() {
		return m_carrierLoss;
	}

	/**
	 * @return the sync loss signal
	 */
	public long getSyncLoss() {
		return m_syncLoss;
	}

	/**
	 * @return the bipolar error signal
	 */
	public long getBIPolarError() {
		return m_bipolarError;
	}

	/**
	 * @return the CRC/parity error signal
	 */
	public long getCRCError() {
		return m_crcError;
	}

	/**
	 * The codes 0x1c to 0x22 match LEDeltaLinesMessage. A failed long parse is logged and leaves
	 * the earlier value.
	 */
	public void setAttribute(int attribute, String value) {
		try {
			switch (attribute) {
			case 0x11:
				// Only an exact "1" counts as up. Any other value, including an empty one, gives
				// down.
				if (value.equals(ONE))
					m_status = UP;
				else
					m_status = DOWN;
				break;
			case 0x1c:
				m_recvLevel = value;
				break;
			case 0x1d:
				m_blueAlarm = Long.parseLong(value);
				break;
			case 0x1e:
				m_yellowAlarm = Long.parseLong(value);
				break;
			case 0x1f:
				m_carrierLoss = Long.parseLong(value);
				break;
			case 0x20:
				m_syncLoss = Long.parseLong(value);
				break;
			case 0x21:
				m_bipolarError = Long.parseLong(value);
				break;
			case 0x22:
				m_crcError = Long.parseLong(value);
				break;
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
	}
}
