package COM.welrefen.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;

//--------------------------------------------------------------------
// LEStatusDialog
//
// DESCRIPTION
//   This module contains the LEStatusDialog class.
//
//   The LEStatusDialog tells the user to wait while work runs on the
//   caller's thread.  It shows itself when created (not modal, so the
//   caller goes on with the work) and hideStatus takes it away.
//--------------------------------------------------------------------
public class LEStatusDialog extends Dialog
{
    // public methods
    //----------------------------------------------------------------
    public LEStatusDialog(Frame parent)
    {
        super(parent,"Working",false);
        setLayout(new BorderLayout(5,5));
        setBackground(LEColor.getBackground());
        add("Center",new Label("Working, please wait...",Label.CENTER));
        LEUiUtils.CenterDialog(this,250,90);
        setVisible(true);
    }

    /**
     hideStatus

     Takes the dialog away.
     */
    public void hideStatus()
    {
        setVisible(false);
        dispose();
    }
}
