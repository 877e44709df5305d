package COM.welrefen.ui;

import java.awt.Container;
import java.awt.MenuItem;

//--------------------------------------------------------------------
// LEClipboard
//
// DESCRIPTION
//   This module contains the LEClipboard class.
//
//   The one LEClipboard of the application.  It owns the Cut, Copy,
//   Paste and Delete items of the Edit menu and the container whose
//   contents use them (the work area); reset disables the items.
//--------------------------------------------------------------------
public class LEClipboard
{
    // public class methods
    //----------------------------------------------------------------
    public static LEClipboard GetClipboard()
    {
        if (s_clipboard == null) {
            s_clipboard = new LEClipboard();
        }
        return s_clipboard;
    }

    // public methods
    //----------------------------------------------------------------
    public void setMenuItems(MenuItem cut, MenuItem copy, MenuItem paste, MenuItem delete)
    {
        m_cut = cut;
        m_copy = copy;
        m_paste = paste;
        m_delete = delete;
    }

    /**
     reset

     Disables the Edit items.
     */
    public void reset()
    {
        enable(m_cut,false);
        enable(m_copy,false);
        enable(m_paste,false);
        enable(m_delete,false);
    }

    /**
     watchContainer

     Sets the container whose contents use the clipboard.
     */
    public void watchContainer(Container container)
    {
        m_container = container;
    }

    // private methods
    //----------------------------------------------------------------
    static void enable(MenuItem item, boolean on)
    {
        if (item != null) {
            item.setEnabled(on);
        }
    }

    // class variables
    //-----------------------------------------------------------------
    static LEClipboard s_clipboard = null;

    // instance variables
    //-----------------------------------------------------------------
    MenuItem  m_cut;
    MenuItem  m_copy;
    MenuItem  m_paste;
    MenuItem  m_delete;
    Container m_container;
}
