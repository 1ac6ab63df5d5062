/*
 * Runs the command-line entry point in a separate JVM on this test's class path, with the
 * temporary folder as both working directory and user.home. Each run is checked by its exit code,
 * its combined output text and the files it leaves in the folder. svgc stores the exit code and
 * output in fields that the assertions read afterwards, so each call overwrites the previous
 * result. Output files are identified by their leading bytes or text. The last test calls
 * SVGCompiler as a library instead of starting a process.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;
import net.rim.plazmic.internal.converter.svgtopme.SVGCompiler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line jobs, each run as users run svgc: a java process on Main. */
public class FrontMainTest {
    /**
     * A valid document with the title T, used as the default input.
     */
    private static final String SVG = "<svg width=\"100\" height=\"80\"><title>T</title>"
        + "<rect id=\"r\" x=\"10\" y=\"10\" width=\"50\" height=\"20\" fill=\"red\"/></svg>";
    /**
     * width='abc' makes the conversion fail, which ends with exit code 5.
     */
    private static final String BAD_SVG = "<svg width=\"100\" height=\"80\"><rect id=\"r\" width=\"abc\" height=\"5\"/></svg>";
    /**
     * The font and the image are referenced by names relative to the working folder, so a -pmb run
     * looks for f.ttf and dot.png there.
     */
    private static final String IMAGE_SVG = "<svg width=\"100\" height=\"80\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">"
        + "<font-face font-family=\"F\"><font-face-src><font-face-uri xlink:href=\"f.ttf\"/></font-face-src></font-face>"
        + "<image id=\"i\" x=\"0\" y=\"0\" width=\"10\" height=\"10\" xlink:href=\"dot.png\"/>"
        + "<text id=\"t\" x=\"1\" y=\"9\" font-family=\"Arial\">Hi</text></svg>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private int exit;
    private String output;

    /**
     * user.home is pointed at the temporary folder to keep the child process away from the real
     * home directory.
     */
    private void svgc(String... args) throws Exception {
        List command = new ArrayList();
        command.add(System.getProperty("java.home") + "/bin/java");
        command.add("-Duser.home=" + folder.getRoot());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("net.rim.plazmic.app.svgcompiler.Main");
        command.addAll(Arrays.asList(args));
        // Standard error is merged into standard output. The stream is read to its end before
        // waitFor so the child cannot block on a full pipe.
        Process p = new ProcessBuilder(command).directory(folder.getRoot()).redirectErrorStream(true).start();
        output = new String(read(p.getInputStream()), "UTF-8");
        exit = p.waitFor();
    }

    private File file(String name, String content) throws IOException {
        File f = new File(folder.getRoot(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return f;
    }

    /**
     * Copies until end of stream, then closes it.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1;) {
            buffer.write(b, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }

    private byte[] result(String name) throws IOException {
        return read(new FileInputStream(new File(folder.getRoot(), name)));
    }

    /** The PME header: magic, version. */
    private int pmeVersion(String name) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(result(name)));
        assertEquals(0xD3504D45, in.readInt());
        return in.readInt();
    }

    /**
     * Every string contains "", so assertRan("") only checks for exit code 0.
     */
    private void assertRan(String expected) {
        assertEquals(output, 0, exit);
        assertTrue(output, output.contains(expected));
    }

    @Test
    public void noArgumentsOrHelpPrintsTheUsage() throws Exception {
        svgc();
        assertRan("Usage:");
        svgc("-help");
        assertRan("-bgcolor <color>");
    }

    @Test
    public void versionPrintsTheVersionAndWithHelpTheUsage() throws Exception {
        svgc("-version");
        // Version alone prints no usage. Adding -help brings the usage back.
        assertRan("version 3.0.0.11");
        assertFalse(output.contains("Usage:"));
        svgc("-version", "-help");
        assertRan("Usage:");
    }

    @Test
    public void compilesToTheDefaultVersionAndShowsTheChosenMessages() throws Exception {
        file("a.svg", SVG);
        // The messages level shows the compile message. The errors level prints nothing for a
        // valid file. With no -pme option the header is the same as for -pme 1.0.
        svgc("-errorlevel", "messages", "a.svg");
        assertRan("Message: Compiling a.svg to a.pme");
        assertEquals(0x01000000, pmeVersion("a.pme"));
        svgc("-errorlevel", "errors", "a.svg");
        assertEquals("", output.trim());
    }

    @Test
    public void anErrorIsPrintedAndLeavesNoOutput() throws Exception {
        file("bad.svg", BAD_SVG);
        svgc("bad.svg");
        // A failed conversion exits with 5 and must not leave a partial bad.pme.
        assertEquals(output, 5, exit);
        assertTrue(output, output.contains("Error: Invalid value abc of the width attribute of the rect element r."));
        assertFalse(new File(folder.getRoot(), "bad.pme").exists());
    }

