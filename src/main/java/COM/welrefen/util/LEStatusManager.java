package COM.welrefen.util;

/**
 * Publishes the status of running operations to its observers (status bars, progress output).
 * <code>GetManager()</code> is the application-wide manager; an operation may have its own.
 */
public class LEStatusManager extends LEObservable
{
	static LEStatusManager s_manager = null;

	public static synchronized LEStatusManager GetManager()
	{
		if (s_manager == null)
			s_manager = new LEStatusManager();
		return s_manager;
	}

	public LEStatusManager()
	{
	}

	/**
	 * Sends an <code>LEThreadStatus</code> holding the text to every observer.
	 */
	public void setStatus(String status)
	{
		setChanged();
		notifyObservers(new LEThreadStatus(status));
	}
}
