/*
 * Copies a PortMaster's configuration commands to a flat file. main sets up flags, the application
 * name and the debug log, then calls processArgs. processArgs either prints version, help or
 * usage, or calls backupPM. backupPM connects, gathers the commands into a vector, writes them
 * through LEDSSFlatFile, and ends the process through disconnect.
 */
import COM.welrefen.backend.LEDSSFlatFile;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEDebugLog;
import COM.welrefen.util.LEVector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PMBackup extends CLUtil {

    public static void main(String[] args) {
        
	// init the log and set the debug level
	LEAppInfo.setFlag("-g", "20");
	LEAppInfo.setFlags(args);

	// initialize the name of this application
	LEAppInfo.setAppName("pmbackup");  
        
	// initialize the application version
	LEAppInfo.setAppVersion("4.0"); 
        
	// this application is not running as an applet
	LEAppInfo.setIsApplet(false);
        
	// The debug log goes to debuglog.txt in the user application directory. If that file can't be
	// opened, logging falls back to stdout and the exception is logged there.
	try {
	    String path = LEAppInfo.getUserAppDirPath("debuglog.txt");
	    File debugFile = new File(path);
	    FileOutputStream fostream = new FileOutputStream(debugFile);
	    LEDebug.initialize(fostream);
	} catch (IOException e) {
	    LEDebug.initialize(System.out);
	    LEDebug.getLog().logln(20, e);
	}
	LEDebug.getLog().setLogLevel(20);
   
	// Dump some debug information
	LEDebug.getLog().logln(20, 
			     LEAppInfo.getAppTitle());
	LEDebug.getLog().loglnTime(20);
	LEDebug.getLog().logln(20);

	PMBackup backup = new PMBackup();
	backup.processArgs(args);
	System.exit(0);
    }

    LEDebugLog m_log = LEDebug.getLog();

    public void processArgs(String[] args) {
	super.processArgs(args);
	// With fewer than two arguments there is no host and password pair, so only informational
	// output is possible.
	if (args.length < 2) {
	    checkArgs();
	    return;
	} else {
	    // The version line is printed before the backup, which still runs.
	    if (LEAppInfo.getFlag("-version") != null)
		printAppInfo();
	    backupPM();	
	}
    }

    public void backupPM() {
       	// Null when -f is absent; it is passed to LEDSSFlatFile as is.
       	String outFile = LEAppInfo.getFlag("-f");
	LEVector cmds;

	connectToPortMaster();
	cmds = new LEVector(100);
	m_pm.getCommands(cmds);
	LEDSSFlatFile ff = new LEDSSFlatFile(outFile, LEDSSFlatFile.WRITE);
	try {
	    ff.connect();
	    ff.writeConfig(cmds);
	    ff.disconnect();
	} catch (Exception e) {
	    System.out.println("Error while backup up: "+ e.getMessage());
	    LEDebug.getLog().logln(20, e);
	    // disconnect exits, so the disconnect after this block runs only when the write succeeded.
	    disconnect();
	}
	disconnect();
    }

    public void printHelpInfo() {
	super.printHelpInfo();
	System.out.println("[-f <filename>] : specifies a backup file, otherwise stdout.");
    }

    public void printUsage() {
	super.printUsage();
	System.out.println("[-f <filename>]");
    }
    
}
