import COM.welrefen.model.LEPortMaster;
import COM.welrefen.util.LEDebug;

/**
 * Reboots one PortMaster in the background: sends the reboot, and once the PortMaster has closed
 * the connection, connects again as soon as it accepts. It starts itself.
 */
public class LERebootThread extends Thread
{
    /**
     * Time between two connect attempts, in milliseconds.
     */
    static final long WAIT = 3000;

    /**
     * Connect attempts before giving up.
     */
    static final int TRIES = 100;

    LEPortMaster m_pm;

    public LERebootThread(LEPortMaster pm)
    {
	m_pm = pm;
	setName("Reboot " + pm.getHostname());
	start();
    }

    public void run()
    {
	m_pm.execute("reboot");

	for ( int i = 0; i < TRIES; i++ ) {
	    try {
		Thread.sleep(WAIT);
	    }
	    catch ( InterruptedException ex ) {
		return;
	    }
	    // Still connected means the reboot was refused.
	    if ( m_pm.isConnected() )
		return;
	    try {
		m_pm.reconnect();
		return;
	    }
	    catch ( Exception ex ) {
		LEDebug.getLog().logln(30, ex);
	    }
	}
    }
}
