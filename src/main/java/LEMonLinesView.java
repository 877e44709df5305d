import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.backend.LEDSSException;
import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEDeltaFactory;
import COM.welrefen.backend.LEDeltaLinesMessage;
import COM.welrefen.backend.LEMonLinesMessage;
import COM.welrefen.backend.LEPMEntity;
import COM.welrefen.backend.LEMonitorFactory;
import COM.welrefen.backend.LEStatusFactory;
import COM.welrefen.backend.LEStatusMessage;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

public class LEMonLinesView extends LEMonitorPanel
{
    /**
     *  Constructor.
     */
    public LEMonLinesView()
    {
	// Call superclass constructor to initialize table view.
	initialize(1, 2, 8);
	// Force decimal values to right justified for right alignment. 
	int maxCol = getNumColumns();
	// Columns 2 (status) and 3 (receive level) hold message values rather than counters, so right
	// justification starts at 4.
	for(int i = 4; i < maxCol; i++)
	    setCellJustification(i, 2);
	// Set up column ids for fields that can be reset.
	m_resetCols = new int[6];
	// Reset slots 0 to 5 map to columns 4 (Blue Alarm) through 9 (CRC Error).
	for(int i = 0; i < 6; i++)
	    m_resetCols[i] = i + 4;
    }

    /**
     * This method is called by the observed classes to communicate
     * messages to the updater.
     */
    public synchronized void update(LEAMFactory fac, String host, Object msg)
    {
	// Update row in table, based on message type.
	if(msg instanceof LEDeltaLinesMessage)
	{
	    LEDeltaLinesMessage m = (LEDeltaLinesMessage)msg;
	    // Deltas only update rows that an earlier monitor message created.
	    Integer i = getRow(host, m.getName());
	    if(i != null) updateRow(i.intValue(), m);
	}
	else if(msg instanceof LEMonLinesMessage)
	{
	    LEMonLinesMessage m = (LEMonLinesMessage)msg;      
	    String linename = m.getName();
	    Integer i = getRow(host, linename);
	    if(i == null)
		createRow(host, linename, m);
	    else
		updateRow(i.intValue(), m);
	}
	else if(msg instanceof LEStatusMessage)
	{
	    updateStatus(host, (LEStatusMessage)msg);
	}
    }

    /**
     *  Create the column headings in position idx of row zero of the table.
     */
    void
    createColumnTitles(int row, int col, Object[] cols)
    {
	cols[col++] = new String("Line");
	cols[col++] = new String("Status");
	cols[col++] = new String("Receive Level");
	cols[col++] = new String("Blue Alarm");
	cols[col++] = new String("Yellow Alarm");
	cols[col++] = new String("Carrier Loss");
	cols[col++] = new String("Sync Loss");
	cols[col++] = new String("Bipolar Error");
	cols[col++] = new String("CRC Error");
    }

    void
    createRow(String pmaddr, String lineName, LEMonLinesMessage msg)
    {
	Object[] row = new Object[getNumColumns()];
	// Row layout: 0 host, 1 line name, 2 status, 3 receive level, 4 to 9 counters stored as Long.
	int i = 0;
	row[i++] = pmaddr;
	row[i++] = msg.getName();
	row[i++] = msg.getStatus();
	row[i++] = msg.getRecvLevel();
	row[i++] = new Long(msg.getBlueAlarm());
	row[i++] = new Long(msg.getYellowAlarm());
	row[i++] = new Long(msg.getCarrierLoss());
	row[i++] = new Long(msg.getSyncLoss());
	row[i++] = new Long(msg.getBIPolarError());
	row[i++] = new Long(msg.getCRCError());

	// Update display.
	addRow(pmaddr, lineName, row);
    }

    void updateRow(int row, LEMonLinesMessage msg)
    {
	// Status and receive level do not need the counter cache, so they are written before the data
	// check and survive a missing row object.
	int i = 2;
	setCellItem(row, i++, msg.getStatus());
	setCellItem(row, i++, msg.getRecvLevel());
	LEMonitorData data = (LEMonitorData)getRowObject(row);
	if(data == null) return;
	setCellItem(row, i,
		data.getCounter(i++, msg.getBlueAlarm()));
	setCellItem(row, i,
		data.getCounter(i++, msg.getYellowAlarm()));
	setCellItem(row, i,
		data.getCounter(i++, msg.getCarrierLoss()));
	setCellItem(row, i,
		data.getCounter(i++, msg.getSyncLoss()));
	setCellItem(row, i,
		data.getCounter(i++, msg.getBIPolarError()));
	setCellItem(row, i,
		data.getCounter(i++, msg.getCRCError()));
    }

    /**
     * Unlike the monitor path, i is advanced on its own line, so getCounter and setCellItem always
     * get the same column whether or not a field changed.
     */
    void updateRow(int row, LEDeltaLinesMessage msg)
    {
	int i = 2;
	// Status column is not refreshed from the delta message.
	i++;
	if(msg.getRecvLevelChanged())
	    setCellItem(row, i, msg.getRecvLevel());
	i++;
	// A missing row object stops the update after receive level, leaving every counter column
	// unchanged.
	LEMonitorData data = (LEMonitorData)getRowObject(row);
	if(data == null) return;
	if(msg.getBlueAlarmChanged())
	    setCellItem(row, i,
		data.getCounter(i, msg.getBlueAlarm()));
	i++;
	if(msg.getYellowAlarmChanged())
	    setCellItem(row, i,
		data.getCounter(i, msg.getYellowAlarm()));
	i++;
	if(msg.getCarrierLossChanged())
	    setCellItem(row, i,
		data.getCounter(i, msg.getCarrierLoss()));
	i++;
	if(msg.getSyncLossChanged())
	    setCellItem(row, i,
		data.getCounter(i, msg.getSyncLoss()));
	i++;
	if(msg.getBIPolarErrorChanged())
	    setCellItem(row, i,
		data.getCounter(i, msg.getBIPolarError()));
	i++;
	if(msg.getCRCErrorChanged())
	    setCellItem(row, i,
		data.getCounter(i, msg.getCRCError()));
    }

    void startMonitoring(LEPortMaster pm)
    {
	String pmaddr = pm.getHostname();

	// Register with the factories.
	LEStatusFactory.GetFactory().addObserver(pmaddr, this);
	// Registration comes before the requests; a later request failure does not undo it.
	LEMonitorFactory.GetFactory().addObserver(pmaddr, this);
	LEDeltaFactory.GetFactory().addObserver(pmaddr, this);

	// Fetch the DSS port master object and initiate requests for
	// monitored and delta information.  Keep track of the DSS ids
	// using the monitor and delta hash tables using the portmaster's
	// address as a key.
	LEDSSPortMaster dss = pm.getDSS();
	// Both requests use the same code. Deltas are requested at 500 and full monitors at 30000, and
	// each id is kept per host.
	try
	{
	    // Monitor request to initialize line information.
	    long monIdLine = dss.monitor(LEPMEntity.LINES, 30000);
	    LEVector v = new LEVector();
	    v.addElement(new Long(monIdLine));
	    m_monitors.put(pmaddr, v);

	    // Delta request to show changes in line information.
	    long delIdLine = dss.delta(LEPMEntity.LINES, 500);
	    v = new LEVector();
	    v.addElement(new Long(delIdLine));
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
