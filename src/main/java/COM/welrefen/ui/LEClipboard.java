package COM.welrefen.ui;

import COM.welrefen.forms.LETableForm;
import COM.welrefen.util.LEVector;

import java.awt.Component;
import java.awt.Container;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

//--------------------------------------------------------------------
// LEClipboard
//
// DESCRIPTION
//   This module contains the LEClipboard class.
//
//   The one LEClipboard of the application.  It owns the Cut, Copy,
//   Paste and Delete items of the Edit menu and the container whose
//   contents use them (the work area); reset disables the items.
//   The items act on the table form in the work area: Copy keeps its
//   selected entries, Cut keeps and deletes them, Delete deletes
//   them and Paste pastes the kept entries into it.
//--------------------------------------------------------------------
public class LEClipboard implements ActionListener, ContainerListener, LEMLListener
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
        MenuItem[] items = { cut, copy, paste, delete };
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                items[i].addActionListener(this);
            }
        }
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
        container.addContainerListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        LETableForm form = m_form;
        if (form == null) {
            return;
        }
        Object item = e.getSource();
        if (item == m_cut || item == m_copy) {
            LEVector entries = new LEVector();
            int[] rows = form.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                Object entry = form.getEntry(rows[i]);
                if (entry != null) {
                    entries.addElement(entry);
                }
            }
            m_contents = entries;
        }
        if (item == m_cut || item == m_delete) {
            form.delete();
        }
        else if (item == m_paste && m_contents != null) {
            form.paste(m_contents);
        }
        update();
    }

    public void componentAdded(ContainerEvent e)
    {
        LETableForm form = FindTableForm(e.getChild());
        if (form != null) {
            m_form = form;
            form.addListener(this);
            update();
        }
    }

    public void componentRemoved(ContainerEvent e)
    {
        if (m_form != null && FindTableForm(e.getChild()) == m_form) {
            m_form.deleteListener(this);
            m_form = null;
            reset();
        }
    }

    public void onLEMLEvent(LEMLEvent e)
    {
        update();
    }

    // private methods
    //----------------------------------------------------------------
    // Cut, Copy and Delete need selected rows, Paste kept entries.
    void update()
    {
        boolean selected = m_form != null && m_form.getSelectedRows().length > 0;
        enable(m_cut,selected);
        enable(m_copy,selected);
        enable(m_delete,selected);
        enable(m_paste,m_form != null && m_contents != null);
    }

    // Returns the table form that is or is inside the component.
    static LETableForm FindTableForm(Component comp)
    {
        if (comp instanceof LETableForm) {
            return (LETableForm)comp;
        }
        if (comp instanceof Container) {
            Component[] comps = ((Container)comp).getComponents();
            for (int i = 0; i < comps.length; i++) {
                LETableForm form = FindTableForm(comps[i]);
                if (form != null) {
                    return form;
                }
            }
        }
        return null;
    }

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
    LETableForm m_form;
    LEVector  m_contents;
}
