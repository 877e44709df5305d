import COM.welrefen.backend.LEDSSPMUpgrade;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEColor;
import COM.welrefen.ui.LEConfirmClient;
import COM.welrefen.ui.LEConfirmDialog;
import COM.welrefen.ui.LEErrorDialog;
import COM.welrefen.ui.LEStatusBar;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEObservable;
import COM.welrefen.util.LEObserver;
import COM.welrefen.util.LEStatusManager;
import COM.welrefen.util.LEThreadStatus;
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
import java.io.File;

/**
 * The view of Maintain > Upgrade: sends a software image to each selected portmaster, as PMUpgrade
 * does, shows the progress its status manager reports, and then offers to reboot the portmasters
 * that took the image.
 */
public class LEUpgradeView extends Panel
    implements LEView, LEConfirmClient, LEObserver, ActionListener, Runnable
{
    static final String BROWSE = new String("Browse...");
    static final String UPGRADE = new String("Upgrade");

    LEPortMaster m_pms[] = new LEPortMaster[0];

    Label m_hosts;
    TextField m_path;
    Button m_browse;
    Button m_upgrade;
    LEStatusBar m_status;

    /**
     * The thread of the running upgrade, or null.
     */
    Thread m_thread;

    /**
     * The portmaster being upgraded, named in the progress.
     */
    LEPortMaster m_pm;

    public LEUpgradeView()
    {
	setLayout(new BorderLayout(5, 5));

	Panel top = new Panel();

	top.setLayout(new GridLayout(3, 1));
	top.add(m_hosts = new Label(""));

	Panel file = new Panel();

	file.setLayout(new BorderLayout(5, 0));
	file.add("West", new Label("Upgrade file:"));
	file.add("Center", m_path = new TextField());
	m_path.setBackground(LEColor.getTextBackground());
	file.add("East", m_browse = new Button(BROWSE));
	m_browse.addActionListener(this);
	top.add(file);

	Panel buttons = new Panel();

	buttons.setLayout(new FlowLayout(FlowLayout.LEFT));
	buttons.add(m_upgrade = new Button(UPGRADE));
	m_upgrade.addActionListener(this);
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
	m_hosts.setText(pms.length > 0 ? hosts.toString() : "Select the PortMasters to upgrade.");
	m_upgrade.setEnabled(pms.length > 0 && m_thread == null);
    }

    public void actionPerformed(ActionEvent event)
    {
	if (event.getActionCommand().equals(BROWSE))
	    browseFile();
	else if (m_thread == null && m_pms.length > 0) {
	    m_upgrade.setEnabled(false);
	    m_thread = new Thread(this, "Upgrade");
	    m_thread.start();
	}
    }

    void browseFile()
    {
	FileDialog fd = new FileDialog(LEUiUtils.getFrame(this), "Upgrade File", FileDialog.LOAD);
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
