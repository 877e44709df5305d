/*
 * Writes a PortMaster's filter definitions to a flat file as configuration commands, or prints the
 * list of filter names. dumpFilters connects, then getFilters loads the filter table into
 * m_filters and its names into m_names. parseFilterSelection fills m_selected from the
 * comma-separated -filter value. With -toc only the names are printed. Otherwise either the
 * selected filters or the whole table is written through LEDSSFlatFile.
 */
import COM.welrefen.backend.LEDSSFlatFile;
import COM.welrefen.model.LEFilter;
import COM.welrefen.model.LEFilters;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEDebugLog;
import COM.welrefen.util.LEVector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

public class PMDumpFilter extends CLUtil {
    
    
    private static final String TOC_FLAG = "-toc";
    private static final String FILTER_FLAG = "-filter";
    
    public static void main(String[] args) {
	
	// init the log and set the debug level
	LEAppInfo.setFlag("-g", "20");
	LEAppInfo.setFlags(args);

	// initialize the name of this application
	LEAppInfo.setAppName("pmdumpfilter");  
        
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
	PMDumpFilter dump = new PMDumpFilter();

	dump.processArgs(args);
	System.exit(0);
    }
    
    LEDebugLog m_log = LEDebug.getLog();
    
    /**
     * m_filters and m_names are filled by getFilters. m_selected holds the names requested with
     * -filter and stays empty without that flag.
     */
    LEFilters m_filters;
    LEVector m_names;
    LEVector m_selected = new LEVector();
    
    public void processArgs(String[] args) {
	super.processArgs(args);
	if (args.length < 2) {
	    checkArgs();
	} else {
	    // The version line is printed before the dump, which still runs.
	    if (LEAppInfo.getFlag("-version") != null) printAppInfo();
	    dumpFilters();
	}
	return;
    }
    
    public void dumpFilters() {
	connectToPortMaster();
	String filename = LEAppInfo.getFlag("-f");
	getFilters();
	// m_names stays null when the "filter" lookup did not return an LEFilters, since getFilters
	// only sets it in that case.
	if (m_names == null) {
	    System.out.println("Error in dumping filters.");
	    return;
	}
	
	if(LEAppInfo.getFlag(FILTER_FLAG) != null)
	    parseFilterSelection();
	
	// The file object is created before the -toc check, but it is connected only on the write
	// path.
	LEDSSFlatFile ff = new LEDSSFlatFile(filename, LEDSSFlatFile.WRITE);
	int len= m_names.size();
	LEVector cmds = new LEVector();
	
	// The table-of-contents path returns before any file work and never disconnects. The process
	// ends because main then calls System.exit.
	if( LEAppInfo.getFlag(TOC_FLAG) != null) {
	    System.out.println("");
	    System.out.println("Filter Table of Contents");
	    System.out.println("");
	    for(int i = 0; i < len; i++)
		System.out.println((String)m_names.elementAt(i));
	    System.out.println("");
	    return;
	}
	try {
	    ff.connect();
	    // Selections are written in the order given in -filter, each matched by exact name against
	    // every known filter. cmds is cleared before each name, so each filter's commands are
	    // written on their own. A name listed twice is written twice, and unknown names are
	    // skipped without a message.
	    if(m_selected.size() > 0) {
		int selected_len =m_selected.size();
		for(int i = 0; i < selected_len; i++) {
		    String selection = (String)m_selected.elementAt(i);
		    for(int j = 0; j<len; j++) {
			cmds.removeAllElements();
			String name = (String)m_names.elementAt(j);
			if(name.equals(selection)) {
			    LEFilter filter = (LEFilter)m_filters.get(name);
			    if(filter instanceof LEFilter) {
				if (filter.getCommands(cmds)) {
				    ff.writeConfig(cmds);
				} 
			    }
			}
		    }
		}
	    } else {
		// Without -filter, the commands for the whole table are written in one call.
		if(m_filters.getCommands(cmds)) {
		    ff.writeConfig(cmds);
		} else 
		    System.out.println("Error in dumping filters.");
	    }
	    ff.disconnect();
	} catch (Exception e) {
	    System.out.println("Error while dumping filters " + e.getMessage());
	    LEDebug.getLog().logln(20, e);
	}
    }
    
    public void printUsage() {
	super.printUsage();
	System.out.println("[-f <file_name>] [" + TOC_FLAG + "] [" 
			   + FILTER_FLAG + 
			   " \"filters\"] ");
    }
    
    public void printHelpInfo() {
	super.printHelpInfo();
	System.out.println("[-f <file_name>] : specifies a filename to save the output.");
	System.out.println("[" + TOC_FLAG + "] : specifies to print the table of contents.");
	System.out.println("[" + FILTER_FLAG 
			   + " \"filters\"] : specifies the filters to write out.");
	System.out.println("The filters are specified as a comma separated list (\"filter1,filter2\")");
	System.out.println("If the " + FILTER_FLAG 
			   + " flag is not specified, then all filters are written out.");
    }
    
    private void getFilters() {
	m_filters = (LEFilters)m_pm.get("filter");
	if(m_filters instanceof LEFilters) {
	    m_names = m_filters.getKeys();
	}
    }
    
    private void parseFilterSelection() {
	String filter_sel = LEAppInfo.getFlag(FILTER_FLAG);
	// Example: "in1,out2" selects two filters. Empty tokens such as the one in ",," are dropped by
	// StringTokenizer. Spaces are kept, so "a, b" yields " b", which matches no filter name.
	StringTokenizer comma_tokenizer = new StringTokenizer(filter_sel,",");
	while(comma_tokenizer.hasMoreTokens()) {
	    m_selected.add(comma_tokenizer.nextToken());
	}
    }
    
}
