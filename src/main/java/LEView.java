import COM.welrefen.model.LEPortMaster;

import java.awt.Component;

/**
 * A view of the console's work area, built by LEViewFactory for the selected tree item.
 */
public interface LEView
{
    /**
     * The panel shown in the centre of the work area.
     */
    public Component getMainPanel();

    /**
     * The panel shown under a title bar at the bottom of the work area, or null.
     */
    public Component getBottomPanel();

    /**
     * Called before the view's panels are removed from the work area.
     */
    public void going();

    /**
     * Called after the view's panels were removed from the work area.
     */
    public void gone();

    public void addListener(LEViewListener listener);

    public void deleteListener(LEViewListener listener);

    /**
     * The PortMasters selected in the grid; the array may be empty, never null.
     */
    public void setSelection(LEPortMaster[] pms);
}
