/*
 * Before each test, starts a device loaded with the sample configuration on a free port and
 * creates a fresh temporary directory; after each test, stops the device. Each tool runs in its
 * own JVM, which is given the device port and that directory as system properties, and its
 * combined output is collected in a file there. Test input files are written to the same
 * directory.
 */
import standin.PortMasterStandIn;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the stand-in device with the sample configuration and runs the command-line tools
 * against it as child processes.
 */
public abstract class PMToolTestBase {

    /**
     * Tools reach the device at this host, on the port passed in the welrefen.pm.port property.
     */
    protected static final String HOST = "127.0.0.1";
    protected static final String PW = "secret";

    protected PortMasterStandIn m_device;
    protected File m_appDir;

    @Before
    public void startDevice() throws Exception {
        m_device = new PortMasterStandIn(0, "!root", PW, new File("stubs/standin/sample.cfg"));
        m_device.start();
        m_appDir = Files.createTempDirectory("pmtool").toFile();
    }

    @After
    public void stopDevice() {
        m_device.stop();
    }

    /** Runs a tool with the given arguments and standard input; returns its standard output. */
    protected String runWithInput(String input, String tool, String... args) throws Exception {
        // The child uses the same Java and class path; headless mode means no display is needed,
        // and the COMPAT provider puts the older JDK locale data ahead of CLDR for date and number
        // formats.
        List<String> cmd = new ArrayList<>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            "-Djava.awt.headless=true",
            "-Djava.locale.providers=COMPAT,CLDR",
            "-Dwelrefen.pm.port=" + m_device.getPort(),
            "-Dwelrefen.appdir=" + m_appDir.getPath(),
            tool));
        cmd.addAll(Arrays.asList(args));
        // Output goes to a file, not a pipe, so the child cannot stall on a full pipe buffer while
        // the test waits for it.
        File out = File.createTempFile("out", ".txt", m_appDir);
        // Standard error is merged into the file, so error messages show up in the returned text.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
            .redirectOutput(out).start();
        // Closing standard input, even when there is nothing to write, gives the child end of
        // input instead of leaving a prompt waiting.
        try (OutputStream in = p.getOutputStream()) {
            if (input != null)
                in.write(input.getBytes("ISO-8859-1"));
        }
        // After 60 seconds the child is killed and whatever it wrote so far is returned; no
        // failure is raised here.
        if (!p.waitFor(60, TimeUnit.SECONDS))
            p.destroyForcibly();
        // ISO-8859-1 maps each byte to one char, so any output decodes without error.
        return new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
    }

    protected String run(String tool, String... args) throws Exception {
        return runWithInput(null, tool, args);
    }

    /**
     * Writes each line followed by the line separator, encoded as UTF-8.
     */
    protected File file(String name, String... lines) throws Exception {
        File f = new File(m_appDir, name);
        Files.write(f.toPath(), Arrays.asList(lines));
        return f;
    }
}
