package COM.welrefen.backend;

import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAsyncMessage;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LETokenizer;
import COM.welrefen.util.LEVector;

/**
 * Turns DEBUG async messages into one LEDebugMessage per entry whose code is 'x'. The payload is a
 * tokenizer holding a request id followed by (code, quoted string) pairs.
 */
public class LEDebugFactory extends LEAMFactory {

	public static final String DEBUG = "DEBUG";
	static LEDebugFactory s_factory = null;

	/**
	 * The instance is created lazily, and creating it is what registers it. Register() exists only
	 * to trigger that.
	 */
	public static LEAMFactory GetFactory() {
		if (s_factory == null)
			s_factory = new LEDebugFactory();
		return s_factory;
	}

	public static void Register() {
		GetFactory();
	}

	LEDebugFactory() {
		LEAMFactory.GetFactory().register(DEBUG, this);
	}

	protected void produce(LEAsyncMessage msg, LEVector observers) {

		// Check for worth
		if (observers == null)
			return;
		LETokenizer tok = (LETokenizer) msg.getData();
		if (tok == null)
			return;

		// Assemble RequestID
		int request = -1;
		try {
			// If the leading request id cannot be read, the whole message is dropped.
			request = tok.getNextInt();
		} catch (Exception e) {
			LEDebug.getLog().logln(
					20,
					e.getClass().getName() + ": " + e.getMessage());
			LEDebug.getLog().logln(20, e);
			return;
		}

		// Assemble host and timestamp
		String host = msg.getHost();
		long timestamp = msg.getTimestamp();

		// Send message to relevant observers
		try {
			String data = null;
			// This loop ends only when the tokenizer throws, which is also how the end of data
			// shows up. That exception is logged on every message.
			while (true) {
				int tmp = tok.getNextInt();
				data = tok.getNextQuotedString();
				// Entries with other codes are read and skipped. Every forwarded entry shares the
				// request id and timestamp.
				if (tmp == (int) 'x') {
					notify(observers, host, new LEDebugMessage(request,
							timestamp, data));
				}
			}
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
	}
}
