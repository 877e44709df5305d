import COM.welrefen.backend.LEDSSFlatFile;
import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEConfirmClient;
import COM.welrefen.ui.LEConfirmDialog;
import COM.welrefen.ui.LEErrorDialog;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

import java.awt.FileDialog;

/**
 * The view of Maintain > Restore: plays a flat command file back to each selected portmaster, as
 * PMCommand -f does. A reboot in the file is not sent in the middle of the file, where it would
 * cut the connection; the reboot is offered once the whole file has been played back.
 */
public class LERestoreView extends LEMaintainView implements LEConfirmClient
{
    static final String RESTORE = new String("Restore");

    public LERestoreView()
    {
	super("Restore from file:", RESTORE, FileDialog.LOAD, "Select the PortMasters to restore.");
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
