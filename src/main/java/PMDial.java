/*
 * Dials a named location on a PortMaster, optionally changing that location's idle timeout for the
 * call. processArgs takes the last argument as the location and the -t value as minutes, then
 * calls dialLocation. dialLocation connects, sets the temporary timeout through
 * setLocationTimeout, issues "dial <name>", puts the previous timeout back and exits through
 * disconnect. setLocationTimeout records the prior timeout in m_old_time, which the restore step
 * passes back to it.
 */
import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.model.LELocation;
import COM.welrefen.model.LELocations;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEDebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PMDial extends CLUtil {
    
    private static final String IDLE_FLAG = "-t";
    private static final String VERBOSE_FLAG = "-v";
    
    public static void main(String[] args) {
        
	// init the log and set the debug level
	LEAppInfo.setFlag("-g", "20");
	LEAppInfo.setFlags(args);

	// initialize the name of this application
	LEAppInfo.setAppName("pmdial");  
        
	// initialize the application version
	LEAppInfo.setAppVersion("4.0"); 
        
	// this application is not running as an applet
	LEAppInfo.setIsApplet(false);
        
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
	
	PMDial dl = new PMDial();
	dl.processArgs(args);
    }

    /**
     * m_session_time holds the -t value. m_old_time is the timeout read by the latest
     * setLocationTimeout call, and m_locname is the location that setLocationTimeout works on.
     */
    String m_session_time = null;
    String m_old_time;
    String m_locname;
    
    LEDebugLog m_log = LEDebug.getLog();

    public void processArgs(String[] args) {
	super.processArgs(args);
	// Host, password and location are all needed, so fewer than three arguments only prints
	// informational output.
	if (args.length < 3) {
	    checkArgs();
	} else {
	    if (LEAppInfo.getFlag("-version") != null)
		printAppInfo();
	    String timeout = LEAppInfo.getFlag(IDLE_FLAG);
	    if (timeout != null) 	m_session_time = timeout;
	    dialLocation(args[args.length - 1]);
	}
	return;
    }
    
    public void dialLocation(String loc_name) {
	boolean verbose=false;
	if (LEAppInfo.getFlag(VERBOSE_FLAG) != null) 
	    verbose = true;
	
	m_locname = loc_name;
	connectToPortMaster();
	if (LEAppInfo.getFlag(IDLE_FLAG) != null) 
	    setLocationTimeout(new StringBuffer(String.valueOf(m_session_time)).append(" minutes").toString());
	    
	LEPMCommand result;
	try {
	    // Sent directly through the DSS. The result text is shown only with -v.
	    result = m_pm.getDSS().execute("dial " + loc_name);
	    if (verbose) System.out.println(result.getResult());
	} catch (Exception e) {
	    System.out.println("Exception in dialing location " + loc_name + " : " + e.getMessage());
	    LEDebug.getLog().logln(20, e);
	    disconnect();
	    return;
	}
	// disconnect exits here, so the restore step below runs only after a successful dial.
	if (!result.getStatus()) {
	    System.out.println("Error in dialing location " + loc_name + " : " + result.getResult());
	    disconnect();
	} else {
	    if (LEAppInfo.getFlag(IDLE_FLAG) != null) 
		setLocationTimeout(m_old_time);
	}
	disconnect();
    }
    
    public void printUsage() {
	super.printUsage();
	System.out.println("[" + VERBOSE_FLAG + "] [" + IDLE_FLAG + " <minutes>]" + " <location_name>"); 
    }
    
    public void printHelpInfo() {
	super.printHelpInfo();
	System.out.println("[" + VERBOSE_FLAG + "] : specifies verbose output."); 
	System.out.println("[" + IDLE_FLAG + " <minutes>] : specifies the number of minutes for idle timeout.");
	System.out.println("<location_name> : specifies the location to dial.");
    }
    
    /**
     * Reads the location's current IDLE_TIMEOUT into m_old_time, sends "set <loc> idle <time>",
     * and on success sends "save location <loc>". Exceptions are only logged, so the dial goes
     * ahead even if this fails.
     */
    private void setLocationTimeout(String new_time) {
	try {
	    LELocations locs = (LELocations)m_pm.get("1703936");
	    LELocation loc = (LELocation)locs.get(m_locname);
	    
	    m_old_time = (String)loc.get(LELocation.IDLE_TIMEOUT);
	    
	    StringBuffer cmd = new StringBuffer(100);
	    cmd.append("set");
	    cmd.append(" ");
	    cmd.append(m_locname);
	    cmd.append(" idle ");
	    cmd.append(new_time);
	    
	    LEPMCommand result = m_pm.getDSS().execute(cmd.toString());
	    if (!result.getStatus()) {
		System.out.println("Could not set the timeout from " + m_old_time + " to " + new_time);
		System.out.println("Reason: " + result.getResult());
	    } else {
		m_pm.getDSS().execute(new StringBuffer("save location").append(" ").append(m_locname).toString());
	    }
	} catch (Exception e) {
	    LEDebug.getLog().logln(20, e);
	}
    }
}
