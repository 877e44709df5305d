/*
 * Feeds filter command text, preceded by a comment line, to LEFilterFileParser.readFilters. It
 * then checks that writeFilters prints back exactly the same commands in the same order. The
 * commands cover IP, IPX and SAP filter lines of two filters.
 */
import COM.welrefen.model.LEFilterFileParser;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LEFilterFileParserTest {

    /** Filter command lines are read into filters and written back as the same commands. */
    @Test
    public void readsFilterLinesAndWritesThemBack() throws Exception {
        List<String> commands = Arrays.asList(
                "add filter inbound",
                "set filter inbound 1 permit 10.0.0.0/8 0.0.0.0/0 tcp dst eq 23 log",
                "set filter inbound 2 deny 0.0.0.0/0 0.0.0.0/0",
                "set filter inbound 3 permit 0.0.0.0/0 0.0.0.0/0 esp",
                "set ipxfilter inbound 1 deny srcnet 0000001A",
                "add filter outbound",
                "set sapfilter outbound 1 permit server 4");
        // The leading # line appears only in the input; the expected output has no such line, so
        // the parser must drop it.
        StringBuilder in = new StringBuilder("# exported filters\n");
        for (String command : commands)
            in.append(command).append('\n');

        LEFilterFileParser parser = new LEFilterFileParser();
        parser.readFilters(new BufferedReader(new StringReader(in.toString())));
        StringWriter out = new StringWriter();
        PrintWriter pw = new PrintWriter(out);
        parser.writeFilters(pw);
        // The flush pushes buffered text into the StringWriter; \R splits on any line break, so
        // the platform's line separator does not affect the comparison.
        pw.flush();

        assertEquals(commands, Arrays.asList(out.toString().split("\\R")));
    }
}
