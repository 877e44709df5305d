package COM.welrefen.util;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Holds the application's one debug log. Until <code>initialize</code> is called, the log writes
 * to standard error.
 */
public class LEDebug
{
	static LEDebugLog s_log = null;

	/**
	 * Sends the log to the stream, with the level given by the -g flag.
	 */
	public static void initialize(OutputStream out)
	{
		initialize(new PrintWriter(out));
	}

	/**
	 * Sends the log to the writer, with the level given by the -g flag.
	 */
	public static synchronized void initialize(Writer out)
	{
		PrintWriter pw = (out instanceof PrintWriter) ? (PrintWriter)out : new PrintWriter(out);
		if (s_log == null) {
			s_log = new LEDebugLog(pw);
		} else {
			s_log.setOutput(pw);
			s_log.readLevel();
		}
	}

	public static synchronized LEDebugLog getLog()
	{
		if (s_log == null)
			s_log = new LEDebugLog(new PrintWriter(System.err));
		return s_log;
	}
}
