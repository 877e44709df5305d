package COM.welrefen.amf;

import COM.welrefen.util.LEDebug;

/**
 * Entry point for the asynchronous messages of the hosts.
 */
public class LEAMManager
{
	/**
	 * Hands the data, as an LEAsyncMessage, to the factory registered under the type, on the
	 * calling thread. Messages of a type with no factory are dropped. An exception from the
	 * factory or its observers is logged and goes no further, so the caller (a host's listener)
	 * keeps running.
	 */
	public static void Process(String host, String type, Object data)
	{
		LEAMFactory factory = LEAMFactory.Lookup(type);
		if (factory == null)
			return;
		try {
			factory.process(new LEAsyncMessage(host, data));
		} catch (Exception e) {
			LEDebug.getLog().logln(20, e);
		}
	}
}
