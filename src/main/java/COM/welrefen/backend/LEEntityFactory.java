package COM.welrefen.backend;

import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAsyncMessage;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LETokenizer;
import COM.welrefen.util.LEVector;

import java.io.IOException;

/**
 * The payload is a request id followed by (code, quoted value) pairs. Codes at or above 0x10000
 * start an entity, and lower codes are attributes of the current entity.
 */
public abstract class LEEntityFactory extends LEAMFactory {

	protected void produce(LEAsyncMessage msg, LEVector observers) {

		// Check for worth
		if (observers == null)
			return;
		Object obj = msg.getData();
		// Anything other than a tokenizer is ignored without logging.
		if (!(obj instanceof LETokenizer))
			return;
		LETokenizer tok = (LETokenizer) obj;

		// Assemble RequestID
		int request = -1;
		try {
			request = tok.getNextInt();
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
			return;
		}

		// Assemble host and timestamp
		String host = msg.getHost();
		long timestamp = msg.getTimestamp();

		// Assemble first identifier
		LEEntityMessage emsg = null;
		String name = null;

		// Assemble attribute=value pairs for send to relevant observers
		boolean more = true;
		while (more) {
			try {
				int code = tok.getNextInt();
				String value = tok.getNextQuotedString();

				// Attribute is an entity
				if (code >= LEPMEntity.MIN_ENTITY) {

					// Create next message if necessary
					if (value.equals(name) == false) {
						// Consecutive entity entries with the same name merge into one message. A
						// new name sends the previous message first. A name that comes back later
						// produces a second message.
						if (emsg != null)
							notify(observers, host, emsg);
						// The result is null for unknown entity codes. Attributes are then dropped
						// until the next entity, and name still changes.
						emsg = createMessage(request, code, value);
						if (emsg != null)
							emsg.setTimestamp(timestamp);
						name = value;
					}
				} else {
					// Attribute is normal
					if (emsg != null)
						emsg.setAttribute(code, value);
				}

			} catch (IOException e) {

				// End of the data
				more = false;

			} catch (Exception e) {
				// Any error other than IOException ends parsing too. What was built so far is
				// still sent below.
				LEDebug.getLog().logln(20, e);
				more = false;
			}
		}

		// Send the last message
		if (emsg != null)
			notify(observers, host, emsg);
	}

	/**
	 * Create an object of the appropriate type.
	 */
	abstract LEEntityMessage createMessage(int request, int entity, String name);
}
