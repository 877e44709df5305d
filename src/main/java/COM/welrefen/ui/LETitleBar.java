package COM.welrefen.ui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

//--------------------------------------------------------------------
// LETitleBar
//
// DESCRIPTION
//   This module contains the LETitleBar class.
//
//   The LETitleBar is a thin raised strip that sets a panel apart
//   from the one above it.
//--------------------------------------------------------------------
public class LETitleBar extends Canvas
{
    // public methods
    //----------------------------------------------------------------
    public LETitleBar()
    {
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(10,HEIGHT);
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public void paint(Graphics g)
    {
        Dimension d = getSize();
        LEBorderPanel.PaintBorder(g,LEBorderPanel.RAISED,0,0,d.width,d.height);
    }

    // constants
    //-----------------------------------------------------------------
    static final int HEIGHT = 6;
}
