package COM.welrefen.ui;

//--------------------------------------------------------------------
// LEMLEvent
//
// DESCRIPTION
//   This module contains the LEMLEvent class.
//
//   The event an LEMultiList sends to its listeners: SELECTION (3)
//   when the set of selected rows changed, SORTED (5) when rows
//   moved: reordered by a sort, or moved up by a deleted row.
//--------------------------------------------------------------------
public class LEMLEvent
{
    // public constants
    //-----------------------------------------------------------------
    public static final int SELECTION = 3;
    public static final int SORTED    = 5;

    // public methods
    //----------------------------------------------------------------
    public LEMLEvent(int type)
    {
        m_type = type;
    }

    public int getType()
    {
        return m_type;
    }

    // instance variables
    //-----------------------------------------------------------------
    int         m_type;
}
