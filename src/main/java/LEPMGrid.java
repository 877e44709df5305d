import COM.welrefen.backend.LEDSSException;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEErrorDialog;
import COM.welrefen.ui.LEMultiList;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEDebug;

/**
 * The connected PortMasters, one row each: the hostname in the cell and the PortMaster as the row
 * object. A change of the selected rows sends an LEMLEvent of type 3.
 */
public class LEPMGrid extends LEMultiList
{
    public LEPMGrid()
    {
	initialize(1, 1, 0);
	Object titles[] = { "PortMaster" };
	setTitles(0, titles);
    }

    public void addPortMaster(String host, LEPortMaster pm)
    {
	Object cells[] = { host };
	int row = getNumRows();
	addRow(cells);
	setRowObject(row, pm);
	layoutGrid();
    }

    public boolean connectedTo(String host)
    {
	for ( int row = 0; row < getNumRows(); row++ ) {
	    if ( host.equals(getCellItem(row, 0)) )
		return true;
	}
	return false;
    }

    /**
     * Never null; empty when no row is selected.
     */
    public LEPortMaster[] getSelectedPMs()
    {
	int rows[] = getSelectedRows();
	LEPortMaster pms[] = new LEPortMaster[rows.length];
	for ( int i = 0; i < rows.length; i++ )
	    pms[i] = (LEPortMaster)getRowObject(rows[i]);
	return pms;
    }

    /**
     * Removes the selected PortMasters, so the selection event reaches the listeners while they
     * are still connected, and then disconnects them.
     */
    public void deleteSelectedPMs()
    {
	LEPortMaster pms[] = getSelectedPMs();
	int rows[] = getSelectedRows();
	for ( int i = rows.length - 1; i >= 0; i-- )
	    deleteRow(rows[i]);
	layoutGrid();
	for ( int i = 0; i < pms.length; i++ )
	    pms[i].disconnect();
    }

    public void reconnectSelectedPMs()
    {
	LEPortMaster pms[] = getSelectedPMs();
	for ( int i = 0; i < pms.length; i++ ) {
	    try {
		pms[i].reconnect();
	    }
	    catch ( LEDSSException ex ) {
		LEDebug.getLog().logln(20, ex);
		new LEErrorDialog(LEUiUtils.GetBaseFrame(), ex.getMessage());
	    }
	}
    }

    public void rebootSelectedPMs()
    {
	LEPortMaster pms[] = getSelectedPMs();
	for ( int i = 0; i < pms.length; i++ )
	    new LERebootThread(pms[i]);
    }
}
