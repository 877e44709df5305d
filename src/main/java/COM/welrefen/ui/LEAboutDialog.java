package COM.welrefen.ui;

import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEResource;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

//--------------------------------------------------------------------
// LEAboutDialog
//
// DESCRIPTION
//   This module contains the LEAboutDialog class.
//
//   The LEAboutDialog class provides the about dialog for the
//   applications.
//--------------------------------------------------------------------
public class LEAboutDialog extends Dialog 
    implements WindowListener, ActionListener
{
    // public class methods
    //----------------------------------------------------------------
    /**
     Show
     
     Shows the shared about dialog, creating it on first use.
     */
    public static void Show(Frame frame)
    {
        // The frame passed on the first call becomes the owner; frames passed on later calls are
        // ignored.
        if (s_dialog == null) {
            s_dialog = new LEAboutDialog(frame);
        }
        s_dialog.setVisible(true);
        s_dialog.toFront();
    }

    // public methods
    //----------------------------------------------------------------
    /**
      Constructor
     */
    public LEAboutDialog(Frame frame)
    {
        // Non-modal, so the owner frame stays usable while the dialog is shown.
        super(frame,false);

        setTitle("About " + LEAppInfo.getAppName());

        setLayout(new BorderLayout(5,5));
        setBackground(Color.lightGray);
        addWindowListener(this);

        add("North", buildTopPanel());
        add("Center", buildMainPanel());
        add("South", buildButtonPanel());
    }

    /**
     addNotify
     
     Overriden to perform layout and centering on dialog.
     */
    public void addNotify()
    {
        // The peer must exist before preferred sizes are reliable, so centring waits until after
        // the superclass call.
        super.addNotify();

        Dimension d = getPreferredSize();
        LEUiUtils.CenterDialog(this,d.width,d.height);
    }

    /**
     windowActivated
     
     Implemented to meet contracts of WindowListener interface.
     */
    public void windowActivated(WindowEvent evt) {}

    /**
     windowClosed
     
     Implemented to meet contracts of WindowListener interface.
     */
    public void windowClosed(WindowEvent evt) {}

    /**
     windowClosing
     
     Implementation of WindowListener.windowClosing(). Hides the dialog.
     */
    public void windowClosing(WindowEvent evt)
    {
        // Hiding instead of disposing keeps s_dialog valid for the next Show.
        setVisible(false);
    }

    /**
     windowDeactivated
     
     Implemented to meet contracts of WindowListener interface.
     */
    public void windowDeactivated(WindowEvent evt) {}

    /**
     windowDeiconified
     
     Implemented to meet contracts of WindowListener interface.
     */
    public void windowDeiconified(WindowEvent evt) {}

    /**
     windowIconified
     
     Implemented to meet contracts of WindowListener interface.
     */
    public void windowIconified(WindowEvent evt) {}

    /**
     windowOpened
     
     Implemented to meet contracts of WindowListener interface.
     */
    public void windowOpened(WindowEvent evt) {}

    /*
     actionPerformed
     */
    public void actionPerformed(ActionEvent evt)
    {
        // The only action source is the OK button, so any action event hides the dialog.
        setVisible(false);
    }

    // protected methods
    //----------------------------------------------------------------
    Component buildTopPanel()
    {
        // The logo sits inside a lowered border nested in a raised border, giving a framed look.
        LEBorderPanel border = new LEBorderPanel(LEBorderPanel.RAISED);
        LEBorderPanel iv_panel = new LEBorderPanel(LEBorderPanel.LOWERED);
        border.setLayout(new BorderLayout(0,0));
        iv_panel.setLayout(new BorderLayout(0,0));

        Image logo = LEResource.GetImage("lucent.gif");

        LEImageView iv = new LEImageView(logo,4);

        iv.setBackground(Color.white);
        iv_panel.add("Center",iv);
        border.add("Center",iv_panel);
        return border;
    }

    Component buildMainPanel()
    {
        Panel panel = new Panel();
        panel.setLayout(new BorderLayout(0,0));

        // Large bold face used only for the application title label.
        Font font = new Font("TimesRoman",Font.BOLD,36);

        Label label = new Label(LEAppInfo.getAppTitle(),Label.CENTER);
        label.setFont(font);

        Panel p2 = new Panel();
        p2.setLayout(new BorderLayout(0,0));
        p2.add("North",label);

        p2.add("South",new Label("(c) 1998 Example Networks, Inc. All rights reserved.",Label.CENTER));
        panel.add("North",p2);

        LECompGrid grid_cmp = null;

        // Each row of the grid pairs a bold caption in column 0 with its value in column 1.
        int list_count = 4;
        Component[][] comps_list = new Component[list_count][2];

        comps_list[0][0] = new Label("Build Date:");
        comps_list[1][0] = new Label("Save To PortMaster:");
        comps_list[2][0] = new Label("Debug Level:");
        comps_list[3][0] = new Label("Debug Log:");

        // The four statements walk rows 0 to 3, setting a bold font on each caption.
        int ndx = 0;
        comps_list[ndx++][0].setFont(LEFont.getBoldFont());
        comps_list[ndx++][0].setFont(LEFont.getBoldFont());
        comps_list[ndx++][0].setFont(LEFont.getBoldFont());
        comps_list[ndx++][0].setFont(LEFont.getBoldFont());

        comps_list[0][1] = new Label(LEAppInfo.GetBuildDate(),Label.LEFT);

        // determine status of writing to pm
        String flag = LEAppInfo.getFlag("-n");
        // Writing is shown as disabled whenever the -n flag is present at all, whatever its value.
        if (flag != null) {
            comps_list[1][1] = new Label("Disabled",Label.LEFT);
        }
        else {
            comps_list[1][1] = new Label("Enabled",Label.LEFT);
        }

        // determine debug level
        int level = LEDebug.getLog().getLogLevel();

        // Thresholds are checked from highest down, so each level maps to the first band it
        // reaches. For example, 25 fails the 40 and 30 tests, passes 20, and shows "Errors Only".
        // Any negative level shows "No Debugging".
        if (level >= 40) {
            comps_list[2][1] = new Label("Verbose",Label.LEFT);
        }
        else if (level >= 30) {
            comps_list[2][1] = new Label("Debug",Label.LEFT);
        }
        else if (level >= 20) {
            comps_list[2][1] = new Label("Errors Only",Label.LEFT);
        }
        else if (level >= 0) {
            comps_list[2][1] = new Label("Fatal Errors Only",Label.LEFT);
        }
        else {
            comps_list[2][1] = new Label("No Debugging",Label.LEFT);
        }

        // Shows the full path of debuglog.txt in the user's application directory.
        comps_list[3][1] = new Label(LEAppInfo.getUserAppDirPath("debuglog.txt"),Label.LEFT);

        grid_cmp = new LECompGrid(comps_list,0,false);

        // A centred FlowLayout lets the grid keep its preferred size instead of stretching across
        // the whole Center region.
        Panel w = new Panel();
        w.setLayout(new FlowLayout(FlowLayout.CENTER));
        w.add(grid_cmp);
        panel.add("Center",w);

        return panel;
    }

    Component buildButtonPanel()
    {
        Panel panel = new Panel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER));

        Button button = new Button("OK");
        panel.add(button);

        // The dialog itself handles the click through actionPerformed.
        button.addActionListener(this);

        return panel;
    }

    // class variables
    //-----------------------------------------------------------------
    static LEAboutDialog s_dialog      = null;

}
