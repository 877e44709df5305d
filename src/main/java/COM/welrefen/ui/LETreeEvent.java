package COM.welrefen.ui;

//--------------------------------------------------------------------
// LETreeEvent
//
// DESCRIPTION
//   This module contains the LETreeEvent class.
//
//   The event an LETree sends to its listeners.  m_id is SELECTED
//   when the selection changed.
//--------------------------------------------------------------------
public class LETreeEvent
{
    // public constants
    //-----------------------------------------------------------------
    public static final int SELECTED = 1;

    // public methods
    //----------------------------------------------------------------
    public LETreeEvent(int id)
    {
        m_id = id;
    }

    // instance variables
    //-----------------------------------------------------------------
    public int        m_id;
}
