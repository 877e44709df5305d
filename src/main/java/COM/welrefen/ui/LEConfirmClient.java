package COM.welrefen.ui;

//--------------------------------------------------------------------
// LEConfirmClient
//
// DESCRIPTION
//   Implemented by those who ask a question with an LEConfirmDialog.
//   confirmAction gets the label of the button pressed, cancelAction
//   is called when the dialog is closed without a button; both get
//   the object given to the dialog.
//--------------------------------------------------------------------
public interface LEConfirmClient
{
    public void confirmAction(String action, Object o);
    public void cancelAction(Object o);
}
