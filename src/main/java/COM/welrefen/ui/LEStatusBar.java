package COM.welrefen.ui;

import COM.welrefen.util.LEObservable;
import COM.welrefen.util.LEObserver;
import COM.welrefen.util.LEStatusManager;
import COM.welrefen.util.LEThreadStatus;

import java.awt.GridLayout;
import java.awt.Label;
import java.util.StringTokenizer;

//--------------------------------------------------------------------
// LEStatusBar
//
// DESCRIPTION
//   This module contains the LEStatusBar class.
//
//   The LEStatusBar shows a status text of one or more lines inside a
//   border of the LEBorderPanel style.  While it is shown it also
//   shows the status its LEStatusManager publishes.
//--------------------------------------------------------------------
public class LEStatusBar extends LEBorderPanel implements LEObserver
{
    // public methods
    //----------------------------------------------------------------
    public LEStatusBar(int style, LEStatusManager manager)
    {
        this(style,1,manager);
    }

    public LEStatusBar(int style, int lines, LEStatusManager manager)
    {
        super(style);
        m_manager = manager;
        setInsets(1,2,1,2);
        setLayout(new GridLayout(lines,1));
        m_lines = new Label[lines];
        for (int i = 0; i < lines; i++) {
            m_lines[i] = new Label("");
            add(m_lines[i]);
        }
    }

    /**
     setStatusText

     Shows the text, one line per label; null or "" clears it.
     */
    public void setStatusText(String text)
    {
        StringTokenizer st = new StringTokenizer((text == null) ? "" : text,"\n");
        for (int i = 0; i < m_lines.length; i++) {
            m_lines[i].setText(st.hasMoreTokens() ? st.nextToken() : "");
        }
    }

    public void addNotify()
    {
        super.addNotify();
        if (m_manager != null) {
            m_manager.addObserver(this);
        }
    }

    public void removeNotify()
    {
        if (m_manager != null) {
            m_manager.deleteObserver(this);
        }
        super.removeNotify();
    }

    public void update(LEObservable obs, Object arg)
    {
        if (arg instanceof LEThreadStatus) {
            setStatusText(((LEThreadStatus)arg).getStatus());
        }
        else if (arg instanceof String) {
            setStatusText((String)arg);
        }
    }

    // instance variables
    //-----------------------------------------------------------------
    LEStatusManager m_manager;
    Label[]         m_lines;
}
