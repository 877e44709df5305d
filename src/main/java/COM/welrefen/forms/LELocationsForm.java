package COM.welrefen.forms;

import COM.welrefen.model.LEDataSpec;
import COM.welrefen.model.LELocation;
import COM.welrefen.model.LELocations;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.model.LETable;
import COM.welrefen.ui.LEErrorDialog;
import COM.welrefen.ui.LEFont;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEVector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.Panel;

//
// This class is responsible for doing the handling of Locations.
//
public class LELocationsForm
extends LETableForm
{
    //
    // When we ask for the name of a new location, save it here and then use
    // it when we are actually going to add it.
    //
    String            m_addName;

    /**
     * Get the name of the new Location from the user.
     */
    boolean addNewEntry(final LEDataSpec keySpec,
			final LEDataSpec valSpec)
    {
	Container         dialogPanel = new Panel();
	Component         c;

	//
	// Layout our component as a border layout and add a label and
	// a widget that allows the user to enter a Locations name.
	//
	dialogPanel.setLayout(new BorderLayout());
	c = new Label("Location Name:");
	c.setFont(LEFont.getBoldFont());
	dialogPanel.add("West", c);

	//
	// This will always have to construct a name, and for this we use
	// an input widget (as opposed to a choice widget).  The data
	// spec is used by the factory to provide key words and drilldown
	// information for us.
	//
	c = LEFormLineFactory.BuildFormLine(null, null, null, keySpec);
	dialogPanel.add("Center", c);

	//
	// Now, construct the add dialog connected to the panel that we
	// just created.  If the user does not "okay" the dialog, we just
	// return without saving any value.
	//
	if (new LEAddDialog(LEUiUtils.GetBaseFrame(),
			    "Add Location",
			    dialogPanel)
	    .okay()) {

	    //
	    // We saved the name of the new location as the value within the
	    // name component.  Get the location name and validate that it is
	    // valid.
	    //
	    m_addName = ((LEFormLine)c).getValue();
	    // An empty name is rejected with an error dialog, and the method returns false. The user
	    // then has to add again.
	    if (m_addName.length() > 0)
		return true;

	    //
	    // This is not something that we want to have happen, so give
	    // them a dialog until they get it correct.
	    //
	    new LEErrorDialog(LEUiUtils.GetBaseFrame(),
			      "A location name must be specified");
	}

	return false;
    }

    /**
     * Add the Location to the port master.
     */
    void addNewEntryTo(final LEPortMaster portMaster)
    {
	LEVector errors;
	// Uniqueness is checked by name against this port master's location table only.
	LELocations table = (LELocations)getTable(portMaster);

	//
	// First step is to make sure that they are not trying to add a
	// non-unique location name.
	//
	if (table.get(m_addName) == null) {

	    //
	    // Add the location, and if any errors get returned in the LEVector,
	    // report them for further investigation.
	    //
	    errors = table.add(m_addName);
	    // Errors are shown; addEntry below lists the entry only if the add left it in the table.
	    if (errors != null)
		new LECmdErrorDialog(LEUiUtils.GetBaseFrame(),
				     portMaster,
				     errors);

	    //
	    // Now add the location to the list in the panel.
	    //
	    addEntry(table.getPortMaster().getHostname(),
		     table,
		     m_addName);
	}
	else {

	    //
	    // We find ourselves in this interesting situation of trying to
	    // enter a location that is already entered.  Let the user know
	    // about this and do nothing more.
	    //
	    new LEErrorDialog(LEUiUtils.GetBaseFrame(),
			      new StringBuffer(String.valueOf(portMaster.getHostname()))
				    .append(" already contains a location named ")
				    .append(m_addName)
				    .toString());
	}
    }

    /**
     * Delete a location from the list and from the machines.
     */
    void delete(final LEPortMaster portMaster,
		final LETable      table,
		final String       key)
    {
	// Tables of any other type are ignored.
	if (!(table instanceof LELocations))
	    return;

	LEVector errors = ((LELocations)table).delete(key);
	if (errors != null)
	    new LECmdErrorDialog(LEUiUtils.GetBaseFrame(), portMaster, errors);
    }

    /**
     * Get a unique Locations name for the one that we are being asked to
     * add to this list.
     */
    String getPasteKey(final LEPortMaster portMaster,
		       final Object       object)
    {
	if (!(object instanceof LELocation))
	    return null;

	LELocation location = (LELocation)object;
	LELocations table = (LELocations)getTable(portMaster);
	// If the name is already taken, a replacement is generated with a length limit of 12.
	String result = location.getName();

	//
	// If the original name is not unqiue, create a Locations that is.
	//
	if (table.get(result) != null)
	    result = LETableForm.GetUniqueKey(table, result, 12);

	// The paste key is returned only if the add succeeds. It is null on errors or when the object
	// is not an LELocation.
	LEVector errors = table.add(result);
	if (errors != null) {
	    new LECmdErrorDialog(LEUiUtils.GetBaseFrame(),
				 portMaster,
				 errors);
	    result = null;
	}

	return result;
    }
}
