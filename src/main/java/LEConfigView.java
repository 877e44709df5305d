import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.forms.LECmdErrorDialog;
import COM.welrefen.forms.LEForm;
import COM.welrefen.forms.LELocationsForm;
import COM.welrefen.forms.LELoginUsersForm;
import COM.welrefen.forms.LEModemsForm;
import COM.welrefen.forms.LEOrderedListForm;
import COM.welrefen.forms.LESectionForm;
import COM.welrefen.forms.LETableForm;
import COM.welrefen.model.LEConfig;
import COM.welrefen.model.LEDataSpec;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEScrollPanel;
import COM.welrefen.ui.LEStatusDialog;
import COM.welrefen.ui.LETreeItem;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The view of a Configure item: the form for the item's context (the tags from the Configure item
 * down) over the selected PortMasters, with Save and Refresh (and Add where the table form can
 * add). A double click on a table row opens that entry in the tree. The buttons' work runs on its
 * own thread while the console is locked.
 */
public class LEConfigView extends Panel implements LEView, ActionListener
{
    static final String ADD = "Add";
    static final String SAVE = "Save";
    static final String REFRESH = "Refresh";

    // Contexts with forms of their own.
    static final String LOCATIONS = "location";
    static final String USERS = "user";
    static final String MODEMS = "196608";
    static final String LIST = "list";

    /**
     * Returns the tags from the Configure item down to the item, or null when the item is not
     * below Configure.
     */
    public static LEVector GetContext(LETreeItem item)
    {
	LEVector context = new LEVector();
	for ( ; item != null && item.m_parent != null; item = item.m_parent ) {
	    if ( item.m_parent.m_parent == null ) {
		if ( LEControlTree.CONFIG.equals(item.m_object) && context.size() > 0 )
		    return context;
		return null;
	    }
	    context.insertElementAt(item.m_object,0);
	}
	return null;
    }

    /**
     * Locations, login users and modems have forms of their own; another table or list gets the
     * table form, anything else the section form.
     */
    static LEForm CreateForm(LEVector context)
    {
	String first = (String)context.firstElement();
	int n = context.size();
	if ( n == 1 && first.equals(LOCATIONS) )
	    return new LELocationsForm();
	if ( n == 2 && first.equals(USERS) && context.elementAt(1).equals(USERS) )
	    return new LELoginUsersForm();
	if ( n == 1 && first.equals(MODEMS) )
	    return new LEModemsForm();

	LEDataSpec spec = null;
	try {
	    spec = LESectionForm.GetSpecFor(context);
	}
	catch ( Exception ex ) {
	    LEDebug.getLog().logln(20,ex);
	}
	if ( spec != null && spec.getSpecFor("entry") != null ) {
	    if ( LIST.equals(spec.getType()) )
		return new LEOrderedListForm();
	    return new LETableForm();
	}
	return new LESectionForm();
    }

    public LEConfigView(LEVector context)
    {
	m_form = CreateForm(context);
	m_form.setContext(context);
	setLayout(new BorderLayout(0,0));
	m_bottom = new Panel();
	m_bottom.setLayout(new FlowLayout(FlowLayout.CENTER));
	if ( m_form instanceof LETableForm ) {
	    ((Component)m_form).addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
		    if ( e.getClickCount() == 2 )
			openEntry();
		}
	    });
	    add("Center",new LEScrollPanel((Component)m_form));
	}
	else
	    add("Center",(Component)m_form);
	if ( m_form instanceof LELocationsForm || m_form instanceof LELoginUsersForm )
	    addButton(ADD);
	addButton(SAVE);
	addButton(REFRESH);
    }

    public Component getMainPanel()
    {
	return this;
    }

    public Component getBottomPanel()
    {
	return m_bottom;
    }

    public void going() { }

    public void gone()
    {
	m_form.gone();
    }

    public void addListener(LEViewListener listener)
    {
	m_listener = listener;
    }

    public void deleteListener(LEViewListener listener)
    {
	if ( m_listener == listener )
	    m_listener = null;
    }

    public void setSelection(LEPortMaster[] pms)
    {
	m_pms = pms;
	m_form.setPortMasters(pms);
    }

    public void actionPerformed(ActionEvent e)
    {
	final String action = e.getActionCommand();
	fireEvent(8,null,null);
	Thread t = new Thread() {
	    public void run() {
		perform(action);
		fireEvent(9,null,null);
	    }
	};
	t.setName("Configure");
	t.start();
    }

    void perform(String action)
    {
	try {
	    if ( action.equals(ADD) )
		((LETableForm)m_form).add();
	    else if ( action.equals(SAVE) )
		save();
	    else if ( action.equals(REFRESH) )
		m_form.refresh();
	}
	catch ( Exception ex ) {
	    LEDebug.getLog().logln(20,ex);
	}
    }

    /**
     * The modems form saves its own panels; otherwise each PortMaster saves its changes, and the
     * commands it refused are shown. A reboot the changes ask for is sent last by LERebootThread,
     * which connects again once the PortMaster is back.
     */
    void save()
    {
	if ( m_form instanceof LEModemsForm ) {
	    ((LEModemsForm)m_form).save(LEUiUtils.GetBaseFrame());
	    return;
	}
	if ( m_form instanceof LESectionForm )
	    ((LESectionForm)m_form).commit();
	LEStatusDialog sd = new LEStatusDialog(LEUiUtils.GetBaseFrame());
	for ( int i = 0; i < m_pms.length; i++ ) {
	    LEVector cmds = new LEVector();
	    LEVector errors = new LEVector();
	    boolean reboot = false;
	    m_pms[i].getChanges(cmds);
	    for ( int c = 0; c < cmds.size(); c++ ) {
		String cmd = (String)cmds.elementAt(c);
		if ( LEPMCommand.IsReboot(cmd) )
		    reboot = true;
		else {
		    LEPMCommand ret = m_pms[i].execute(cmd);
		    if ( !ret.getStatus() )
			errors.addElement(ret);
		}
	    }
	    if ( errors.size() > 0 )
		new LECmdErrorDialog(LEUiUtils.GetBaseFrame(),m_pms[i],errors);
	    if ( reboot )
		new LERebootThread(m_pms[i]);
	}
	sd.hideStatus();
    }

    /**
     * Asks the console to open the entry of the one selected row, when the rows are entries
     * with values of their own.
     */
    void openEntry()
    {
	LETableForm form = (LETableForm)m_form;
	int[] rows = form.getSelectedRows();
	if ( rows.length != 1 || form.isSimpleTable() )
	    return;
	String key = (String)form.getCellItem(rows[0],1);
	fireEvent(1,form.getTable((String)form.getCellItem(rows[0],0)),key);
    }

    void fireEvent(int id, LEConfig config, Object data)
    {
	LEViewListener l = m_listener;
	if ( l != null )
	    l.onLEViewEvent(new LEViewEvent(id,config,data));
    }

    void addButton(String label)
    {
	Button b = new Button(label);
	b.addActionListener(this);
	m_bottom.add(b);
    }

    LEForm m_form; // The form of the context
    LEPortMaster[] m_pms = new LEPortMaster[0]; // Selected PortMasters
    LEViewListener m_listener; // The console
    Panel m_bottom; // Buttons
}
