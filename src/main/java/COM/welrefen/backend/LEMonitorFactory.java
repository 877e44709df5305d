package COM.welrefen.backend;

import COM.welrefen.amf.LEAMFactory;

/**
 * Factory for monitor messages. It turns the entries of a monitor message into
 * session, line, modem, syslog and interface messages and dispatches them to
 * the observers.
 */
public class LEMonitorFactory extends LEEntityFactory {

	public static final String MONITOR = "MONITOR";
	static LEMonitorFactory s_factory = null;

	public static LEAMFactory GetFactory() {
		if (s_factory == null)
			s_factory = new LEMonitorFactory();
		return s_factory;
	}

	public static void Register() {
		GetFactory();
	}

	/**
	 * Registers this instance under MONITOR with the shared factory.
	 */
	LEMonitorFactory() {
		LEAMFactory.GetFactory().register(MONITOR, this);
	}

	/**
	 * Create an object of the appropriate type.
	 */
	LEEntityMessage createMessage(int request, int entity, String name) {

		// Create proper message type
		LEEntityMessage msg = null;
		// Any other entity code returns null, so its attributes are dropped.
		switch (entity) {
		case LEPMEntity.SESSIONS:
			msg = new LEMonSessionsMessage(request, name);
			break;
		case LEPMEntity.LINES:
			msg = new LEMonLinesMessage(request, name);
			break;
		case LEPMEntity.MODEMS:
			msg = new LEMonModemsMessage(request, name);
			break;
		case LEPMEntity.INTERFACES:
			msg = new LEMonIfacesMessage(request, name);
			break;
		case LEPMEntity.SYSLOG:
			msg = new LEMonSyslogMessage(request, name);
			break;
		}
		return msg;
	}
}
