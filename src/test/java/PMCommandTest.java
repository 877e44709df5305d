/*
 * Runs PMCommand in its three modes (words on the command line, lines typed on standard input, and
 * a command file) and compares its output either with what the device itself answers through
 * command() or with fixed error texts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** PMCommand against the stand-in device. */
public class PMCommandTest extends PMToolTestBase {

    @Test
    public void oneCommandFailureAndWrongPassword() throws Exception {
        // The expected text comes from the same device state, so the two must match once
        // surrounding whitespace is trimmed.
        assertEquals(m_device.command("show S1").trim(), run("PMCommand", HOST, PW, "show S1").trim());

        String out = run("PMCommand", HOST, PW, "show nothing");
        assertTrue(out, out.startsWith("Error in executing command - show nothing : Invalid show command"));

        out = run("PMCommand", HOST, "wrong", "show S1");
        assertTrue(out, out.startsWith("Connect failed: Invalid password"));
        assertTrue(out, out.contains("Could not connect to " + HOST));
    }

    @Test
    public void flagsJoinTheWords() throws Exception {
        // -h and -p name the host and password, and the remaining words "show" and "all" become
        // the single command "show all".
        assertEquals(m_device.command("show all").trim(),
                     run("PMCommand", "-h", HOST, "-p", PW, "show", "all").trim());
    }

    @Test
    public void interactive() throws Exception {
        String out = runWithInput("show version\nshow S0\nexit\n", "PMCommand", HOST, PW);
        // With limit -1 the split keeps empty trailing pieces, so the piece count minus one is the
        // number of prompts: one each for "show version", "show S0" and "exit".
        assertEquals(3, out.split("Command> ", -1).length - 1);
        assertTrue(out, out.contains(m_device.command("show version").trim()));
        assertTrue(out, out.contains("Port:                   S0 (async)"));
        assertTrue(out, out.contains("Command Processor Exiting"));
    }

    @Test
    public void filePlayback() throws Exception {
        String f = file("cmds.cfg", "# comment", "show version", "bogus", "show S0", "reboot").getPath();

        // stops at the failing line; -v echoes each line
        String out = run("PMCommand", HOST, PW, "-f", f, "-v", "-noreboot");
        assertTrue(out, out.contains("show version\nSoftware version"));
        assertTrue(out, out.contains("Error in executing command - bogus : "));
        // No S0 output shows that the line after "bogus" was never run.
        assertFalse(out, out.contains("S0 (async)"));

        // -nostop carries on past "bogus", so "show S0" runs, and -noreboot keeps the last line
        // from rebooting.
        out = run("PMCommand", HOST, PW, "-f", f, "-nostop", "-noreboot");
        assertTrue(out, out.contains("Error in executing command - bogus : "));
        assertTrue(out, out.contains("S0 (async)"));
        assertFalse(out, out.contains("Rebooting"));

        f = file("reboots.cfg", "reboot", "show version", "reboot").getPath();
        // -prompt asks before each reboot line: "n" declines the first and "y" accepts the second,
        // so there are two prompts and one reboot, and "show version" runs before it.
        out = runWithInput("n\ny\n", "PMCommand", HOST, PW, "-f", f, "-prompt");
        assertEquals(2, out.split("Do you wish to reboot", -1).length - 1);
        assertEquals(1, out.split("Rebooting", -1).length - 1);
        assertTrue(out, out.indexOf("Software version") < out.indexOf("Rebooting"));

        assertEquals("The -nostop flag is only valid when using a file.",
                     run("PMCommand", HOST, PW, "-nostop").trim());
    }

    @Test
    public void promptWithNoAnswerDoesNotReboot() throws Exception {
        String f = file("reboot.cfg", "show version", "reboot").getPath();
        // Standard input is closed at once, so the prompt reads end of input and the reboot is not
        // done.
        String out = runWithInput("", "PMCommand", HOST, PW, "-f", f, "-prompt");
        assertTrue(out, out.contains("Do you wish to reboot"));
        assertFalse(out, out.contains("Rebooting"));
    }
}
