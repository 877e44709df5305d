package COM.welrefen.model;

/**
 * Names of the attributes a data spec may carry. The spec file uses the same names.
 */
public class LEAttributes
{
	/** The value is shown but cannot be changed. */
	public static final String READONLY = "readonly";
	/** The value can be set but is never shown, such as a password. */
	public static final String WRITEONLY = "writeonly";
	/** The value is kept but not shown. */
	public static final String INVISIBLE = "invisible";
	/** The smallest number allowed. */
	public static final String MINIMUM = "minimum";
	/** The largest number allowed. */
	public static final String MAXIMUM = "maximum";
	/** Other values depend on this one. */
	public static final String DEPENDENCIES = "dependencies";
}
