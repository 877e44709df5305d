package COM.welrefen.forms;

import COM.welrefen.ui.LEColor;
import COM.welrefen.ui.LEUiUtils;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal dialog around the component that asks what to add, with OK and Cancel. okay shows it
 * and tells whether the user pressed OK.
 */
public class LEAddDialog extends Dialog implements ActionListener {
    static final String OK = "OK";
    static final String CANCEL = "Cancel";
    boolean m_okay;

    public LEAddDialog(Frame parent, String title, Component component) {
        super(parent, title, true);
        setLayout(new BorderLayout(5, 5));
        setBackground(LEColor.getBackground());
        add("Center", component);

        Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
        Button b = new Button(OK);
        b.addActionListener(this);
        buttons.add(b);
        b = new Button(CANCEL);
        b.addActionListener(this);
        buttons.add(b);
        add("South", buttons);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });

        pack();
        Dimension d = getSize();
        LEUiUtils.CenterDialog(this, Math.max(d.width + 20, 250), d.height + 10);
    }

    /**
     * Shows the dialog and waits until it is closed.
     */
    public boolean okay() {
        setVisible(true);
        return m_okay;
    }

    public void actionPerformed(ActionEvent e) {
        m_okay = OK.equals(e.getActionCommand());
        dispose();
    }
}
