/*
 * Abstract base for tabular PortMaster monitor views: a multi-column list whose column 0 holds the
 * host name, with Reset and Restore Counters buttons beneath it. setSelection compares the new
 * PortMaster array with the current one, calling the subclass's startMonitoring for added hosts
 * and stopMonitoring for dropped ones. Rows are found through a two-level table, from host and
 * then entity key to row index, which addRow fills and the sort listener rebuilds whenever the
 * list is re-sorted. Status messages restart or tear down monitoring per host, and gone discards
 * the tables that stopMonitoring uses.
 */
import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAMObserver;
import COM.welrefen.backend.LEDSSException;
import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEDeltaFactory;
import COM.welrefen.backend.LEMonitorFactory;
import COM.welrefen.backend.LEStatusFactory;
import COM.welrefen.backend.LEStatusMessage;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEMLEvent;
import COM.welrefen.ui.LEMLListener;
import COM.welrefen.ui.LEMultiList;
import COM.welrefen.ui.LEScrollPanel;
import COM.welrefen.util.LEAlphaNumericCompare;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;

public abstract class LEMonitorPanel extends LEMultiList
    implements LEView, LEMLListener, LEAMObserver, ActionListener {

    /**
     * Value a counter cell shows right after it is reset.
     */
    public static final Long ZERO = new Long(0);

    /**
     * Title of column 0, which holds each row's host name.
     */
    static final String PORTMASTER = new String("PortMaster");

    LEViewListener m_listener;

    LEScrollPanel m_scroll;

    /**
     * Host name to an LEVector of Long delta ids; subclass startMonitoring fills it and
     * stopMonitoring removes the entry.
     */
    Hashtable m_deltas = new Hashtable();

    /**
     * Host name to an LEVector of Long monitor ids, handled the same way as m_deltas.
     */
    Hashtable m_monitors = new Hashtable();

    /**
     * Host name to a Hashtable of entity key to Integer row index; see saveRowKey and getRow.
     */
    Hashtable m_rowKey = new Hashtable();

    /**
     * PortMasters currently monitored; null before the first selection and after going.
     */
    LEPortMaster m_pms[];

    Panel m_buttons = new Panel();

    public LEMonitorPanel() {
	m_buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
	// Both buttons report to actionPerformed, which tells them apart by source.
	m_buttons.add(m_reset = new Button("Reset Counters"));
	m_reset.addActionListener(this);
	m_buttons.add(m_restore = new Button("Restore Counters"));
	m_buttons.add(m_resetTime = new Label(""));
	m_restore.addActionListener(this);
    }

    public void initialize(int numRows, int numInitColumns, int numColumns) {
	super.initialize(numRows, numInitColumns, numColumns);
	
	// add the column names
	int cols = numInitColumns + numColumns;
	// Each title row starts with PORTMASTER, and the subclass writes the rest from column 1.
	for (int i = 0; i < numRows; i++) {
	    Object str[] = new Object[cols];
	    int col = 0;

	    // add the 1st column, the portmaster
	    str[col++] = PORTMASTER;
	    createColumnTitles(i, col, str);
	    setTitles(i, str);
	}

	// want all columns sortable
	for (int i = 0; i < cols; i++) {
	    // Every column, including column 0, can be sorted; column 1 then gets an alphanumeric
	    // comparer.
	    setSortable(i, true);
	}
	
	// and we want the second column to be sorted alphanumerically
	setSortObject(1, LEAlphaNumericCompare.GetCompareObject());

	// listen to sort changes
	super.addListener(this);

	// scroll it
	m_scroll = new LEScrollPanel(this);
    }

    public synchronized void setSelection(LEPortMaster pms[]) {
	// Hosts are matched by object identity, not by host name, so an equal but distinct PortMaster
	// counts as new and its old counterpart is stopped; removals run before additions.
	if (m_pms != null) {
	    for(int i = 0; i < m_pms.length; i++) {
		boolean exist = false;
		for (int o = 0; !exist && o < pms.length; o++) {
		    if (m_pms[i] == pms[o]) {
			exist = true;
		    }
		}

		if (!exist) {
		    stopMonitoring(m_pms[i]);
		}
	    }
	}

	// pms must not be null; an empty array stops every current host.
	for(int i = 0; i < pms.length; i++) {
	    boolean exist = false;

	    if (m_pms != null) {
		for (int o = 0; !exist && o < m_pms.length; o++) {
		    if (pms[i] == m_pms[o]) {
			exist = true;
		    }
		}
	    }

	    if (!exist) {
		startMonitoring(pms[i]);
	    }
	}

	m_pms = pms;
    }

    public void addListener(LEViewListener listener) {
	// Only one listener is held, so a new call replaces the previous one.
	m_listener = listener;
    }

    public void deleteListener(LEViewListener listener) {
	if (m_listener == listener) {
	    m_listener = null;
	}
    }

    public Component getMainPanel() {
	return m_scroll;
    }

    public Component getBottomPanel() {
	return m_buttons;
    }

    public synchronized void going() {
	if (m_pms == null)
	    return;
	
	for(int i = 0; i < m_pms.length; i++) {
	    stopMonitoring(m_pms[i]);
	}
	
	m_pms = null;
    }

    public synchronized void gone() {
	try {
	    // Removes this view as a sort listener before the row table is dropped, so onLEMLEvent is
	    // no longer called through it.
	    super.deleteListener(this);
	    
	    m_deltas = null;
	    m_monitors = null;
	    m_rowKey = null;
	    
	    cleanUp();
	} catch(Exception e) {
	    LEDebug.getLog().logln(20, e);
	}
    }

    public synchronized void onLEMLEvent(LEMLEvent event) {
	// ok, lets see if we are connected
	if (m_pms == null)
	    return;

	// the rows were reordered, so the row keys must be rebuilt
	if (event.getType() == LEMLEvent.SORTED) {
	    // clear out the current row data
	    m_rowKey.clear();

	    // now, we will refill
	    int cnt = getNumRows();
	    // Row indices change on sort, so every mapping is rebuilt from the host in column 0 and
	    // the entity in the row's LEMonitorData, which addRow sets for each row.
	    for (int r = 0; r < cnt; r++) {
		saveRowKey((String)getCellItem(r, 0),
			   ((LEMonitorData)getRowObject(r)).getEntity(),
			   r);
	    }
	}
    }

    Button m_reset, m_restore;

    Label m_resetTime;

    int m_resetCols[];

    public void actionPerformed(ActionEvent e) {
	// For a subclass that never sets m_resetCols, both buttons do nothing.
	if (m_resetCols == null)
	    return;

	if (e.getSource() == m_reset) {
	    for (int i = 0; i < m_resetCols.length; i++)
		resetColumn(m_resetCols[i]);

	    Date date = new Date();
	    DateFormat formatter;
	    formatter = DateFormat.getDateTimeInstance(DateFormat.LONG,
						       DateFormat.LONG);
	    m_resetTime.setText(new StringBuffer("Last Reset: ")
				.append(formatter.format(date))
				.toString());
	    // Revalidated so the panel's layout fits the new label text.
	    m_buttons.invalidate();
	    m_buttons.validate();
	} else {
	    // Any source other than m_reset is taken as the Restore button.
	    for (int i = 0; i < m_resetCols.length; i++)
		restoreColumn(m_resetCols[i]);
	    m_resetTime.setText("");
	    m_buttons.invalidate();
	    m_buttons.validate();
	}
    }

    void updateStatus(String ip, LEStatusMessage message) {
	LEPortMaster pm = null;

	// m_pms must be set here; the first PortMaster whose host name equals ip is used.
	for (int i = 0; pm == null && i < m_pms.length; i++) {
	    if (ip.equals(m_pms[i].getHostname())) {
		pm = m_pms[i];
	    }
	}

	// we couldn't find a portmaster who we care about
	if (pm == null)
	    return;

	// start or stop monitoring according to the connection status
	switch(message.getStatus()) {
	case LEStatusMessage.CONNECTED:
	    startMonitoring(pm);
	    break;
	case LEStatusMessage.DISCONNECTED:
	case LEStatusMessage.LOST:
	    stopMonitoring(pm);
	    // stopMonitoring also removed the status observer, so it is added back to hear when the
	    // host reconnects.
	    LEStatusFactory.GetFactory().addObserver(ip, this);
	    break;
	default:
	}
    }

    void saveRowKey(String ip, String key, int row) {
	Hashtable h = (Hashtable)m_rowKey.get(ip);

	if (h == null) {
	    h = new Hashtable();
	    m_rowKey.put(ip, h);
	}

	// A repeated key for the same host overwrites the earlier row index.
	h.put(key, new Integer(row));
    }

    /**
     * Returns null when either the host or the key has no entry.
     */
    Integer getRow(String ip, String key) {
	Integer row = null;

	Hashtable h = (Hashtable)m_rowKey.get(ip);

	if (h != null) {
	    row = (Integer)h.get(key);
	}

	return row;
    }

    /**
     * Appends a row and records it under host and key; the key is kept as the row object's entity
     * so onLEMLEvent can rebuild the mapping after a sort.
     */
    void addRow(String ip, String key, Object obj[]) {
	// Read before the append, so this is the index the new row receives.
	int row = getNumRows();
	int cols = getNumColumns();

	// add the row to the table
	addRow(obj);

	// create a new row data
	setRowObject(row, new LEMonitorData(key, cols));

	// add it to a hashtable based on key
	saveRowKey(ip, key, row);

	// lay it out
	layoutGrid();
    }

    void stopMonitoring(LEPortMaster pm) {
	String hostname = pm.getHostname();

	// remove us from notification model
	LEStatusFactory.GetFactory().deleteObserver(hostname, this);
	LEDeltaFactory.GetFactory().deleteObserver(hostname, this);
	LEMonitorFactory.GetFactory().deleteObserver(hostname, this);

	LEDSSPortMaster dss = pm.getDSS();

	// kill off the monitor/delta which should still be active
	try {
	    // Entries are removed from the tables before any kill, so an exception partway through
	    // leaves the remaining ids in that vector unkilled and unrecorded.
	    LEVector v = (LEVector)m_deltas.remove(hostname);
	    LEVector m = (LEVector)m_monitors.remove(hostname);

	    if (v != null) {
		int i, n = v.size();
		for(i = 0; i < n; i++) {
		    dss.killDelta((Long)v.elementAt(i));
		}
		v.removeAllElements();
	    }

	    if (m != null) {
		int i, n = m.size();
		for(i = 0; i < n; i++) {
		    dss.killMonitor((Long)m.elementAt(i));
		}
		m.removeAllElements();
	    }
	} catch(LEDSSException e) {
	} catch(Exception e) {
	    LEDebug.getLog().logln(20, e);
	}

	// This host's row keys go along with its rows.
	m_rowKey.remove(hostname);

	// remove the host's rows from the row list
	for(int i = getNumRows() - 1; i > -1; i--) {
	    // Walks from the last row down, so deleting a row does not shift indices still to be
	    // visited.
	    String o = (String)getCellItem(i, 0);
	    if (o.equals(hostname)) {
		deleteRow(i);
	    }
	}
    }

    synchronized void resetColumn(int col) {
	// reset the columns for all rows
	int cnt = getNumRows();

	for (int row = 0; row < cnt; row++) {
	    LEMonitorData o = (LEMonitorData)getRowObject(row);
	    if (o != null) {
		// Example: a cell showing 500 is set to ZERO and 500 is handed to the row data, which
		// restoreColumn later reads back through getReset.
		Long value = (Long)getCellItem(row, col);
		if (value != null) {
		    o.resetColumn(col, value);
		    setCellItem(row, col, ZERO);
		}
	    }
	}
    }

    synchronized void restoreColumn(int col) {
	// restore the columns for all rows
	int cnt = getNumRows();

	for (int row = 0; row < cnt; row++) {
	    LEMonitorData o = (LEMonitorData)getRowObject(row);
	    if (o != null) {
		Long value = (Long)getCellItem(row, col);
		if (value != null) {
		    // Continuing the example, a cell now showing 120 becomes 620, after which
		    // restoreColumn is called on the row data.
		    setCellItem(row, col,
				new Long(value.longValue() +
					 o.getReset(col)));
		    o.restoreColumn(col);
		}
	    }
	}
    }

    /**
     * Called for each newly selected or reconnected host; subclasses record request ids in
     * m_monitors and m_deltas so stopMonitoring can kill them.
     */
    abstract void startMonitoring(LEPortMaster pm);
    /**
     * Fills the title row numbered row, starting at index col (1, after PORTMASTER).
     */
    abstract void createColumnTitles(int row, int col, Object cols[]);

    public abstract void update(LEAMFactory amf,
				String host,
				Object o);
}
