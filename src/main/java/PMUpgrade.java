import COM.welrefen.backend.LEDSSPMUpgrade;
import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEDebugLog;
import COM.welrefen.util.LEObservable;
import COM.welrefen.util.LEObserver;
import COM.welrefen.util.LEStatusManager;
import COM.welrefen.util.LEThreadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * This class contains the command line utility upgrade feature.  
 * The utility specific arguments for performing an upgrade from the
 * command line are as follows:
 *
 * [-r] -f <filename> [-at "mon/day/year hour:min AM/PM"]
 */
public class PMUpgrade extends CLUtil implements Runnable, LEObserver
{
	/**
	 * A dot is printed on every eleventh status update, because the count must pass 10 before it
	 * resets to 0.
	 */
	private static final int DOT_MAX = 10;
	
	public static void main(String args[])
	{
		// Set default flags
		LEAppInfo.setFlag("-g", "20");
		LEAppInfo.setFlags(args);
		LEAppInfo.setAppName("PMUpgrade");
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
			LEDebug.initialize( System.out );
			LEDebug.getLog().logln(20, io_ex);
		}

		// log application info
		LEDebug.getLog().logln(20, LEAppInfo.getAppTitle());
		LEDebug.getLog().loglnTime(20);
		LEDebug.getLog().logln(20);

