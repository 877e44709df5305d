package COM.welrefen.ui;

//--------------------------------------------------------------------
// LEPathListener
//
// DESCRIPTION
//   Implemented by those who want the clicks on a path bar.
//--------------------------------------------------------------------
public interface LEPathListener
{
    public void onLEPathEvent(LEPathEvent e);
}
