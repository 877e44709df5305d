/*
 * Lists every entry of one table, found by following a context path inside each port master's
 * configuration, in a sortable grid with one row per host and key. setContext must run first: it
 * walks the data spec to choose the value columns and titles. setPortMasters then brings the rows
 * in line with the current hosts. Column 0 holds the hostname, column 1 the entry key, and later
 * columns one value per tag. Add, paste, delete and clone ask which hosts to act on, show a status
 * dialog while working, and then update single rows or rebuild the grid.
 */
package COM.welrefen.forms;

import COM.welrefen.model.LEAttributes;
import COM.welrefen.model.LEConfig;
import COM.welrefen.model.LEDataSpec;
import COM.welrefen.model.LEDataSpecFactory;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.model.LETable;
import COM.welrefen.ui.LECompGrid;
import COM.welrefen.ui.LEFont;
import COM.welrefen.ui.LEMultiList;
import COM.welrefen.ui.LEStatusDialog;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEAlphaNumericCompare;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Label;

/**
 * getPortMaster, getEntry, delete, clone and updateEntry all depend on rows being identified by
 * the hostname in column 0 and the key in column 1.
 */
public class LETableForm extends LEMultiList implements LEForm {
    static final String PORTMASTER = "PortMaster";
    static final String BLANK = "";
    /**
     * Compared by reference in setPortMasters; it is null until setPortMasters runs, and
     * getTable(String), refresh and the edit actions index it without checking.
     */
    LEPortMaster[] m_pms;
    /**
     * Names that lead from a port master down to the table; setContext walks them over the spec
     * tree and getTable walks them over the live config.
     */
    LEVector m_context;
    /**
     * Tags shown in columns 2 onward, in order; in a simple table it holds only "entry".
     */
    LEVector m_tags = new LEVector();
    /**
     * Set from m_tags after setContext, so the grid has m_cols + 2 columns.
     */
    int m_cols;
    boolean m_keyReadonly;
    /**
     * True when the entry spec has no sub-specs, so each entry is one value instead of a config.
     */
    boolean m_simpleTable;

    public boolean isKeyReadonly() {
        return m_keyReadonly;
    }

