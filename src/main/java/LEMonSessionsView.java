/*
 * Shows one table row per session reported by each selected PortMaster host, keyed by host name
 * and session name. startMonitoring subscribes this view to the status, monitor and delta
 * factories and asks the host for a full sessions monitor and a delta stream, storing their ids
 * for the base class to cancel. Full monitor messages arriving through update create a row the
 * first time a session is seen and refresh it afterwards. Delta messages only touch rows that
 * already exist, and only the fields flagged as changed.
 */
import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.backend.LEDSSException;
import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEDeltaFactory;
import COM.welrefen.backend.LEDeltaSessionsMessage;
import COM.welrefen.backend.LEMonSessionsMessage;
import COM.welrefen.backend.LEPMEntity;
import COM.welrefen.backend.LEMonitorFactory;
import COM.welrefen.backend.LEStatusFactory;
import COM.welrefen.backend.LEStatusMessage;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

public class LEMonSessionsView extends LEMonitorPanel {

    public LEMonSessionsView() {
	// One title row, two leading columns and eleven more, giving 13 columns: the host name, then
	// the twelve titles from createColumnTitles.
	initialize(1, 2, 11);

	// we do a right justification on the time and counter columns
	int col = getNumColumns();
	// Given the titles below, columns from 8 on are Start Time, Idle Time and the three byte
	// counters.
	for (int i = 8; i < col; i++) {
	    setCellJustification(i, 2);
	}

	// Columns 10, 11 and 12 (In, Out and Pending Bytes) are the ones the Reset and Restore
	// Counters buttons act on.
	m_resetCols = new int[3];
	for (int i = 0; i < 3; i++) {
	    m_resetCols[i] = 10 + i;
	}
    }

    public synchronized void update(LEAMFactory amf,
				    String hostname,
				    Object data) {
	if (data instanceof LEDeltaSessionsMessage) {
	    LEDeltaSessionsMessage msg = (LEDeltaSessionsMessage)data;
	    // Deltas never create a row, so one arriving before the first full monitor message for its
	    // session is dropped.
	    Integer row = getRow(hostname, msg.getName());
	    if (row != null) {
		updateRow(row.intValue(), msg);
	    }
	} else if (data instanceof LEMonSessionsMessage) {
	    LEMonSessionsMessage msg = (LEMonSessionsMessage)data;
	    String sid = msg.getName();

	    Integer row = getRow(hostname, sid);
	    if (row == null) {
		createRow(hostname, sid, msg);
	    } else {
		updateRow(row.intValue(), msg);
	    }
	} else if (data instanceof LEStatusMessage) {
	    updateStatus(hostname, (LEStatusMessage)data);
	}
    }
    
    void createColumnTitles(int row, int col, Object cols[]) {
	// Writing starts at the index the base class passes (1, after its PortMaster column), so these
	// twelve titles fill columns 1 to 12.
	cols[col++] = new String("Port");
	cols[col++] = new String("User");
	cols[col++] = new String("Destination");
	cols[col++] = new String("Port Config");
	cols[col++] = new String("Direction");
	cols[col++] = new String("Status");
	cols[col++] = new String("Modem");
	cols[col++] = new String("Start Time");
	cols[col++] = new String("Idle Time");
	cols[col++] = new String("In Bytes");
	cols[col++] = new String("Out Bytes");
	cols[col++] = new String("Pending Bytes");
    }

    void createRow(String hostname, String sid, LEMonSessionsMessage data) {
	// Column order must match createColumnTitles and the indices used by both updateRow methods;
	// column 0 is the host name that stopMonitoring and the sort handler read back.
	Object cols[] = new Object[13];
	int col = 0;
	cols[col++] = hostname;
	cols[col++] = data.getPortName();
	cols[col++] = data.getUsername();
	cols[col++] = data.getHostname();
	cols[col++] = data.getPortType();
	cols[col++] = data.getDirection();
	cols[col++] = data.getStatus();
	cols[col++] = data.getModem();
	cols[col++] = data.getStartTime();
	cols[col++] = data.getIdleTime();
	cols[col++] = new Long(data.getInputBytes());
	cols[col++] = new Long(data.getOutputBytes());
	cols[col++] = new Long(data.getPendingBytes());

	addRow(hostname, sid, cols);
    }

    void updateRow(int row, LEMonSessionsMessage data) {
	int col = 0;
	// Columns 0 and 1 (host and port) identify the row and are not rewritten on refresh.
	col++;
	col++;
	setCellItem(row, col++, data.getUsername());
	setCellItem(row, col++, data.getHostname());
	setCellItem(row, col++, data.getPortType());
	setCellItem(row, col++, data.getDirection());
	setCellItem(row, col++, data.getStatus());
	setCellItem(row, col++, data.getModem());
	setCellItem(row, col++, data.getStartTime());
	setCellItem(row, col++, data.getIdleTime());

	// Counter cells go through the row's LEMonitorData; without it the byte columns keep their old
	// values.
	LEMonitorData rowSessions = (LEMonitorData)getRowObject(row);
	if (rowSessions == null)
	    return;

	setCellItem(row, col,
		    rowSessions.getCounter(col, data.getInputBytes()));
	col++;
	setCellItem(row, col,
		    rowSessions.getCounter(col, data.getOutputBytes()));
	col++;
	setCellItem(row, col,
		    rowSessions.getCounter(col, data.getPendingBytes()));
    }

    void updateRow(int row, LEDeltaSessionsMessage data) {
	// Steps past columns 0 to 5, so Status (6) is the only text field a delta can change.
	int col = 0;
	col++;
	col++;
	col++;
	col++;
	col++;
	col++;
	if (data.getStatusChanged()) {
	    setCellItem(row, col, data.getStatus());
	}
	// Skips Modem, Start Time and Idle Time, landing on In Bytes at column 10.
	col++;
	col++;
	col++;
	col++;

	LEMonitorData rowSessions = (LEMonitorData)getRowObject(row);
	if (rowSessions == null)
	    return;

	if (data.getInputBytesChanged()) {
	    setCellItem(row, col,
			rowSessions.getCounter(col, data.getInputBytes()));
	}
	col++;
	if (data.getOutputBytesChanged()) {
	    setCellItem(row, col,
			rowSessions.getCounter(col, data.getOutputBytes()));
	}
	col++;
	if (data.getPendingBytesChanged()) {
	    setCellItem(row, col,
			rowSessions.getCounter(col, data.getPendingBytes()));
	}
    }

    void startMonitoring(LEPortMaster pm) {
	String hostname = pm.getHostname();

	// add us to the status notifiers
	LEStatusFactory.GetFactory().addObserver(hostname, this);
	LEMonitorFactory.GetFactory().addObserver(hostname, this);
	LEDeltaFactory.GetFactory().addObserver(hostname, this);

	LEDSSPortMaster dss = pm.getDSS();

	try {
	    // monitor sessions
	    long id = dss.monitor(LEPMEntity.SESSIONS, 30000);
	    LEVector v = new LEVector();
	    v.addElement(new Long(id));
	    m_monitors.put(hostname, v);

	    // start delta
	    id = dss.delta(LEPMEntity.SESSIONS, 1000);
	    v = new LEVector();
	    v.addElement(new Long(id));
	    m_deltas.put(hostname, v);
	} catch(LEDSSException e) {
	} catch(Exception e) {
	    // Other exceptions are logged at level 20, while an LEDSSException from the host calls is
	    // dropped without a log.
	    LEDebug.getLog().logln(20, e);
	}
    }
}
