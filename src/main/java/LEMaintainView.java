import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEColor;
import COM.welrefen.ui.LEStatusBar;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEAppInfo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The common part of the Maintain views: the selected portmasters, a file with its Browse...
 * button, the button that starts the work on its own thread, and a status bar. A view gives its
 * work in run(), which ends with m_thread = null and setSelection(m_pms).
 */
public abstract class LEMaintainView extends Panel implements LEView, ActionListener, Runnable
{
    static final String BROWSE = new String("Browse...");

    LEPortMaster m_pms[] = new LEPortMaster[0];

    Label m_hosts;
    TextField m_path;
    Button m_browse;
    Button m_action;
    LEStatusBar m_status;

    /**
     * The thread of the running work, or null.
     */
    Thread m_thread;

    /**
     * The action names the button, the thread and (with " File") the file dialog.
     */
    String m_actionName;
    int m_dialogMode;
    String m_select;

    /**
     * fileLabel stands before the file, dialogMode is FileDialog.SAVE or LOAD, select is shown
     * while no portmaster is selected.
     */
    LEMaintainView(String fileLabel, String action, int dialogMode, String select)
    {
	m_actionName = action;
	m_dialogMode = dialogMode;
	m_select = select;
	setLayout(new BorderLayout(5, 5));

	Panel top = new Panel();

	top.setLayout(new GridLayout(3, 1));
	top.add(m_hosts = new Label(""));

	Panel file = new Panel();

	file.setLayout(new BorderLayout(5, 0));
	file.add("West", new Label(fileLabel));
	file.add("Center", m_path = new TextField());
	m_path.setBackground(LEColor.getTextBackground());
	file.add("East", m_browse = new Button(BROWSE));
	m_browse.addActionListener(this);
	top.add(file);

	Panel buttons = new Panel();

	buttons.setLayout(new FlowLayout(FlowLayout.LEFT));
	buttons.add(m_action = new Button(action));
	m_action.addActionListener(this);
	top.add(buttons);

	add("North", top);
	add("South", m_status = new LEStatusBar(2, null));
	setSelection(m_pms);
    }

    public Component getMainPanel()
    {
	return this;
    }

    public Component getBottomPanel()
    {
	return null;
    }

    public void going() { }

    public void gone() { }

    public void addListener(LEViewListener listener) { }

    public void deleteListener(LEViewListener listener) { }

    public void setSelection(LEPortMaster pms[])
    {
	m_pms = pms;
	m_hosts.setText(hostsText());
	m_action.setEnabled(ready() && m_thread == null);
    }

    /**
     * Whether the selection lets the work start.
     */
    boolean ready()
    {
	return m_pms.length > 0;
    }

    String hostsText()
    {
	StringBuffer hosts = new StringBuffer("PortMasters:");

	for (int i = 0; i < m_pms.length; i++)
	    hosts.append(" ").append(m_pms[i].getHostname());
	return m_pms.length > 0 ? hosts.toString() : m_select;
    }

    public void actionPerformed(ActionEvent event)
    {
	if (event.getActionCommand().equals(BROWSE))
	    browseFile();
	else if (m_thread == null && ready()) {
	    m_action.setEnabled(false);
	    m_thread = new Thread(this, m_actionName);
	    m_thread.start();
	}
    }

    void browseFile()
    {
	FileDialog fd = new FileDialog(LEUiUtils.getFrame(this), m_actionName + " File", m_dialogMode);
	String dir = LEAppInfo.getLastDirectory();

	if (dir != null)
	    fd.setDirectory(dir);
	fd.setVisible(true);
	dir = fd.getDirectory();
	if (fd.getFile() != null) {
	    m_path.setText(LEAppInfo.createFullPath(dir, fd.getFile()));
	    LEAppInfo.setLastDirectory(dir);
	}
    }
}
