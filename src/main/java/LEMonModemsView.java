import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.backend.LEDSSException;
import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEDeltaFactory;
import COM.welrefen.backend.LEDeltaModemsMessage;
import COM.welrefen.backend.LEMonModemsMessage;
import COM.welrefen.backend.LEPMEntity;
import COM.welrefen.backend.LEMonitorFactory;
import COM.welrefen.backend.LEStatusFactory;
import COM.welrefen.backend.LEStatusMessage;
import COM.welrefen.model.LEModem;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

/**
 * The timer thread behind Runnable is started lazily by createRow and is stopped by gone.
 */
public class LEMonModemsView extends LEMonitorPanel implements Runnable 
{
    /**
     * Monitor request interval.
     */
    static final String MONITOR_TIME = new String("30000");

    /**
     * Delta request interval.
     */
    static final String DELTA_TIME = new String("250 0");

    /**
     * Thread used to time the `RD' or `TR' activity leds on modem
     * objects that are shown in the modem-type views.
     */
    Thread m_timer;

    /**
     * Flag indicating whether actvitity led's appear active or not.
     */
    boolean m_blinkOn = false;

    /**
     * Flag that cycles on and off every quarter second (a multiple
     * greater than 1 times this interval is used to slow the blinking
     * action).
     */
    boolean m_blinkDue = false;

    /**
     * Set to false when the view is no longer active.  This value
     * is used to shut down the timer thread.
     */
    volatile boolean m_run = true;

    /**
     * Initialize the table for use in monitoring modems.
     */
    public LEMonModemsView()
    {
	// Call superclass constructor to initialize table view.
	initialize(1, 3, 11);

	// Force decimal values to right justified for right alignment.
	int maxCol = getNumColumns();
	// Row layout: 0 host, 1 name, 2 LED, 3 port, 4 state, 5 protocol, 6 compression, 7 and 8
	// rates, 9 to 13 counters. Only the counters are right justified.
	for(int i = 9; i < maxCol; i++)
	    setCellJustification(i, 2);

	// Set up column ids for fields that can be reset.
	m_resetCols = new int[5];
	// Reset slots 0 to 4 map to columns 9 (RD Count) through 13 (Calls).
	for(int i = 0; i < 5; i++)
	    m_resetCols[i] = i + 9;
    }

    /**
     * This method is called by the observed classes to communicate
     * messages to the updater.
     */
    public synchronized void update(LEAMFactory fac, String host, Object msg)
    {
	// Update row in table, based on message type.
	if(msg instanceof LEDeltaModemsMessage)
	{
	    LEDeltaModemsMessage m = (LEDeltaModemsMessage)msg;
	    Integer i = getRow(host, m.getName());
	    if(i != null) updateRow(i.intValue(), m);
	}
	else if(msg instanceof LEMonModemsMessage)
	{
	    LEMonModemsMessage m = (LEMonModemsMessage)msg;
	    String modemName = m.getName();
	    Integer i = getRow(host, modemName);
	    if(i == null)
		createRow(host, modemName, m);
	    else
		updateRow(i.intValue(), m);
	}
	else if(msg instanceof LEStatusMessage)
	{
	    updateStatus(host, (LEStatusMessage)msg);
	}
    }

    /**
     * In addition to the normal removal process, this method stops
     * the timer thread if it is running.
     */
    public void gone()
    {
	// Clearing m_run ends the run loop after its current sleep. The loop checks m_run again before
	// touching the table, so no toggle happens after gone.
	if(m_timer != null)
	{
	    m_run = false;
	    m_timer = null;
	}
	super.gone();
    }

    /**
     * Main body of the timer thread.
     */
    public void run()
    {
	// Each pass lasts 250. Activity resets every pass, and blink flips every second pass, so a
	// full on and off cycle takes 1000.
	while(m_run)
	{
	    try 
	    { 
		// Sleep for a quarter of a second.
		Thread.sleep(250);
		if(m_run)
		{
		    // Reset TX/RX activity; blink on every other pass.
		    toggleTXRX();
		    if(m_blinkDue) toggleBlink();
		    m_blinkDue = !m_blinkDue;
		}
	    } 
	    catch(InterruptedException i) { } 
	    catch(Exception e) 
	    {
		// Other failures are logged without ending the thread, so one bad pass does not stop the
		// blinking.
		LEDebug.getLog().logln(20, e);
	    }
	}
    }

