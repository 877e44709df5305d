package COM.welrefen.ui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

//--------------------------------------------------------------------
// LEImageView
//
// DESCRIPTION
//   This module contains the LEImageView class.
//
//   The LEImageView shows one image, centered, with a margin around
//   it.  The image may be replaced, and may be null (nothing shown).
//--------------------------------------------------------------------
public class LEImageView extends Canvas
{
    // public methods
    //----------------------------------------------------------------
    public LEImageView(Image image)
    {
        this(image,0);
    }

    public LEImageView(Image image, int margin)
    {
        m_image = image;
        m_margin = margin;
    }

    /**
     setImage

     Replaces the image and redraws.
     */
    public void setImage(Image image)
    {
        m_image = image;
        repaint();
    }

    public Dimension getPreferredSize()
    {
        int w = 0;
        int h = 0;
        if (m_image != null) {
            w = Math.max(m_image.getWidth(this),0);
            h = Math.max(m_image.getHeight(this),0);
        }
        return new Dimension(w + 2 * m_margin,h + 2 * m_margin);
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public void paint(Graphics g)
    {
        Image image = m_image;
        if (image == null) {
            return;
        }
        Dimension d = getSize();
        int w = image.getWidth(this);
        int h = image.getHeight(this);
        if (w < 0 || h < 0) {
            return;
        }
        g.drawImage(image,(d.width - w) / 2,(d.height - h) / 2,this);
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
    {
        // Once the size of a loading image is known the layout must
        // make room for it.
        if ((flags & (WIDTH | HEIGHT)) != 0) {
            invalidate();
        }
        return super.imageUpdate(img,flags,x,y,w,h);
    }

    // instance variables
    //-----------------------------------------------------------------
    Image m_image;
    int   m_margin;
}
