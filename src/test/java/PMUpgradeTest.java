/*
 * Runs PMUpgrade with an image file: plainly, with -r to reboot, at a set time with -at, and with
 * a past, unparsable or missing time and a missing file. Each test builds the image with image(),
 * a random but repeatable file whose name "v41" becomes the device's version after a reboot.
 */
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * PMUpgrade against the stand-in device.
 */
public class PMUpgradeTest extends PMToolTestBase {

    /** An image of 13 chunks, so the upgrade prints one progress dot; the stand-in takes its name as the version. */
    File image() throws Exception {
        // 13 * 4096 - 100 = 53148 bytes: twelve full 4096-byte chunks plus 3996 bytes; the fixed
        // seed 5 gives the same bytes on every run.
        byte[] data = new byte[13 * 4096 - 100];
        new Random(5).nextBytes(data);
        File f = new File(m_appDir, "v41.bin");
        Files.write(f.toPath(), data);
        return f;
    }

    String upgrade(String... args) throws Exception {
        return run("PMUpgrade", args);
    }

    /** A time in the form that the tool's usage documents, "mon/day/year hour:min AM/PM". */
    static String at(long time) {
        // Locale.US keeps the AM/PM markers in English whatever the default locale is.
        return new SimpleDateFormat("M/d/yy h:mm a", Locale.US).format(new Date(time));
    }

    @Test
    public void upgradePrintsProgressAndAsksForReboot() throws Exception {
        String out = upgrade(HOST, PW, "-f", image().getPath());
        assertTrue(out, out.contains(".\nUpgrade successful, you need to reboot."));
    }

    @Test
    public void upgradeWithRebootGivesNewSoftware() throws Exception {
        String out = upgrade(HOST, PW, "-r", "-f", image().getPath());
        assertTrue(out, out.contains("Rebooting PM, this may take up to a minute.\nUpgrade successful."));
        // After the reboot the device reports the image name without its extension as its version.
        assertTrue(m_device.command("version"), m_device.command("version").contains("version v41"));
    }

    /** The time has minute resolution, so this waits for the start of the next minute. */
    @Test
    public void upgradeAtWaitsForTheTime() throws Exception {
        // Worked example: if now % minute is 57000, only 3000 ms remain, so the test sleeps 13000
        // ms and lands 10 s into the next minute; if it is 2000, 58000 ms remain, so it sleeps
        // 8000 ms, leaving 50 s.
        long minute = 60000;
        long now = System.currentTimeMillis();
        // leave the tool at least 5 s to start and at most 50 s to wait
        if (minute - now % minute < 5000)
            Thread.sleep(minute - now % minute + 10000);
        else if (minute - now % minute > 50000)
            Thread.sleep(minute - now % minute - 50000);
        // The next whole-minute boundary after the current time.
        long start = (System.currentTimeMillis() / minute + 1) * minute;
        String out = upgrade(HOST, PW, "-f", image().getPath(), "-at", at(start));
        // The tool must not return before the scheduled minute has begun.
        assertTrue(System.currentTimeMillis() >= start);
        assertTrue(out, out.contains("Upgrade successful, you need to reboot."));
    }

    @Test
    public void pastTimeIsRefused() throws Exception {
        // The example time from the tool's own message is already past, so the tool refuses it and
        // nothing is upgraded.
        String out = upgrade(HOST, PW, "-f", image().getPath(), "-at", "3/4/7 12:00 AM");
        assertTrue(out, out.contains("Upgrade time is earlier than the current time"));
        assertFalse(out, out.contains("Upgrade successful"));
    }

    @Test
    public void unparsableTimeIsRefused() throws Exception {
        String out = upgrade(HOST, PW, "-f", image().getPath(), "-at", "tomorrow");
        assertTrue(out, out.contains("Error in parsing upgrade time. (Example: \"3/4/7 12:00 AM\")"));
        assertFalse(out, out.contains("Upgrade successful"));
    }

    @Test
    public void atWithoutTimeIsRefused() throws Exception {
        // -at is the last argument, so no time follows it.
        String out = upgrade(HOST, PW, "-f", image().getPath(), "-at");
        assertTrue(out, out.contains("The -at flag exists without an associated time."));
        assertFalse(out, out.contains("Upgrade successful"));
    }

    @Test
    public void missingImageIsReported() throws Exception {
        String missing = new File(m_appDir, "missing.bin").getPath();
        String out = upgrade(HOST, PW, "-f", missing);
        // The error names the path exactly as it was given.
        assertTrue(out, out.contains("File not found: " + missing));
    }
}
