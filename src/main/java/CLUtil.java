/*
 * Shared base for the PortMaster command-line tools. A subclass calls processArgs so that host and
 * password end up in the -h and -p flags, then connectToPortMaster, which reads those flags and
 * fills m_pm for the subclass to use. The run ends with disconnect, which always exits the
 * process. Subclasses override printUsage and printHelpInfo, call super first, and then add their
 * own options.
 */
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;

public abstract class CLUtil {
    
    static final String HELP_FLAG = "-help";
    static final String VERSION_FLAG = "-version";

    /**
     * Connection set by connectToPortMaster; it stays null until a connection succeeds.
     */
    LEPortMaster m_pm;

    void printAppInfo() { 
	// print the application information
	System.out.print(LEAppInfo.getAppName());
	System.out.print(" version: " + LEAppInfo.getAppVersion());
	System.out.println("  build date: " + LEAppInfo.GetBuildDate());
    }

    void printUsage() {
	System.out.println("");
	// Printed with print rather than println, so a subclass's println puts its own options on the
	// same line.
	System.out.print("usage: " + LEAppInfo.getAppName() + " <host> <password> [-u <username>] ");
	System.out.print("[-version] [-help] ");
    }

    void printHelpInfo() {
	printUsage();
	System.out.println("");
	System.out.println("<hostname> : specifies the PortMaster.");
	System.out.println("<password> : specifies the administrator password for the PortMaster.");
	System.out.println("[-u <username>] : specifies a username other than !root.");
	System.out.println("[-version] : prints out the version number and build date.");
	System.out.println("[-help] : prints out this help message.");
    }

    void processArgs(String[] args) {
	// This runs only with two or more arguments. If -h and -p are both given, it returns
	// unchanged. If only one of them is given, it prints an error and exits. If neither is given,
	// the first two arguments become host and password, unless the first starts with '-'. Example:
	// "pmbackup pm1 secret" sets -h=pm1 and -p=secret.
	if (args.length > 1) {
	    String host = LEAppInfo.getFlag("-h");
	    String password = LEAppInfo.getFlag("-p");
	    if (host != null || password != null) {
		if (host == null || password == null) {
		    System.out.print("The host and password arguments must either ");
		    System.out.print("have both the -h and -p flags or not have ");
		    System.out.println("either of them.");
		    System.exit(0);
		} else
		    return;
	    } else { // Neither host or password are defined so assume their position
		if(!args[0].startsWith("-") ) {
		    LEAppInfo.setFlag("-h", args[0]);
		    LEAppInfo.setFlag("-p", args[1]);
		}
	    }
	}
	return;
    }
    
    void checkArgs() {
	// -version takes precedence over -help, and usage is printed only when neither is given.
	if (LEAppInfo.getFlag(VERSION_FLAG) != null) {
	    printAppInfo();
	} else if ( LEAppInfo.getFlag(HELP_FLAG) != null) {
	    printHelpInfo();
	}
	else 
	    printUsage();
    }
    
    
    String getHost() { return LEAppInfo.getFlag("-h"); }
    String getPassword() { return LEAppInfo.getFlag("-p"); }
    String getUsername() { 
	String user = LEAppInfo.getFlag("-u"); 
	if(user == null) user = new String("!root");
	return user;
    }
    
    void connectToPortMaster() {
	try {
	    m_pm = new LEPortMaster(getHost(), getUsername(), getPassword());
	} catch (Exception e) {
	    System.out.println("Connect failed: " + e.getMessage());
	    LEDebug.getLog().logln(20, e);
	}
	// If the constructor threw, m_pm keeps its earlier value (null on a first call), so this
	// branch reports the failure and exits through disconnect.
	if (m_pm == null) {
	    System.out.println("Could not connect to " + getHost());
	    disconnect();
	}
    }
    
    void disconnect() {
	if (m_pm != null)
	    m_pm.disconnect();
	// Exits with status 0 even after errors, so no caller regains control after calling this.
	System.exit(0);
    }
}
