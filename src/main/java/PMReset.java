import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEDebugLog;
import COM.welrefen.util.LEVector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * This class contains the ability to reset user ports on
 * the PortMaster
 *
 */
public class PMReset extends CLUtil
{
	/**
	 * Defaults are set before the command line flags are read, so every later lookup sees a value
	 * for -g.
	 */
	public static void main(String args[])
	{
		// Set default flags
		LEAppInfo.setFlag("-g", "20");
		LEAppInfo.setFlags(args);
		LEAppInfo.setAppName("pmreset");
		LEAppInfo.setAppVersion("4.0");
		LEAppInfo.setIsApplet(false);

		try
		{
			String path = LEAppInfo.getUserAppDirPath("debuglog.txt");
			File debugFile = new File(path);
			FileOutputStream fostream = new FileOutputStream(debugFile);
			LEDebug.initialize(fostream);
		}
		catch(IOException io_ex)
		{
			// If the debug log file cannot be opened, logging goes to standard output, and the
			// reason is logged there.
			LEDebug.initialize( System.out );
			LEDebug.getLog().logln(20, io_ex);
		}

		LEDebug.getLog().setLogLevel(20);
		LEDebug.getLog().logln(20, LEAppInfo.getAppTitle());
		LEDebug.getLog().loglnTime(20);
		LEDebug.getLog().logln(20);

		PMReset rp = new PMReset();

		rp.processArgs(args);	// process initial arguments
		System.exit(0);
	}

	//*************************************************************
	// Variables
	//*************************************************************
	LEDebugLog m_log = LEDebug.getLog();

	//*************************************************************
	// Methods
	//*************************************************************
	/**
	 * Override of <code>CLUtil.processArgs</code>.
	 * @param args The command line arguments.
	 */
	public void processArgs(String args[])
	{
		super.processArgs(args);
		// The port list is always the last argument, so fewer than three arguments cannot hold it.
		if (args.length < 3)
		{
			checkArgs();
		}
		else
		{
			if ( LEAppInfo.getFlag("-version") != null )
				printAppInfo();
			resetPort(args[args.length - 1]);
		}
	}
	
	/**
	 * Reset a port
	 */
	public void resetPort(String portname)
	{
		LEVector ports;
		// First, process the String into a Vector of port names
		ports = processPorts(portname);
		
		connectToPortMaster();
		try
		{
			int len = ports.size();
			// Each port gets its own "reset <port>" command. A port the PortMaster refuses is
			// reported, and the loop goes on to the next one.
			for (int i=0; i<len; i++)
			{	
				String port = (String) ports.elementAt(i);
				LEPMCommand result = m_pm.execute("reset "+port);
				if (result.getStatus() == false)
					System.out.println("Error in resetting port: "+ result.getResult());
			}
		}     
		catch (Exception e)
		{
			// An exception stops the loop, so ports after the failing one are not reset.
			System.out.println("Error in resetting port: "+ e.getMessage());
			LEDebug.getLog().logln(20, e);
			disconnect();
		}
		disconnect();
	}

	/**
	 * Prints the usage information of the user.
	 */
	public void printUsage()
	{
		super.printUsage();
		System.out.println("<\"ports\">");
	}

	/**
	 * Prints the command line help information.
	 */
	public void printHelpInfo()
	{
		super.printHelpInfo();
		System.out.println("<\"ports\"> : specifies the ports to reset.  Ports can be specified ");
		System.out.println("on an individual basis (\"s1\"), as a comma separated list (\"s1,s2,s4\"), ");
		System.out.println("as a group (\"s1-s4\"), or any combination of above (\"s1,s4,s6-s10\").");
		System.out.println("You can also specify \"all\" and all ports will be reset.");
	}
	
	/**
	 * Splits the port argument into single names. "s1,s4,s6-s10" gives s1, s4, s6, s7, s8, s9,
	 * s10. A name such as "all" passes through unchanged. A comma or dash at position 0 is not
	 * treated as a separator.
	 */
	private LEVector processPorts(String portnames)
	{
		LEVector ports = new LEVector();
		int pos;
		// check if there are commas
		if(portnames.indexOf(',') > 0)
		{
			// if commas exist, check for dashes
			// tokenize on commas, check for dashes, and parse
			StringTokenizer comma_tokenizer = new StringTokenizer(portnames, ",");
			while (comma_tokenizer.hasMoreTokens())
			{
				String comma_port = comma_tokenizer.nextToken();
				if((pos = comma_port.indexOf('-')) > 0)
				{
					// special processing for dash
					processDashPorts(ports, comma_port, pos);
				}
				else
					ports.add(comma_port);	
			}
		}
		// else no commas.  check for dashes
		else if((pos = portnames.indexOf('-')) > 0)
			processDashPorts(ports, portnames, pos);
		// just one port
		else
			ports.add(portnames);
		return(ports);
	}
	
	// when given a range of ports, parse out the numbered port
	// to a range of ports
	private void processDashPorts(LEVector ports, String portrange, int pos)
	{
		String pre_dash = portrange.substring(0,pos);
		String post_dash = portrange.substring(pos+1);	
		try
		{
			// The number starts after the first character of each side, and the prefix is taken
			// from the start only. "s6-s10" gives 6 to 10 with prefix "s". If the start is greater
			// than the end, nothing is added.
			int pre_int = Integer.parseInt(pre_dash.substring(1));
			int post_int = Integer.parseInt(post_dash.substring(1));
			for(int i=pre_int; i<=post_int; i++)
			{
				ports.add(pre_dash.substring(0,1)+i);
			}
		}
		catch (Exception e)
		{
			// A side that is not a number adds no ports for this range. The error is only logged.
			LEDebug.getLog().logln(20, e);
		}
	}
}