    /**
     *   Create the column headings in position idx of row zero of the table.
     */
    void
    createColumnTitles(int row, int col, Object[] cols)
    {
	cols[col++] = new String("Modem");
	// The empty title sits over the LED column.
	cols[col++] = new String("");
	cols[col++] = new String("Port");
	cols[col++] = new String("State");
	cols[col++] = new String("Protocol");
	cols[col++] = new String("Compression");
	cols[col++] = new String("RD Rate");
	cols[col++] = new String("TR Rate");
	cols[col++] = new String("RD Count");
	cols[col++] = new String("TR Count");
	cols[col++] = new String("Renegotiate");
	cols[col++] = new String("Retrain");
	cols[col++] = new String("Calls");
    }


    /**
     * Creates a new row of data given a monitor modems message to serve
     * as an initialization.
     */
    void
    createRow(String pmaddr, String modem, LEMonModemsMessage msg)
    {
	// Force initialization of the timer if not already.
	if(m_timer == null)
	{
	    // No thread runs until the first row is created.
	    m_timer = new Thread(this);
	    m_timer.start();
	}
	// Initialize a row object and then update table for display.
	Object[] row = new Object[13 + 1];
	int i = 0;
	row[i++] = pmaddr;
	row[i++] = msg.getName();
        // Need a new modem LED object so that state change doesn't
	// effect the local object.
	LEModemLED3 led = new LEModemLED3(new LEModem(msg));
	row[i++] = led;
	row[i++] = msg.getPortName();
	row[i++] = led.getModem().getStateString();
	row[i++] = msg.getProtocol();
	row[i++] = msg.getCompression();
	row[i++] = msg.getRXRate();
	row[i++] = msg.getTXRate();
	row[i++] = new Long(msg.getRXCount());
	row[i++] = new Long(msg.getTXCount());
	row[i++] = new Long(msg.getRenegotiate());
	row[i++] = new Long(msg.getRetrain());
	row[i++] = new Long(msg.getCalls());

	// Update display.
	addRow(pmaddr, modem, row);
    }

    /**
     *  Update the table values for the provided row number based on a
     *  monitored modems message.
     */
    void updateRow(int row, LEMonModemsMessage msg)
    {
	int col = 2; 

	// Update modem LED.
	LEModemLED3 led = (LEModemLED3)getCellItem(row, col);
	// The state must be set on the LED's modem before getStateString is read below, or the State
	// column would lag one message behind.
	led.getModem().setState(msg);
	setCellItem(row, col++, led);
	// Don't update modem name (it's already correct).
	setCellItem(row, col++, msg.getPortName());
	setCellItem(row, col++, led.getModem().getStateString());
	setCellItem(row, col++, msg.getProtocol());
	setCellItem(row, col++, msg.getCompression());
	setCellItem(row, col++, msg.getRXRate());
	setCellItem(row, col++, msg.getTXRate());

	// Fetch data block for caching counter values.
	LEMonitorData data = (LEMonitorData)getRowObject(row);
	// State and rates are already written, so only the counters are skipped when the row object is
	// missing.
	if(data == null) return;
	setCellItem(row, col, 
		data.getCounter(col++, msg.getRXCount()));
	setCellItem(row, col, 
		data.getCounter(col++, msg.getTXCount()));
	setCellItem(row, col, 
		data.getCounter(col++, msg.getRenegotiate()));
	setCellItem(row, col, 
		data.getCounter(col++, msg.getRetrain()));
	setCellItem(row, col, 
		data.getCounter(col++, msg.getCalls()));
    }

