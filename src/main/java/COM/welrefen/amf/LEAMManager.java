package COM.welrefen.amf;

import COM.welrefen.util.LEDebug;

import java.util.LinkedList;

/**
 * Entry point for the asynchronous messages of the hosts.
 */
public class LEAMManager
{
	static final LinkedList s_queue = new LinkedList();
	static Thread s_dispatcher = null;

	/**
	 * Queues the data, as an LEAsyncMessage, for the factory registered under the type. One
	 * dispatcher thread hands the messages on in the order they came, so a host's listener never
	 * waits for an observer (an observer may itself wait for that listener's next reply).
	 * Messages of a type with no factory are dropped.
	 */
	public static void Process(String host, String type, Object data)
	{
		LEAMFactory factory = LEAMFactory.Lookup(type);
		if (factory == null)
			return;
		synchronized (s_queue) {
			s_queue.addLast(new Object[] { factory, new LEAsyncMessage(host, data) });
			if (s_dispatcher == null) {
				s_dispatcher = new Thread("AM dispatcher") {
					public void run() {
						dispatch();
					}
				};
				s_dispatcher.setDaemon(true);
				s_dispatcher.start();
			}
			s_queue.notify();
		}
	}

	/**
	 * An exception from a factory or its observers is logged and goes no further.
	 */
	static void dispatch()
	{
		while (true) {
			Object[] next;
			synchronized (s_queue) {
				while (s_queue.isEmpty()) {
					try {
						s_queue.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				next = (Object[])s_queue.removeFirst();
			}
			try {
				((LEAMFactory)next[0]).process((LEAsyncMessage)next[1]);
			} catch (Exception e) {
				LEDebug.getLog().logln(20, e);
			}
		}
	}
}
