package COM.welrefen.ui;

//--------------------------------------------------------------------
// LETreeListener
//
// DESCRIPTION
//   Implemented by those who want the events of an LETree.
//--------------------------------------------------------------------
public interface LETreeListener
{
    public void onLETreeEvent(LETreeEvent e);
}
