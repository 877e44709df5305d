package COM.welrefen.backend;

import COM.welrefen.amf.LEAMFactory;

/**
 * Factory for delta messages. It turns the entries of a delta message into session, line, modem
 * and interface delta messages and dispatches them to the observers.
 */
public class LEDeltaFactory extends LEEntityFactory {

	public static final String DELTA = "DELTA";
	static LEDeltaFactory s_factory = null;

	public static LEAMFactory GetFactory() {
		if (s_factory == null)
			s_factory = new LEDeltaFactory();
		return s_factory;
	}

	/**
	 * Registers this instance under DELTA with the shared factory.
	 */
	LEDeltaFactory() {
		LEAMFactory.GetFactory().register(DELTA, this);
	}

	/**
	 * Create an object of the appropriate type.
	 */
	LEEntityMessage createMessage(int request, int entity, String name) {

		LEEntityMessage msg = null;
		switch (entity) {
		case LEPMEntity.SESSIONS:
			msg = new LEDeltaSessionsMessage(request, name);
			break;
		case LEPMEntity.LINES:
			msg = new LEDeltaLinesMessage(request, name);
			break;
		case LEPMEntity.MODEMS:
			msg = new LEDeltaModemsMessage(request, name);
			break;
		case LEPMEntity.INTERFACES:
			msg = new LEDeltaIfacesMessage(request, name);
			break;
		}
		return msg;
	}
}
