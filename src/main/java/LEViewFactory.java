import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LETreeItem;

/**
 * Builds the view that serves the selected tree item. Items that only group others get no view.
 */
public class LEViewFactory
{
    /**
     * Returns the view for the tree's selected item with the selection already set, or null.
     */
    public static LEView GetView(LEControlTree tree, LEPortMaster[] selected)
    {
	LETreeItem item = tree.getSelectedItem();
	if ( item == null || item.m_parent == null )
	    return null;

	String tag = (String)item.m_object;
	String section = (String)item.m_parent.m_object;
	LEView view = null;

	if ( LEControlTree.MONITOR.equals(section) ) {
	    if ( LEControlTree.SESSIONS.equals(tag) )
		view = new LEMonSessionsView();
	    else if ( LEControlTree.MODEMS.equals(tag) )
		view = new LEMonModemsView();
	    else if ( LEControlTree.LINES.equals(tag) )
		view = new LEMonLinesView();
	    else if ( LEControlTree.IFACES.equals(tag) )
		view = new LEMonIfacesView();
	}
	else if ( LEControlTree.DIAGNOSE.equals(section) ) {
	    if ( LEControlTree.DEBUG.equals(tag) )
		view = new LEDebugView();
	}
	else if ( LEConfigView.GetContext(item) != null )
	    view = new LEConfigView(LEConfigView.GetContext(item));
	else if ( LEControlTree.MAINTAIN.equals(section) ) {
	    if ( LEControlTree.SAVE.equals(tag) )
		view = new LEBackupView();
	    else if ( LEControlTree.RESTORE.equals(tag) )
		view = new LERestoreView();
	    else if ( LEControlTree.UPGRADE.equals(tag) )
		view = new LEUpgradeView();
	}
	else if ( LEControlTree.COMMAND.equals(tag) )
	    view = new LECommandView();

	if ( view != null )
	    view.setSelection(selected);

	return view;
    }
}