		PMUpgrade upgrade = new PMUpgrade();
		// There is no System.exit here. The upgrade thread keeps the program alive until it ends.
		upgrade.processArgs(args);	// process initial arguments

	}

	//*************************************************************
	// Variables
	//*************************************************************
	Thread m_thread = new Thread(this, "PMUpgrade");
	/**
	 * Stays 0 unless -at parses, so the upgrade then starts at once.
	 */
	long m_wait_time;
	int m_dotcount;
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
		boolean do_upgrade = true;
		// Fewer than four arguments cannot hold both the connection arguments and -f <filename>.
		if (args.length < 4)
		{
			checkArgs();
		}
		else
		{
			if ( LEAppInfo.getFlag("-version") != null )
				printAppInfo();
			if (LEAppInfo.getFlag("-at") != null)
			{
				int pos = -1;
				// Everything after -at is joined with spaces into the time. This handles a shell
				// that splits "3/4/7 12:00 AM" into several arguments, so -at has to come last.
				for(int i=0; i<args.length; i++)
				{
					if(args[i].equals("-at"))
					{
						pos = i;
						break;
					}
				}
				if(pos > 0)
				{
					StringBuffer starttime = new StringBuffer(50);
					for(int j=pos+1; j<args.length; j++)
					{
						if(j>pos+1)
							starttime.append(" ");
						starttime.append(args[j]);
					}
					if(starttime.length() > 1)
						do_upgrade = (processTime(starttime.toString()));
					else
					{
						printBadTimeMsg();
						do_upgrade = false;
					}
				}
				else
				{
					printBadTimeMsg();
					do_upgrade = false;
				}
			}
			if(do_upgrade)
				startUpgrade();
		}
	}
	
	/**
	 * Starts the upgrade
	 */
	public void startUpgrade()
	{
		m_thread.start();
	}
	
	/**
	 * After processing the command line string for the time
	 * if there was one, calculate the waiting period
	 * Returns <code>boolean</code> if successful
	 * 
	 * @param time The time in String format:  
	 *   ie.  "mon/day/year hour:min AM/PM".
	 */
	public boolean processTime(String time)
	{
		int pos = -1;
		// Parsing uses SHORT date and SHORT time in the default locale. The accepted text
		// therefore depends on the locale, for example "3/4/7 12:00 AM" in a US locale.
		DateFormat dateformat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		Date startdate = null;
		
		try
		{
			startdate = dateformat.parse(time);
		}
		catch (Exception e)
		{
			System.out.println("Error in parsing upgrade time. (Example: \"3/4/7 12:00 AM\")");
			LEDebug.getLog().logln(20, e);
			return false;
		}
		Date currentdate = new Date();
		long currenttime = currentdate.getTime();
		long starttime = startdate.getTime();
		
		// A time equal to now is accepted and gives a wait of 0.
		if(starttime < currenttime)
		{
			System.out.println("Upgrade time is earlier than the current time");
			return false;
		}
		// The wait is in milliseconds, the unit Thread.sleep takes.
		m_wait_time = starttime - currenttime;
		return true;
	}

	/** 
	 * Calls the LE upgrade methods
	 */
	private void upgradePM()
	{
		LEDSSPortMaster dss = null;
		LEDSSPMUpgrade pmupgrade = null;
		
		String inFile = LEAppInfo.getFlag("-f");
		File upgradeFile = new File(inFile);
		// The file is checked before connecting, so a missing file opens no connection.
		if(!upgradeFile.exists())
		{
			System.out.println("File not found: "+inFile);
			return;
		}
		connectToPortMaster();
		dss = m_pm.getDSS();					
		
		try
		{
			pmupgrade = new LEDSSPMUpgrade(upgradeFile, dss);
		}
		catch (Exception e)
		{
			System.out.println("File not found: "+e.getMessage());
			LEDebug.getLog().logln(20, e);
			return;
		}
		
		try
		{
			// Status updates drive the progress dots only while doUpgrade runs.
			LEStatusManager status = pmupgrade.getStatusManager();
			status.addObserver(this);
			pmupgrade.doUpgrade();
			// go to new line
			System.out.println("");
			status.deleteObserver(this);
		}
		catch (Exception e)
		{
			// A failed upgrade returns before the -r reboot, so a half-written PortMaster is never
			// rebooted here.
			System.out.println("Error in upgrading, DO NOT REBOOT: "+e.getMessage());
			LEDebug.getLog().logln(20, e);
			return;
		}
		
		if (LEAppInfo.getFlag("-r") != null)
		{
			// reboot the PortMaster
			System.out.println("Rebooting PM, this may take up to a minute.");
			dss.execute("reboot");
			System.out.println("Upgrade successful.");
		}
		else
			System.out.println("Upgrade successful, you need to reboot.");
	}
	
	/**
	 * Prints the usage information of the user.
	 */
	public void printUsage()
	{
		super.printUsage();
		System.out.println("[-r] -f <filename> [-at \"mon/day/year hour:min AM/PM\"] ");
	}

	/**
	 * Prints the command line help information.
	 */
	public void printHelpInfo()
	{
		super.printHelpInfo();
		System.out.println("[-r] : reboots the PortMaster after a sucessful upgrade.");
		System.out.println("-f <filename> : specifies the upgrade file.");
		System.out.println("[-at \"mon/day/year hour:min AM/PM\"] : specifies the time to start the upgrade.");
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		try
		{
			// Any exception, including an interrupted sleep, is reported. Disconnect still runs.
			Thread.sleep(m_wait_time);
			upgradePM();
		}
		catch (Exception e)
		{
			System.out.println("Error in upgrading: " + e);
			LEDebug.getLog().logln(20, e);
		}
		disconnect();
		return;
	}

	/* (non-Javadoc)
	 * @see COM.welrefen.util.LEObserver#update(COM.welrefen.util.LEObservable, java.lang.Object)
	 */
	public void update(LEObservable obs, Object arg)
	{
		if(arg instanceof LEThreadStatus)
		{
			m_dotcount++;
			if(m_dotcount > DOT_MAX)
			{
				m_dotcount = 0;
				System.out.print(".");
			}
		}
	}

	/**
	 * Complain to the user if there was a problem parsing
	 * out the time flag
	 * 
	 */
	public void printBadTimeMsg()
	{
		System.out.println("The -at flag exists without an associated time. ");
		// On Unix this extra hint is not shown.
		if (!LEAppInfo.isUnix())
		{
			System.out.print("It is possible that the number of entered arguments ");
			System.out.print("exceeds the limit of your command prompt.");
			System.out.println("");
		}
	}
}
