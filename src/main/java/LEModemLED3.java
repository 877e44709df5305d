import COM.welrefen.model.LEModem;
import COM.welrefen.ui.LELEDs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The LED cell of the modem monitor: three lights, the modem's state and its RD and TR activity.
 * The multilist paints it in its cell: red for an error, gray for a halted or disabled modem,
 * yellow when ready, green when connected; test, bound and connecting states blink.
 */
public class LEModemLED3 extends Component
{
    static final int SIZE = 12;
    static final int GAP = 2;

    LEModem m_modem;

    /**
     * Whether blinking lights are lit.
     */
    boolean m_blinkOn = true;

    public LEModemLED3(LEModem modem)
    {
	m_modem = modem;
    }

    public LEModem getModem()
    {
	return m_modem;
    }

    public void blink(boolean on)
    {
	m_blinkOn = on;
    }

    public Dimension getPreferredSize()
    {
	return new Dimension(3 * SIZE + 2 * GAP, SIZE);
    }

    public void paint(Graphics g)
    {
	int state = m_modem.getState();
	int color;

	switch (state) {
	case LEModem.ERROR:
	    color = LELEDs.RED;
	    break;
	case LEModem.DEAD:
	case LEModem.ADMIN:
	    color = LELEDs.GRAY;
	    break;
	case LEModem.READY:
	    color = LELEDs.YELLOW;
	    break;
	case LEModem.TEST:
	    color = m_blinkOn ? LELEDs.YELLOW : LELEDs.GRAY;
	    break;
	case LEModem.BOUND:
	case LEModem.CONNECTING:
	    color = m_blinkOn ? LELEDs.GREEN : LELEDs.GRAY;
	    break;
	default:
	    color = LELEDs.GREEN;
	}

	boolean rd = (state == LEModem.RX || state == LEModem.TXRX);
	boolean tr = (state == LEModem.TX || state == LEModem.TXRX);

	int y = (getSize().height - SIZE) / 2;
	draw(g, color, 0, y);
	draw(g, rd ? LELEDs.GREEN : LELEDs.GRAY, SIZE + GAP, y);
	draw(g, tr ? LELEDs.GREEN : LELEDs.GRAY, 2 * (SIZE + GAP), y);
    }

    void draw(Graphics g, int color, int x, int y)
    {
	Image image = LELEDs.GetLED(color);
	if (image != null)
	    g.drawImage(image, x, y, null);
    }
}
