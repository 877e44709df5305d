package COM.welrefen.backend;

/**
 * Failure of a request to the PortMaster.
 */
public class LEDSSException extends Exception
{
	public LEDSSException(String message)
	{
		super(message);
	}
}
