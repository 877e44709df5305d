/*
 * For each of the six tools, checks that -help prints the usage with the help-option text, that
 * -version prints the tool name, version 4.0 and a build date, and that a host with no password
 * prints only the short usage.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Every tool answers -help, -version and too few arguments. */
public class PMToolsUsageTest extends PMToolTestBase {

    @Test
    public void helpVersionAndUsage() throws Exception {
        // Each pair is the class to run and the name the tool prints; for PMUpgrade both are the
        // same.
        String[][] tools = {
            { "PMCommand", "pmcommand" }, { "PMReset", "pmreset" }, { "PMDial", "pmdial" },
            { "PMBackup", "pmbackup" }, { "PMDumpFilter", "pmdumpfilter" }, { "PMUpgrade", "PMUpgrade" } };
        for (String[] t : tools) {
            String help = run(t[0], "-help");
            assertTrue(help, help.contains("usage: " + t[1] + " <host> <password>"));
            assertTrue(help, help.contains("[-help] : prints out this help message."));

            String version = run(t[0], "-version");
            assertTrue(version, version.startsWith(t[1] + " version: 4.0  build date: "));

            // One argument only, so the tool lacks the password.
            String usage = run(t[0], HOST);
            assertTrue(usage, usage.contains("usage: " + t[1] + " <host> <password>"));
            assertFalse(usage, usage.contains("prints out this help message"));
        }
    }
}