    @Test
    public void aGzippedSvgzIsCompiled() throws Exception {
        // The input is gzipped, and the output name swaps .svgz for .pme.
        GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(new File(folder.getRoot(), "z.svgz")));
        out.write(SVG.getBytes("UTF-8"));
        out.close();
        svgc("z.svgz");
        assertRan("");
        assertEquals(0x01000000, pmeVersion("z.pme"));
    }

    @Test
    public void pmeOptionChoosesTheBinaryVersion() throws Exception {
        file("a.svg", SVG);
        String[] versions = { "0.2", "1.0", "1.1" };
        // Pairs each -pme value with the header int it must produce.
        int[] headers = { 0x00020000, 0x01000000, 0x01010000 };
        for (int i = 0; i < versions.length; i++) {
            svgc("-pme", versions[i], "a.svg");
            assertRan("");
            assertEquals(versions[i], headers[i], pmeVersion("a.pme"));
        }
    }

    @Test
    public void pmeOptionWritesTheAsciiAndXmlDumps() throws Exception {
        file("a.svg", SVG);
        svgc("-pme", "ascii", "a.svg");
        assertRan("");
        // The ascii dump starts with the title line. The xml dump starts with a tag.
        assertTrue(new String(result("a.pme"), "UTF-8").startsWith("title: T"));
        svgc("-pme", "xml", "a.svg");
        assertRan("");
        assertTrue(new String(result("a.pme"), "UTF-8").trim().startsWith("<"));
    }

    @Test
    public void pmbBundlesThePmeWithItsImagesAndFonts() throws Exception {
        file("i.svg", IMAGE_SVG);
        file("f.ttf", "FONTDATA");
        byte[] png = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3 };
        FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "dot.png"));
        out.write(png);
        out.close();
        svgc("-pmb", "i.svg");
        assertRan("");
        byte[] pmb = result("i.pmb");
        assertArrayEquals(new byte[] { (byte) 0xDF, 'P', 'M', 'B' }, Arrays.copyOf(pmb, 4));
        // ISO-8859-1 maps each byte to exactly one char, so byte sequences can be searched for as
        // substrings.
        String text = new String(pmb, "ISO-8859-1");
        assertTrue(text.contains("image/png"));
        assertTrue(text.contains(new String(png, "ISO-8859-1")));
        assertTrue(text.contains("FONTDATA"));
        // Once the image is gone the bundle cannot be built: exit 5, a read error, and no i.pmb.
        new File(folder.getRoot(), "dot.png").delete();
        svgc("-pmb", "i.svg");
        assertEquals(output, 5, exit);
        assertTrue(output, output.contains("Error: Could not read"));
        assertFalse(new File(folder.getRoot(), "i.pmb").exists());
    }

    @Test
    public void outputOptionTakesOneInputAndWildcardsExpand() throws Exception {
        file("a.svg", SVG);
        file("b.svg", SVG);
        svgc("-o", "out.pme", "a.svg");
        assertRan("");
        assertTrue(new File(folder.getRoot(), "out.pme").exists());
        svgc("-o", "out.pme", "a.svg", "b.svg");
        // -o with two inputs is a usage error, exit 3.
        assertEquals(3, exit);
        assertTrue(output, output.contains("-o option"));
        // ProcessBuilder uses no shell, so the entry point must expand *.svg itself.
        svgc("-pme", "ascii", "*.svg");
        assertRan("");
        assertTrue(new File(folder.getRoot(), "b.pme").exists());
    }

    @Test
    public void wildcardCharactersAreLiteralAndQuestionMarkIsOneCharacter() throws Exception {
        file("a.svg", SVG);
        file("ab.svg", SVG);
        file("c[1].svg", SVG);
        // ? matches exactly one character, so a?.svg matches ab.svg but not a.svg. [ is literal,
        // so c[*.svg matches c[1].svg.
        svgc("-pme", "ascii", "a?.svg", "c[*.svg");
        assertRan("");
        assertTrue(new File(folder.getRoot(), "ab.pme").exists());
        assertTrue(new File(folder.getRoot(), "c[1].pme").exists());
        assertFalse(new File(folder.getRoot(), "a.pme").exists());
    }

    @Test
    public void outputOptionRefusesAWildcardMatchingSeveralFiles() throws Exception {
        file("a.svg", SVG);
        file("b.svg", SVG);
        svgc("-o", "out.pme", "*.svg");
        // The expanded wildcard counts as several inputs, so -o is refused with exit 3 before
        // anything is written.
        assertEquals(output, 3, exit);
        assertFalse(new File(folder.getRoot(), "out.pme").exists());
    }

    @Test
    public void propertyFilesGiveTheSettings() throws Exception {
        file("a.svg", SVG);
        // svgc.properties in the working folder is read without any option. -p names another file
        // whose settings win, and a missing -p file exits with 4 and names it.
        file("svgc.properties", "svgc.pmeVersion=1.1\n");
        svgc("a.svg");
        assertRan("");
        assertEquals(0x01010000, pmeVersion("a.pme"));
        file("p.properties", "svgc.pmeVersion=0.2\n");
        svgc("-p", "p.properties", "a.svg");
        assertRan("");
        assertEquals(0x00020000, pmeVersion("a.pme"));
        svgc("-p", "missing.properties", "a.svg");
        assertEquals(4, exit);
        assertTrue(output, output.contains("missing.properties"));
    }

    @Test
    public void shapeColourAndEncodingOptionsChangeThePme02() throws Exception {
        // The non-ASCII title makes the output encoding matter, and the polygon's edges cross each
        // other.
        file("p.svg", "<svg width=\"100\" height=\"80\"><title>T\u00e9</title>"
            + "<polygon id=\"p\" points=\"0,0 10,10 10,0 0,10\" fill=\"red\"/></svg>");
        // The baseline has complex shapes unsplit and default colour and encoding.
        svgc("-pme", "0.2", "-nosplitcomplex", "p.svg");
        assertRan("");
        byte[] plain = result("p.pme");
        String[][] options = { { "-splitcomplex" }, { "-bgcolor", "#ff0000" }, { "-outputencoding", "ISO-8859-1" } };
        for (int i = 0; i < options.length; i++) {
            List line = new ArrayList(Arrays.asList("-pme", "0.2", "p.svg"));
            // Each option is put in front of the baseline's -pme 0.2 p.svg, and its output must
            // differ from the baseline bytes.
            line.addAll(0, Arrays.asList(options[i]));
            svgc((String[]) line.toArray(new String[0]));
            assertRan("");
            assertFalse(options[i][0], Arrays.equals(plain, result("p.pme")));
        }
    }

    @Test
    public void noversionDropsTheVersionFromTheOutput() throws Exception {
        file("a.svg", SVG);
        svgc("-pme", "ascii", "a.svg");
        assertTrue(new String(result("a.pme"), "UTF-8").contains("SVGC version: 3.0.0.11"));
        svgc("-pme", "ascii", "-noversion", "a.svg");
        // With -noversion the ascii dump still has the line, but with the value null.
        assertTrue(new String(result("a.pme"), "UTF-8").contains("SVGC version: null"));
    }

    @Test
    public void badOptionsAndFilesEndWithTheirExitCodes() throws Exception {
        file("a.svg", SVG);
        // An unknown option, an unsupported -pme value, an unknown error level and -o with no
        // value each exit with 3. A missing input exits with 1, and an output in a missing
        // directory exits with 2. Each message names the offending text.
        String[][] lines = { { "-x", "a.svg" }, { "-pme", "2.0", "a.svg" }, { "-errorlevel", "all", "a.svg" },
            { "a.svg", "-o" }, { "missing.svg" }, { "-o", "no/such/dir/a.pme", "a.svg" } };
        int[] exits = { 3, 3, 3, 3, 1, 2 };
        String[] texts = { "-x", "-pme 2.0", "-errorlevel all", "option: -o", "missing.svg", "no/such/dir/a.pme" };
        for (int i = 0; i < lines.length; i++) {
            svgc(lines[i]);
            assertEquals(output, exits[i], exit);
            assertTrue(output, output.contains(texts[i]));
        }
        svgc("-logfile", "log.txt", "a.svg");
        // Only checks that the output mentions the log file, not the exit code.
        assertTrue(output, output.contains("log.txt"));
    }

    @Test
    public void libraryCallWritesThePmeOrThrowsOnTheFirstError() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Properties settings = new Properties();
        settings.setProperty("svgc.svgURL", folder.getRoot().toURI().toString());
        // The PME bytes go to the given stream, and their first byte matches the first byte of the
        // magic value.
        new SVGCompiler().convert(new ByteArrayInputStream(SVG.getBytes("UTF-8")), out, new PMEConverterContext(settings));
        assertEquals((byte) 0xD3, out.toByteArray()[0]);
        try {
            new SVGCompiler().convert(new ByteArrayInputStream(BAD_SVG.getBytes("UTF-8")), out,
                new PMEConverterContext(settings));
            fail();
        } catch (ConversionException e) {
            // The library reports the conversion error as a ConversionException carrying the same
            // text the command line prints.
            assertTrue(e.getMessage(), e.getMessage().contains("Error: Invalid value abc of the width attribute"));
        }
    }
}
