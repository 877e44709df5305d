package COM.welrefen.ui;

import COM.welrefen.util.LEDebug;

import java.awt.BorderLayout;
import java.awt.Panel;

//--------------------------------------------------------------------
// LEBusyPanel
//
//  DESCRIPTION
//    This module contains the LEBusyPanel class.
//
//    The LEBusyPanel class provides a movable dot to indicate 
//    background task is at work.
//--------------------------------------------------------------------
public class LEBusyPanel extends Panel implements Runnable
{
    // public constants
    //-----------------------------------------------------------------
    /**
      Indicates that the busy indicator should display itself vertically.
      Vertically means having the green led on bottom.
    */
    public static final int VERTICAL = 0;

    /**
      Indicates that the busy indicator should display itself horizontally.
      horizontally means having the green led on the right.
    */
    public static final int HORIZONTAL = 1;

    // public methods
    //----------------------------------------------------------------
    public LEBusyPanel(int which)
    {
        // The LED images must be loaded before GetLED is called.
        LELEDs.Initialize();
        // A Thread can only be started once, so stop puts a new one in place for the next start.
        m_thread = new Thread(this,"BusyPanel");
        setLayout(new BorderLayout());
        m_image1 = new LEImageView(LELEDs.GetLED(LELEDs.GREEN));
        m_image2 = new LEImageView(LELEDs.GetLED(LELEDs.GRAY));

        // m_image1 starts green and sits at the bottom when vertical or on the right when
        // horizontal.
        if (which == VERTICAL) {
            add(m_image1,"South");
            add(m_image2,"Center");
        }
        else {
            add(m_image1,"East");
            add(m_image2,"West");
        }

        m_first = true;
    }


    //----------------------------------------------------------------
    // start
    //
    //  DESCRIPTION
    //    Starts the busy indicator.  Initially the green LED
    //    is displayed to the bottom/right of the gray LED.
    //----------------------------------------------------------------
    public void start()
    {
        if (!m_thread.isAlive())
            m_thread.start();
    }


    //----------------------------------------------------------------
    // stop
    //
    //  DESCRIPTION
    //    Stops the busy indicator.
    //----------------------------------------------------------------
    public void stop()
    {
        // Thread.stop raises ThreadDeath, an Error that the catch of Exception in run does not
        // intercept, so the loop ends.
        m_thread.stop();
        m_thread = new Thread(this,"BusyPanel");
    }

   
    //----------------------------------------------------------------
    // Runnable Interface
    //----------------------------------------------------------------
    //----------------------------------------------------------------
    // run
    //
    //  DESCRIPTION
    //    Executes the logic necessary to flip the location of 
    //    the green and gray LEDs.  Exceptions are logged and the
    //    flipping continues.
    //----------------------------------------------------------------
    public void run()
    {
        // The outer loop resumes flipping after an exception is logged at level 20.
        while (true) {
            try {
                while (true) {
                    // The LEDs swap every 800 milliseconds.
                    Thread.sleep(800); 

                    switchLEDs();
                }
            }
            catch (Exception e) {
                LEDebug.getLog().logln(20,e);
            }
        }
    }

   
    // private methods
    //----------------------------------------------------------------

    //----------------------------------------------------------------
    // switchLEDs
    //
    //  DESCRIPTION
    //    Switches the locations of the green and gray LED.
    //----------------------------------------------------------------
    private void switchLEDs()
    {
        // m_first true means the green LED is currently on m_image1.
        if (m_first) {
            m_image1.setImage(LELEDs.GetLED(LELEDs.GRAY));
            m_image2.setImage(LELEDs.GetLED(LELEDs.GREEN));
            m_first = false;
        }
        else {
            m_image1.setImage(LELEDs.GetLED(LELEDs.GREEN));
            m_image2.setImage(LELEDs.GetLED(LELEDs.GRAY));
            m_first = true;
        }
        // Re-layout so the swapped images are redrawn.
        invalidate();
        validate();
    }

    // instance variables
    //-----------------------------------------------------------------
    Thread      m_thread;  
    // this thread flips the green/gray LEDs.

    LEImageView m_image1;
    LEImageView m_image2;
    boolean     m_first;
}
