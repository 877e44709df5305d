import COM.welrefen.backend.LEDSSFlatFile;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEColor;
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
 * The view of Maintain > Back Up: writes the configuration of the one selected portmaster to a
 * flat command file, as PMBackup does. The work runs on its own thread.
 */
public class LEBackupView extends Panel implements LEView, ActionListener, Runnable
{
    static final String BROWSE = new String("Browse...");
    static final String BACKUP = new String("Back Up");

    LEPortMaster m_pms[] = new LEPortMaster[0];

    Label m_host;
    TextField m_path;
    Button m_browse;
    Button m_backup;
    LEStatusBar m_status;

    /**
     * The thread of the running back up, or null.
     */
    Thread m_thread;

    public LEBackupView()
    {
	setLayout(new BorderLayout(5, 5));

	Panel top = new Panel();

	top.setLayout(new GridLayout(3, 1));
	top.add(m_host = new Label(""));

	Panel file = new Panel();

	file.setLayout(new BorderLayout(5, 0));
	file.add("West", new Label("Back up to file:"));
	file.add("Center", m_path = new TextField());
	m_path.setBackground(LEColor.getTextBackground());
	file.add("East", m_browse = new Button(BROWSE));
	m_browse.addActionListener(this);
	top.add(file);

	Panel buttons = new Panel();

	buttons.setLayout(new FlowLayout(FlowLayout.LEFT));
	buttons.add(m_backup = new Button(BACKUP));
	m_backup.addActionListener(this);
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

    /**
     * A back up holds one portmaster, so the button works only while exactly one is selected.
     */
    public void setSelection(LEPortMaster pms[])
    {
	m_pms = pms;
	if (pms.length == 1)
	    m_host.setText("PortMaster: " + pms[0].getHostname());
	else
	    m_host.setText("Select one PortMaster to back up.");
	m_backup.setEnabled(pms.length == 1 && m_thread == null);
    }

    public void actionPerformed(ActionEvent event)
    {
	if (event.getActionCommand().equals(BROWSE))
	    browseFile();
	else if (m_thread == null && m_pms.length == 1) {
	    m_backup.setEnabled(false);
	    m_thread = new Thread(this, "Back Up");
	    m_thread.start();
	}
    }

    void browseFile()
    {
	FileDialog fd = new FileDialog(LEUiUtils.getFrame(this), "Back Up File", FileDialog.SAVE);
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
     * Reads every section of the portmaster and writes its commands to the file.
     */
    public void run()
    {
	LEPortMaster pm = m_pms[0];
	String path = m_path.getText();
	LEVector cmds = new LEVector(100);

	m_status.setStatusText("Backing up " + pm.getHostname() + "...");
	pm.getCommands(cmds);

	LEDSSFlatFile ff = new LEDSSFlatFile(path, LEDSSFlatFile.WRITE);

	try {
	    ff.connect();
	    ff.writeConfig(cmds);
	    ff.disconnect();
	    m_status.setStatusText("Backed up " + pm.getHostname() + " to " + path);
	}
	catch (Exception e) {
	    LEDebug.getLog().logln(20, e);
	    m_status.setStatusText("");
	    new LEErrorDialog(LEUiUtils.getFrame(this), "Error while backing up: " + e.getMessage());
	}

	m_thread = null;
	setSelection(m_pms);
    }
}
