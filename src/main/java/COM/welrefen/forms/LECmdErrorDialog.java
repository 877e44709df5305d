/*
 * Turns the result text of every refused command into single lines and shows them under a bold
 * heading that names the PortMaster, with one OK button that closes the window. All the work
 * happens in the constructor, which ends by packing, centering and showing the dialog.
 */
package COM.welrefen.forms;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEColor;
import COM.welrefen.ui.LEFont;
import COM.welrefen.ui.LEUiUtils;
import COM.welrefen.util.LEVector;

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

/**
 * Shows the output of the commands a PortMaster refused (a vector of LEPMCommand). It shows
 * itself when created and is not modal, so the caller goes on at once.
 */
public class LECmdErrorDialog extends Dialog implements ActionListener {
    public LECmdErrorDialog(Frame parent, LEPortMaster pm, LEVector errors) {
        super(parent, "Command Errors", false);
        setLayout(new BorderLayout(5, 5));
        setBackground(LEColor.getBackground());

        LEVector lines = new LEVector();
        // Each result is split on CR and LF, so blank lines vanish and a null result adds no line;
        // a result "bad\r\nsyntax" gives two labels.
        for (int i = 0, n = errors.size(); i < n; i++) {
            String result = ((LEPMCommand) errors.elementAt(i)).getResult();
            StringTokenizer st = new StringTokenizer((result == null) ? "" : result, "\r\n");
            while (st.hasMoreTokens()) {
                lines.addElement(st.nextToken());
            }
        }
        // The grid has one row per line plus one for the heading; with no lines it holds the
        // heading alone.
        Panel text = new Panel(new GridLayout(lines.size() + 1, 1));
        Label title = new Label(pm.getHostname() + " refused a command:");
        title.setFont(LEFont.getBoldFont());
        text.add(title);
        for (int i = 0, n = lines.size(); i < n; i++) {
            text.add(new Label((String) lines.elementAt(i)));
        }
        add("Center", text);

        Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
        Button ok = new Button("OK");
        ok.addActionListener(this);
        buttons.add(ok);
        add("South", buttons);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });

        pack();
        // The width gets 20 pixels of padding and is kept at 250 or more, so a packed width of 180
        // gives 250 and one of 300 gives 320.
        Dimension d = getSize();
        LEUiUtils.CenterDialog(this, Math.max(d.width + 20, 250), d.height + 10);
        setVisible(true);
        toFront();
    }

    /**
     * Nothing is returned to the caller, so OK only closes the dialog, as the close box does.
     */
    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}
