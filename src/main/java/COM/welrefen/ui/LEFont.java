package COM.welrefen.ui;

import java.awt.Font;

//--------------------------------------------------------------------
// LEFont
//
// DESCRIPTION
//   This module contains the LEFont class.
//
//   The LEFont class hands out the fonts of the user interface: the
//   default font (the main window's), its bold variant and a fixed
//   width font of the same size.
//--------------------------------------------------------------------
public class LEFont
{
    // public class methods
    //----------------------------------------------------------------
    /**
     setDefaultFont

     Sets the font the others derive from; null is ignored.
     */
    public static void setDefaultFont(Font font)
    {
        if (font != null) {
            s_default = font;
            s_bold = null;
            s_fixed = null;
        }
    }

    /**
     getBoldFont

     Returns the bold variant of the default font.
     */
    public static Font getBoldFont()
    {
        if (s_bold == null) {
            s_bold = getDefaultFont().deriveFont(Font.BOLD);
        }
        return s_bold;
    }

    /**
     getFixedFont

     Returns a monospaced font of the default font's size.
     */
    public static Font getFixedFont()
    {
        if (s_fixed == null) {
            s_fixed = new Font("Monospaced",Font.PLAIN,getDefaultFont().getSize());
        }
        return s_fixed;
    }

    // package class methods
    //----------------------------------------------------------------
    static Font getDefaultFont()
    {
        if (s_default == null) {
            s_default = new Font("Dialog",Font.PLAIN,12);
        }
        return s_default;
    }

    // class variables
    //-----------------------------------------------------------------
    static Font s_default = null;
    static Font s_bold    = null;
    static Font s_fixed   = null;
}
