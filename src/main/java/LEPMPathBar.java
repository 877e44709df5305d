/*
 * Rebuilds a row of labels from the control tree's root down to its selected item each time
 * setPath is called. A press on a label sends an LEPathEvent carrying that label's tree item to
 * each listener added with addListener, in the order they were added.
 */
import COM.welrefen.ui.LEFont;
import COM.welrefen.ui.LEPathEvent;
import COM.welrefen.ui.LEPathItem;
import COM.welrefen.ui.LEPathListener;
import COM.welrefen.ui.LETreeItem;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Shows the path from the tree's root to its selected item; a click on an element sends an
 * LEPathEvent whose item holds that element's LETreeItem.
 */
public class LEPMPathBar extends Panel
{
    static final String SEPARATOR = " > ";

    Vector m_listeners = new Vector();

    public LEPMPathBar()
    {
	setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
    }

    public void addListener(LEPathListener listener)
    {
	m_listeners.addElement(listener);
    }

    public void setPath(LEControlTree tree)
    {
	Vector path = new Vector();
	// Walking up the m_parent links and inserting each item at index 0 leaves the path root first:
	// with C selected under B under root A, the bar shows A > B > C. With no selection the bar is
	// empty.
	for ( LETreeItem ti = tree.getSelectedItem(); ti != null; ti = ti.m_parent )
	    path.insertElementAt(ti, 0);

	removeAll();
	for ( int i = 0; i < path.size(); i++ ) {
	    final LETreeItem ti = (LETreeItem)path.elementAt(i);
	    if ( i > 0 )
		add(new Label(SEPARATOR));
	    Label l = new Label(ti.m_label);
	    l.setFont(LEFont.getBoldFont());
	    l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	    l.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
		    // While the bar is disabled, a press sends nothing.
		    if ( isEnabled() )
			fire(new LEPathEvent(new LEPathItem(ti)));
		}
	    });
	    add(l);
	}
	// The labels were replaced, so the layout is redone through the parent. A bar that is not yet
	// added gets its layout when it is.
	invalidate();
	if ( getParent() != null )
	    getParent().validate();
    }

    void fire(LEPathEvent e)
    {
	for ( int i = 0; i < m_listeners.size(); i++ )
	    ((LEPathListener)m_listeners.elementAt(i)).onLEPathEvent(e);
    }
}
