/*
 * Round-trips configuration commands through LEDSSFlatFile and checks the file between the two
 * steps. A writer opened in WRITE mode stores an LEVector to a temporary file. The raw lines are
 * then checked for a leading block of # headers and an encrypted password line. A reader opened in
 * READ mode must return the same commands. Each instance is used in the order connect, then
 * writeConfig or getCommands, then disconnect.
 */
import COM.welrefen.backend.LEDSSFlatFile;
import COM.welrefen.util.LEVector;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LEDSSFlatFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Backup file: header, commands, the password stored encrypted and read back in clear. */
    @Test
    public void writesAndReadsBackCommandsWithEncryptedPassword() throws Exception {
        // The secret holds a space, a hash and a non-ASCII letter, so decryption on read-back must
        // restore each of them exactly.
        String secret = "s3 cr#t \u00e9!";
        List<String> commands = Arrays.asList(
                "set port s1 speed 115200",
                "set location office password " + secret,
                "add location remote");
        LEVector out = new LEVector();
        out.addAll(commands);
        File file = tmp.newFile("backup.cfg");

        LEDSSFlatFile writer = new LEDSSFlatFile(file.getPath(), LEDSSFlatFile.WRITE);
        writer.connect();
        writer.writeConfig(out);
        writer.disconnect();

        List<String> lines = Files.readAllLines(file.toPath(), Charset.defaultCharset());
        int first = lines.indexOf(commands.get(0));
        // first > 1 requires at least two header lines before the first command; indexOf gives -1
        // when the command is missing, which fails here too.
        assertTrue(first > 1);
        for (String header : lines.subList(0, first))
            assertTrue(header.startsWith("#"));
        String enc = lines.get(first + 1);
        // The password command gets a ## PASS_ENC prefix, and its text stays readable up to the
        // word password, after which the value is encrypted.
        assertTrue(enc.startsWith("## PASS_ENC set location office password "));
        assertFalse(enc.contains("cr#t"));
        assertEquals(commands.get(2), lines.get(first + 2));

        LEDSSFlatFile reader = new LEDSSFlatFile(file.getPath(), LEDSSFlatFile.READ);
        reader.connect();
        LEVector back = reader.getCommands();
        reader.disconnect();

        List<String> read = new ArrayList<String>();
        // The PASS_ENC line also starts with #, so it is dropped here too; the lists can only
        // match if the reader returns that line decrypted as the plain command.
        for (Object line : back)
            if (!((String) line).startsWith("#"))
                read.add((String) line);
        assertEquals(commands, read);
    }
}
