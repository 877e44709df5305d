import COM.welrefen.backend.LEDebugFactory;
import COM.welrefen.backend.LEStatusFactory;
import COM.welrefen.model.LEPortMaster;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.Hashtable;

/**
 * Shows one debug panel per selected portmaster, side by side; the panels are cached per host and
 * shared by all instances.
 */
public class LEDebugView extends Panel implements LEView
{
    /**
     * Per host map of debug panel components.
     */
    static Hashtable s_panels = new Hashtable();

    /**
     * Constructor
     */
    public LEDebugView()
    {
    }

    /**
     * Return the upper panel of the view, which is this panel itself.
     */
    public Component getMainPanel()
    {
	return this;	    
    }

    /**
     * Return the lower panel.
     */
    public Component getBottomPanel()
    {
	return null;
    }

    /**
     * Go notification.
     */
    public void going() { }

    /**
     * Gone notification.
     */
    public void gone()
    {
        // Only the children are removed; the panels stay in s_panels and are reused on the next
        // selection.
        removeAll();
    }

    /**
     * Add a service-level event listener.
     */
    public void addListener(LEViewListener listener)
    {
    }

    /**
     * Delete a service-level event listener.
     */
    public void deleteListener(LEViewListener listener)
    {
    }

    /**
     * Respond to a change in selection.  Lays out one debug panel per
     * selected portmaster, reusing a cached panel for a host if one
     * already exists on the same portmaster.
     */
    public void setSelection(LEPortMaster[] pms)
    {
	removeAll();
	// One row with one column per portmaster and 5 pixel gaps. An empty selection gives zero
	// columns, which GridLayout accepts because rows is 1.
	setLayout(new GridLayout(1, pms.length, 5, 5));
	for(int index = 0; index < pms.length; index++)
	{
	    LEDebugPanel panel;
	    String host = pms[index].getHostname();
	    // The cache is keyed by hostname; a panel built on an earlier connection to the host is
	    // dropped for one on this portmaster.
	    panel = (LEDebugPanel)s_panels.get(host);
	    if(panel != null && panel.m_pm != pms[index])
	    {
		LEDebugFactory.GetFactory().deleteObserver(host, panel);
		LEStatusFactory.GetFactory().deleteObserver(host, panel);
		panel = null;
	    }
	    if(panel == null)
	    {
		panel = new LEDebugPanel(pms[index]);
		s_panels.put(host, panel);
	    }
	    add(panel);
	}
	// The children were replaced, so the layout must be recomputed before the change shows.
	invalidate();
	validate();
    }
}
