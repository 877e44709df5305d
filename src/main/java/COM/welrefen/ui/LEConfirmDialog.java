package COM.welrefen.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//--------------------------------------------------------------------
// LEConfirmDialog
//
// DESCRIPTION
//   This module contains the LEConfirmDialog class.
//
//   The LEConfirmDialog asks a question with one button per label.
//   The caller shows it; the answer goes to the LEConfirmClient:
//   confirmAction(label of the button, object) or, when the window is
//   closed, cancelAction(object).
//--------------------------------------------------------------------
public class LEConfirmDialog extends Dialog implements ActionListener
{
    // public constants
    //-----------------------------------------------------------------
    public static final String YES = "Yes";
    public static final String NO  = "No";

    // public methods
    //----------------------------------------------------------------
    public LEConfirmDialog(Frame parent, LEConfirmClient client, String message,
                           String[] buttons, Object object)
    {
        super(parent,"Confirm",false);
        m_client = client;
        m_object = object;

        setLayout(new BorderLayout(5,5));
        setBackground(LEColor.getBackground());
        add("Center",new Label(message,Label.CENTER));

        Panel panel = new Panel(new FlowLayout(FlowLayout.CENTER));
        for (int i = 0; i < buttons.length; i++) {
            Button b = new Button(buttons[i]);
            b.setActionCommand(buttons[i]);
            b.addActionListener(this);
            panel.add(b);
        }
        add("South",panel);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                dispose();
                m_client.cancelAction(m_object);
            }
        });

        pack();
        Dimension d = getSize();
        LEUiUtils.CenterDialog(this,d.width + 20,d.height + 10);
    }

    public void actionPerformed(ActionEvent e)
    {
        dispose();
        m_client.confirmAction(e.getActionCommand(),m_object);
    }

    // instance variables
    //-----------------------------------------------------------------
    LEConfirmClient m_client;
    Object          m_object;
}
