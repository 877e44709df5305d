package COM.welrefen.backend;

/**
 * The PortMaster refused the login.
 */
public class LEDSSPMAuthFailureException extends LEDSSException
{
	public LEDSSPMAuthFailureException(String message)
	{
		super(message);
	}
}
