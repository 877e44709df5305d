/*
 * Tracks one modem's state as an int code from DEAD to TXRX, built from the short text prefixes
 * found in monitor and delta messages. Text is first mapped to a base code, then convertState(int,
 * ...) replaces a code at or above CONNECTED with a traffic state when the receive or transmit
 * counter moved. The counters are kept in m_rxCount and m_txCount between updates, so each
 * setState call compares against or overwrites earlier values, and getStateString folds every code
 * back into one display word.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEDeltaModemsMessage;
import COM.welrefen.backend.LEMonModemsMessage;

public class LEModem
{

    /**
     * The codes are ordered: convertState tests a_state >= CONNECTED, so TX, RX and TXRX must stay
     * above CONNECTED, and a code inserted here shifts that comparison.
     */
    static final public int DEAD=0;
    static final public int ERROR=1;
    static final public int ADMIN=2;
    static final public int TEST=3;
    static final public int READY=4;
    static final public int BOUND=5;
    static final public int CONNECTING=6;
    static final public int CONNECTED=7;
    static final public int TX=8;
    static final public int RX=9;
    static final public int TXRX=10;

    /**
     * Matched with startsWith, so only the leading characters of a state text matter; e.g.
     * "READY-2" and "REA" both give READY.
     */
    static final public String ADMIN_STR = new String ("ADM");
    static final public String HALT_STR = new String ("HAL");
    static final public String READY_STR = new String ("REA");
    static final public String DOWN_STR = new String ("DOW");
    static final public String BOUND_STR = new String ("BOU");
    static final public String ACTIVE_STR = new String ("NRM");
    static final public String CONN_STR = new String ("CON");
    static final public String HUNT_STR = new String ("HUN");
    static final public String INIT_STR = new String ("INI");

    static final public String HALT_DISP_STR = new String ("Halt");
    static final public String ERROR_DISP_STR = new String ("Error");
    static final public String ADMIN_DISP_STR = new String ("Admin");
    static final public String TEST_DISP_STR = new String ("Test");
    static final public String READY_DISP_STR = new String ("Ready");
    static final public String BOUND_DISP_STR = new String ("Bound");
    static final public String CONNECTING_DISP_STR = new String ("Connecting");
    static final public String CONNECTED_DISP_STR = new String ("Active");
    

    /**
     * Starts at DEAD, which the message constructor keeps when the message has no state text; both
     * counters start at 0 and no constructor sets them.
     */
    int  m_state = DEAD;
    int m_rxCount = 0;
    int m_txCount = 0;

    //Composes state when composite state is inferred from rx and tx
    public static int convertState(int a_state, boolean a_incRX, boolean a_incTX)
    {
        // With neither flag set, or with a code below CONNECTED, the code passes through
        // unchanged; so an earlier TXRX stays TXRX when a later update reports no counter change,
        // because TXRX is also >= CONNECTED.
        int l_state = a_state;
        if(a_incRX && a_incTX && a_state >= CONNECTED) {
            l_state = TXRX;
        } else if (a_incRX && a_state >= CONNECTED) {
            l_state = TX;
        } else if (a_incTX && a_state >= CONNECTED) {
            l_state = RX;
        }
        return l_state;
    }

    public static int convertState(String a_state, boolean a_incRX, boolean a_incTX)
    {

            // TEST is the result for any text that matches none of the prefixes below; a null
            // a_state throws NullPointerException at the first startsWith.
            int l_state = TEST;
            if(a_state.startsWith(HALT_STR) || a_state.startsWith(INIT_STR )) {
                l_state = DEAD;
            } else if (a_state.startsWith(DOWN_STR)) {
                l_state = ERROR;
            } else if (a_state.startsWith(ADMIN_STR)) {
                l_state = ADMIN;
            } else if (a_state.startsWith(READY_STR)) {
                l_state = READY;
            } else if (a_state.startsWith(BOUND_STR)) {
                l_state = BOUND;
            } else if (a_state.startsWith(CONN_STR)) {
                l_state = CONNECTING;
            } else if (a_state.startsWith(HUNT_STR)) {
                l_state = CONNECTING;
            } else if (a_state.startsWith(ACTIVE_STR)) {
                l_state = CONNECTED;
            }
        // E.g. "NRM" with both flags set becomes CONNECTED here and then TXRX, while "REA" with
        // both flags stays READY.
        return  convertState(l_state, a_incRX, a_incTX);
    }


    public LEModem(int a_state)
    {
        super();
        m_state = a_state;

    }


    public LEModem(String a_state)
    {
        super();
        m_state = convertState(a_state, false, false);

    }


    public LEModem(LEMonModemsMessage a_msg)
    {
        super();
        String l_state = a_msg.getState();
        if(l_state != null)
        {
            m_state = convertState(l_state, false, false);
        }

    }

    public int getState()
    {
        return m_state;
    }

    public String getStateString()
    {
        // Also the result for any code outside DEAD..TXRX, since the switch has no default.
        String l_str = READY_DISP_STR;
        switch (m_state) {

            case DEAD:
                l_str = HALT_DISP_STR;
                break;
            case ERROR:
                l_str = ERROR_DISP_STR;
                break;
            case ADMIN:
                l_str = ADMIN_DISP_STR;
                break;
            case TEST:
                l_str = TEST_DISP_STR;
                break;
            case READY:
                l_str = READY_DISP_STR;
                break;
            case BOUND:
                l_str = BOUND_DISP_STR;
                break;
            case CONNECTING:
                l_str = CONNECTING_DISP_STR;
                break;
            case CONNECTED:
            case RX:
            case TX:
            case TXRX:
                l_str = CONNECTED_DISP_STR;
                break;

        }
        return l_str;
    }

    public void setState(LEDeltaModemsMessage a_msg)
    {
        String l_state = a_msg.getState();
        boolean incRX=false;
         boolean incTX=false;
        // Delta messages carry explicit changed flags; a count is copied only when its flag is
        // set, and that flag alone marks activity.
        if(a_msg.getRXCountChanged()) {
            incRX = true;
            m_rxCount = a_msg.getRXCount();
        }
        if(a_msg.getTXCountChanged()) {
            incTX = true;
            m_txCount = a_msg.getTXCount();
         }
        // Without state text the current code is passed back through, so only the traffic part can
        // change.
        if(l_state != null)
        {
            m_state = convertState(l_state, incRX, incTX);
        } else {
            m_state = convertState(m_state, incRX, incTX);
        }
    }

    public void setState(LEMonModemsMessage a_msg)
    {
        String l_state = a_msg.getState();
        boolean incRX=false;
         boolean incTX=false;

        // Monitor messages carry absolute counts, so activity is inferred by comparing them with
        // the stored ones; until a count has been stored, any nonzero count counts as a change.
        int RXCount = a_msg.getRXCount();
        if(m_rxCount != RXCount) {
            incRX = true;
        }
        int TXCount = a_msg.getTXCount();
        if(m_txCount != TXCount) {
            incTX = true;
         }

        // Stored after the comparisons so the next monitor message is compared against this one.
        m_rxCount = RXCount;
        m_txCount = TXCount;

        if(l_state != null)
        {
            m_state = convertState(l_state, incRX, incTX);
        } else {
            m_state = convertState(m_state, incRX, incTX);
        }

    }

    public void setState(String a_state, boolean a_incRX, boolean a_incTX) {
        m_state = convertState(a_state, a_incRX, a_incTX);
    }
    public void setState(int a_state, boolean a_incRX, boolean a_incTX) {
        m_state = convertState(a_state, a_incRX, a_incTX);
}
}
