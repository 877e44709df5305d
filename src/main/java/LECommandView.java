import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEColor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The view of the Command item: one command panel per selected portmaster, side by side, and one
 * input line under them. A line typed there is handed to every panel.
 */
public class LECommandView extends Panel implements LEView, ActionListener
{
    LECommandPanel m_panels[] = new LECommandPanel[0];

    Panel m_bottom = new Panel();

    TextField m_command;

    public LECommandView()
    {
	m_bottom.setLayout(new BorderLayout(5, 0));
	m_bottom.add("West", new Label("Command:"));
	m_bottom.add("Center", m_command = new TextField());
	m_command.setBackground(LEColor.getTextBackground());
	m_command.addActionListener(this);
    }

    public Component getMainPanel()
    {
	return this;
    }

    public Component getBottomPanel()
    {
	return m_bottom;
    }

    public void going() { }

    /**
     * The panels let go of their echo files and status observers.
     */
    public void gone()
    {
	for (int i = 0; i < m_panels.length; i++)
	    m_panels[i].cleanup();
	m_panels = new LECommandPanel[0];
	removeAll();
    }

    public void addListener(LEViewListener listener) { }

    public void deleteListener(LEViewListener listener) { }

    /**
     * Keeps the panels of portmasters still selected (compared by reference), makes panels for
     * the new ones and cleans up the others.
     */
    public void setSelection(LEPortMaster pms[])
    {
	LECommandPanel panels[] = new LECommandPanel[pms.length];

	for (int i = 0; i < pms.length; i++) {
	    for (int o = 0; panels[i] == null && o < m_panels.length; o++) {
		if (m_panels[o] != null && m_panels[o].getPortMaster() == pms[i]) {
		    panels[i] = m_panels[o];
		    m_panels[o] = null;
		}
	    }
	    if (panels[i] == null)
		panels[i] = new LECommandPanel(pms[i]);
	}

	for (int o = 0; o < m_panels.length; o++) {
	    if (m_panels[o] != null)
		m_panels[o].cleanup();
	}
	m_panels = panels;

	removeAll();
	setLayout(new GridLayout(1, panels.length, 5, 5));
	for (int i = 0; i < panels.length; i++)
	    add(panels[i]);
	invalidate();
	validate();
    }

    /**
     * Enter in the input line: every panel gets the command.
     */
    public void actionPerformed(ActionEvent event)
    {
	String command = m_command.getText();

	m_command.setText("");
	for (int i = 0; i < m_panels.length; i++)
	    m_panels[i].processCommand(command);
    }
}
