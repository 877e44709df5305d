import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAMObserver;
import COM.welrefen.backend.LEDSSException;
import COM.welrefen.backend.LEDebugFactory;
import COM.welrefen.backend.LEDebugMessage;
import COM.welrefen.backend.LEPPPDebugMessage;
import COM.welrefen.backend.LEStatusFactory;
import COM.welrefen.backend.LEStatusMessage;
import COM.welrefen.model.LEPortMaster;
import COM.welrefen.ui.LEFont;
import COM.welrefen.ui.LETextArea;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * The debug trace of one portmaster: its hostname over a screen that shows the debug messages of
 * the host. Debug output is requested from the portmaster when the panel is made and again each
 * time the portmaster is connected anew; PPP messages are shown decoded as port, type, value and
 * hex data.
 */
public class LEDebugPanel extends Panel implements LEAMObserver
{
    /**
     * The debug output asked for.
     */
    static final int DEBUG_MASK = 0x51;

    static final String NONE = new String("-");

    LEPortMaster m_pm;

    LETextArea m_screen;

    public LEDebugPanel(LEPortMaster pm)
    {
	m_pm = pm;

	setLayout(new BorderLayout(0, 0));

	Label label = new Label(m_pm.getHostname(), Label.CENTER);
	label.setFont(LEFont.getBoldFont());
	add("North", label);

	add("Center", m_screen = new LETextArea(24, 80));
	m_screen.setEditable(false);
	m_screen.setFont(LEFont.getFixedFont());

	// The observer must be in place before the request, or the first messages are lost.
	LEDebugFactory.GetFactory().addObserver(m_pm.getHostname(), this);
	LEStatusFactory.GetFactory().addObserver(m_pm.getHostname(), this);

	startDebug();
    }

    void startDebug()
    {
	try {
	    m_pm.getDSS().debug(DEBUG_MASK);
	} catch (LEDSSException e) {
	    m_screen.append(e.getMessage());
	    m_screen.append("\n");
	}
    }

// INTERFACE:  LEAMObserver
    public void update(LEAMFactory factory, String host, Object o)
    {
	String str;

	if (o instanceof LEStatusMessage) {
	    // A new connection has no debug output until it is asked for.
	    if (((LEStatusMessage)o).getStatus() == LEStatusMessage.CONNECTED)
		startDebug();
	    return;
	} else if (o instanceof LEPPPDebugMessage) {
	    LEPPPDebugMessage msg = (LEPPPDebugMessage)o;
	    StringBuffer buf = new StringBuffer();

	    buf.append(msg.getPortNum() != null ? msg.getPortNum() : NONE);
	    buf.append('\t').append(msg.getType());
	    buf.append('\t').append(msg.getValue());
	    if (msg.getHexData() != null)
		buf.append('\t').append(msg.getHexData().trim());
	    str = buf.toString();
	} else if (o instanceof LEDebugMessage) {
	    str = ((LEDebugMessage)o).getData();
	} else {
	    return;
	}

	// Carriage returns become spaces, as on the command screen.
	m_screen.append(str.replace('\r', ' '));
	if (!str.endsWith("\n"))
	    m_screen.append("\n");
    }
}
