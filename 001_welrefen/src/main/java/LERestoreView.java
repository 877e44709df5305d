import COM.welrefen.backend.LEDSSFlatFile;
import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEColor;
import COM.welrefen.ui.LEConfirmClient;
import COM.welrefen.ui.LEConfirmDialog;
import COM.welrefen.ui.LEErrorDialog;
import COM.welrefen.ui.LEStatusBar;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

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
 * The view of Maintain > Restore: plays a flat command file back to each selected portmaster, as
 * PMCommand -f does. A reboot in the file is not sent in the middle of the file, where it would
 * cut the connection; the reboot is offered once the whole file has been played back.
 */
public class LERestoreView extends Panel implements LEView, LEConfirmClient, ActionListener, Runnable
{
    static final String BROWSE = new String("Browse...");
    static final String RESTORE = new String("Restore");

    LEPortMaster m_pms[] = new LEPortMaster[0];

    Label m_hosts;
    TextField m_path;
    Button m_browse;
    Button m_restore;
    LEStatusBar m_status;

    /**
     * The thread of the running restore, or null.
     */
    Thread m_thread;

    public LERestoreView()
    {
	setLayout(new BorderLayout(5, 5));

	Panel top = new Panel();

	top.setLayout(new GridLayout(3, 1));
	top.add(m_hosts = new Label(""));

	Panel file = new Panel();

	file.setLayout(new BorderLayout(5, 0));
	file.add("West", new Label("Restore from file:"));
	file.add("Center", m_path = new TextField());
	m_path.setBackground(LEColor.getTextBackground());
	file.add("East", m_browse = new Button(BROWSE));
	m_browse.addActionListener(this);
	top.add(file);

	Panel buttons = new Panel();

	buttons.setLayout(new FlowLayout(FlowLayout.LEFT));
	buttons.add(m_restore = new Button(RESTORE));
	m_restore.addActionListener(this);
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
	StringBuffer hosts = new StringBuffer("PortMasters:");

	m_pms = pms;
	for (int i = 0; i < pms.length; i++)
	    hosts.append(" ").append(pms[i].getHostname());
	m_hosts.setText(pms.length > 0 ? hosts.toString() : "Select the PortMasters to restore.");
	m_restore.setEnabled(pms.length > 0 && m_thread == null);
    }

    public void actionPerformed(ActionEvent event)
    {
	if (event.getActionCommand().equals(BROWSE))
	    browseFile();
	else if (m_thread == null && m_pms.length > 0) {
	    m_restore.setEnabled(false);
	    m_thread = new Thread(this, "Restore");
	    m_thread.start();
	}
    }

    void browseFile()
    {
	FileDialog fd = new FileDialog(LEUiUtils.getFrame(this), "Restore File", FileDialog.LOAD);
	String str = LEAppInfo.getLastDirectory();

	if (str != null)
	    fd.setDirectory(str);
	fd.setVisible(true);
	str = fd.getDirectory();
	if (fd.getFile() != null) {
	    m_path.setText(LEAppInfo.createFullPath(str, fd.getFile()));
	    LEAppInfo.setLastDirectory(str);
	}
    }

    /**
     * Reads the file, then sends its commands in order to each portmaster. The first failing
     * command ends the restore of that portmaster and is shown.
     */
    public void run()
    {
	LEPortMaster pms[] = m_pms;
	LEDSSFlatFile ff = new LEDSSFlatFile(m_path.getText(), LEDSSFlatFile.READ);
	LEVector cmds = null;

	try {
	    ff.connect();
	    cmds = ff.getCommands();
	    ff.disconnect();
	}
	catch (Exception e) {
	    LEDebug.getLog().logln(20, e);
	    new LEErrorDialog(LEUiUtils.getFrame(this), "Error reading file: " + e.getMessage());
	}

	for (int p = 0; cmds != null && p < pms.length; p++) {
	    boolean reboot = false;
	    int i;

	    for (i = 0; i < cmds.size(); i++) {
		String cmd = (String)cmds.elementAt(i);

		if (LEPMCommand.IsReboot(cmd)) {
		    reboot = true;
		    continue;
		}
		m_status.setStatusText("Restoring " + pms[p].getHostname() + ": " + (i + 1) + " of " + cmds.size());

		LEPMCommand pmcommand = pms[p].execute(cmd);

		if (!pmcommand.getStatus()) {
		    new LEErrorDialog(LEUiUtils.getFrame(this), "Error in executing command on " + pms[p].getHostname()
				      + " - " + cmd + " : " + pmcommand.getResult());
		    break;
		}
	    }

	    if (i == cmds.size() && reboot) {
		LEConfirmDialog dialog = new LEConfirmDialog(LEUiUtils.getFrame(this), this,
		    "The file asks for a reboot of " + pms[p].getHostname() + ". Reboot it now?",
		    new String[] { LEConfirmDialog.YES, LEConfirmDialog.NO }, pms[p]);

		dialog.setVisible(true);
	    }
	}

	m_status.setStatusText(cmds != null ? "Restore finished." : "");
	m_thread = null;
	setSelection(m_pms);
    }

    public void confirmAction(String action, Object o)
    {
	if (action.equals(LEConfirmDialog.YES))
	    new LERebootThread((LEPortMaster)o);
    }

    public void cancelAction(Object o) { }
}
