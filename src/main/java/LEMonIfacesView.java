import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.backend.LEDSSException;
import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEDeltaFactory;
import COM.welrefen.backend.LEDeltaIfacesMessage;
import COM.welrefen.backend.LEMonIfacesMessage;
import COM.welrefen.backend.LEPMEntity;
import COM.welrefen.backend.LEMonitorFactory;
import COM.welrefen.backend.LEStatusFactory;
import COM.welrefen.backend.LEStatusMessage;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

public class LEMonIfacesView extends LEMonitorPanel
{
    /**
     *  Constructor.  
     */
    public LEMonIfacesView()
    {
	// Call superclass constructor to initialize table view.
	initialize(1, 2, 7);

	// Force decimal values to right justified for right alignment.
	int maxCol = getNumColumns();
	// Columns 0 and 1 hold host and interface name; every column from 2 on holds a counter.
	for(int i = 2; i < maxCol; i++)
	    setCellJustification(i, 2);
	// Set up column ids for fields that can be reset.
	m_resetCols = new int[7];
	// Maps reset slots to counter columns, e.g. slot 0 is column 2 (In Packets) and slot 6 is
	// column 8 (Queue).
	for(int i = 0; i < 7; i++)
	    m_resetCols[i] = i + 2;
    }

    /**
     * This method is called by the observed classes to communicate
     * messages to the updater.
     */
    public synchronized void update(LEAMFactory fac, String host, Object msg)
    {
	// Update row in table, based on message type.
	if(msg instanceof LEDeltaIfacesMessage)
	{
	    LEDeltaIfacesMessage m = (LEDeltaIfacesMessage)msg;
	    // A delta for a row that does not exist yet is dropped; rows are only created from full
	    // monitor messages.
	    Integer i = getRow(host, m.getName());
	    if(i != null) updateRow(i.intValue(), m);
	}
	else if(msg instanceof LEMonIfacesMessage)
	{
	    LEMonIfacesMessage m = (LEMonIfacesMessage)msg;
	    String ifacename = m.getName();
	    Integer i = getRow(host, ifacename);
	    if(i == null)
	        createRow(host, ifacename, m);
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
	// Titles must stay in the same order as the values createRow stores after the host column.
	cols[col++] = new String("Interface");
        cols[col++] = new String("In Packets");
	cols[col++] = new String("Out Packets");
	cols[col++] = new String("In Errors");
	cols[col++] = new String("Out Errors");
	cols[col++] = new String("Collisions");
	cols[col++] = new String("Resets");
	cols[col++] = new String("Queue");
    }


    /**
     * Creates and initializes a new row in the output table 
     * given an interfaces message as a source of data.
     */
    void
    createRow(String pmaddr, String interfaceName, LEMonIfacesMessage msg)
    {
	// Move data to row.
	Object[] row = new Object[getNumColumns()];
	// Row layout: 0 host, 1 interface name, 2 to 8 counters stored as Long.
	int i = 0;
	row[i++] = pmaddr;
	row[i++] = msg.getInterfaceName();
	row[i++] = new Long(msg.getInPackets());
	row[i++] = new Long(msg.getOutPackets());
	row[i++] = new Long(msg.getInErrors());
	row[i++] = new Long(msg.getOutErrors());
	row[i++] = new Long(msg.getCollisions());
	row[i++] = new Long(msg.getResets());
	row[i++] = new Long(msg.getQueue());

	// Add and display the new row.
	addRow(pmaddr, interfaceName, row);
    }

    /**
     *  Update the current interfaces output table row given an interfaces
     *  message as a source of updated data.
     */
    void
    updateRow(int row, LEMonIfacesMessage msg)
    {
	LEMonitorData data = (LEMonitorData)getRowObject(row);
	// With no row data there is no counter cache, so the whole update is skipped.
	if(data == null) return;

	// Move updated fields and update table on display. 
	int i = 2;
	setCellItem(row, i, 
		data.getCounter(i++, msg.getInPackets()));
	setCellItem(row, i,
		data.getCounter(i++, msg.getOutPackets()));
	setCellItem(row, i,
		data.getCounter(i++, msg.getInErrors()));
	setCellItem(row, i,
		data.getCounter(i++, msg.getOutErrors()));
	setCellItem(row, i,
		data.getCounter(i++, msg.getCollisions()));
	setCellItem(row, i,
		data.getCounter(i++, msg.getResets()));
	setCellItem(row, i,
		data.getCounter(i++, msg.getQueue()));
    }

    /**
     *  Update the current interfaces output table row given a delta
     *  message as a source of updated data.
     */
    void
    updateRow(int row, LEDeltaIfacesMessage msg)
    {
	LEMonitorData data = (LEMonitorData)getRowObject(row);
	if(data == null) return;

	// Move updated fields and update table on display.
	int i = 2;
	// Only the packet counters come from deltas. An unchanged field still advances i so that later
	// columns stay aligned.
	if(msg.getInPacketsChanged())
	    setCellItem(row, i,
		    data.getCounter(i++, msg.getInPackets()));
	else
	    i++;
	if(msg.getOutPacketsChanged())
	    setCellItem(row, i,
		    data.getCounter(i++, msg.getOutPackets()));
	else
	    i++;
    }

    /**
     * Start monitoring a portmaster, creating DSS monitors and deltas
     * for it and registering with the monitor and delta factories.
     */
    void startMonitoring(LEPortMaster pm)
    {
	String pmaddr = pm.getHostname();

	// Register with factories.
	LEStatusFactory.GetFactory().addObserver(pmaddr, this);
	// Observers are registered before the requests, so the view stays registered even if a request
	// below fails.
	LEMonitorFactory.GetFactory().addObserver(pmaddr, this);
	LEDeltaFactory.GetFactory().addObserver(pmaddr, this);

	// Innitiate monitor and delta requests.
	LEDSSPortMaster dss = pm.getDSS();
	// If the delta request fails after the monitor request succeeded, m_monitors has an entry for
	// this host but m_deltas does not.
	try
	{
	    // Monitor request to get interface initialization data.
	    long monId = dss.monitor(LEPMEntity.INTERFACES, 30000);
	    LEVector v = new LEVector();
	    v.addElement(new Long(monId));
	    m_monitors.put(pmaddr, v);

	    // Delta request to get interface delta information.
	    long delId = dss.delta(LEPMEntity.INTERFACES, 1000);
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
