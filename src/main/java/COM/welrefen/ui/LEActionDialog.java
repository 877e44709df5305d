package COM.welrefen.ui;

import COM.welrefen.util.LEStatusManager;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//--------------------------------------------------------------------
// LEActionDialog
//
//  DESCRIPTION
//    This module contains the LEActionDialog class.
//
//    The LEActionDialog class provides a dialog box which is used to 
//    initiate an action to be performed by an LEActionClient.
//
//    This dialog is simply a container for a status bar, and it
//    initiates the LEActionClient to begin its work.
//
//    When run() returns from the client's actionStart(), the dialog
//    is disposed and the client is told that the action is done.
//--------------------------------------------------------------------
public class LEActionDialog extends Dialog
    implements Runnable, ActionListener
{
    // constructors
    //----------------------------------------------------------------
    public LEActionDialog(Frame owner,
                          String title,
                          LEActionClient client,
                          LEStatusManager statusManager)
    {
        // Non-modal unless the five-argument form is used.
        this(owner,title,client,statusManager,false);
    }

    public LEActionDialog(Frame owner,
                          String title,
                          LEActionClient client,
                          LEStatusManager statusManager,
                          boolean modal)
    {
        super(owner,modal);

        // Set the layout of this container
        setLayout(new BorderLayout(0,0));

        // Create the status bar and add it to this container
        m_statusBar = new LEStatusBar(0,1,
                                      statusManager);
        // The wait cursor over the status bar and busy indicator signals that work is running.
        m_statusBar.setCursor(Cursor.getPredefinedCursor(
                                  Cursor.WAIT_CURSOR));
        add("Center",m_statusBar);

        // Create a panel to contain the busy indicator and add it
        // to this container
        Container panel = new Panel(new BorderLayout(0,0));
        m_busy = new LEBusyPanel(LEBusyPanel.VERTICAL);
        m_busy.setCursor(Cursor.getPredefinedCursor(
                             Cursor.WAIT_CURSOR));
        panel.add("East",m_busy);

        // Create a panel to contain the cancel button and add it
        // to this container
        Container buttonpanel = new Panel();
        buttonpanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
        m_cancel = new Button("Cancel");
        // The cancel button keeps the default cursor so it still looks clickable.
        m_cancel.setCursor(Cursor.getPredefinedCursor(
                               Cursor.DEFAULT_CURSOR));
        m_cancel.addActionListener(this);
        buttonpanel.add(m_cancel);
        panel.add("Center",buttonpanel);

        // Add the panel to this container
        add("South",panel);

        // We now have all our UI components, so we can set the
        // title of the dialog box and save the client
        setTitle(title);
        m_client = client;
    }

    //----------------------------------------------------------------
    // addNotify
    //
    // DESCRIPTION
    //   Centers the window when it first appears.
    //----------------------------------------------------------------
    public void addNotify()
    {
        super.addNotify();

        Insets insets = getInsets();
        // Content area is 300 by 100; the insets are added so the borders and title bar do not eat
        // into it.
        int width = 300;
        int height = 100;
        width += insets.left + insets.right;
        height += insets.top + insets.bottom;
        LEUiUtils.CenterDialog(this,width,height);
    }

    // public methods
    //----------------------------------------------------------------

    //----------------------------------------------------------------
    // run
    //----------------------------------------------------------------
    public void run()
    {
        // If a client was provided, start the busy indicator and 
        // notify the client that it can begin its work
        if (m_client != null) {
            // actionStart runs on the thread that calls run and blocks until the client returns.
            m_busy.start();
            m_client.actionStart(this);
        }

        // The action has completed (successfully or otherwise) - 
        // dispose of this window
        dispose();

        // If a client was provided, stop the busy indicator and
        // notify the client that it has completed its work
        // Read once, so a cancel that clears m_client meanwhile cannot make it null here.
        LEActionClient client = m_client;
        if (client != null) {
            // Skipped when cancel has already cleared m_client, so after a cancel the client never
            // receives actionDone.
            m_busy.stop();
            client.actionDone(this);
        }
    }

    //----------------------------------------------------------------
    // getStatusBar
    //----------------------------------------------------------------
    public LEStatusBar getStatusBar()
    {
        return m_statusBar;
    }

    //----------------------------------------------------------------
    // actionPerformed
    //
    // DESCRIPTION
    //   Called when the user clicks on the cancel button.
    //----------------------------------------------------------------
    public void actionPerformed(ActionEvent event)
    {
        // The client is told first, then detached so run will not report completion to it.
        if (m_client != null) {
            m_client.actionCancel(this);
        }

        m_busy.stop();    // stop the busy indicator
        m_client = null;
        setVisible(false);
    }

    // instance variables
    //-----------------------------------------------------------------
    LEStatusBar           m_statusBar;
    Button                m_cancel;

    LEActionClient        m_client;
    LEBusyPanel           m_busy;
};
