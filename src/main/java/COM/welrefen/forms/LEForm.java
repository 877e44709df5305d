package COM.welrefen.forms;

import COM.welrefen.model.LEPortMaster;
import COM.welrefen.util.LEVector;

/**
 * A form of the Configure view. The view sets the context (the tags from the Configure item
 * down) first, then the PortMasters whose values the form shows.
 */
public interface LEForm {
    public void setContext(LEVector context);

    public void setPortMasters(LEPortMaster[] pms);

    /**
     * Reloads the values from the PortMasters.
     */
    public void refresh();

    /**
     * Called when the view drops the form.
     */
    public void gone();
}
