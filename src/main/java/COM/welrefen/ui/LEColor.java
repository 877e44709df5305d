package COM.welrefen.ui;

import COM.welrefen.util.LEAppInfo;
import COM.welrefen.util.LEDebug;

import java.awt.Color;

//--------------------------------------------------------------------
// LEColor
//
// DESCRIPTION
//   This class manages colors.
//
// Notes
//  Any UI elements requiring these values should only call LEColor 
//  to get them.
//--------------------------------------------------------------------
public class LEColor
{
    // Constants
    //----------------------------------------------------------------
    public static final String SELECT_BACKGROUND_FLAG = "-sb";
    public static final String SELECT_FOREGROUND_FLAG = "-sf";

    // public class methods
    //----------------------------------------------------------------
    /**
      converts CMYK color values to RGB values. <p>

      the cmyk values are percentages (0 - 100). <p>

      the rgb[] is a return array of RGB values (0 - 255, respectively).
    */
    public static void convertCMYK2RGB(double c,double m,double y,double k,
                                       int rgb[])
    {
        // Inputs are percentages and the cast truncates; for example c=0, k=50 gives 2.55 * 50,
        // about 127.5, stored as 127.
        rgb[0] = (int) (2.55 * (100.0 - ((100.0 - k) * (c / 100.0) + k)));
        rgb[1] = (int) (2.55 * (100.0 - ((100.0 - k) * (m / 100.0) + k)));
        rgb[2] = (int) (2.55 * (100.0 - ((100.0 - k) * (y / 100.0) + k)));
    }

    /**
      returns the foreground color
     */
    public static Color getForeground()
    {
        if (m_foreground == null) {
            m_foreground = Color.black;
        }
        return m_foreground;
    }

    /**
      returns the background color
      */
    public static Color getBackground()
    {
        if (m_background == null) {
            m_background = Color.lightGray;
        }
        return m_background;
    }

    /**
     returns the shadow dark color
     */
    public static Color getShadowDark()
    {
        if (m_shadowDark == null) {
            m_shadowDark = Color.black;
        }
        return m_shadowDark;
    }

    /**
      returns the shadow light color
      */
    public static Color getShadowLight()
    {
        if (m_shadowLight == null) {
            // Computed from the background at first call and cached.
            m_shadowLight = getBackground().brighter();
        }
        return m_shadowLight;
    }

    /**
      returns the select background color
     */
    public static Color getSelectBackground()
    {
        if (m_selectBackground == null) {
            m_selectBackground = new Color(0,92,209);
        }
        return m_selectBackground;
    }

    /**
     returns the select foreground color
     */
    public static Color getSelectForeground()
    {
        if (m_selectForeground == null) {
            m_selectForeground = Color.white;
        }
        return m_selectForeground;
    }

    /**
      returns the select shadow dark color
     */
    public static Color getSelectShadowDark()
    {
        if (m_selectShadowDark == null) {
            m_selectShadowDark = Color.black;
        }
        return m_selectShadowDark;
    }

    /**
      returns the select shadow light color
      */
    public static Color getSelectShadowLight()
    {
        if (m_selectShadowLight == null) {
            m_selectShadowLight = new Color(186,239,254);
        }
        return m_selectShadowLight;
    }

    /**
      returns the text background color
     */
    public static Color getTextBackground()
    {
        if (m_textBackground == null) {
            m_textBackground = Color.white;
        }
        return m_textBackground;
    }

    /**
      set the foreground color
     */
    public static void setForeground(Color color)
    { 
        m_foreground = color;
    }

    /**
     set the select background color
     */
    public static void setSelectBackground(Color color)
    { 
        // color must not be null; the select shadows are derived from it and replace any earlier
        // values.
        m_selectBackground = color;
        m_selectShadowLight = color.brighter().brighter();
        m_selectShadowDark = color.darker().darker();
    }

    /**
      set the select foreground color
     */
    public static void setSelectForeground(Color color)
    { 
        m_selectForeground = color;
    }

    /**
      check any color-related cmd line args
     */
    public static void CheckColorFlags()
    {
        // A flag value that does not parse leaves the current colors unchanged.
        String value = LEAppInfo.getFlag(SELECT_BACKGROUND_FLAG);
        if (value != null) {
            Color c = GetColorFor(value);
            if (c != null) {
                setSelectBackground(c);
            }
        }

        value = LEAppInfo.getFlag(SELECT_FOREGROUND_FLAG);
        if (value != null) {
            Color c = GetColorFor(value);
            if (c != null) {
                setSelectForeground(c);
            }
        }
    }

    /**
      get a color given an r.g.b string. <p>

      string is three numbers separated by periods,
      red green blue. <p>

      returns null if the string isn't in proper format
     */
    public static Color GetColorFor(String rgb)
    {
        // Expects "red.green.blue", for example "0.92.209" gives Color(0,92,209).
        Color result = null;
        try {
            int x = rgb.indexOf('.');
            if (x == -1) {
                return result;
            }
            int red = Integer.parseInt(rgb.substring(0,x));

            int y = rgb.indexOf('.',x+1);
            if (y == -1) {
                return result;
            }
            int green = Integer.parseInt(rgb.substring(x+1,y));

            // Everything after the second period is the blue part, so extra periods make parseInt
            // fail.
            int blue = Integer.parseInt(rgb.substring(y+1));

            result = new Color(red,green,blue);
        }
        catch (Exception e) {
            // Non-numeric parts, values outside 0 to 255, or a null string all end here and yield
            // null.
            LEDebug.getLog().logln(20,e);
        }

        return result;
    }

    // class variables
    //-----------------------------------------------------------------
    static Color m_background = null;
    /**
     * All colors are shared statics; each getter fills its default on first use.
     */
    static Color m_foreground = null;
    static Color m_shadowDark = null;
    static Color m_shadowLight = null;
    static Color m_selectBackground = null;
    static Color m_selectForeground = null;
    static Color m_selectShadowDark = null;
    static Color m_selectShadowLight = null;
    static Color m_textBackground = null;
}
