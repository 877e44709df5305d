package COM.welrefen.backend;

import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAsyncMessage;
import COM.welrefen.util.LEVector;

/**
 * Factory for connection status messages: LEStatusMessage
 */
public class LEStatusFactory extends LEAMFactory
{
	public static final String STATUS = "STATUS";

	static LEStatusFactory s_factory = null;

	/**
	 * Creates and registers the single instance on first call.
	 */
	public static LEAMFactory GetFactory()
	{
		if (s_factory == null)
		{
			s_factory = new LEStatusFactory();
		}

		return s_factory;
	}

	LEStatusFactory()
	{
		LEAMFactory.GetFactory().register(STATUS, this);
	}

	/**
	 * The message object is handed on unchanged.
	 */
	protected void produce(LEAsyncMessage msg, LEVector observers)
	{
		if (observers == null)
			return;

		notify(observers, msg.getHost(), msg.getData());
	}
}
