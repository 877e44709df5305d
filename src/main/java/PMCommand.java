/*
 * Sends commands to a PortMaster from one of three sources: a single command-line argument, a
 * command file read through LEDSSFlatFile, or an interactive prompt on stdin. processArgs chooses
 * the mode from the argument count and the flags. It then calls sendCommand or
 * interactiveCommands, each of which connects, runs commands with m_pm.execute and prints the
 * results. Both end by exiting through disconnect. connectToPortMaster is overridden to warn when
 * the DSS does not support entities.
 */
import COM.welrefen.backend.LEDSSFlatFile;
import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEDebugLog;
import COM.welrefen.util.LEVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class PMCommand extends CLUtil {
    
    public static void main(String[] args) {
        
	// init the log and set the debug level
	LEAppInfo.setFlag("-g", "20");
	LEAppInfo.setFlags(args);

	// initialize the name of this application
	LEAppInfo.setAppName("pmcommand");  
        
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
   
	// Dump some debug information
	LEDebug.getLog().logln(20, 
			     LEAppInfo.getAppTitle());
	LEDebug.getLog().loglnTime(20);
	LEDebug.getLog().logln(20);

	PMCommand command = new PMCommand();

	command.processArgs(args);
	System.exit(0);
    }

    LEDebugLog m_log = LEDebug.getLog();

    public void processArgs(String[] args) {
	super.processArgs(args);
	boolean host = false,pass = false, file=false, user=false;
	// offset counts the argument slots taken by flags: two for each valued flag (-h, -p, -u, -f)
	// and one for each bare flag (-version, -v). The arguments after offset form the command.
	// Example: "-h pm1 -p pw show all" gives offset 4 and the command "show all".
	int offset = 0;
	if (args.length < 2) {
	    checkArgs();
	    return;
	} 

	if (LEAppInfo.getFlag("-h") != null) {
	    host = true; offset+=2;
	}
	if (LEAppInfo.getFlag("-p") != null) { 
	    pass = true;
	    offset+=2;
	}
	if (LEAppInfo.getFlag("-u") != null) {
	    user = true;
	    offset+=2;
	}
	if (LEAppInfo.getFlag("-f") != null) {
	    file = true;
	    offset+=2;
	}
	if ( LEAppInfo.getFlag("-version") != null) {
	    offset+=1;
	}
	if (LEAppInfo.getFlag("-v") != null) 
	    offset+=1;



	// Exactly two arguments, host and password, with nothing to send, selects interactive mode.
	if (args.length == 2 && (host && pass)) { // then interactive commands
	    interactiveCommands();
	    return;
	} else if (LEAppInfo.getFlag("-v") !=null && !file) {
	    System.out.println("The -v flag is only valid when using a file.");
	    return;
	}  else if (LEAppInfo.getFlag("-nostop") !=null && !file) {
	    System.out.println("The -nostop flag is only valid when using a file.");
	    return;
	}  else if (LEAppInfo.getFlag("-noreboot") !=null && !file) {
	    System.out.println("The -noreboot flag is only valid when using a file.");
	    return;
	}  else if (LEAppInfo.getFlag("-prompt") !=null && !file) {
	    System.out.println("The -prompt flag is only valid when using a file.");
	    return;
	}  else if (LEAppInfo.getFlag("-version") !=null) {
	    printAppInfo();
	}
	
	// Three arguments are taken as host, password and command, and the last one is sent. If
	// -version is set, the third argument is that flag, so the prompt is used instead.
	if (args.length == 3 ) { // Send a command
	    if(LEAppInfo.getFlag("-version") != null)
		interactiveCommands();
	    else
		sendCommand(args[args.length-1]);
	    return;
	} 

	StringBuffer cmds_to_send = new StringBuffer(100);

	// In file mode the commands come from the file. The empty string is ignored because
	// sendCommand reads -f first.
	if (args.length > 3 && file) {
	    sendCommand("");
	    return;
	}


	// Every argument was taken by a flag, so nothing is left to send and the prompt is used.
	if (offset == args.length) {
	    interactiveCommands();
	    return;
	}
	// Joins the leftover arguments with single spaces, so an unquoted multi-word command still
	// arrives as one string.
	for (int i = offset; i < args.length; i++) {
	    if(i != offset) 
		cmds_to_send.append(" ");
	    cmds_to_send.append(args[i]);
	}
	    sendCommand(cmds_to_send.toString());
	    return;
    
    }

    public void sendCommand(String cmd) {	
        LEDSSFlatFile dff = null;        
	LEVector cmds = null;
	// useFile becomes false only when -f is absent. In that case cmd is the single command to
	// send.
	boolean useFile = true, nostop=false;
	if (LEAppInfo.getFlag("-nostop") != null)  nostop = true;
	String inFile = LEAppInfo.getFlag("-f");
	if (inFile == null) {
	    if (cmd == null) {
		System.out.println("Error: No command to send");
		return;
	    } else 
		useFile = false; // no filename but a command
	} else {
	    dff = new LEDSSFlatFile(inFile, LEDSSFlatFile.READ);
	    try {
		dff.connect();
	    } catch (Exception e) {
		System.out.println("Error reading file: " + e.getMessage());
		LEDebug.getLog().logln(20, e);
		return;
	    }
	    // The whole file is read and closed before connecting. A failure while closing exits the
	    // process.
	    cmds = dff.getCommands();	

	    try {
		dff.disconnect();
	    } catch (Exception e) {
		System.out.println("Error closing file: "+ e.getMessage());
		LEDebug.getLog().logln(20, e);
		disconnect();
	    }
    
	}
	connectToPortMaster();
	BufferedReader reader = null;
	String response=null;
	try {
	    // This reader is used only to ask about reboots in file mode.
	    reader = new BufferedReader(new InputStreamReader(System.in));
	}catch (Exception e) {
	    LEDebug.getLog().logln(20, e);      
	}
	if (useFile) {
	    int cmdlen = cmds.size();


	    for (int i =0; i<cmdlen;i++) {

		cmd = (String) cmds.elementAt(i);

		if (LEAppInfo.getFlag("-v") != null) System.out.println(cmd);
		
		// With -noreboot a reboot command is skipped. With -prompt it is sent only if the reply
		// starts with "y" in any case. An end of input makes readLine return null, and the
		// resulting exception leaves response null, so the reboot is skipped.
		if (LEPMCommand.IsReboot(cmd)) {
		    if (LEAppInfo.getFlag("-noreboot") != null){ 
			continue; // reboots will not be sent.
		    } 
		    if (LEAppInfo.getFlag("-prompt") != null){ 
			// False when the reader could not be created, since null is not an instance of any
			// type.
			if ((reader instanceof BufferedReader)) {
			    System.out.println("");
			    System.out.print("A reboot has been encountered.");
			    System.out.println("  Do you wish to reboot your PortMaster?");
			    response = null;
			    try {
				response = reader.readLine().toLowerCase();
			    } catch (Exception e) {
				LEDebug.getLog().logln(20, e);      
			    }
			    if (response == null || !response.startsWith("y") ){
				continue; // don't send the command, don't want to reboot.	
			    }
			} else
			    continue; // cannot prompt, so the reboot is not sent.
		    }
		}

		LEPMCommand pmcommand = m_pm.execute(cmd);
		
		// A failed command exits the process unless -nostop is set. With -nostop the result is
		// printed again below the error line and the loop goes on.
		if (!pmcommand.getStatus()) {
		    System.out.println("Error in executing command - " +cmd + " : " + pmcommand.getResult());
		    if (!nostop) disconnect();					
		}
		
		System.out.println(pmcommand.getResult());
	    }
	} else {
	    // Single-command mode prints either the error or the result, never both.
	    LEPMCommand pmcommand = m_pm.execute(cmd);
	    if (!pmcommand.getStatus()) {
		System.out.println("Error in executing command - " +cmd + " : " + pmcommand.getResult());
	    } else {
		System.out.println(pmcommand.getResult());	
	    }
	}
	disconnect();
    } 
	
    public void interactiveCommands() {
	LEPMCommand pmcommand;
	BufferedReader reader = null;
	
	connectToPortMaster();
	// connectToPortMaster has already exited the process if m_pm is null, so this repeats the same
	// check.
	if (m_pm == null) disconnect();
	
	System.out.println("Interactive mode:");
    
	try {
	    InputStreamReader input = new InputStreamReader(System.in);
	    reader = new BufferedReader(input);
	} catch (Exception e) {
	    System.out.println("Error in reading command, exiting.");
	    LEDebug.getLog().logln(20, e);
	    disconnect();
	    return;
	}
    
	// The loop never ends by itself. "exit" or "quit" (in any case) exits through disconnect. End
	// of input makes readLine return null, and toLowerCase then throws, so the catch exits.
	while (true) {
	    String cmd;
	    System.out.print("Command> ");
	    
	    try {
		cmd = reader.readLine();

		String lower = cmd.toLowerCase();
		if (lower.equals("exit") || lower.equals("quit")) {
		    System.out.println("\n Command Processor Exiting\n");
		    disconnect();
		}

		pmcommand = m_pm.execute(cmd);
		System.out.println(pmcommand.getResult());
	    } catch (Exception e) {
		System.out.println("Error in reading command, exiting.");
		LEDebug.getLog().logln(20, e);
		disconnect();
		return;
	    }
	}
	
    }
    
    public void printHelpInfo() {
	super.printHelpInfo();
	System.out.println("[-f <filename>] : specifies a file listing commands to send to the PortMaster.");
	System.out.println("[-v] : specifies verbose output.  Valid only with -f.");
	System.out.println("[-nostop] : specifies that command errors do not stop execution.  Valid only with -f");
	System.out.println("[-noreboot] : specifies that reboot commands are ignored. Valid only with -f");
	System.out.println("[-prompt] : specifies that reboots will be prompted. Valid only with -f");
	System.out.println("[\"command\"] : specifies a single command to send to the PortMaster.");
	System.out.println("If neither a filename or command is specified, then an interactive shell is used.");
    }

    public void printUsage() {
	super.printUsage();
	System.out.println("[[-f <filename>] [-v] [-nostop] [-noreboot] [-prompt]] [\"command\"]");
    }

    /**
     * Only prints a warning when the DSS lacks entity support; the connection is kept either way.
     */
    void connectToPortMaster() {
	super.connectToPortMaster();
	if (m_pm != null) {
	    if (!m_pm.getDSS().supportsEntities()) 
		System.out.println("This version of the ComOS does not provide suitable output.");
	    else return;
	}
    }

}
