/*
 * Starts the application: it sets the application's flags, name, version and non-applet mode, then
 * sends debug output to a log file in the user's application directory, or to standard output if
 * that file cannot be opened. It logs the title and start time, then shows the console; an
 * exception from the console is logged and ends main.
 */
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Amber {
	public static void main(String args[]) {
		// The default "-g" flag is set before the command-line arguments are applied.
		LEAppInfo.setFlag("-g", "20");
		LEAppInfo.setFlags(args);
		LEAppInfo.setAppName("PMVision");
		LEAppInfo.setAppVersion("1.2b4");
		LEAppInfo.setIsApplet(false);

		try {
			String path = LEAppInfo.getUserAppDirPath("debuglog.txt");
			File file = new File(path);

			// Set the default debug file
			LEDebug.initialize(new FileWriter(file));
		} catch (IOException e) {
			// Fall back to standard output for debug output
			LEDebug.initialize(System.out);
			LEDebug.getLog().logln(20, e);
		}

		LEDebug.getLog().logln(20, LEAppInfo.getAppTitle());
		LEDebug.getLog().loglnTime(20);
		LEDebug.getLog().logln(20);

		try {
		    LEConsole.Display();
		} catch (Exception e) {
		    LEDebug.getLog().logln(20,e);
		    return;
		}
	}
}
