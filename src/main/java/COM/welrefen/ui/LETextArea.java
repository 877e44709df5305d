package COM.welrefen.ui;

import java.awt.TextArea;

//--------------------------------------------------------------------
// LETextArea
//
// DESCRIPTION
//   This module contains the LETextArea class.
//
//   A TextArea of the given rows and columns with a vertical scroll
//   bar and the text background color.
//--------------------------------------------------------------------
public class LETextArea extends TextArea
{
    // public methods
    //----------------------------------------------------------------
    public LETextArea(int rows, int columns)
    {
        super("",rows,columns,TextArea.SCROLLBARS_VERTICAL_ONLY);
        setBackground(LEColor.getTextBackground());
    }
}
