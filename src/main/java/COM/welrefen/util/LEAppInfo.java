package COM.welrefen.util;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Application-wide information: name, version, command-line flags, the user's application folder
 * and the last directory chosen in a file dialog.
 */
public class LEAppInfo
{
	/**
	 * System property naming the user application folder; without it the folder is
	 * ".welrefen" in the user's home directory.
	 */
	static final String APPDIR_PROPERTY = "welrefen.appdir";

	static String s_appName = "";
	static String s_appVersion = "";
	static boolean s_isApplet = false;
	static String s_lastDirectory = null;
	static Hashtable s_flags = new Hashtable();

	public static void setAppName(String name)
	{
		s_appName = name;
	}

	public static String getAppName()
	{
		return s_appName;
	}

	public static void setAppVersion(String version)
	{
		s_appVersion = version;
	}

	public static String getAppVersion()
	{
		return s_appVersion;
	}

	/**
	 * Name and version, for window titles and log headers.
	 */
	public static String getAppTitle()
	{
		return s_appName + " " + s_appVersion;
	}

	/**
	 * The date the application's classes were built (the time stamp of this class file).
	 */
	public static String GetBuildDate()
	{
		try {
			URL url = LEAppInfo.class.getResource("LEAppInfo.class");
			URLConnection conn = url.openConnection();
			long time = conn.getLastModified();
			conn.getInputStream().close();
			if (time > 0)
				return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(time));
		} catch (Exception e) {
			LEDebug.getLog().logln(30, e);
		}
		return "unknown";
	}

	public static void setIsApplet(boolean isApplet)
	{
		s_isApplet = isApplet;
	}

	/**
	 * Sets one flag, for example setFlag("-g", "20"); a later call or setFlags overrides it.
	 */
	public static void setFlag(String name, String value)
	{
		s_flags.put(name, value);
	}

	/**
	 * Reads the flags of a command line. An argument starting with '-' (and not a negative
	 * number) is a flag; the argument after it is its value unless that is a flag too, so
	 * "pm1 secret -f out -v" sets -f to "out" and -v to "". Other arguments are left to the caller.
	 */
	public static void setFlags(String[] args)
	{
		for (int i = 0; i < args.length; i++) {
			if (!isFlag(args[i]))
				continue;
			String name = args[i];
			String value = "";
			if (i + 1 < args.length && !isFlag(args[i + 1]))
				value = args[++i];
			setFlag(name, value);
		}
	}

	static boolean isFlag(String arg)
	{
		return arg.length() > 1 && arg.charAt(0) == '-' && !Character.isDigit(arg.charAt(1));
	}

	/**
	 * @return the flag's value, "" for a flag given without a value, null for a flag not given
	 */
	public static String getFlag(String name)
	{
		return (String)s_flags.get(name);
	}

	/**
	 * The full path of a file in the user application folder; the folder is created if needed.
	 */
	public static String getUserAppDirPath(String fileName)
	{
		String dir = System.getProperty(APPDIR_PROPERTY);
		if (dir == null)
			dir = new File(System.getProperty("user.home"), ".welrefen").getPath();
		File folder = new File(dir);
		folder.mkdirs();
		return new File(folder, fileName).getPath();
	}

	/**
	 * Joins a directory (with or without a trailing separator, or null) and a file name.
	 */
	public static String createFullPath(String dir, String fileName)
	{
		if (dir == null)
			return fileName;
		return new File(dir, fileName).getPath();
	}

	public static boolean isUnix()
	{
		return File.separatorChar == '/';
	}

	public static String getLastDirectory()
	{
		return s_lastDirectory;
	}

	public static void setLastDirectory(String dir)
	{
		s_lastDirectory = dir;
	}
}
