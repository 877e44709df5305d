package COM.welrefen.ui;

import java.awt.Component;
import java.awt.Insets;
import java.awt.ScrollPane;

//--------------------------------------------------------------------
// LEScrollPanel
//
// DESCRIPTION
//   This module contains the LEScrollPanel class.
//
//   The LEScrollPanel holds one component and shows scroll bars when
//   the component is larger than the panel.
//--------------------------------------------------------------------
public class LEScrollPanel extends ScrollPane
{
    // public methods
    //----------------------------------------------------------------
    public LEScrollPanel(Component comp)
    {
        super(ScrollPane.SCROLLBARS_AS_NEEDED);
        add(comp);
    }

    // No border around the component: the size given to the panel is the
    // size the component gets.
    public Insets getInsets()
    {
        return new Insets(0, 0, 0, 0);
    }
}
