package COM.welrefen.forms;

import COM.welrefen.model.LEDataSpec;
import COM.welrefen.model.LELoginUser;
import COM.welrefen.model.LELoginUsers;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.model.LETable;
import COM.welrefen.model.LEUsers;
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
// This class is responsible for handling the login users.
//
public class LELoginUsersForm
extends LETableForm
{
    //
    // When we ask for the name of a new user, save it here and then use
    // it when we are actually going to add it.
    //
    String            m_addName;

    /**
     * Get the name of the new user from the user.
     */
    boolean addNewEntry(final LEDataSpec keySpec,
			final LEDataSpec valSpec)
    {
	Container         dialogPanel = new Panel();
	Component         c;

	//
	// Layout our component as a border layout, and add a label and
	// a widget that allows the user to enter a users name.
	//
	dialogPanel.setLayout(new BorderLayout());
	// String.valueOf turns a null description into the text "null:".
	c = new Label(new StringBuffer(String.valueOf(keySpec.getDescription()))
				.append(":")
				.toString());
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
			    "Add Login User",
			    dialogPanel)
	    .okay()) {

	    //
	    // We saved the name of the new user as the value within the
	    // name component.  Get the user name and validate that it is
	    // valid.
	    //
	    m_addName = ((LEFormLine)c).getValue();
	    if (m_addName.length() > 0)
		return true;

	    //
	    // This is not something that we want to have happen, so give
	    // them a dialog until they get it correct.
	    //
	    new LEErrorDialog(LEUiUtils.getFrame(this),
			      "A user name must be specified");
	}

	return false;
    }

    /**
     * Add the user to the port master.
     */
    void addNewEntryTo(final LEPortMaster portMaster)
    {
	LEVector errors;
	LELoginUsers table;
	LEUsers portMasterUsers;

	//
	// First step is to make sure that they are not trying to add a
	// name that is already in the port master's user database.
	//
	portMasterUsers = (LEUsers)portMaster.get("user");
	if (portMasterUsers.getUser(m_addName) == null) {

	    //
	    // Add the user, and if any errors get returned in the LEVector,
	    // report them for further investigation.
	    //
	    table = (LELoginUsers)getTable(portMaster);
	    errors = table.add(m_addName);
	    // Errors are shown; addEntry below lists the entry only if the add left it in the table.
	    if (errors != null)
		new LECmdErrorDialog(LEUiUtils.getFrame(this),
				     portMaster,
				     errors);

	    //
	    // Now add the user to the user list in the panel.
	    //
	    addEntry(table.getPortMaster().getHostname(),
		     table,
		     m_addName);
	}
	else {

	    //
	    // We find ourselves in this interesting situation of trying to
	    // enter a user that is already entered.  Let the user know about
	    // this and do nothing more.
	    //
	    new LEErrorDialog(LEUiUtils.getFrame(this),
			      new StringBuffer(String.valueOf(portMaster.getHostname()))
				    .append(" already contains a user named ")
				    .append(m_addName)
				    .toString());
	}
    }

    /**
     * Delete a user from the list and from the machines.
     */
    void delete(final LEPortMaster portMaster,
		final LETable      table,
		final String       key)
    {
	if (!(table instanceof LELoginUsers))
	    return;

	LEVector errors = ((LELoginUsers)table).delete(key);
	if (errors != null)
	    new LECmdErrorDialog(LEUiUtils.getFrame(this), portMaster, errors);
    }

    /**
     * Get a unique user name for the one that we are being asked to add to
     * this list.
     */
    String getPasteKey(final LEPortMaster portMaster,
		       final Object       object)
    {
	if (!(object instanceof LELoginUser))
	    return null;

	LELoginUser user = (LELoginUser)object;
	LELoginUsers table = (LELoginUsers)getTable(portMaster);
	LEUsers portMasterUsers;
	String result = user.getName();

	//
	// If the original name is not unqiue, create a user name that is.
	//
	portMasterUsers = (LEUsers)portMaster.get("user");
	// Generated names are checked against the user database and limited to 8 characters.
	if (portMasterUsers.getUser(result) != null)
	    result = GetUniqueKey(portMasterUsers,
				  result,
				  8);

	LEVector errors = table.add(result);
	if (errors != null) {
	    new LECmdErrorDialog(LEUiUtils.getFrame(this),
				 portMaster,
				 errors);
	    result = null;
	}

	return result;
    }

    /**
     * This will take a provided possible user name and the user database, and
     * construct a user name that is not contained in the database.
     *
     * @param users			- the user database to test against
     * @param value			- the userName to be checked
     * @param maxValueLength		- the maximum length allowed for a user
     *
     * @return a user name that is not in the database
     */
    static String GetUniqueKey(final LEUsers users,
			       final String  value,
			       final int     maxValueLength)
    {
	// The result always carries a numeric suffix starting at 1. The loop ends only when the user
	// database has no entry with that key. "bob" gives "bob1". "administrator" with a limit of 8
	// and suffix 12 gives "admini12".
	boolean uniqueKeyFound = false;
	int     keySuffix = 1;
	String  result = value;

	//
	// Do this until we find one that is unqiue.
	//
	while (uniqueKeyFound == false) {

	    //
	    // First we construct a suffix and verify that appending it to
	    // the original name is not too big.  If it is too big, truncate
	    // the original name so that it will fit.
	    //
	    String keySuffixStr = Integer.toString(keySuffix);
	    String key;
	    // Truncation always starts from the original value, not the previous attempt. The limit
	    // must be at least the suffix length, or substring throws.
	    if (value.length() + keySuffixStr.length() > maxValueLength)
		key = value.substring(0, maxValueLength - keySuffixStr.length());
	    else
		key = value;

	    //
	    // Second, create the key by gluing the suffix to the key.
	    //
	    key = new StringBuffer(key).append(keySuffixStr).toString();

	    //
	    // Third, compare this key to the cached key information to see
	    // if it is unique.
	    //
	    if (users.getUser(key) == null) {

		//
		// This is a unique key, so kill the search, and save the
		// result for a return.
		//
		result = key;
		uniqueKeyFound = true;
	    }

	    keySuffix++;
	}

	return result;
    }
}
