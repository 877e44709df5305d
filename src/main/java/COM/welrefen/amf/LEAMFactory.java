package COM.welrefen.amf;

import COM.welrefen.util.LEVector;

import java.util.Hashtable;

/**
 * Base of the factories that turn asynchronous messages into message objects for their
 * observers. Each factory keeps its observers per host. <code>GetFactory()</code> is the shared
 * registry that factories register with under their message type; subclasses hide it with their
 * own <code>GetFactory()</code> returning their single instance.
 */
public abstract class LEAMFactory
{
	static LEAMFactory s_registry = null;
	static Hashtable s_factories = new Hashtable();

	// host -> LEVector of LEAMObserver
	Hashtable m_observers = new Hashtable();

	public static synchronized LEAMFactory GetFactory()
	{
		if (s_registry == null) {
			s_registry = new LEAMFactory() {
				protected void produce(LEAsyncMessage msg, LEVector observers)
				{
					// The registry itself produces nothing.
				}
			};
		}
		return s_registry;
	}

	/**
	 * Registers the factory that handles the messages of the type (see LEAMManager.Process).
	 */
	public void register(String type, LEAMFactory factory)
	{
		s_factories.put(type, factory);
	}

	static LEAMFactory Lookup(String type)
	{
		return (LEAMFactory)s_factories.get(type);
	}

	public void addObserver(String host, LEAMObserver obs)
	{
		synchronized (m_observers) {
			LEVector list = (LEVector)m_observers.get(host);
			if (list == null) {
				list = new LEVector();
				m_observers.put(host, list);
			}
			list.addUnique(obs);
		}
	}

	public void deleteObserver(String host, LEAMObserver obs)
	{
		synchronized (m_observers) {
			LEVector list = (LEVector)m_observers.get(host);
			if (list == null)
				return;
			list.removeElement(obs);
			if (list.isEmpty())
				m_observers.remove(host);
		}
	}

	/**
	 * Hands the message to produce with a copy of the observers of its host (null if none).
	 */
	void process(LEAsyncMessage msg)
	{
		LEVector observers = null;
		synchronized (m_observers) {
			LEVector list = (LEVector)m_observers.get(msg.getHost());
			if (list != null)
				observers = (LEVector)list.clone();
		}
		produce(msg, observers);
	}

	/**
	 * Builds the message objects from the data of msg and passes them to notify.
	 *
	 * @param observers the observers of msg's host, or null when there are none
	 */
	protected abstract void produce(LEAsyncMessage msg, LEVector observers);

	/**
	 * Calls update(this, host, message) on every observer.
	 */
	protected void notify(LEVector observers, String host, Object message)
	{
		if (observers == null)
			return;
		for (int i = 0; i < observers.size(); i++)
			((LEAMObserver)observers.elementAt(i)).update(this, host, message);
	}
}
