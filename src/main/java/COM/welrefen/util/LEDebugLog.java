package COM.welrefen.util;

import java.io.PrintWriter;
import java.util.Date;

/**
 * A leveled log. Levels: 20 errors, 30 debug, 40 verbose. A message of level L is written when
 * L is at most the log level; the level starts at the value of the -g flag (20 without it).
 */
public class LEDebugLog
{
	PrintWriter m_out;
	int m_level = 20;

	LEDebugLog(PrintWriter out)
	{
		m_out = out;
		readLevel();
	}

	/**
	 * Sets the level from the -g flag, if it holds a number.
	 */
	synchronized void readLevel()
	{
		String level = LEAppInfo.getFlag("-g");
		if (level != null) {
			try {
				m_level = Integer.parseInt(level);
			} catch (NumberFormatException e) {
				// not a number: the level stays as it is
			}
		}
	}

	synchronized void setOutput(PrintWriter out)
	{
		m_out = out;
	}

	public synchronized void setLogLevel(int level)
	{
		m_level = level;
	}

	public synchronized int getLogLevel()
	{
		return m_level;
	}

	public synchronized boolean shouldLog(int level)
	{
		return level <= m_level;
	}

	/**
	 * Writes the text without ending the line.
	 */
	public synchronized void log(int level, String s)
	{
		if (!shouldLog(level))
			return;
		m_out.print(s);
		m_out.flush();
	}

	/**
	 * Writes the text followed by the number, without ending the line.
	 */
	public synchronized void log(int level, String s, int value)
	{
		log(level, s + value);
	}

	/**
	 * Writes an empty line.
	 */
	public synchronized void logln(int level)
	{
		logln(level, "");
	}

	public synchronized void logln(int level, String s)
	{
		if (!shouldLog(level))
			return;
		m_out.println(s);
		m_out.flush();
	}

	/**
	 * Writes the exception with its stack trace.
	 */
	public synchronized void logln(int level, Throwable e)
	{
		if (!shouldLog(level))
			return;
		e.printStackTrace(m_out);
		m_out.flush();
	}

	/**
	 * Writes a line with the current date and time.
	 */
	public synchronized void loglnTime(int level)
	{
		logln(level, new Date().toString());
	}
}
