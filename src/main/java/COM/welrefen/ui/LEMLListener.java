package COM.welrefen.ui;

//--------------------------------------------------------------------
// LEMLListener
//
// DESCRIPTION
//   Implemented by those who want the events of an LEMultiList.
//--------------------------------------------------------------------
public interface LEMLListener
{
    public void onLEMLEvent(LEMLEvent e);
}