    /**
     * Updates the table values for the provided row number based on
     * a delta modems message.  This method does not fill in any fields
     * that do not have updated values.
     */
    void updateRow(int row, LEDeltaModemsMessage msg)
    {
	// Column 2 must hold the LEModemLED3 stored by createRow, or the cast fails.
	int col = 2;
 	// Update modem LED.
	LEModemLED3 led = (LEModemLED3)getCellItem(row, col);
	led.getModem().setState(msg);
	setCellItem(row, col++, led);
	// Port is not updated; state is taken from the modem.
	col++;
	setCellItem(row, col++, led.getModem().getStateString());
	// Note no information about protocol or compression 
	// available in delta message.
	col++;
	col++;      
	// Update rates if newer than current.
	if(msg.getRXRateChanged())
	    setCellItem(row, col, msg.getRXRate());
	col++;
	if(msg.getTXRateChanged())
	    setCellItem(row, col, msg.getTXRate());
	// Counters are set only through Retrain, so Calls changes only on monitor messages.
	col++;

	// Fetch data block for caching counter values.
	LEMonitorData data = (LEMonitorData)getRowObject(row);
	if(data == null) return;
	if(msg.getRXCountChanged())
	    setCellItem(row, col, 
		    data.getCounter(col, msg.getRXCount()));
	col++;
	if(msg.getTXCountChanged())
	    setCellItem(row, col, 
		    data.getCounter(col, msg.getTXCount()));
	col++;
 	if(msg.getRenegotiateChanged())
	    setCellItem(row, col, 
		    data.getCounter(col, msg.getRenegotiate()));
	col++;
	if(msg.getRetrainChanged())
	    setCellItem(row, col, 
		    data.getCounter(col, msg.getRetrain()));
    }

    /**
     * This method is called by the timer thread.  On each timeout,
     * it searches for modems whose state is above 7 and resets them
     * to state 7.  This causes the RX or TX activity lights to toggle
     * in the table views.
     */
    synchronized void toggleTXRX()
    {
	// This runs on the timer thread. A state above 7 set by a message shows activity for at most
	// one 250 tick before it drops back to 7.
	int maxRow = getNumRows();
	int col = 2;
	// Search table rows for modems that are still active.
	for(int i = 0; i < maxRow; i++)
	{
	    LEModemLED3 led = (LEModemLED3)getCellItem(i, col);
	    LEModem m = led.getModem();
	    if(m.getState() > LEModem.CONNECTED)
	    {
		m.setState(LEModem.CONNECTED, false, false);
		setCellItem(i, col, led);
	    }
	}
    }

    /**
     * Toggle the blink flag, which if set will effect the modem status
     * leds used in the various views.  These lights will cycle on and
     * off to give the impression that the modems are active.  The actual
     * modem state is not changed.
     */
    synchronized void toggleBlink()
    {
	// Toggle on or off.
	m_blinkOn = !m_blinkOn;
	int maxRow = getNumRows();
	int col = 2;
	// Apply the blink setting to every modem led.
	for(int i = 0; i < maxRow; i++)
	{
	    // Fetch the modem led.
	    LEModemLED3 led = (LEModemLED3)getCellItem(i, col);
	    // Set the state of the led on or off.
	    led.blink(m_blinkOn);

	    // If the modem is still in one of the active states,
	    // then update the display to show new modem on or off.
	    int state = led.getModem().getState();
	    // Other states still receive the blink setting but are not repainted, so their cells keep
	    // their last appearance.
	    if(state == LEModem.TEST ||
	       state == LEModem.BOUND ||
	       state == LEModem.CONNECTING)
		setCellItem(i, col, led);
	}
    }

    /**
     * Start monitoring on the provided portmaster.  
     */
    void startMonitoring(LEPortMaster pm)
    {
	String pmaddr = pm.getHostname();

	// Register with the factories.
	LEStatusFactory.GetFactory().addObserver(pmaddr, this);
	LEMonitorFactory.GetFactory().addObserver(pmaddr, this);
	LEDeltaFactory.GetFactory().addObserver(pmaddr, this);

	LEDSSPortMaster dss = pm.getDSS();
	try
	{
	    // Innitiate monitor request.
	    long monId = dss.monitor(LEPMEntity.MODEMS, 30000);
	    LEVector v = new LEVector();
	    v.addElement(new Long(monId));
	    m_monitors.put(pmaddr, v);

	    // Innitiate delta request.
	    long delId = dss.delta(LEPMEntity.MODEMS, 250);
	    v = new LEVector();
	    v.addElement(new Long(delId));
	    m_deltas.put(pmaddr, v);
	}
	catch(LEDSSException e)
	{
	    // DSS failures are not logged.
	    return;
	}
	catch(Exception e2)
	{
	    LEDebug.getLog().logln(20, e2);
	}
    }

}
