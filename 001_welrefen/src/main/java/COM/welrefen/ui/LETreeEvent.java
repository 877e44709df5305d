package COM.welrefen.ui;

//--------------------------------------------------------------------
// LETreeEvent
//
// DESCRIPTION
//   This module contains the LETreeEvent class.
//
//   The event an LETree sends to its listeners.  m_id is SELECTED
//   when the selection changed; m_item is the item concerned.
//--------------------------------------------------------------------
public class LETreeEvent
{
    // public constants
    //-----------------------------------------------------------------
    public static final int SELECTED = 1;

    // public methods
    //----------------------------------------------------------------
    public LETreeEvent(int id, LETreeItem item)
    {
        m_id = id;
        m_item = item;
    }

    // instance variables
    //-----------------------------------------------------------------
    public int        m_id;
    public LETreeItem m_item;
}
