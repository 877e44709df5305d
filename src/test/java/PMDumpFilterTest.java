/*
 * Adds a third filter, "spare", next to inbound and outbound, then checks PMDumpFilter three ways:
 * all filters into a file, only the filters named in a comma list, and -toc, which prints just the
 * names.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** PMDumpFilter writes all or the named filters, or their table of contents. */
public class PMDumpFilterTest extends PMToolTestBase {

    @Test
    public void allSelectedAndTableOfContents() throws Exception {
        // The filter is added through command(), so the tool has to read the device's live state
        // and not the sample file.
        m_device.command("add filter spare");
        m_device.command("set filter spare 1 permit");

        File all = new File(m_appDir, "all.cfg");
        run("PMDumpFilter", HOST, PW, "-f", all.getPath());
        String text = new String(Files.readAllBytes(all.toPath()), "ISO-8859-1");
        for (String name : new String[] { "inbound", "outbound", "spare" })
            assertTrue(text, text.contains("add filter " + name));

        File two = new File(m_appDir, "two.cfg");
        run("PMDumpFilter", HOST, PW, "-f", two.getPath(), "-filter", "inbound,spare");
        text = new String(Files.readAllBytes(two.toPath()), "ISO-8859-1");
        assertTrue(text, text.contains("set filter inbound 1 deny") && text.contains("set filter spare 1 permit"));
        // Leaving out "outbound" shows that filters not named in the list are skipped.
        assertFalse(text, text.contains("outbound"));

        String toc = run("PMDumpFilter", HOST, PW, "-toc");
        // Exact match: a heading, then one name per line in this order, then blank lines.
        assertEquals("\nFilter Table of Contents\n\ninbound\noutbound\nspare\n\n", toc);
    }
}
