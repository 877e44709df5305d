import COM.welrefen.backend.LEDSSPMAuthFailureException;
import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.model.LEConfig;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEAboutDialog;
import COM.welrefen.ui.LEActionClient;
import COM.welrefen.ui.LEActionDialog;
import COM.welrefen.ui.LEBorderPanel;
import COM.welrefen.ui.LEClipboard;
import COM.welrefen.ui.LEColor;
import COM.welrefen.ui.LEConnectDialog;
import COM.welrefen.ui.LEErrorDialog;
import COM.welrefen.ui.LEFont;
import COM.welrefen.ui.LEHelpBar;
import COM.welrefen.ui.LELEDs;
import COM.welrefen.ui.LELoginClient;
import COM.welrefen.ui.LEMLEvent;
import COM.welrefen.ui.LEMLListener;
import COM.welrefen.ui.LEPathEvent;
import COM.welrefen.ui.LEPathListener;
import COM.welrefen.ui.LEScrollPanel;
import COM.welrefen.ui.LESplitterPanel;
import COM.welrefen.ui.LEStatusBar;
import COM.welrefen.ui.LETitleBar;
import COM.welrefen.ui.LETreeEvent;
import COM.welrefen.ui.LETreeItem;
import COM.welrefen.ui.LETreeListener;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEResource;
import COM.welrefen.util.LEStatusManager;
import COM.welrefen.util.LEVector;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.help.Book;
import oracle.help.Help;
import pmvhlp.PMVisionHelp;

