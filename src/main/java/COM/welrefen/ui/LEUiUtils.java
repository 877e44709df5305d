package COM.welrefen.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

//--------------------------------------------------------------------
// LEUiUtils
//
// DESCRIPTION
//   This module contains the LEUiUtils class.
//
//   Helpers of the user interface: the application's main frame (the
//   parent of its dialogs), the frame around a component and the
//   centering of dialogs.
//--------------------------------------------------------------------
public class LEUiUtils
{
    // public class methods
    //----------------------------------------------------------------
    public static void SetBaseFrame(Frame frame)
    {
        s_baseFrame = frame;
    }

    /**
     GetBaseFrame

     Returns the main frame, or null if none was set.
     */
    public static Frame GetBaseFrame()
    {
        return s_baseFrame;
    }

    /**
     getFrame

     Returns the Frame that holds the component, or the main frame when
     the component is not inside one.
     */
    public static Frame getFrame(Component comp)
    {
        for (Component c = comp; c != null; c = c.getParent()) {
            if (c instanceof Frame) {
                return (Frame)c;
            }
        }
        return s_baseFrame;
    }

    /**
     CenterDialog

     Gives the window the size and centers it over the main frame when
     that is showing, else over the screen.
     */
    public static void CenterDialog(Window window, int width, int height)
    {
        Rectangle r;
        if (s_baseFrame != null && s_baseFrame.isShowing()) {
            Point p = s_baseFrame.getLocationOnScreen();
            Dimension d = s_baseFrame.getSize();
            r = new Rectangle(p.x,p.y,d.width,d.height);
        }
        else {
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            r = new Rectangle(0,0,d.width,d.height);
        }
        int x = r.x + (r.width - width) / 2;
        int y = r.y + (r.height - height) / 2;
        window.setBounds(Math.max(x,0),Math.max(y,0),width,height);
    }

    // class variables
    //-----------------------------------------------------------------
    static Frame s_baseFrame = null;
}
