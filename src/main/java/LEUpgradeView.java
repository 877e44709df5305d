import COM.welrefen.backend.LEDSSPMUpgrade;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEConfirmClient;
import COM.welrefen.ui.LEConfirmDialog;
import COM.welrefen.ui.LEErrorDialog;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEObservable;
import COM.welrefen.util.LEObserver;
import COM.welrefen.util.LEStatusManager;
import COM.welrefen.util.LEThreadStatus;
import COM.welrefen.util.LEVector;

import java.awt.FileDialog;
import java.io.File;

/**
 * The view of Maintain > Upgrade: sends a software image to each selected portmaster, as PMUpgrade
 * does, shows the progress its status manager reports, and then offers to reboot the portmasters
 * that took the image.
 */
public class LEUpgradeView extends LEMaintainView implements LEConfirmClient, LEObserver
{
    static final String UPGRADE = new String("Upgrade");

    /**
     * The portmaster being upgraded, named in the progress.
     */
    LEPortMaster m_pm;

    public LEUpgradeView()
    {
	super("Upgrade file:", UPGRADE, FileDialog.LOAD, "Select the PortMasters to upgrade.");
    }

    /**
     * Upgrades the portmasters one after the other. A file that cannot be read stops the whole
     * upgrade; a portmaster that refuses the image is shown and not offered the reboot.
     */
    public void run()
    {
	LEPortMaster pms[] = m_pms;
	File file = new File(m_path.getText());
	LEVector upgraded = new LEVector();

	for (int p = 0; p < pms.length; p++) {
	    LEDSSPMUpgrade pmupgrade;

	    m_pm = pms[p];
	    try {
		pmupgrade = new LEDSSPMUpgrade(file, pms[p].getDSS());
	    }
	    catch (Exception e) {
		LEDebug.getLog().logln(20, e);
		new LEErrorDialog(LEUiUtils.getFrame(this), "File not found: " + e.getMessage());
		break;
	    }

	    LEStatusManager status = pmupgrade.getStatusManager();

	    status.addObserver(this);
	    try {
		pmupgrade.doUpgrade();
		upgraded.addElement(pms[p]);
	    }
	    catch (Exception e) {
		LEDebug.getLog().logln(20, e);
		new LEErrorDialog(LEUiUtils.getFrame(this), "Error in upgrading " + pms[p].getHostname()
				  + ", DO NOT REBOOT: " + e.getMessage());
	    }
	    status.deleteObserver(this);
	}

	m_status.setStatusText("");
	if (upgraded.size() > 0) {
	    LEConfirmDialog dialog = new LEConfirmDialog(LEUiUtils.getFrame(this), this,
		"Upgrade successful, the PortMasters need to reboot. Reboot them now?",
		new String[] { LEConfirmDialog.YES, LEConfirmDialog.NO }, upgraded);

	    dialog.setVisible(true);
	}

	m_thread = null;
	setSelection(m_pms);
    }

    /**
     * Progress of the image transfer.
     */
    public void update(LEObservable obs, Object arg)
    {
	if (arg instanceof LEThreadStatus)
	    m_status.setStatusText(m_pm.getHostname() + ": " + ((LEThreadStatus)arg).getStatus());
    }

    public void confirmAction(String action, Object o)
    {
	LEVector upgraded = (LEVector)o;

	if (action.equals(LEConfirmDialog.YES)) {
	    for (int p = 0; p < upgraded.size(); p++)
		new LERebootThread((LEPortMaster)upgraded.elementAt(p));
	}
    }

    public void cancelAction(Object o) { }
}
