/*
 * A panel that sends typed commands to one port master and shows each command, its result and a
 * new prompt in a read-only text area, or, when echoing, also writes them to a file. Commands that
 * start with a blocked prefix are refused. Reboots are passed to a separate thread. Connection
 * status messages from the status factory force the "Ignore Commands" box on while disconnected
 * and restore the user's choice on reconnect. Choosing an echo file goes from the path field or
 * Browse, through confirmEchoFile and an optional overwrite dialog, to setEchoFile. cleanup closes
 * the file and removes the observer.
 */
import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAMObserver;
import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.backend.LEStatusFactory;
import COM.welrefen.backend.LEStatusMessage;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.model.LESNMP;
import COM.welrefen.ui.LEColor;
import COM.welrefen.ui.LEConfirmClient;
import COM.welrefen.ui.LEConfirmDialog;
import COM.welrefen.ui.LEErrorDialog;
import COM.welrefen.ui.LEFont;
import COM.welrefen.ui.LETextArea;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class LECommandPanel extends Panel implements
	LEConfirmClient, LEAMObserver, ActionListener, ItemListener{

    static final String BROWSE = new String("Browse...");
    static final String REBOOT = new String("reb");
    static final String SUCCESS = new String("Command succeded");
    static final String FAILURE = new String("Command failed");
    static final String DEFAULT_SYSNAME = new String("Command");
    static final String SEPARATOR = new String("> ");
    static final String SYSTEM_NAME = new String("set sys");

    static final char CR = '\r';
    static final char REPLACEMENT = ' ';

    static String s_invalidCmds[] = null;
    /**
     * Fills the shared prefix table; the constructor calls it the first time a panel is built.
     */
    static void initInvalidCmds() {
	s_invalidCmds = new String[11];
	s_invalidCmds[0] = new String("at");
	s_invalidCmds[1] = new String("tr");
	s_invalidCmds[2] = new String("pi");
	s_invalidCmds[3] = new String("te");
	s_invalidCmds[4] = new String("rl");
	s_invalidCmds[5] = new String("pm");
	s_invalidCmds[6] = new String("pt");
	s_invalidCmds[7] = new String("set deb");
	s_invalidCmds[8] = new String("se deb");
	s_invalidCmds[9] = new String("di");
	s_invalidCmds[10] = new String("tf");
    }

    // A command is rejected if it starts (case-insensitively) with any
    // of the prefixes in s_invalidCmds.

    // Caution: public within package
    static boolean validCommand(String cmd) {
	// Stops at the first matching prefix, and the length check skips prefixes longer than the
	// command. For example, "SET DEBUG 0x51" matches "set deb" and is refused, while "s" is
	// shorter than every prefix and passes. s_invalidCmds must already be filled.
	boolean retval = true;
	final int sz = s_invalidCmds.length;

	for (int itor = 0; retval && itor < sz; ++itor) {
	    if (cmd.length() >= s_invalidCmds[itor].length() &&
		cmd.substring(0,
			      s_invalidCmds[itor].length())
			      .equalsIgnoreCase(s_invalidCmds[itor]))
		retval = false;
	}

	return retval;
    }

// DISPLAY
    LETextArea m_screen;
    Checkbox m_ignore;
    Checkbox m_echo;
    TextField m_path;
    Button m_browse;

// MODEL
    LEPortMaster m_pm;
    /**
     * The sysname followed by "> ", for example "Command> ", shown before each command.
     */
    String m_prompt;
    File m_file;
    /**
     * Auto-flushing writer for the echo file, or null when no file is open.
     */
    PrintWriter m_prw;
    /**
     * The user's ignore setting saved when disconnection forces the box on, and put back on
     * CONNECTED.
     */
    boolean m_ignoring;

    public LECommandPanel(LEPortMaster pm) {
	super();
	if (s_invalidCmds == null)
	    initInvalidCmds();
	m_pm = pm;

	setLayout(new BorderLayout(0,0));

	Panel panelTop = new Panel();

	panelTop.setLayout(new GridLayout(3, 1));

	Label label = new Label(m_pm.getHostname(), Label.CENTER);

	label.setFont(LEFont.getBoldFont());

	panelTop.add(label);

	m_ignore = new Checkbox("Ignore Commands", null, false);

	panelTop.add(m_ignore);

	Panel panel = new Panel();

	panel.setLayout(new BorderLayout(0, 0));

	m_echo = new Checkbox("Echo to file:", null, false);

	m_echo.addItemListener(this);

	panel.add("West", m_echo);

	m_path = new TextField();

	m_path.setBackground(LEColor.getTextBackground());
	m_path.addActionListener(this);

	panel.add("Center", m_path);

	m_browse = new Button(BROWSE);

	m_browse.addActionListener(this);

	panel.add("East", m_browse);

	panelTop.add(panel);
	add("North", panelTop);

	add("Center", m_screen = new LETextArea(24, 80));

	m_screen.setEditable(false);
	m_screen.setFont(LEFont.getFixedFont());

	// setPrompt also forces ignore on when the port master is not connected.
	setPrompt();
	m_screen.append(m_prompt);

	// Registered under the hostname; cleanup removes the same registration.
	LEStatusFactory.GetFactory().addObserver(m_pm.getHostname(), this);
    }

    public LEPortMaster getPortMaster() {
	return(m_pm);
    }

// INTERFACE:  ItemListener
    public void itemStateChanged(ItemEvent event) {
	// Only checking the box opens a file. Unchecking leaves the writer open, but processCommand
	// writes only while the box is checked.
	if (m_echo.getState()) // could be someone has to type confirm
	    confirmEchoFile();
    }

// INTERFACE:  ActionListener
    public void actionPerformed(ActionEvent event) {
	// Pressing Enter in the path field also arrives here and, while echo is on, confirms the typed
	// path.
	if (event.getActionCommand().equals(BROWSE)) {
	    browseFile();
	} else
	if (m_echo.getState()) // could be someone has to type confirm
	    confirmEchoFile();
    }

    public void processCommand(String command) {

	    // Don't process if ignore box is checked
	if (m_ignore.getState()) {
	    // Ignored commands are not even shown on screen.
	    return;
	}

	// Append to screen after check for ignore == true.
	m_screen.append(command);
	m_screen.append("\n");

	if (m_echo.getState() && m_prw != null) {
	    // The prompt and command are written on one line, matching the screen.
	    m_prw.print(m_prompt);
	    m_prw.println(command);
	}

	// Reboots are handled by a separate thread
	if (LEPMCommand.IsReboot(command)) {
	    // No new prompt is appended after a reboot.
	    new LERebootThread(m_pm);
	    return;
	} else
	if (validCommand(command)) {
	    // A null command object gives no result line, but the prompt is still appended below.
	    LEPMCommand com = m_pm.execute(command);

	    if (com != null) {
		String res = com.getResult();
		String str;

		if (res != null && res.length() > 0) {
		    // A carriage return becomes a space, so "ok\r\n" is shown as "ok \n".
		    str = res.replace(CR, REPLACEMENT);
    		} else {
		    // An empty result is replaced by the success or failure text taken from the command
		    // status.
		    str = com.getStatus() ? SUCCESS : FAILURE;
		}

		m_screen.append(str);
		m_screen.append("\n");

		if (m_echo.getState() && m_prw != null)
		    m_prw.println(str);
	    }

	    // Set system name if command was to do so.
	    if (command.length() >= SYSTEM_NAME.length() &&
		SYSTEM_NAME.equals(command.substring(0, SYSTEM_NAME.length()))) {
		((LESNMP) m_pm.get("1376256")).refresh();
		setPrompt();
	    }

	    // Append prompt
	    m_screen.append(m_prompt);
	    String text = m_screen.getText();

	    // Puts the caret at the end so the area shows the newest prompt.
	    m_screen.select(text.length(), text.length());
	} else {
	    // A refused command gets only this message and no new prompt.
	    String str = new StringBuffer(
		"This command cannot be executed from within ").append(
		LEAppInfo.getAppName()).toString();

	    m_screen.append(str);
	    m_screen.append("\n");

	    if (m_echo.getState() && m_prw != null)
		m_prw.println(str);
	}
    }

    /**
     * m_pm is null afterwards, so no other method may be called once this has run.
     */
    public void cleanup() {
	if (m_prw != null)
	    m_prw.close();

	m_prw = null;
	m_file = null;

	LEStatusFactory.GetFactory().deleteObserver(m_pm.getHostname(), this);

	m_pm = null;
    }

// INTERFACE:  LEConfirmClient
    public void confirmAction(String action, Object o) {
	// o is the File that confirmEchoFile passed to the dialog; any answer other than YES clears
	// the path and stops echoing.
	if (action.equals(LEConfirmDialog.YES))
	    setEchoFile((File)o);
	else
	    cancelAction(o);
    }

    public void cancelAction(Object o) {
	m_file = null;
	if (m_prw != null)
	    m_prw.close();
	m_prw = null;
	m_path.setText(null);
    }

// INTERFACE:  LEAMObserver
    public synchronized void update(LEAMFactory factory, String host, Object o)
    {
	// DISCONNECTED and LOST save the user's choice and lock ignore on. CONNECTED unlocks it,
	// restores the choice and prints a fresh prompt.
	if (o instanceof LEStatusMessage) {
	    switch(((LEStatusMessage)o).getStatus()) {
	    case LEStatusMessage.CONNECTED:
		m_ignore.setEnabled(true);
		m_ignore.setState(m_ignoring);
		setPrompt();
		m_screen.append(m_prompt);
		break;
	    case LEStatusMessage.DISCONNECTED:
	    case LEStatusMessage.LOST:
		m_ignoring = m_ignore.getState();
		m_ignore.setState(true);
		m_ignore.setEnabled(false);
		break;
	    }
	}
    }

// METHODS
    public void setPrompt() {
	String sysname = null;

	// The system name comes from the SNMP object only while connected; otherwise, or when it is
	// empty, "Command" is used.
	if (m_pm.isConnected()) {
	    LESNMP snmp = (LESNMP) m_pm.get("1376256");

	    if (snmp != null)
		    sysname = (String) snmp.get("sysname");
	} else { // If not connected, force ignore checked and disabled.
	    m_ignoring = m_ignore.getState();

	    m_ignore.setState(true);
	    m_ignore.setEnabled(false);
	}

	if (sysname == null || sysname.length() == 0)
	    sysname = DEFAULT_SYSNAME;

	m_prompt = sysname + SEPARATOR;
    }

    void browseFile() {
	    // Starts in the last directory used. If the dialog is cancelled, the path and the
	    // remembered directory stay as they were.
	    FileDialog fd = new FileDialog(
		LEUiUtils.getFrame(this),
		"Command Echo File", FileDialog.SAVE);

	    String dir = LEAppInfo.getLastDirectory();

	    if (dir != null)
		fd.setDirectory(dir);

	    fd.setVisible(true);

	    dir = fd.getDirectory();

	    String fileName = fd.getFile();

	    // Only remember the directory when a file was chosen
	    if (fileName != null) {
	    String fullPath = LEAppInfo.createFullPath(dir, fileName);

	    m_path.setText(fullPath);
	    LEAppInfo.setLastDirectory(dir);

	    // With echo already on, a new choice is confirmed at once.
	    if (m_echo.getState())
		confirmEchoFile();
	    }
    }

    void confirmEchoFile() {
	String path = m_path.getText();
	File file;

	// An empty path stops echoing and closes any open file.
	if (path.length() == 0) {
	    m_file = null;
	    if (m_prw != null)
		m_prw.close();
	    m_prw = null;

	    return;
	}

	file = new File(path);

	// Choosing the file already in use does nothing, so the writer keeps appending. An existing
	// different file needs confirmation, which is answered through confirmAction; a new file is
	// opened directly.
	if (!(m_file != null &&
	      file.getAbsolutePath().equals(m_file.getAbsolutePath()))) {
	    if (file.exists()) {
		String[] buttons =
		{
		    LEConfirmDialog.YES,
		    LEConfirmDialog.NO
		};
		String msg =
		    new StringBuffer(file.getAbsolutePath()).append(
						" already exists. " +
						"Overwrite it?").toString();
		LEConfirmDialog dialog = new LEConfirmDialog(
		    LEUiUtils.getFrame(this), this, msg, buttons, file);

		dialog.setVisible(true);
	    } else {
		setEchoFile(file);
	    }
	}
    }

    void setEchoFile(File file) {
	m_file = file;
	// The path field is rewritten as an absolute path.
	m_path.setText(m_file.getAbsolutePath());

	if (m_prw != null)
	    m_prw.close();

	// FileWriter truncates the file, which is why existing files are confirmed first.
	try {
	    FileWriter fw = new FileWriter(m_file);
	    m_prw = new PrintWriter(fw, true);
	} catch(IOException ie) {
	    // On failure the echo state is reset to off and the error is both logged and shown.
	    m_file = null;
	    m_prw = null;
	    m_path.setText(null);
	    LEDebug.getLog().logln(20, ie);

	    new LEErrorDialog(
		LEUiUtils.getFrame(this), ie.getMessage());
	}
    }
}
