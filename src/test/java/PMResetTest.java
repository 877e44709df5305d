/*
 * Resets ports with PMReset by single name, comma list, range and "all", and reads each port's
 * reset count back from the device after every run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** PMReset resets the named ports on the device. */
public class PMResetTest extends PMToolTestBase {

    /**
     * Reads the number after "Resets:" in the port's show output; the test fails if that line is
     * missing.
     */
    int resets(String port) {
        Matcher m = Pattern.compile("Resets: *(\\d+)").matcher(m_device.command("show " + port));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void resetPorts() throws Exception {
        run("PMReset", HOST, PW, "s1");
        assertEquals(1, resets("S1"));
        run("PMReset", HOST, PW, "s1,s3");
        assertEquals(2, resets("S1"));
        assertEquals(1, resets("S3"));
        // The range includes both ends: S1 goes to 3 and S4 to 1, while S0, outside the range,
        // stays at 0.
        run("PMReset", HOST, PW, "s1-s4");
        assertEquals(3, resets("S1"));
        assertEquals(1, resets("S4"));
        assertEquals(0, resets("S0"));
        run("PMReset", HOST, PW, "all");
        assertEquals(1, resets("S0"));
        assertEquals(4, resets("S1"));

        String out = run("PMReset", HOST, PW, "s9,s2");
        assertTrue(out, out.startsWith("Error in resetting port: "));
        // S2 is still reset despite the error on s9: one reset from the range, one from "all" and
        // one from this run make 3.
        assertEquals(3, resets("S2"));
    }
}
