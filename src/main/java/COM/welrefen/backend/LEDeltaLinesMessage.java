package COM.welrefen.backend;

import COM.welrefen.util.LEDebug;

/**
 * Container class for details provided in a delta line message
 * 
 */
public class LEDeltaLinesMessage extends LEEntityMessage {

	/**
	 * The prefix is joined to the entity name, so a name of "1" is stored as "line1".
	 */
	public static final String LINE = "line";
	String m_recvLevel;
	long m_blueAlarm;
	long m_yellowAlarm;
	long m_carrierLoss;
	long m_syncLoss;
	long m_bipolarError;
	long m_crcError;
	/**
	 * Each flag is true only if its attribute arrived and was stored in this message. A false flag
	 * means the matching getter returns the field default.
	 */
	boolean m_recvLevelChanged = false;
	boolean m_blueAlarmChanged = false;
	boolean m_yellowAlarmChanged = false;
	boolean m_carrierLossChanged = false;
	boolean m_syncLossChanged = false;
	boolean m_bipolarErrorChanged = false;
	boolean m_crcErrorChanged = false;

	public LEDeltaLinesMessage(int request, String name) {
		super(request, LINE + name);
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
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getRecvLevelChanged() {
		return m_recvLevelChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getBlueAlarmChanged() {
		return m_blueAlarmChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getYellowAlarmChanged() {
		return m_yellowAlarmChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getCarrierLossChanged() {
		return m_carrierLossChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getSyncLossChanged() {
		return m_syncLossChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getBIPolarErrorChanged() {
		return m_bipolarErrorChanged;
	}

	/**
	 * @return true if value has changed; otherwise false.
	 */
	public boolean getCRCErrorChanged() {
		return m_crcErrorChanged;
	}

	/**
	 * The receive level is stored unparsed, so any value marks it changed. The other codes are
	 * parsed as long, and a value that is not numeric or exceeds the long range throws before
	 * assignment. It is then logged, and both field and flag keep their earlier state. Unknown
	 * codes are ignored.
	 */
	public void setAttribute(int attribute, String value) {
		try {
			switch (attribute) {
			case 0x1c:
				m_recvLevel = value;
				m_recvLevelChanged = true;
				break;
			case 0x1d:
				m_blueAlarm = Long.parseLong(value);
				m_blueAlarmChanged = true;
				break;
			case 0x1e:
				m_yellowAlarm = Long.parseLong(value);
				m_yellowAlarmChanged = true;
				break;
			case 0x1f:
				m_carrierLoss = Long.parseLong(value);
				m_carrierLossChanged = true;
				break;
			case 0x20:
				m_syncLoss = Long.parseLong(value);
				m_syncLossChanged = true;
				break;
			case 0x21:
				m_bipolarError = Long.parseLong(value);
				m_bipolarErrorChanged = true;
				break;
			case 0x22:
				m_crcError = Long.parseLong(value);
				m_crcErrorChanged = true;
				break;
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
	}
}
