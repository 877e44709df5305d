package COM.welrefen.ui;

import COM.welrefen.util.LEResource;

import java.awt.Image;

//--------------------------------------------------------------------
// LELEDs
//
// DESCRIPTION
//   This module contains the LELEDs class.
//
//   The LELEDs class loads the LED images once (Initialize) and hands
//   them out by color (GetLED).
//--------------------------------------------------------------------
public class LELEDs
{
    // public constants
    //-----------------------------------------------------------------
    public static final int GRAY   = 0;
    public static final int GREEN  = 1;
    public static final int YELLOW = 2;
    public static final int RED    = 3;

    // public class methods
    //----------------------------------------------------------------
    /**
     Initialize

     Loads the LED images; later calls do nothing.
     */
    public static synchronized void Initialize()
    {
        if (s_leds != null) {
            return;
        }
        Image[] leds = new Image[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            leds[i] = LEResource.GetImage(NAMES[i]);
        }
        s_leds = leds;
    }

    /**
     GetLED

     Returns the image of the color (null if it is not loaded).
     */
    public static Image GetLED(int color)
    {
        Initialize();
        if (color < 0 || color >= s_leds.length) {
            return null;
        }
        return s_leds[color];
    }

    // constants
    //-----------------------------------------------------------------
    static final String[] NAMES = {
        "led-gray.gif","led-green.gif","led-yellow.gif","led-red.gif"
    };

    // class variables
    //-----------------------------------------------------------------
    static Image[] s_leds = null;
}
