package COM.welrefen.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

//--------------------------------------------------------------------
// LEBorderPanel
//
// DESCRIPTION
//   This module contains the LEBorderPanel class.
//
//   The LEBorderPanel is a Panel with a border drawn around it.  The
//   style picks the border: 0 none, 1 a plain line, 2 lowered, 3
//   raised.  setInsets adds space inside the border.
//--------------------------------------------------------------------
public class LEBorderPanel extends Panel
{
    // public constants
    //-----------------------------------------------------------------
    static final int LINE    = 1;
    static final int LOWERED = 2;
    static final int RAISED  = 3;

    // public methods
    //----------------------------------------------------------------
    public LEBorderPanel(int style)
    {
        m_style = style;
    }

    /**
     setInsets

     Sets the space between the border and the contents, in the order
     of java.awt.Insets.
     */
    public void setInsets(int top, int left, int bottom, int right)
    {
        m_insets = new Insets(top,left,bottom,right);
        invalidate();
    }

    public Insets getInsets()
    {
        int b = BorderWidth(m_style);
        return new Insets(m_insets.top + b,m_insets.left + b,
                          m_insets.bottom + b,m_insets.right + b);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        Dimension d = getSize();
        PaintBorder(g,m_style,0,0,d.width,d.height);
    }

    // package class methods
    //----------------------------------------------------------------
    static int BorderWidth(int style)
    {
        if (style == LINE) {
            return 1;
        }
        if (style == LOWERED || style == RAISED) {
            return 2;
        }
        return 0;
    }

    // Draws the border of the style in the rectangle.
    static void PaintBorder(Graphics g, int style, int x, int y, int w, int h)
    {
        if (w <= 0 || h <= 0) {
            return;
        }
        if (style == LINE) {
            g.setColor(Color.gray);
            g.drawRect(x,y,w - 1,h - 1);
        }
        else if (style == LOWERED || style == RAISED) {
            Color dark = Color.gray;
            Color light = Color.white;
            Color tl = (style == LOWERED) ? dark : light;
            Color br = (style == LOWERED) ? light : dark;
            for (int i = 0; i < 2; i++) {
                g.setColor(tl);
                g.drawLine(x + i,y + i,x + w - 1 - i,y + i);
                g.drawLine(x + i,y + i,x + i,y + h - 1 - i);
                g.setColor(br);
                g.drawLine(x + i,y + h - 1 - i,x + w - 1 - i,y + h - 1 - i);
                g.drawLine(x + w - 1 - i,y + i,x + w - 1 - i,y + h - 1 - i);
                if (style == LOWERED) {
                    tl = Color.darkGray;
                    br = LEColor.getBackground();
                }
            }
        }
    }

    // instance variables
    //-----------------------------------------------------------------
    int    m_style;
    Insets m_insets = new Insets(0,0,0,0);
}
