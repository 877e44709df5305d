package COM.welrefen.ui;

//--------------------------------------------------------------------
// LEPathItem
//
// DESCRIPTION
//   This module contains the LEPathItem class.
//
//   One element of a path bar: the label it shows and the object it
//   stands for.
//--------------------------------------------------------------------
public class LEPathItem
{
    // public methods
    //----------------------------------------------------------------
    public LEPathItem(String label, Object data)
    {
        m_label = label;
        m_data = data;
    }

    public String getLabel()
    {
        return m_label;
    }

    public Object getData()
    {
        return m_data;
    }

    // instance variables
    //-----------------------------------------------------------------
    String m_label;
    Object m_data;
}
