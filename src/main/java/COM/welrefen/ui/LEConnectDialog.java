package COM.welrefen.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//--------------------------------------------------------------------
// LEConnectDialog
//
// DESCRIPTION
//   This module contains the LEConnectDialog class.
//
//   The LEConnectDialog asks for the host, user name and password of
//   a PortMaster.  OK (or Enter in the password) hides it and hands the three values
//   to the LELoginClient's loginTo; Cancel only hides it.  One dialog
//   is shared; it keeps the host and user of its last use.
//--------------------------------------------------------------------
public class LEConnectDialog extends Dialog implements ActionListener
{
    // public class methods
    //----------------------------------------------------------------
    /**
     Show

     Shows the dialog with the host and user of its last use and an
     empty password.
     */
    public static void Show(Frame frame, LELoginClient client)
    {
        if (s_dialog == null) {
            s_dialog = new LEConnectDialog(frame);
        }
        s_dialog.m_password.setText("");
        s_dialog.open(client);
    }

    /**
     Show

     Shows the dialog filled with the given values (null leaves a
     field empty).
     */
    public static void Show(Frame frame, LELoginClient client,
                            String host, String user, String password)
    {
        if (s_dialog == null) {
            s_dialog = new LEConnectDialog(frame);
        }
        s_dialog.m_host.setText((host == null) ? "" : host);
        s_dialog.m_user.setText((user == null) ? "" : user);
        s_dialog.m_password.setText((password == null) ? "" : password);
        s_dialog.open(client);
    }

    // public methods
    //----------------------------------------------------------------
    public LEConnectDialog(Frame frame)
    {
        super(frame,"Connect",false);

        setLayout(new BorderLayout(5,5));
        setBackground(LEColor.getBackground());

        m_host = new TextField(20);
        m_user = new TextField(DEFAULT_USER,20);
        m_password = new TextField(20);
        m_password.setEchoChar('*');
        // Enter in the password field is OK.
        m_password.addActionListener(this);

        Component[][] comps = new Component[3][2];
        comps[0][0] = new Label("Host:");
        comps[1][0] = new Label("User:");
        comps[2][0] = new Label("Password:");
        for (int i = 0; i < 3; i++) {
            comps[i][0].setFont(LEFont.getBoldFont());
        }
        comps[0][1] = m_host;
        comps[1][1] = m_user;
        comps[2][1] = m_password;
        add("Center",new LECompGrid(comps,2,true));

        Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
        m_ok = new Button(OK);
        m_ok.addActionListener(this);
        buttons.add(m_ok);
        m_cancel = new Button(CANCEL);
        m_cancel.addActionListener(this);
        buttons.add(m_cancel);
        add("South",buttons);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                setVisible(false);
            }
        });
    }

    public void addNotify()
    {
        super.addNotify();
        Dimension d = getPreferredSize();
        LEUiUtils.CenterDialog(this,d.width + 20,d.height + 10);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_cancel) {
            setVisible(false);
            return;
        }
        String host = m_host.getText().trim();
        // OK without a host does nothing.
        if (host.length() == 0) {
            m_host.requestFocus();
            return;
        }
        setVisible(false);
        if (m_client != null) {
            m_client.loginTo(host,m_user.getText().trim(),m_password.getText());
        }
    }

    // private methods
    //----------------------------------------------------------------
    void open(LELoginClient client)
    {
        m_client = client;
        setVisible(true);
        toFront();
        if (m_host.getText().length() == 0) {
            m_host.requestFocus();
        }
        else {
            m_password.requestFocus();
        }
    }

    // constants
    //-----------------------------------------------------------------
    static final String DEFAULT_USER = "!root";
    static final String OK           = "OK";
    static final String CANCEL       = "Cancel";

    // class variables
    //-----------------------------------------------------------------
    static LEConnectDialog s_dialog = null;

    // instance variables
    //-----------------------------------------------------------------
    TextField     m_host;
    TextField     m_user;
    TextField     m_password;
    Button        m_ok;
    Button        m_cancel;
    LELoginClient m_client;
}
