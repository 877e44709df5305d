/*
 * Checks that CLUtil.processArgs turns a leading host and password into the -h and -p flags while
 * keeping the other flags. Also checks that PMCommand refuses a host given with -h but no -p.
 */
import static org.junit.Assert.assertEquals;

import COM.welrefen.util.LEAppInfo;

import org.junit.Test;

/** CLUtil: host and password by position or by -h and -p. */
public class CLUtilTest extends PMToolTestBase {

    @Test
    public void positionalAndFlaggedHost() throws Exception {
        String[] args = { "pm1", "secret", "-f", "out" };
        LEAppInfo.setFlags(args);
        new CLUtil() { }.processArgs(args);
        assertEquals("pm1", LEAppInfo.getFlag("-h"));
        assertEquals("secret", LEAppInfo.getFlag("-p"));
        assertEquals("out", LEAppInfo.getFlag("-f"));

        // Only -h is given, so the mixed-form message is the whole output.
        assertEquals("The host and password arguments must either have both the -h and -p flags "
                     + "or not have either of them.", run("PMCommand", "-h", HOST, "show", "all").trim());
    }
}
