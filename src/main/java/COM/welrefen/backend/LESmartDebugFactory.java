package COM.welrefen.backend;

import COM.welrefen.amf.LEAMFactory;
import COM.welrefen.amf.LEAMObserver;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEObservable;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This abstract class contains protected variables and functions required by
 * it's extended objects.
 *
 */
public abstract class LESmartDebugFactory extends LEObservable
        implements LEAMObserver {
    //constants
    public static final String TYPE_MISC = "MISC";
    public static final String TYPE_PPP = "PPP";
    /**
     * This is a distinct String object, so compare it with equals, not ==.
     */
    public static final String TYPE_ISDN_D = new String("TYPE_ISDN_D");

    /**
     * Parses a multiline LEDebugMessage: lines starting with a hex number are
     * appended to the preceding line so that multi-line data is translated as
     * a single unit.  Returns the resulting LEDebugMessages.
     * */
    protected Vector processLEDebugMessage(LEDebugMessage datain) {
        // Example: "LCP up\n7E FF\n03 00\nPAP ok" gives "LCP up7E FF 03 00 " and "PAP ok". Each
        // result keeps the input's request ID and timestamp.
        Vector returnvec = new Vector();
        try {
            String value = datain.getData();
            // Consecutive line breaks collapse, so blank lines vanish.
            StringTokenizer st = new StringTokenizer(value, "\r\n", false);
            StringBuffer data = new StringBuffer(st.nextToken());
            // The first line always starts a message; each following line is
            // appended if it starts with a hex number, otherwise it starts a
            // new message.

            while (st.hasMoreElements()) {
                String line = st.nextToken();
                StringTokenizer strtok = new StringTokenizer(line);
                // A line of only whitespace is skipped, as blank lines are.
                if (!strtok.hasMoreTokens()) {
                    continue;
                }
                try {
                    // Only the first word is tested, as hex. A word such as "ADD" passes, while
                    // eight hex digits above 7FFFFFFF overflow and start a new message.
                    Integer.parseInt(strtok.nextToken(), 16);
                    data.append(line);
                    if (line.charAt(line.length() - 1) != ' ') {
                        data.append(' ');
                    }
                }
                catch (NumberFormatException e) {
                    //add until here the current string and move on
                    returnvec.addElement(new LEDebugMessage(
                            datain.getRequestID(), datain.getTimestamp(),
                            data.toString()));
                    data = new StringBuffer(line);
                }
            }
            //add the remainder of the string to the returnvector
            returnvec.addElement(new LEDebugMessage(datain.getRequestID(),
                    datain.getTimestamp(), data.toString()));
        }
        catch (Exception e) {
            // Empty input lands here, and nothing is returned.
            LEDebug.getLog().logln(20, e);
        }
        return returnvec;
    }

    public abstract void update(LEAMFactory regfact, String stats, Object d);
}