public class LEConsole
    extends Frame
    implements LEActionClient,LELoginClient,LETreeListener,
	       LEMLListener,LEPathListener,LEViewListener,
	       ActionListener,WindowListener,Runnable {

    public final static String ACTION_ABOUT = "about";
    public final static String ACTION_CONNECT = "connect";
    public final static String ACTION_DISCONNECT = "disconnect";
    public final static String ACTION_EXIT = "exit";
    public final static String ACTION_HELP_CONTENTS = "help_contents";
    public final static String ACTION_HELP_CURRENT = "help_current";
    public final static String ACTION_HELP_SEARCH = "help_search";
    public final static String ACTION_REBOOT = "reboot";
    public final static String ACTION_RECONNECT = "reconnect";
    public final static String ACTION_UPDATE_START = "update_start";
    public final static String ACTION_UPDATE_END = "update_end";


    public static void Display () {

	if ( s_console == null )
	    new LEConsole();

    } //Display

    public static LEConsole GetConsole() {

	return s_console;

    } //GetConsole


    public LEConsole () {

	super(LEAppInfo.getAppTitle());

	// Save this Frame so others can get to it.
	LEUiUtils.SetBaseFrame(this);

	// Be sure color flags are setup properly.
	LEColor.CheckColorFlags();

	// Load position properties
	loadProperties();

	// Set here so that Display never creates a second console.
	s_console = this;

	addWindowListener(this);
	setLayout(new BorderLayout(5,5));
	setBackground(LEColor.getBackground());

	// Create the menubar
	m_menubar = createMenuBar();
	setMenuBar(m_menubar);

	Panel p = new Panel();
	p.setLayout(new GridLayout(1,2,10,10));

	// Create the status and help bars
	m_statusbar = new LEStatusBar(2,LEStatusManager.GetManager());
	m_statusbar.setStatusText(LEAppInfo.getAppTitle());
	p.add(m_statusbar);
	m_helpbar = new LEHelpBar(2);
	p.add(m_helpbar);
	add("South",p);

	LESplitterPanel sp = new LESplitterPanel();

	// Create the tree
	m_treePanel = new LEBorderPanel(2);
	m_treePanel.setLayout(new BorderLayout(0,0));
	m_treePanel.setInsets(1,1,1,1);
	m_tree = new LEControlTree();
	m_tree.addListener(this);
	m_treePanel.add("Center",m_tree);
	sp.addColumn(m_treeWidth);
	sp.addComponent(m_treePanel,0);

	// Create the PortMaster grid
	m_grid = new LEPMGrid();
	m_grid.addListener(this);
	sp.addColumn(0);
	sp.addComponent(new LEScrollPanel(m_grid),m_gridHeight);

	// Create Path bar and main work area.
	m_pathBar = new LEPMPathBar();
	m_pathBar.addListener(this);
	m_work = new LEBorderPanel(2);
	m_work.setInsets(0,0,0,0);
	m_work.setLayout(new BorderLayout(0,0));
	m_work.add("North",m_pathBar);
	sp.addComponent(m_work,0);
	add("Center",sp);

	// Work area is always a clipboard consumer
	m_cb.watchContainer(m_work);

	// A dummy component for our events
	m_dummy = new Button();
	m_dummy.addActionListener(this);

	setVisible(true);

	// Examine logging flag
	String s = LEAppInfo.getFlag("-g");
	// A log level that is not a number is logged and the flag is ignored.
	if ( s != null ) {
	    try {
		int level = Integer.parseInt(s);
		LEDebug.getLog().setLogLevel(level);
	    }
	    catch ( NumberFormatException ex ) {
		LEDebug.getLog().logln(20,"Bad argument for log level: " + s);
		// Ignore the flag on error
	    }
	}

	// Setup online help
	try {
	    m_book = Help.createBook(PMVisionHelp.class,
				     ".", "Amberhlp", "PMVision Help");
	    if ( m_book == null )
		return;
	    m_help = new Help();
	    m_help.addBook(m_book);
	}
	catch ( Throwable ex ) {
	    LEDebug.getLog().logln(20,ex);
	    LEDebug.getLog().logln(20,"Help system disabled");
	}

    } //LEConsole


    public void addNotify () {

	super.addNotify();

	// Make sure LEFont defaults to this font.
	LEFont.setDefaultFont(getFont());

	// get frame dimensions
	int x = 0;
	int y = 0;
	int w = 0;
	int h = 0;
	if ( m_bounds != null ) {
	    x = m_bounds.x;
	    y = m_bounds.y;
	    w = m_bounds.width;
	    h = m_bounds.height;
	}
	// A missing file or a short MAIN line leaves width or height at 0, and then the window fills
	// the screen less 30 pixels, so a 768 pixel screen gives a height of 738.
	if ( w == 0 || h == 0 ) {
	    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	    w = screen.width;
	    h = screen.height - 30;
	}
	setLocation(x,y);
	setSize(w,h);

	// Make sure the LEDs are created.
	LELEDs.Initialize();

	// Set our iconic image from our resource.
	try {
	    s_main32 = LEResource.GetImage("lucent_32.gif");
	    s_main16 = LEResource.GetImage("lucent_16.gif");
	    if ( s_main32 != null )
		setIconImage(s_main32);
	    Image collapsed = LEResource.GetImage("tree-col.gif");
	    Image expanded = LEResource.GetImage("tree-exp.gif");
	    if ( collapsed instanceof Image && expanded instanceof Image )
		m_tree.setDefaultImages(collapsed,expanded);
	}
	catch ( Exception ex ) {
	    LEDebug.getLog().logln(20,ex);
	}

	// Examine the command line for login info
	String host = LEAppInfo.getFlag("-h");
	String id = LEAppInfo.getFlag("-u");
	String pw = LEAppInfo.getFlag("-p");
	if ( host != null && pw != null ) {
	    if ( id == null )
		id = "!root";
	    loginTo(host,id,pw);
	}
	else if ( host != null ) {
	    if ( id == null )
		id = "!root";
	    LEConnectDialog.Show(this,this,host,id,pw);
	}

	// Select the first root item in the tree.
	Vector v = m_tree.getRoots();
	if ( v.size() > 0 ) {
	    LETreeItem mainItem = (LETreeItem)v.elementAt(0);
	    m_tree.select(mainItem,true);
	}

    } //addNotify


    public void lock()
    /* Locks the console user interface. */
    {
	m_tree.setEnabled(false);
	m_pathBar.setEnabled(false);
	m_grid.setEnabled(false);
    }


    public void unlock()
    /* Unlocks the console user interface. */
    {
	m_tree.setEnabled(true);
	m_pathBar.setEnabled(true);
	m_grid.setEnabled(true);
    }


    /**
     * Always pair with setIdle, which re-enables the tree, path bar and grid.
     */
    public void setBusy()
    /* Changes cursor to indicate the user is busy. */
    {
	lock();
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    } //setBusy


    public void setIdle()
    /* Changes cursor to indicate the user is idle. */
    {
	unlock();
	setCursor(Cursor.getDefaultCursor());

    } //setIdle


    public void windowActivated(WindowEvent e) {}

    public void windowClosing(WindowEvent e) {

	goodbye();

    }

    public void windowClosed(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}


    public void actionPerformed (ActionEvent evt) {

	String action = evt.getActionCommand();

	if ( action.equals(ACTION_ABOUT) )
	    LEAboutDialog.Show(this);
	else if ( action.equals(ACTION_CONNECT) )
	    LEConnectDialog.Show(this,this);
	else if ( action.equals(ACTION_DISCONNECT) )
	    m_grid.deleteSelectedPMs();
	else if ( action.equals(ACTION_EXIT) )
	    goodbye();
	else if ( action.equals(ACTION_HELP_CONTENTS) ) {
	    if ( m_help != null )
		m_help.showContents();
	}
	else if ( action.equals(ACTION_HELP_CURRENT) ) {
	    if ( m_help != null ) {
		String key = getHelpTopic();
		try {
		    if ( key == null )
			m_help.showContents();
		    else
			m_help.showTopic(m_book,key);
		}
		catch ( Exception ex ) {
		    String msg;
		    if ( key == null )
			msg = "Error in help subsystem";
		    else
			msg = "No help found for topic: " + key;
		    new LEErrorDialog(this,msg);
		}
	    }
	}
	else if ( action.equals(ACTION_HELP_SEARCH) ) {
	    if ( m_help != null )
		m_help.showSearch();
	}
	else if ( action.equals(ACTION_REBOOT) )
	    m_grid.rebootSelectedPMs();
	else if ( action.equals(ACTION_RECONNECT) )
	    m_grid.reconnectSelectedPMs();
	else if ( action.equals(ACTION_UPDATE_START) )
	    actionUpdateStart();
	else if ( action.equals(ACTION_UPDATE_END) )
	    actionUpdateEnd();
	else
	    LEDebug.getLog().logln(20,"Unknown LEConsole Action: "+action);

    } //actionPerformed


    /**
     * A host already in the grid is refused with an error. The credentials are kept in fields
     * because actionStart reads them from the dialog's thread.
     */
    public void loginTo (String host,String uname,String pass) {

	// Make sure we're not already connected.
	if ( m_grid != null && m_grid.connectedTo(host) == true ) {
	    String msg = LEAppInfo.getAppName() + " is already connected to " + host;
	    new LEErrorDialog(this,msg);
	    return;
	}

	m_hostname = host;
	m_password = pass;
	m_username = uname;

	// Pull up a status dialog that does our connect processing.
	LEActionDialog ad = new LEActionDialog(this,"Connecting",this,LEStatusManager.GetManager());
	// The dialog runs on its own thread and is shown at the same time.
	Thread t = new Thread(ad);
	t.start();
	ad.setVisible(true);

    } //loginTo


    /**
     * Connects using the host, user and password stored by loginTo. On any failure m_pm is left
     * null, so actionDone adds nothing to the grid.
     */
    public void actionStart (LEActionDialog e) {

	setBusy();

	try {
	    e.getStatusBar().setStatusText("Connecting to " + m_hostname + "...");
	    LEPortMaster pm = new LEPortMaster(m_hostname,m_username,m_password);
	    m_pm = pm;
	    // actionCancel clears m_hostname, so a null host here means the connect was cancelled
	    // while the PortMaster was being built. It is then disconnected and dropped with no error
	    // shown.
	    if ( m_hostname == null ) {
		pm.disconnect();
		m_pm = null;
		return;
	    }
	    else {
		LEDSSPortMaster dss = m_pm.getDSS();
		if ( dss == null || dss.isConnected() == false ) {
		    new LEErrorDialog(this,new String("Failed to connect to " + m_hostname));
		    m_pm = null;
		}
	    }
	}
	catch ( LEDSSPMAuthFailureException ex ) {
	    m_pm = null;
	    new LEErrorDialog(this,new String("Invalid password!"));
	}
	catch ( Exception ex ) {
	    m_pm = null;
	    LEDebug.getLog().logln(20,ex);
	    if ( m_hostname != null ) // IF not user aborted...
		new LEErrorDialog(this,ex.getMessage());
	}

    } //actionStart


    /**
     * Adds the new PortMaster only if actionStart left one, then calls actionCancel so success and
     * cancel clear the same fields and both end idle.
     */
    public void actionDone (LEActionDialog e) {

	// Add pm to grid
	if ( m_pm != null )
	    m_grid.addPortMaster(m_hostname,m_pm);

	// Clear the status and call cancel.
	m_statusbar.setStatusText("");
	actionCancel(e);

    } //actionDone


    /**
     * Synchronized and clears m_hostname, which actionStart checks to detect a cancelled connect.
     */
    public synchronized void actionCancel (LEActionDialog e) {

	m_pm = null;
	m_hostname = null;
	m_password = null;
	setIdle();

    } //actionCancel


    /**
     * Only id 1 is handled. It syncs the path bar to the tree and then rebuilds the view.
     */
    public void onLETreeEvent (LETreeEvent e) {

	if ( e.m_id == LETreeEvent.SELECTED ) {
	    m_pathBar.setPath(m_tree);
	    updateView();
	}

    } //onLETreeEvent


    /**
     * Only event type 3 is handled. Reconnect, Disconnect and Reboot are enabled exactly when at
     * least one PortMaster is selected.
     */
    public void onLEMLEvent (LEMLEvent e) {

	if ( e.getType() == LEMLEvent.SELECTION ) {
	    m_selPMs = m_grid.getSelectedPMs();
	    if ( m_selPMs.length > 0 ) {
		m_disconn.setEnabled(true);
		m_reboot.setEnabled(true);
		m_recon.setEnabled(true);
	    }
	    else {
		m_disconn.setEnabled(false);
		m_reboot.setEnabled(false);
		m_recon.setEnabled(false);
	    }
	    updateSelection();
	}

    } //onLEMLEvent


    public void onLEPathEvent (LEPathEvent e) {

	LETreeItem ti = (LETreeItem)e.getItem().getData();
	m_tree.select(ti,true);

    } //onLEPathEvent


    /**
     * Ids 1 to 3 move the tree selection. Ids 8 and 9 lock and unlock the console without changing
     * the cursor.
     */
    public void onLEViewEvent (LEViewEvent e) {

	int etype = e.getId();
	if ( etype == 1 ) {
	    LEConfig sel = e.getConfig();
	    String childName = (String)e.getData();
	    m_tree.selectChild(sel,childName,childName,true);
	}
	else if ( etype == 2 )
	    m_tree.selectParent((String)e.getData(),true);
	else if ( etype == 3 )
	    m_tree.selectItem((LEVector)e.getData(),true);
	else if ( etype == 8 )
	    lock();
	else if ( etype == 9 )
	    unlock();

    } //onLEViewEvent


    /**
     * With a current view, the new selection is applied to it in place. Without one, the whole
     * view is rebuilt, and the rebuild picks up m_selPMs.
     */
    public void updateSelection ()
    /* Called when the PM selection changes. */
    {
	// If there's a current view, update the selection immediately.
	if ( m_view != null ) {
	    setBusy();
	    try {
		m_statusbar.setStatusText("Building display...");
		m_view.setSelection(m_selPMs);
	    }
	    catch ( Exception ex ) {
		LEDebug.getLog().logln(20,ex);
	    }
	    m_statusbar.setStatusText(null);
	    setIdle();
	}

	// If there isn't a current view, rebuild the view (which sets the selection).
	else
	    updateView();

    } //updateSelection


    public void updateView ()
    /* Called when the view needs to be rebuilt.  This may be a change in the
       selected menu item (tree item) or a change in the PortMaster selection. */
    {
	try {
	    // The dummy button is only an event source. Posting the command makes actionPerformed run
	    // actionUpdateStart later on the event thread, whichever thread called this.
	    ActionEvent evt = new ActionEvent(m_dummy,ActionEvent.ACTION_PERFORMED,ACTION_UPDATE_START);
	    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
	}
	catch ( Exception ex ) {
	    LEDebug.getLog().logln(20,ex);
	}

    } //updateView


    /**
     * Runs on the event thread, posted from updateView. The old view is detached and told it is
     * going before its panels leave the work area, and is told it is gone only after they are
     * removed. The clipboard is reset only when a view existed. The new view is built on a
     * separate thread so the event thread is not held while it is created.
     */
    public void actionUpdateStart ()
    /* Handles the UI work at the beginning of a view change. */
    {
	setBusy();

	try {

	    // Blow out the current view.
	    if ( m_view != null ) {
		m_view.deleteListener(this);
		m_view.going();
	    }
	    if ( m_workMain != null ) {
		m_workMain.setVisible(false);
		m_work.remove(m_workMain);
		m_workMain = null;
	    }
	    if ( m_workBottom != null ) {
		m_workBottom.setVisible(false);
		m_work.remove(m_workBottom);
		m_workBottom = null;
	    }
	    if ( m_view != null ) {
		m_view.gone();
		m_view = null;
		LEClipboard.GetClipboard().reset();
	    }

	    // Kick off a thread to build the new view.
	    Thread t = new Thread(this);
	    t.setName("Console Update");
	    t.start();
	}
	catch ( Exception ex ) {
	    LEDebug.getLog().logln(20,ex);
	    m_view = null;
	    LEClipboard.GetClipboard().reset();
	    actionUpdateEnd();
	}

    } //actionUpdateStart


    /**
     * If GetView throws, the exception is logged and the end event is still posted, so
     * actionUpdateEnd restores the idle state.
     */
    public void run ()
    /* Manages the details of building the view.  This method should never be
       called directly, and should only be run by a thread created in
       actionUpdateStart(). */
    {

	try {
	    m_view = LEViewFactory.GetView(m_tree,m_selPMs);
	    // Posting the end command back through the queue, rather than calling actionUpdateEnd
	    // here, keeps all changes to the work area on the event thread.
	    ActionEvent evt = new ActionEvent(m_dummy,ActionEvent.ACTION_PERFORMED,ACTION_UPDATE_END);
	    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
	}
	catch ( Exception ex ) {
	    LEDebug.getLog().logln(20,ex);
	    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ActionEvent(m_dummy,ActionEvent.ACTION_PERFORMED,ACTION_UPDATE_END));
	}

    } //run


    /**
     * Adds the new view's main panel at the centre and, if the view has a bottom panel, wraps it
     * under a title bar at the south. The work area is laid out again and the cursor restored even
     * if this fails or m_view is null.
     */
    public void actionUpdateEnd ()
    /* Handles the UI work at the end of a view change. */
    {

	try {

	    if ( m_view != null ) {
		m_view.addListener(this);
		m_workMain = m_view.getMainPanel();
		if ( m_workMain != null )
		    m_work.add("Center",m_workMain);
		Component bottom = m_view.getBottomPanel();
		if ( bottom != null ) {
		    m_workBottom = new Panel();
		    m_workBottom.setLayout(new BorderLayout(5,5));
		    m_workBottom.add("North",new LETitleBar());
		    m_workBottom.add("Center",bottom);
		    m_work.add("South",m_workBottom);
		}
	    }

	}
	catch ( Exception ex ) {
	    LEDebug.getLog().logln(20,ex);
	}

	// Layout and reset cursor
	m_work.invalidate();
	m_work.validate();
	m_statusbar.setStatusText(null);
	setIdle();

    } //actionUpdateEnd


    /**
     * Walks from the selected tree item up through its parents and stops at the first label with a
     * topic. "Modems" and "Lines" only record a section, so a later "Monitor" or "Configure"
     * ancestor picks the specific page. For example, Lines under Configure gives
     * "Configure_ISDN_PRI_Lines". Returns null if no label matches, and the caller then shows the
     * contents.
     */
    String getHelpTopic () {

	String topic = null;
	String sec = null;

	LETreeItem ti = m_tree.getSelectedItem();
	while ( ti != null ) {
	    if ( ti.m_label.equals("Monitor") ) {
		if ( sec == null )
		    topic = "Monitor_Panel";
		else if ( sec.equals("Modems") )
		    topic = "Monitor_Modems";
		else if ( sec.equals("Lines") )
		    topic = "Monitor_Lines";
	    }
	    else if ( ti.m_label.equals("Sessions") )
		topic = "Monitor_Sessions";
	    else if ( ti.m_label.equals("Modems") )
		sec = ti.m_label;
	    else if ( ti.m_label.equals("Lines") )
		sec = ti.m_label;
	    else if ( ti.m_label.equals("Interfaces") )
		topic = "Monitor_Interfaces";
	    else if ( ti.m_label.equals("Diagnose") )
		topic = "Diagnose_Panel";
	    else if ( ti.m_label.equals("Debug") )
		topic = "Debug";
	    else if ( ti.m_label.equals("Maintain") )
		topic = "Maintain_Panel";
	    else if ( ti.m_label.equals("Back Up") )
		topic = "Maintain_Backup";
	    else if ( ti.m_label.equals("Restore") )
		topic = "Maintain_Restore";
	    else if ( ti.m_label.equals("Upgrade") )
		topic = "Maintain_Upgrade";
	    else if ( ti.m_label.equals("Command") )
		topic = "Command_Panel";
	    else if ( ti.m_label.equals("Configure") ) {
		if ( sec == null )
		    topic = "Configure_Panel";
		else if ( sec.equals("Modems") )
		    topic = "Configure_Modems";
		else if ( sec.equals("Lines") )
		    topic = "Configure_ISDN_PRI_Lines";
	    }
	    else if ( ti.m_label.equals("Global") )
		topic = "Configure_Global";
	    else if ( ti.m_label.equals("RADIUS") )
		topic = "Configure_RADIUS";
	    else if ( ti.m_label.equals("ChoiceNet") )
		topic = "Configure_ChoiceNet";
	    else if ( ti.m_label.equals("SNMP") )
		topic = "Configure_SNMP";
	    else if ( ti.m_label.equals("OSPF") )
		topic = "Configure_OSPF";
	    else if ( ti.m_label.equals("OSPF Areas") )
		topic = "Configure_OSPF_Areas";
	    else if ( ti.m_label.equals("Locations") )
		topic = "Configure_Locations";
	    else if ( ti.m_label.equals("Users") )
		topic = "Configure_Users_Panel";
	    else if ( ti.m_label.equals("Filters") )
		topic = "Configure_Filters";
	    else if ( ti.m_label.equals("Routes") )
		topic = "Configure_Routes";
	    else if ( ti.m_label.equals("Hosts") )
		topic = "Configure_Hosts";
	    else if ( ti.m_label.equals("Modems") )
		sec = ti.m_label;
	    else if ( ti.m_label.equals("Lines") )
		sec = ti.m_label;
	    else if ( ti.m_label.equals("Ports") )
		topic = "Configure_Ports_Panel";
	    else if ( ti.m_label.equals("Ethernets") )
		topic = "Configure_Ethernets";
	    else if ( ti.m_label.equals("Syslog") )
		topic = "Configure_Syslog";
	    else if ( ti.m_label.equals("SubInterfaces") )
		topic = "Configure_Subinterfaces";
	    if ( topic != null )
		ti = null;
	    else
		ti = ti.m_parent;
	}

	return topic;

    } //getHelpTopic


    MenuBar createMenuBar () {

	MenuBar mb = new MenuBar();

	// File menu
	Menu m = new Menu("File");
	MenuItem mi = new MenuItem("Exit");
	mi.setActionCommand(ACTION_EXIT);
	m.add(mi);
	mi.addActionListener(this);
	mb.add(m);

	// Edit menu
	m = new Menu("Edit");
	MenuItem miCut = new MenuItem("Cut");
	MenuItem miCopy = new MenuItem("Copy");
	MenuItem miPaste = new MenuItem("Paste");
	MenuItem miDelete = new MenuItem("Delete");
	m.add(miCut);
	m.add(miCopy);
	m.add(miPaste);
	m.add(miDelete);
	m_cb = LEClipboard.GetClipboard();
	m_cb.setMenuItems(miCut,miCopy,miPaste,miDelete);
	m_cb.reset();
	mb.add(m);

	// PortMaster menu
	m = new Menu("PortMaster");
	m.add(mi = new MenuItem("Connect..."));
	mi.setActionCommand(ACTION_CONNECT);
	mi.addActionListener(this);
	// Reconnect, Disconnect and Reboot start disabled until the grid reports a selection.
	m_recon = new MenuItem("Reconnect");
	m_recon.setActionCommand(ACTION_RECONNECT);
	m_recon.setEnabled(false);
	m_recon.addActionListener(this);
	m.add(m_recon);
	m_disconn = new MenuItem("Disconnect");
	m_disconn.setActionCommand(ACTION_DISCONNECT);
	m_disconn.setEnabled(false);
	m_disconn.addActionListener(this);
	m.add(m_disconn);
	m.addSeparator();
	m_reboot = new MenuItem("Reboot");
	m_reboot.setActionCommand(ACTION_REBOOT);
	m_reboot.setEnabled(false);
	m_reboot.addActionListener(this);
	m.add(m_reboot);
	mb.add(m);

	// Help menu
	m = new Menu("Help");
	m.add(mi = new MenuItem("Help on Current Panel..."));
	mi.setActionCommand(ACTION_HELP_CURRENT);
	mi.addActionListener(this);
	m.add(mi = new MenuItem("Help Contents..."));
	mi.setActionCommand(ACTION_HELP_CONTENTS);
	mi.addActionListener(this);
	m.add(mi = new MenuItem("Search for Help on..."));
	mi.setActionCommand(ACTION_HELP_SEARCH);
	mi.addActionListener(this);
	m.addSeparator();
	mi = new MenuItem("About " + LEAppInfo.getAppName() + "...");
	mi.setActionCommand(ACTION_ABOUT);
	mi.addActionListener(this);
	m.add(mi);
	mb.add(m);

	return mb;

    } //createMenuBar


    void loadProperties () {

	if ( s_path == null )
	    s_path = LEAppInfo.getUserAppDirPath(PROPERTIES);
	File f = new File(s_path);
	if ( f.exists() == false )
	    return;
	try {
	    FileReader fr = new FileReader(f);
	    BufferedReader in = new BufferedReader(fr);
	    String line = in.readLine();
	    while ( line != null ) {
		StringTokenizer st = new StringTokenizer(line);
		if ( st.hasMoreTokens() )
		    parseProperty(st,st.nextToken());
		line = in.readLine();
	    }
	    in.close();
	}
	catch ( Exception ex ) {
	    LEDebug.getLog().logln(20,ex);
	}

    } //loadProperties


    /**
     * Each line has the form key and then numbers, for example "MAIN 10 20 800 600". A missing
     * number stays 0, and unknown keys are ignored. A bad number is logged and ends this line, and
     * then m_bounds is not set.
     */
    void parseProperty (StringTokenizer st,String token) {

	try {
	    if ( token.equals(MAIN_BOUNDS) ) {
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		if ( st.hasMoreTokens() )
		    x = Integer.parseInt(st.nextToken());
		if ( st.hasMoreTokens() )
		    y = Integer.parseInt(st.nextToken());
		if ( st.hasMoreTokens() )
		    w = Integer.parseInt(st.nextToken());
		if ( st.hasMoreTokens() )
		    h = Integer.parseInt(st.nextToken());
		m_bounds = new Rectangle(x,y,w,h);
	    }
	    else if ( token.equals(TREE_WIDTH) ) {
		if ( st.hasMoreTokens() )
		    m_treeWidth = Integer.parseInt(st.nextToken());
	    }
	    else if ( token.equals(GRID_HEIGHT) ) {
		if ( st.hasMoreTokens() )
		    m_gridHeight = Integer.parseInt(st.nextToken());
	    }
	}
	catch ( Exception ex ) {
	    LEDebug.getLog().logln(20,ex);
	}

    } //parseProperty


    /**
     * Writes the three lines that parseProperty reads. Negative sizes are written as 0. On systems
     * other than Unix, 19 is added to the height, so a height of 600 is saved as 619.
     */
    void saveProperties () {

	try {
	    File f = new File(s_path);
	    FileWriter fw = new FileWriter(f);
	    PrintWriter out = new PrintWriter(fw,true); // Autoflush
	    Rectangle r = getBounds();
	    out.print(MAIN_BOUNDS);
	    out.print(" ");
	    out.print(r.x);
	    out.print(" ");
	    out.print(r.y);
	    out.print(" ");
	    out.print(r.width);
	    out.print(" ");
	    if ( LEAppInfo.isUnix() == true )
		out.println(r.height);
	    else
		out.println(r.height+19);

	    Dimension d = m_treePanel.getSize();
	    out.print(TREE_WIDTH);
	    out.print(" ");
	    if ( d.width < 0 )
		out.println(0);
	    else
		out.println(d.width);

	    d = m_grid.getSize();
	    out.print(GRID_HEIGHT);
	    out.print(" ");
	    if ( d.height < 0 )
		out.println(0);
	    else
		out.println(d.height);
	    out.close();
	}
	catch ( Exception ex ) {
	    LEDebug.getLog().logln(20,ex);
	}

    } //saveProperties


    /**
     * Properties are saved before the window is hidden and the JVM exits.
     */
    void goodbye () {

	saveProperties();
	setVisible(false);
	System.exit(0);

    } //goodbye


    static Image s_main32; // Main icon image
    static Image s_main16; // Main icon image

    static LEConsole s_console; // Our singleton console.
    static String s_path; // Path to properties file.

    MenuBar m_menubar; // Window menubar
    MenuItem m_disconn; // Disconnect menu item
    MenuItem m_reboot; // Reboot menu item
    MenuItem m_recon; // Reconnect menu item
    LEStatusBar m_statusbar; // Status bar
    LEHelpBar m_helpbar; // Help bar
    LEBorderPanel m_work; // Main work area
    LEBorderPanel m_treePanel; // Panel holding the tree
    LEControlTree m_tree; // LETree of configurable systems
    LEPMGrid m_grid; // LEPMGrid of PortMasters to control
    LEPMPathBar m_pathBar; // LEPMPathBar of view control
    LEView m_view; // Current view in work area
    Panel m_workBottom; // Bottom of work area (strip style panel)
    Component m_workMain; // Main panel of work area
    LEClipboard m_cb; // Console's clipboard
    Book m_book; // Book for help system.
    Help m_help; // HTML Help system.
    Button m_dummy; // Dummy button (event triggering)
    /**
     * Starts as an empty array, so the length check and the view factory never see null before the
     * first selection.
     */
    LEPortMaster[] m_selPMs = new LEPortMaster[0]; // Selected PortMasters
    String m_hostname; // Host we are to connect to.
    String m_password; // Password used for this connection.
    String m_username; // Username used for this connection.
    LEPortMaster m_pm; // Newly connected PortMaster.
    Rectangle m_bounds; // Bounds loaded from props.cfg.
    int m_treeWidth = 150; // Tree width loaded from props.cfg.
    int m_gridHeight = 150; // Grid height loaded from props.cfg.

    static final String PROPERTIES = "props.cfg";
    static final String MAIN_BOUNDS = "MAIN"; // Main window bounds.
    static final String TREE_WIDTH = "TREE"; // Width of tree.
    static final String GRID_HEIGHT = "GRID"; // Height of grid.
}
