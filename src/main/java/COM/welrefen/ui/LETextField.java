package COM.welrefen.ui;

import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

//--------------------------------------------------------------------
// LETextField
//
// DESCRIPTION
//   This module contains the LETextField class.
//
//   A TextField with the text background color that can be limited
//   to digits (setNumeric).
//--------------------------------------------------------------------
public class LETextField extends TextField
{
    // public methods
    //----------------------------------------------------------------
    public LETextField(int columns)
    {
        super(columns);
        setBackground(LEColor.getTextBackground());
        addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e)
            {
                char c = e.getKeyChar();
                // Typed characters other than digits are dropped;
                // control characters (backspace, ...) pass.
                if (m_numeric && !Character.isDigit(c) && !Character.isISOControl(c)) {
                    e.consume();
                }
            }
        });
    }

    /**
     setNumeric

     With true only digits can be typed.
     */
    public void setNumeric(boolean numeric)
    {
        m_numeric = numeric;
    }

    // instance variables
    //-----------------------------------------------------------------
    boolean m_numeric;
}
