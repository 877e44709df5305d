package COM.welrefen.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

//--------------------------------------------------------------------
// LEErrorDialog
//
// DESCRIPTION
//   This module contains the LEErrorDialog class.
//
//   The LEErrorDialog shows an error message with an OK button.  It
//   shows itself when it is created and goes away on OK; it is not
//   modal, so a caller on any thread goes on at once.
//--------------------------------------------------------------------
public class LEErrorDialog extends Dialog implements ActionListener
{
    // public methods
    //----------------------------------------------------------------
    public LEErrorDialog(Frame parent, String message)
    {
        super(parent,"Error",false);

        setLayout(new BorderLayout(5,5));
        setBackground(LEColor.getBackground());

        // One label per line of the message; a null message shows an
        // empty line.
        StringTokenizer st = new StringTokenizer((message == null) ? "" : message,"\n");
        Panel text = new Panel(new GridLayout(Math.max(st.countTokens(),1),1));
        if (!st.hasMoreTokens()) {
            text.add(new Label(""));
        }
        while (st.hasMoreTokens()) {
            text.add(new Label(st.nextToken()));
        }
        add("Center",text);

        Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
        Button ok = new Button("OK");
        ok.addActionListener(this);
        buttons.add(ok);
        add("South",buttons);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                dispose();
            }
        });

        pack();
        Dimension d = getSize();
        LEUiUtils.CenterDialog(this,Math.max(d.width + 20,250),d.height + 10);
        setVisible(true);
        toFront();
    }

    public void actionPerformed(ActionEvent e)
    {
        dispose();
    }
}