    public void setContext(LEVector context) {
        m_context = context;
        
        LEDataSpec dspec = null;
        String description = BLANK;
        try {
            dspec = LEDataSpecFactory.GetPortMasterSpec();
            // The loop runs once per context element; each step takes the "entry" sub-spec when
            // the current spec has one, otherwise the sub-spec named by that element.
            for (int i = 0, n = m_context.size(); i < n; i++) {
                dspec = (dspec.getSpecFor("entry") != null) ? dspec.getSpecFor("entry") : dspec.getSpecFor((String) m_context.elementAt(i));
            }
            // The key spec gives both the read-only flag and the title of column 1.
            LEDataSpec keySpec = dspec.getSpecFor("key");
            if (keySpec.getAttribute(LEAttributes.READONLY) != null) {
                m_keyReadonly = true;
            }
            description = keySpec.getDescription();
            dspec = dspec.getSpecFor("entry");
            LEVector dspecs = dspec.getAllSpecs();
            // A null list means the entry is a single value, shown in one column tagged "entry".
            if (dspecs == null) {
                // we really have a table not a section
                m_tags.addElement("entry");
                m_simpleTable = true;
            } else {
                // Only leaf specs that are neither write-only nor invisible become columns; nested
                // sections are skipped.
                for (int i = 0, n = dspecs.size(); i < n; i++) {
                    LEDataSpec ds = (LEDataSpec) dspecs.elementAt(i);
                    // exclude sections
                    if (ds.getAllSpecs() == null) {
                        // exclude write-only attributes
                        if (ds.getAttribute(LEAttributes.WRITEONLY) == null) {
                            // exclude invisible attributes
                            if (ds.getAttribute(LEAttributes.INVISIBLE) == null) {
                                m_tags.addElement(ds.getTag());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failed lookup is only logged, so the grid is still built from whatever tags were
            // collected and column 1 keeps a blank title if the key spec was not reached.
            LEDebug.getLog().logln(20, e);
        }
        m_cols = m_tags.size();
        initialize(1, 2, m_cols);
        setSortable(0, true);
        setSortable(1, true);
        // Keys in column 1 sort alphanumerically instead of as plain strings.
        setSortObject(1, LEAlphaNumericCompare.GetCompareObject());
        // With tags [speed, mode], for example, there are four titles: PortMaster, the key
        // description, then the speed and mode descriptions.
        String[] titles = new String[m_cols + 2];
        titles[0] = PORTMASTER;
        titles[1] = description;
        for (int i = 0; i < m_cols; i++) {
            LEDataSpec ds;
            // In a simple table the one value column takes its title from the entry spec itself.
            if (m_simpleTable) {
                ds = dspec;
            } else {
                ds = dspec.getSpecFor((String) m_tags.elementAt(i));
            }
            titles[i + 2] = ds.getDescription();
            setSortable(i + 2, true);
        }
        setTitles(0, titles);
    }

    /**
     * Compares by reference and does not clear the grid: hosts that have left lose their rows, new
     * hosts gain rows, and hosts in both arrays stay as they are. With old [A,B] and new [B,C],
     * A's rows are removed, C's are added and B's are untouched.
     */
    public void setPortMasters(LEPortMaster[] pms) {
        if (m_pms != null) {
            for (int i = 0; i < m_pms.length; i++) {
                boolean found = false;
                for (int j = 0; !found && j < pms.length; j++) {
                    if (m_pms[i] == pms[j]) {
                        found = true;
                    }
                }
                if (!found) {
                    removePortMaster(m_pms[i]);
                }
            }
        }
        for (int i = 0; i < pms.length; i++) {
            boolean found = false;
            if (m_pms != null) {
                for (int j = 0; !found && j < m_pms.length; j++) {
                    if (pms[i] == m_pms[j]) {
                        found = true;
                    }
                }
            }
            if (!found) {
                addPortMaster(pms[i]);
            }
        }
        m_pms = pms;
        repaint();
    }
    
    /**
     * Finds the host from column 0 and looks up the key from column 1 in that host's table;
     * returns null when the host or its table is missing.
     */
    public Object getEntry(int row) {
        Object o = null;
        LEPortMaster pm = getPortMaster(row);
        if (pm != null) {
            LEConfig table = getTable(pm);
            if (table != null) {
                o = table.get((String) getCellItem(row, 1));
            }
        }
        return o;
    }

    /**
     * Returns the table of the first port master whose hostname equals name, or null when none
     * matches.
     */
    public LETable getTable(String name) {
        LETable table = null;
        for (int i = 0; table == null && i < m_pms.length; i++) {
            if (name.equals(m_pms[i].getHostname())) {
                table = getTable(m_pms[i]);
            }
        }
        return table;
    }
    
    public boolean isSimpleTable() {
	return m_simpleTable;
    }

    /**
     * Clears the grid, re-reads each host's table, then adds its rows again; hosts without the
     * table end up with no rows.
     */
    public void refresh() {
        LEStatusDialog sd = new LEStatusDialog(LEUiUtils.GetBaseFrame());
        deleteAllRows();
        for (int i = 0; i < m_pms.length; i++) {
            LEConfig table = getTable(m_pms[i]);
            if (table != null) {
                table.refresh();
            }
            addPortMaster(m_pms[i]);
        }
        sd.hideStatus();
    }
    
    public void gone() {
       
    }

    /**
     * The key and entry specs come from the first host that has the table; add stops if no host
     * has it, if addNewEntry returns false, or if no target host is chosen.
     */
    public void add() {
        // make sure we have a table form
        int tables = 0;
        LEDataSpec keyDataSpec = null;
        LEDataSpec entryDataSpec = null;
        for (int i = 0; i < m_pms.length; i++) {
            LETable table = getTable(m_pms[i]);
            if (table != null) {
                tables++;
                if (keyDataSpec == null) {
                    keyDataSpec = table.getKeySpec();
                }
                if (entryDataSpec == null) {
                    entryDataSpec = table.getSpecFor("entry");
                }
            }
        }
        if (tables == 0) {
            return;
        }
        // get entry
        if (!addNewEntry(keyDataSpec, entryDataSpec)) {
            return;
        }
        LEVector pms = determinePMs("Add");
        if (pms == null) {
           return;
        }
        LEStatusDialog sd = new LEStatusDialog(LEUiUtils.GetBaseFrame());
        for (int i = 0, n = pms.size(); i < n; i++) {
            addNewEntryTo((LEPortMaster) pms.elementAt(i));
        }
        sd.hideStatus();
        layoutGrid();
    }

    /**
     * Rows are looked up by index while the grid is still intact, because deleteAllRows runs only
     * after the loop; the grid is then rebuilt from every host instead of deleting rows one by
     * one.
     */
    public void delete() {
        LEStatusDialog sd = new LEStatusDialog(LEUiUtils.GetBaseFrame());
        int rows[] = getSelectedRows();
        for (int i = rows.length - 1; i > -1; i--) {
            LEPortMaster pm = getPortMaster(rows[i]);
            String key = (String) getCellItem(rows[i], 1);
            delete(pm, getTable(pm), key);
        }
        deleteAllRows();
        for (int i = 0; i < m_pms.length; i++) {
            addPortMaster(m_pms[i]);
        }
        sd.hideStatus();
    }

    /**
     * The source may be one object or an LEVector of them; each is pasted to every host the user
     * chose.
     */
    public void paste(Object source) {
        LEVector pms = determinePMs("Paste");
        if (pms == null) {
            return;
        }
        LEStatusDialog sd = new LEStatusDialog(LEUiUtils.GetBaseFrame());
        for (int i = 0, n = pms.size(); i < n; i++) {
            pasteTo((LEPortMaster) pms.elementAt(i), source);
        }
        sd.hideStatus();
        layoutGrid();
    }

    /**
     * Only config sources are cloned; each selected row whose entry still exists is overwritten,
     * saved and then updated in place.
     */
    public void clone(Object source) {
        if (!(source instanceof LEConfig)) {
            return;
        }
        int[] rows = getSelectedRows();
        if (rows.length == 0) {
            return;
        }
        LEStatusDialog sd = new LEStatusDialog(LEUiUtils.GetBaseFrame());
        LEConfig sourceEntry = (LEConfig) source;
        for (int i = 0; i < rows.length; i++) {
            LEConfig destEntry = (LEConfig) getEntry(rows[i]);
            if (destEntry != null) {
                LEPortMaster pm = destEntry.getPortMaster();
                destEntry.cloneFrom(sourceEntry);
                LEVector diffs = destEntry.saveChanges();
                // A non-null result from saveChanges is shown as host errors, and the row is
                // updated either way.
                if (diffs != null) {
                    new LECmdErrorDialog(LEUiUtils.GetBaseFrame(), pm, diffs);
                }
                updateEntry(pm.getHostname(), (LETable) destEntry.getOwner(),
                        (String) getCellItem(rows[i], 1));
            }
        }
        sd.hideStatus();
    }
    
    /**
     * Matches the hostname in column 0; when hostnames repeat, the first match wins, and null
     * means no host matches.
     */
    LEPortMaster getPortMaster(int row) {
        LEPortMaster pm = null;
        String hostname = (String) getCellItem(row, 0);
        for (int i = 0; pm == null && i < m_pms.length; i++) {
            if (hostname.equals(m_pms[i].getHostname())) {
                pm = m_pms[i];
            }
        }
        return pm;
    }

    /**
     * Adds one row per key, in the order the table gives its keys; a host without the table adds
     * nothing.
     */
    void addPortMaster(LEPortMaster pm) {
        LETable table = getTable(pm);
        if (table != null) {
            LEVector keys = table.getKeys();
            String hostname = pm.getHostname();
            for (int j = 0, n = keys.size(); j < n; j++) {
                addEntry(hostname, table, (String) keys.elementAt(j));
            }
        }
    }

    void addEntry(String hostname, LETable table, String key) {
        Object obj = table.get(key);
        // A key whose entry is now missing gets no row.
        if (obj == null) {
            return;
        }
        Object[] cells = new Object[m_cols + 2];
        cells[0] = hostname;
        cells[1] = key;
        if (m_cols > 0) {
            // For a config, each tag's value fills its own column and a missing value shows blank;
            // a single value goes into column 2, which is the simple-table case where m_cols is 1.
            if (obj instanceof LEConfig) { 
                LEConfig config = (LEConfig) obj;
		int n= m_tags.size();
                for (int i=0; i<n; i++) {
		    String tag = (String) m_tags.elementAt(i);
                    Object o = config.get(tag);
                    if (o == null) {
                        cells[i+2] = BLANK;
                    } else {
                        cells[i+2] = o.toString();
                    }
                }
            }
            else {
                cells[2] = obj.toString();
            }
        }
        addRow(cells);
    }

    void updateEntry(String hostname, LETable table, String key) {
        Object obj = table.get(key);
        // Returns without changes when the entry is gone or there are no value columns.
        if (obj == null || m_cols == 0) {
            return;
        }
        int row = -1;
        int n = getNumRows();
        // A linear search for the row with this host and key; the first match is used.
        for (int i = 0; row == -1 && i < n; i++) {
            String hn = (String) getCellItem(i, 0);
            String k = (String) getCellItem(i, 1);
            if (hn.equals(hostname) && k.equals(key)) {
                row = i;
            }
        }
        if (row > -1) {
            if (obj instanceof LEConfig) {
                LEConfig config = (LEConfig) obj;
		int tsz= m_tags.size();
                for (int i=0; i<tsz; i++) {
                    String tag = (String) m_tags.elementAt(i);
                    Object o = config.get(tag);
                    if (o == null) {
                        setCellItem(row, i+2, BLANK);
                    }
                    else {
                        setCellItem(row, i+2, o);
                    }
                }
            }
            else {
                setCellItem(row, 2, obj);
            }
        } else {
            // With no existing row the entry is appended, as happens for a newly added key.
            addEntry(hostname, table, key);
        }
    }

    /**
     * Returns early when the host has no table, since addPortMaster then gave it no rows.
     */
    synchronized void removePortMaster(LEPortMaster pm) {
        LETable table = getTable(pm);
        if (table == null) { return; }
        String hostname = pm.getHostname();
        // The loop runs from the bottom so that deleting a row does not shift rows not yet
        // checked.
        for (int i = getNumRows() - 1; i > -1; i--) {
            String hn = (String) getCellItem(i, 0);
            if (hn.equals(hostname)) {
                deleteRow(i);
            }
        }
    }

    /**
     * Starts at the port master as a config and follows each context name; any step that is not a
     * config ends the walk. With context ["x","y"], pm.get("x").get("y") is returned if it is an
     * LETable, and null is returned if pm.get("x") is a plain string.
     */
    LETable getTable(LEPortMaster pm) {
        LETable table = null;
        LEConfig config = pm;
        for (int i = 0, n = m_context.size(); config != null && i < n; i++) {
            Object obj = config.get((String) m_context.elementAt(i));
            if (obj instanceof LEConfig) {
                config = (LEConfig) obj;
            } else {
                config = null;
            }
        }
        if (config instanceof LETable) {
            table = (LETable) config;
        }
        return table;
    }

    /**
     * Candidates are hosts that have the table. With none the result is null, and a single host is
     * returned without asking. With more than one, a checkbox dialog is shown with every host
     * checked; cancelling, or unchecking every host, also gives null.
     */
    LEVector determinePMs(String action) {
        LEVector pms = new LEVector();
        String itemDescription = null;
        for (int i = 0; i < m_pms.length; i++) {
            LETable table = getTable(m_pms[i]);
            if (table != null) {
                pms.addElement(m_pms[i]);
                if (itemDescription == null) {
                    itemDescription = table.getSpecFor("entry")
                        .getDescription();
                }
            }
        }
        int n = pms.size();
        if (n > 1) {
            Component[][] comps = new Component[n][2];
            // Only the first row has a label; the other cells in column 0 stay null.
            comps[0][0] = new Label(action + " " + itemDescription + " to:");
            comps[0][0].setFont(LEFont.getBoldFont());
            for (int i = 0; i < n; i++) {
                comps[i][1] = new Checkbox(((LEPortMaster)
                        pms.elementAt(i)).getHostname(), true, null);
            }
            LEAddDialog ad = new LEAddDialog(LEUiUtils.GetBaseFrame(), action +
                    " " + itemDescription, new LECompGrid(comps, 2, false));
            if (!ad.okay()) {
                return null;
            }
            // Walks backwards so removing an unchecked host does not shift the checkbox index used
            // for the rest.
            for (int i = n - 1; i > -1; i--) {
                if (!((Checkbox) comps[i][1]).getState()) {
                    pms.removeElementAt(i);
                }
            }
            if (pms.size() == 0) {
                pms = null;
            }
        } else if (n == 0) {
            pms = null;
        }
        return pms;
    }

    void pasteTo(LEPortMaster pm, Object source) {
        if (source instanceof LEVector) {
            LEVector vector = (LEVector) source;
            for (int i = 0, n = vector.size(); i < n; i++) {
                pasteEntryTo(pm, vector.elementAt(i));
            }
        }
        else {
            pasteEntryTo(pm, source);
        }
    }

    /**
     * Overwrites an existing config entry with the source, sets its port master to the target host
     * and saves it; the row for the key is refreshed or appended whether or not an entry existed.
     */
    void pasteEntryTo(LEPortMaster pm, Object source) {
        String key = getPasteKey(pm, source);
        if (key == null) {
            return;
        }
        LETable table = getTable(pm);
        Object dest = table.get(key);
        if (dest instanceof LEConfig) {
            LEConfig sourceConfig = (LEConfig) source;
            LEConfig destConfig = (LEConfig) dest;
            sourceConfig.copyTo(destConfig);
            destConfig.setPortMaster(pm);
            LEVector diffs = destConfig.saveChanges();
            if (diffs != null) {
                new LECmdErrorDialog(
                        LEUiUtils.GetBaseFrame(), pm, diffs);
            }
        }
        updateEntry(pm.getHostname(), table, key);
    }
    
    /**
     * Returning null makes pasteEntryTo skip every source.
     */
    String getPasteKey(LEPortMaster pm, Object source) {
        return null;
    }
    
    boolean addNewEntry(LEDataSpec keyDataSpec, LEDataSpec entryDataSpec) {
        return false;
    }

    void addNewEntryTo(LEPortMaster pm) {

    }

    /**
     * Does nothing here; delete() still rebuilds the grid afterwards.
     */
    void delete(LEPortMaster pm, LETable table, String selectedItem) {

    }
    
    /**
     * Appends the smallest counter, starting at 1, that gives a key absent from the table, so even
     * a free key gets a suffix. Key "ports" with len 5 becomes "port1"; if "port1" is taken, the
     * result is "port2". Trimming stays in effect for later counters, and len must be at least the
     * digit count of the counter.
     */
    static String GetUniqueKey(LETable table, String key, int len) {
        boolean unique = false;
        int i = 1;
        String uniqueKey = key;
        while (!unique) {
            String iString = Integer.toString(i);
            if (key.length() + iString.length() > len) {
                key = key.substring(0, len - iString.length());
            }
            uniqueKey = key+iString;
            if (table.get(uniqueKey) == null) {
                unique = true;
            } else {
                i++;
            }
        }
        return uniqueKey;
    }
}
