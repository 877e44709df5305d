package COM.welrefen.util;

/**
 * Carries the context help text (for example the valid values of the field under the mouse) to
 * whoever shows it: observers of <code>GetManager()</code> receive the text as a String.
 */
public class LEHelpManager extends LEObservable
{
	static LEHelpManager s_manager = null;

	public static synchronized LEHelpManager GetManager()
	{
		if (s_manager == null)
			s_manager = new LEHelpManager();
		return s_manager;
	}

	/**
	 * @param help the text to show; "" clears it
	 */
	public static void SetHelp(String help)
	{
		LEHelpManager manager = GetManager();
		manager.setChanged();
		manager.notifyObservers(help);
	}
}
