package COM.welrefen.ui;

import java.util.Vector;

//--------------------------------------------------------------------
// LETreeItem
//
// DESCRIPTION
//   This module contains the LETreeItem class.
//
//   An LETreeItem is one node of an LETree: a label, a user object,
//   its parent and its children.  The fields are read and written
//   directly by the users of the tree.
//--------------------------------------------------------------------
public class LETreeItem
{
    // public methods
    //----------------------------------------------------------------
    public LETreeItem(String label)
    {
        this(label,null);
    }

    public LETreeItem(String label, Object object)
    {
        m_label = label;
        m_object = object;
    }

    /**
     addChild

     Appends a child, creating the child list on first use, and makes
     this item its parent.
     */
    public void addChild(LETreeItem child)
    {
        if (m_children == null) {
            m_children = new Vector();
        }
        m_children.addElement(child);
        child.m_parent = this;
    }

    // instance variables
    //-----------------------------------------------------------------
    public String     m_label;
    public Object     m_object;
    public LETreeItem m_parent;
    // Null until the first child is added.
    public Vector     m_children;
    public boolean    m_collapsed;
}
