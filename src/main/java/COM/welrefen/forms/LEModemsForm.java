package COM.welrefen.forms;

import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEBorderPanel;
import COM.welrefen.ui.LEColor;
import COM.welrefen.ui.LECompMatrix;
import COM.welrefen.ui.LEFont;
import COM.welrefen.ui.LEScrollPanel;
import COM.welrefen.ui.LEStatusDialog;
import COM.welrefen.ui.LETriStateBox;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEVector;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

/**
 * This is a form that displays a modems panel for each of the port
 * masters it has been given.
 */
public class LEModemsForm
 extends Panel
 implements LEForm,
		ItemListener,
		ActionListener
{
    //
    // Every tab passed to this form will be operating in this context.
    // we will pass that context on to all of the modems panels that we deal
    // with.
    //
    LEVector            m_context;
    /**
     * This is null until setPortMasters runs. save, refresh, gone and the buttons all iterate it.
     */
    LEPortMaster[]      m_pms;
    /**
     * Panels are keyed by hostname, so port masters sharing a hostname share one panel.
     */
    Hashtable           m_panels = new Hashtable();

    Panel               m_bottom;
    Panel               m_buttons;
    /**
     * This holds the slot checkbox currently highlighted by select().
     */
    Checkbox            m_last;

    Button              m_busy;
    Button              m_avail;
    Button              m_lastcall;


    /**
     * Construct the form for the modems display.
     */
    public LEModemsForm()
    {
	Container     legend;
	Component     c;

	setLayout(new BorderLayout());

	//
	// Create a simple component that we will use to explain what each
	// of the colors of the modems are.
	//
	legend = new Panel();
	c = new Label("Legend: ");
	c.setFont(LEFont.getBoldFont());
	legend.add(c);

	c = new LETriStateBox("Busy");
	((LETriStateBox)c).setFrozen(true);
	legend.add(c);

	c = new LETriStateBox("Last Call", LETriStateBox.MID);
	((LETriStateBox)c).setFrozen(true);
	legend.add(c);

	c = new LETriStateBox("Available", LETriStateBox.ON);
	((LETriStateBox)c).setFrozen(true);
	legend.add(c);

	//
	// This is a border panel that we are going to put the legend
	// and slot manipulation commands in.
	//
	m_bottom = new Panel(new BorderLayout());

	//
	// This is our Manipulation panel.  We want to make it so that a slot
	// can have all of its modems changed at once.  This is how we set
	// that up.  Each command button reports to this form.
	//
	m_bottom.add("West", legend);
	m_buttons = new Panel();
	m_buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
	m_buttons.add(new Label("Set all modems on selected card: "));

	m_busy = new Button("Busy");
	m_busy.addActionListener(this);
	m_buttons.add(m_busy);

	m_lastcall = new Button("Last Call");
	m_lastcall.addActionListener(this);
	m_buttons.add(m_lastcall);

	m_avail = new Button("Available");
	m_avail.addActionListener(this);
	m_buttons.add(m_avail);

	m_bottom.add("Center", m_buttons);
	// Adding the legend again moves it out of the west position. It ends up in the east.
	m_bottom.add("East", legend);
    }

    /**
     * Set the current context to be used for this form.
     */
    public void setContext(final LEVector context)
    {
	m_context = context;
    }

    /**
     * This is how the users will tell us which port masters it wants
     * information loaded on.
     */
    public void setPortMasters(final LEPortMaster[] pms)
    {
	String     hostname;
	boolean    changed = false;


	//
	// If the list has changed, get rid of any of the ports that are no
	// longer in the list.  They are no longer interesting to us.
	//
	if (m_pms != null) {
	    // Port masters are matched by identity, not hostname. A different object with the same
	    // hostname counts as removed.
	    for (int index = 0; index < m_pms.length; index++) {

		boolean found = false;
		for (int matches = 0; found == false && matches < pms.length; matches++)
		    if (m_pms[index] == pms[matches])
			found = true;

		// A dropped port master's panel is removed from the table and told it is gone.
		if (found == false) {
		    ((LEModemsPanel)m_panels.remove(m_pms[index].getHostname()))
								.gone();
		    changed = true;
		}
	    }
	}

	//
	// Go through the list, and if there is not a panel currently, add
	// one for the organizer to cycle through.
	//
	for (int ii = 0; ii < pms.length; ii++) {

	    hostname = pms[ii].getHostname();
	    // Existing panels are reused, so only new hostnames get a panel built with the current
	    // context.
	    if (m_panels.get(hostname) == null) {
		m_panels.put(hostname,
			     new LEModemsPanel(pms[ii],
					       m_context,
					       this));

		changed = true;
	    }
	}

	//
	// If the set of panels changed, rebuild the display.
	//
	m_pms = pms;
	if (changed) {

	    //
	    // At this point, we know that we want to refresh the screen.
	    // start by eleminating all of the old components.
	    //
	    removeAll();

	    // A fresh group is used per rebuild, so only one slot checkbox can be selected across all
	    // panels.
	    CheckboxGroup cbg = new CheckboxGroup();

	    //
	    // Build the component matrix out of the titles and the
	    // modems panels.
	    //
	    String rowTitles[] = getRowTitles();
	    String columnTitles[] = getColumnTitles();
	    // This also gives the group to every panel, which selectFirstSlot depends on.
	    Component compList[][] = getFormComponents(cbg);
	    LECompMatrix mx;
	    mx = new LECompMatrix(rowTitles, columnTitles, compList, true);

	    //
	    // Once the component matrix is built, we then want to place it
	    // into its own scrollable border panel.
	    //
	    LEBorderPanel bp = new LEBorderPanel(1);
	    bp.setLayout(new BorderLayout());
	    bp.add("Center", new LEScrollPanel(mx));

	    add("Center", bp);
	    add("South", m_bottom);

	    //
	    // Find the first available slot and get it ready for us!
	    // Go back and do another validate on our window.  Hopefully it
	    // will shrink back down, and our semi-oversize form will right size
	    // itself.
	    //
	    selectFirstSlot(cbg);
	    // The form is re-laid out after its children were replaced.
	    invalidate();
	    validate();
	}
    }

    /**
     * Save the modems panel of every port master.
     *
     * @param parent to use if error dialog is needed.
     */
    public void save(final Frame parent)
    {
	//
	// Since this is going to take a while, display the status dialog and
	// leave it open until we are done processing.
	//
	LEStatusDialog statusDlg;
	statusDlg = new LEStatusDialog(LEUiUtils.GetBaseFrame());

	//
	// Go through and save each port master's modems panel.
	//
	for (int outerIndex = 0; outerIndex < m_pms.length; outerIndex++)
	    ((LEModemsPanel)m_panels.get(m_pms[outerIndex].getHostname()))
		    .save();

	//
	// We are done with the setting operation, so kill the status dialog.
	//
	statusDlg.hideStatus();
    }

    /**
     * Refresh the modems panel of every port master.
     */
    public void refresh()
    {
	//
	// Since this is going to take a while, display the status dialog and
	// leave it open until we are done processing.
	//
	LEStatusDialog statusDlg;
	statusDlg = new LEStatusDialog(LEUiUtils.GetBaseFrame());

	//
	// Go through and refresh each port master's modems panel.
	//
	for (int outerIndex = 0; outerIndex < m_pms.length; outerIndex++)
	    ((LEModemsPanel)m_panels.get(m_pms[outerIndex].getHostname()))
		    .refresh();

	//
	// We are done with the setting operation, so kill the status dialog.
	//
	statusDlg.hideStatus();
    }

    /**
     * This method will be called by whomever constructed this form when it
     * is about to drop it.
     */
    public void gone()
    {
	//
	// Remove every modems panel and tell it that it is gone.
	//
	for (int outerIndex = 0; outerIndex < m_pms.length; outerIndex++)
	    ((LEModemsPanel)m_panels.remove(m_pms[outerIndex].getHostname()))
		    .gone();
    }

    //
    // Process the selection of a slot check box.  If it has become
    // selected, make it the highlighted one.
    //
    public void itemStateChanged(ItemEvent ie)
    {
	// Deselection events are ignored, because select() already restores the previous highlight.
	if (ie.getStateChange() == ItemEvent.SELECTED)
	    select((Checkbox)ie.getSource());
    }

    /**
     * This is how it all happens, the handling of the modem settings buttons.
     */
    public void actionPerformed(ActionEvent ae)
    {
	String hostname;
	int    index;

	// Each button applies to every port master's panel. The else branch handles the last call
	// button, the only other source registered.
	if (ae.getSource() == m_busy) {

	    for (index = 0; index < m_pms.length; index++) {
		hostname = m_pms[index].getHostname();
		((LEModemsPanel)m_panels.get(hostname)).busyAllModems();
	    }
	}
	else if (ae.getSource() == m_avail) {

	    for (index = 0; index < m_pms.length; index++) {
		hostname = m_pms[index].getHostname();
		((LEModemsPanel)m_panels.get(hostname)).enableAllModems();
	    }
	}
	else {

	    for (index = 0; index < m_pms.length; index++) {
		hostname = m_pms[index].getHostname();
		((LEModemsPanel)m_panels.get(hostname)).lastCallAllModems();
	    }
	}
    }

    /**
     * Get the row titles to display alond the side of the matrix.
     */
    String[] getRowTitles()
    {
	String[] result = new String[1];
	result[0] = "Modems";
	return result;
    }

    /**
     * For the column title header, the port master hostname is used.
     */
    String[] getColumnTitles()
    {
	String[]    result = new String[m_pms.length];

	for (int row = 0; row < m_pms.length; row++)
	    result[row] = m_pms[row].getHostname();

	return result;
    }

    /**
     * Here is where the population of the UI takes place.  There is one
     * row, with a modems panel for each port master.
     */
    Component[][] getFormComponents(CheckboxGroup cbg)
    {
	String                hostname;
	LEModemsPanel         panel;
	// There is one row, with one column per port master in m_pms order, matching getColumnTitles.
	Component[][]         result = new Component[1][m_pms.length];

	for (int outerIndex = 0; outerIndex < m_pms.length; outerIndex++) {
	    hostname = m_pms[outerIndex].getHostname();
	    panel = (LEModemsPanel)m_panels.get(hostname);
	    panel.setCheckboxGroup(cbg);
	    result[0][outerIndex] = panel;
	}

	return result;
    }

    /**
     * Highlight the slot that is currently selected, and remove the
     * highlight from the previous one.
     */
    void select(final Checkbox c)
    {
	if (m_last != null) {
	    // The previous slot gets this form's own colors back.
	    m_last.setBackground(getBackground());
	    m_last.setForeground(getForeground());
	}
	m_last = c;
	m_last.setBackground(LEColor.getSelectBackground());
	m_last.setForeground(LEColor.getSelectForeground());
    }

    /**
     * Make sure that up front there is an available item for the user
     * to manipulate, by selecting the first slot found.
     */
    void selectFirstSlot(final CheckboxGroup cbg)
    {
	String        hostname;
	LEModemsPanel modemPanel;
	Checkbox      cb = null;
	// The search stops at the first panel that reports a slot. If none does, nothing is selected
	// and m_last is unchanged.
	for (int ii = 0; cb == null  &&  ii < m_pms.length; ii++) {
	    hostname = m_pms[ii].getHostname();
	    modemPanel = (LEModemsPanel)m_panels.get(hostname);
	    cb = modemPanel.getFirstSlot();
	}

	//
	// If we got one, remember it and set it into the group.
	//
	if (cb != null) {
	    // Setting the selection from code raises no ItemEvent, so the highlight is applied
	    // directly.
	    cbg.setSelectedCheckbox(cb);
	    select(cb);
	}
	}
}
