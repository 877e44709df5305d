package COM.welrefen.backend;

/**
 * Container class for a monitor syslog message. No view shows syslog monitor data, so its
 * attributes are not kept.
 */
public class LEMonSyslogMessage extends LEEntityMessage {

	public LEMonSyslogMessage(int request, String name) {
		super(request, name);
	}

	public void setAttribute(int attribute, String value) {
	}
}
