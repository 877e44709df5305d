package COM.welrefen.util;

/**
 * Receives the notifications of an <code>LEObservable</code>.
 */
public interface LEObserver
{
	/**
	 * @param obs the object that changed
	 * @param arg the argument passed to <code>notifyObservers</code>
	 */
	public void update(LEObservable obs, Object arg);
}
