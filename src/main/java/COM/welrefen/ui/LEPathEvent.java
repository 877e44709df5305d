package COM.welrefen.ui;

//--------------------------------------------------------------------
// LEPathEvent
//
// DESCRIPTION
//   This module contains the LEPathEvent class.
//
//   The event a path bar sends when one of its elements is clicked.
//--------------------------------------------------------------------
public class LEPathEvent
{
    // public methods
    //----------------------------------------------------------------
    public LEPathEvent(LEPathItem item)
    {
        m_item = item;
    }

    /**
     getItem

     Returns the element that was clicked.
     */
    public LEPathItem getItem()
    {
        return m_item;
    }

    // instance variables
    //-----------------------------------------------------------------
    LEPathItem m_item;
}
