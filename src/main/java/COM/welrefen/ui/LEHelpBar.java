package COM.welrefen.ui;

import COM.welrefen.util.LEHelpManager;
import COM.welrefen.util.LEObservable;
import COM.welrefen.util.LEObserver;

import java.awt.BorderLayout;
import java.awt.Label;

//--------------------------------------------------------------------
// LEHelpBar
//
// DESCRIPTION
//   This module contains the LEHelpBar class.
//
//   The LEHelpBar shows, inside a border of the LEBorderPanel style,
//   the context help text that is set through LEHelpManager.SetHelp
//   (for example the valid values of the field under the mouse).
//--------------------------------------------------------------------
public class LEHelpBar extends LEBorderPanel implements LEObserver
{
    // public methods
    //----------------------------------------------------------------
    public LEHelpBar(int style)
    {
        super(style);
        setInsets(1,2,1,2);
        setLayout(new BorderLayout(0,0));
        m_text = new Label("");
        add("Center",m_text);
    }

    public void addNotify()
    {
        super.addNotify();
        LEHelpManager.GetManager().addObserver(this);
    }

    public void removeNotify()
    {
        LEHelpManager.GetManager().deleteObserver(this);
        super.removeNotify();
    }

    public void update(LEObservable obs, Object arg)
    {
        m_text.setText((arg == null) ? "" : arg.toString());
    }

    // instance variables
    //-----------------------------------------------------------------
    Label m_text;
}
