package COM.welrefen.util;

/**
 * An object that <code>LEObserver</code>s watch. After <code>setChanged()</code>, the next
 * <code>notifyObservers</code> calls <code>update</code> on every observer and clears the changed
 * mark; without it, <code>notifyObservers</code> does nothing.
 */
public class LEObservable
{
	// A private lock rather than this object, because subclasses (LEPMListen) hold their own
	// monitor for as long as their reader thread runs.
	private final Object m_lock = new Object();
	private LEVector m_observers = new LEVector();
	private boolean m_changed = false;

	public LEObservable()
	{
	}

	public void addObserver(LEObserver obs)
	{
		m_observers.addUnique(obs);
	}

	public void deleteObserver(LEObserver obs)
	{
		m_observers.removeElement(obs);
	}

	protected void setChanged()
	{
		synchronized (m_lock) {
			m_changed = true;
		}
	}

	public void notifyObservers()
	{
		notifyObservers(null);
	}

	/**
	 * The observers are called outside the lock, on the calling thread.
	 */
	public void notifyObservers(Object arg)
	{
		Object[] observers;
		synchronized (m_lock) {
			if (!m_changed)
				return;
			m_changed = false;
			observers = m_observers.toArray();
		}
		for (int i = 0; i < observers.length; i++)
			((LEObserver)observers[i]).update(this, arg);
	}
}
