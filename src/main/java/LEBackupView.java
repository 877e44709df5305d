import COM.welrefen.backend.LEDSSFlatFile;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEErrorDialog;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

import java.awt.FileDialog;

/**
 * The view of Maintain > Back Up: writes the configuration of the one selected portmaster to a
 * flat command file, as PMBackup does. The work runs on its own thread.
 */
public class LEBackupView extends LEMaintainView
{
    static final String BACKUP = new String("Back Up");

    public LEBackupView()
    {
	super("Back up to file:", BACKUP, FileDialog.SAVE, "Select one PortMaster to back up.");
    }

    /**
     * A back up holds one portmaster, so the button works only while exactly one is selected.
     */
    boolean ready()
    {
	return m_pms.length == 1;
    }

    String hostsText()
    {
	return ready() ? "PortMaster: " + m_pms[0].getHostname() : m_select;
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
