/*
 * Checks the backup tool end to end: PMBackup writes the device's configuration to a file and the
 * same commands to standard output, and replaying the file with PMCommand into a device started
 * with no configuration must give back the same backup. Every comparison goes through commands(),
 * so only the command lines have to match.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import standin.PortMasterStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** PMBackup writes every section's commands; PMCommand -f restores them. */
public class PMBackupTest extends PMToolTestBase {

    /**
     * In multiline mode this drops each line that is a bare "#" or starts with "# ", together with
     * its newline, so "#\n# PortMaster...\nset sysname x\n" becomes "set sysname x\n"; "##
     * PASS_ENC" lines stay because their second character is not a space.
     */
    static String commands(String backup) {
        return backup.replaceAll("(?m)^#( .*)?$\\n?", "");
    }

    @Test
    public void backupToFileAndStdoutAndRestoreIntoAnEmptyDevice() throws Exception {
        File out = new File(m_appDir, "out.cfg");
        run("PMBackup", HOST, PW, "-f", out.getPath());
        String file = new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
        assertTrue(file, file.startsWith("#\n# PortMaster Configuration File"));
        for (String section : new String[] { "set sysname", "add location office", "add user bob",
                                             "add filter inbound", "set syslog", "add route", "set S1 " })
            assertTrue(section, file.contains(section));
        // The location password is stored only in a "## PASS_ENC" line followed by upper-case hex
        // digits.
        assertTrue(file, file.matches("(?s).*\n## PASS_ENC set location office password [0-9A-F]+\n.*"));
        assertTrue(file, !file.contains("pmpass"));
        assertTrue(file.trim().endsWith("save all"));

        String stdout = run("PMBackup", HOST, PW);
        assertEquals(commands(file), commands(stdout));

        // A null configuration starts this second device empty.
        PortMasterStandIn empty = new PortMasterStandIn(0, "!root", PW, null);
        empty.start();
        try {
            // The child JVM gets the first device's port as its default, so the second device's
            // port has to be part of the host string.
            String host2 = HOST + ":" + empty.getPort();
            // -noreboot matters here: a reboot closes every connection and refuses new ones for a
            // while, which would break the backup on the next line.
            run("PMCommand", host2, PW, "-f", out.getPath(), "-noreboot");
            assertEquals(commands(file), commands(run("PMBackup", host2, PW)));
        } finally {
            // The base class stops only m_device, so this extra device is stopped here, even when
            // an assertion fails.
            empty.stop();
        }
    }
}
