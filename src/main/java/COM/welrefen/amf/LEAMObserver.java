package COM.welrefen.amf;

/**
 * Receives the messages a factory produces for the hosts the observer registered for.
 */
public interface LEAMObserver
{
	/**
	 * @param factory the factory that produced the message
	 * @param host    the host the message came from
	 * @param data    the message
	 */
	public void update(LEAMFactory factory, String host, Object data);
}
