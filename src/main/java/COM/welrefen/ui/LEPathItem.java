package COM.welrefen.ui;

//--------------------------------------------------------------------
// LEPathItem
//
// DESCRIPTION
//   This module contains the LEPathItem class.
//
//   One element of a path bar: the object it stands for.
//--------------------------------------------------------------------
public class LEPathItem
{
    // public methods
    //----------------------------------------------------------------
    public LEPathItem(Object data)
    {
        m_data = data;
    }

    public Object getData()
    {
        return m_data;
    }

    // instance variables
    //-----------------------------------------------------------------
    Object m_data;
}
