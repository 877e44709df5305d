package COM.welrefen.ui;

//--------------------------------------------------------------------
// LEActionClient
//
// DESCRIPTION
//   Implemented by those who do the work of an LEActionDialog.
//   actionStart runs on the dialog's thread and does the work;
//   actionDone follows it unless the dialog was cancelled, and
//   actionCancel is called when Cancel is pressed.
//--------------------------------------------------------------------
public interface LEActionClient
{
    public void actionStart(LEActionDialog dialog);
    public void actionDone(LEActionDialog dialog);
    public void actionCancel(LEActionDialog dialog);
}
