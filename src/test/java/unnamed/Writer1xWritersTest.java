/*
 * Converts one SVG scene through SceneBuilder2 and writes it with PmeEncoder as a PME 1.1 file, an
 * ASCII dump through SvgTreeWriter and an XML dump through SvgXmlOutput. The Pme reader checks the
 * section markers of the binary header, reads each count at the width its two-bit code selects,
 * and keeps the rest as the body. Tests compare the header counts with the encoder's state after
 * its first pass and search the body for byte patterns of records. The text and XML dumps are read
 * back as strings and as a DOM.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * One scene (shapes, text, an image, a link and animations) written by the binary PME 1.x writer,
 * the ASCII dump and the XML dump, and read back.
 */
public class Writer1xWritersTest {

    /**
     * Besides the shapes and text it holds a link wrapping a rect, an animation for #box, one for
     * #dot, and an audio clip, so every section of the header has something to count.
     */
    private static final String SVG = "<svg xmlns='http://www.w3.org/2000/svg'"
        + " xmlns:xlink='http://www.w3.org/1999/xlink' id='root' width='100' height='80'>"
        + "<rect id='box' x='10' y='20' width='30' height='40' fill='#102030'/>"
        + "<circle id='dot' cx='50' cy='50' r='5' stroke='#0000ff' fill='none'/>"
        + "<text id='label' x='5' y='70'>Hello<tspan id='span'>World</tspan></text>"
        + "<image id='pic' x='1' y='2' width='16' height='16' xlink:href='pic.png'/>"
        + "<a xlink:href='next.svg'><rect id='btn' x='60' y='60' width='20' height='10'/></a>"
        + "<animate id='grow' xlink:href='#box' attributeName='width' from='30' to='60'"
        + " begin='1s' dur='2s'/>"
        + "<animateTransform id='spin' xlink:href='#dot' attributeName='transform' type='rotate'"
        + " from='0' to='90' dur='1s'/>"
        + "<audio id='snd' xlink:href='snd.mp3' begin='0s'/>"
        + "</svg>";

    private static SceneDocument scene() throws Exception {
        return scene(SVG);
    }

    private static SceneDocument scene(String text) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets the xlink:href attributes resolve under their namespace.
        f.setNamespaceAware(true);
        Element svg = f.newDocumentBuilder().parse(new InputSource(new StringReader(text)))
            .getDocumentElement();
        return new SceneBuilder2(new SvgEnvironment()).convert(svg);
    }

    /** The header and the counts of a PME 1.x file, and the bytes that follow them. */
    static class Pme {
        final int version;
        final int bits1, bits2, flags;
        final int idSpace, ids, images, audio, hyperlinks;
        final byte[] body;
        private final DataInputStream in;

        Pme(byte[] file) throws IOException {
            in = new DataInputStream(new ByteArrayInputStream(file));
            assertEquals(0xD3504D45, in.readInt());
            version = in.readInt();
            // Fixed words around the version; after them each section opens with a marker byte
            // from 2 to 7, checked before its fields are read.
            assertEquals(0x0D0A200A, in.readInt());
            assertEquals(2, in.read());
            in.readUTF();
            // A count byte gives the number of string pairs; each string is a length in two bytes
            // followed by that many skipped bytes.
            for (int n = 2 * in.read(); n > 0; n--) in.skipBytes(in.readUnsignedShort());
            assertEquals(3, in.read());
            bits1 = in.readInt();
            bits2 = in.readInt();
            assertEquals(4, in.read());
            flags = in.read();
            assertEquals(5, in.read());
            // Each count's width comes from a two-bit field of bits1 or bits2; read looks only at
            // the low two bits of the shifted code.
            idSpace = read(bits1 >> 6);
            read(bits1 >> 4);
            read(bits1 >> 2);
            read(bits1 >> 10);
            ids = read(bits2 >>> 30);
            // A one-bit code allows only a 1- or 2-byte width, and each of these two counts is
            // followed by one more value only when it is nonzero.
            int paths = read((bits2 >> 24) & 1), kinds = read((bits2 >> 24) & 1);
            if (paths > 0) read((bits2 >> 24) & 1);
            if (kinds > 0) read((bits2 >> 24) & 1);
            images = read(bits2 >> 25);
            audio = read(bits2 >> 25);
            for (int i = 0; i < 5; i++) read(bits2 >> 25);
            hyperlinks = read(bits2 >> 25);
            read(bits2 >> 25);
            read(bits2 >> 25);
            read(bits1);
            assertEquals(6, in.read());
            in.readInt();
            assertEquals(7, in.read());
            // available on a byte-array stream is exactly the unread bytes, so the body is
            // everything after marker 7.
            body = new byte[in.available()];
            in.readFully(body);
        }

        /** Reads one value stored at the width code in the low two bits. */
        int read(int code) throws IOException {
            switch (code & 3) {
                case 0: return in.readUnsignedByte();
                case 1: return in.readUnsignedShort();
                // Code 2 is a three-byte width: for example 0x04 0x93 0xE0 gives 0x0493E0 =
                // 300000.
                case 2: return in.readUnsignedShort() << 8 | in.readUnsignedByte();
                default: return in.readInt();
            }
        }

        /** Whether the body holds the bytes given, where -1 stands for the bytes of one reference. */
        boolean holds(int refWidth, int... pattern) {
            // Tries every start offset; a -1 skips refWidth bytes without comparing them, and a
            // match must consume the whole pattern without running past the end.
            for (int start = 0; start < body.length; start++) {
                int at = start, i = 0;
                for (; i < pattern.length && at < body.length; i++) {
                    if (pattern[i] == -1) at += refWidth;
                    else if ((body[at++] & 0xFF) != pattern[i]) break;
                }
                if (i == pattern.length && at <= body.length) return true;
            }
            return false;
        }
    }

    /** Writes the scene as PME 1.1 and returns the file; the counts of the first pass go to state. */
    private static byte[] write(SceneDocument scene, final List<String> heard, int[] state)
            throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PmeEncoder encoder = new PmeEncoder(out);
        // The version and charset are written before the scene, and Pme reads the version back as
        // the second header word.
        encoder.writeInt(0x01010000);
        encoder.writeString("UTF-8");
        encoder.getWriter().addListener(new ResourceListener() {
            public void handleResource(ResourceEncounteredEvent event) {
                heard.add(event.getResourceName());
            }
        });
        encoder.write(scene);
        // Read after write and before close, these are the counts of the first pass that the
        // header should carry.
        state[0] = encoder.state.nextObjectId;
        state[1] = encoder.state.keys.size();
        encoder.close();
        encoder.flush();
        return out.toByteArray();
    }

    @Test
    public void binaryFileReadsBackWithItsCountsAndFill() throws Exception {
        List<String> heard = new ArrayList<String>();
        int[] state = new int[2];
        Pme pme = new Pme(write(scene(), heard, state));

        assertEquals(0x01010000, pme.version);
        assertEquals(state[0], pme.idSpace);
        assertEquals(state[1], pme.ids);
        assertEquals(1, pme.images);
        assertEquals(1, pme.audio);
        // one link, counted once
        assertEquals(1, pme.hyperlinks);
        // the fill-only rect: a fill record (kind 70, paint flag, reference) then its colour (74)
        int refWidth = 1 + ((pme.bits2 >> 14) & 3);
        // 0x10 0x20 0x30 is the rect's fill #102030.
        assertTrue(pme.holds(refWidth, 70, 2, -1, 74, 0x10, 0x20, 0x30));
        // its stroke-only neighbour: a stroke record (72) then blue
        assertTrue(pme.holds(refWidth, 72, 2, -1, 74, 0, 0, 0xFF));
        // The audio file is reported before the image, though the image appears first in the SVG.
        assertEquals(Arrays.asList("snd.mp3", "pic.png"), heard);
    }

    @Test
    public void repeatDurationIsSizedAsItIsWritten() throws Exception {
        SceneDocument scene = new SceneDocument();
        scene.setRoot(new Svg("root"));
        scene.setCharset("UTF-8");
        // A repeat duration of 300000 ms, too large for two bytes.
        scene.addTimingBehavior(new AudioBehavior("snd", "audio", "snd.mp3",
            new Margins(1000f, 1f, 300000f), 1f));
        Pme pme = new Pme(write(scene, new ArrayList<String>(), new int[2]));

        // 300000 ms takes 24 bits: 04 93 E0
        assertEquals(2, (pme.bits1 >> 20) & 3);
        assertTrue(pme.holds(1, 0x04, 0x93, 0xE0));
    }

    @Test
    public void seqIsWrittenThroughItsGhostAnimation() throws Exception {
        // the seq becomes a ghost rect whose width animation holds two key times
        SceneDocument scene = scene("<svg xmlns='http://www.w3.org/2000/svg'"
            + " xmlns:xlink='http://www.w3.org/1999/xlink' width='100' height='80'>"
            + "<rect id='r' x='1' y='2' width='30' height='40' fill='red'/><seq id='s' begin='0s'>"
            + "<animate id='a1' xlink:href='#r' attributeName='x' from='1' to='9' dur='1s'/>"
            + "<animate id='a2' xlink:href='#r' attributeName='y' from='1' to='9' dur='1s'/></seq></svg>");
        Pme pme = new Pme(write(scene, new ArrayList<String>(), new int[2]));
        // Only the version is checked, so the test passes when the seq is written and the header
        // reads back.
        assertEquals(0x01010000, pme.version);
    }

    @Test
    public void asciiDumpNamesEachObjectWithItsValues() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The dump is written during construction.
        new SvgTreeWriter(scene(), out);
        String text = out.toString("UTF-8");

        for (String line : new String[] {
                "unnamed.Svg", "unnamed.Rectangle2", "x: 10.0 y: 20.0", "width: 30.0 height: 40.0",
                "unnamed.Ellipse", "x: 50.0 y: 50.0", "rx: 5.0 ry: 5.0",
                "unnamed.Text", "text: Hello", "x: 5.0\n", "y: 70.0\n", "unnamed.TSpan", "text: World",
                "unnamed.Image", "URL: pic.png", "x: 1.0 y: 2.0",
                "unnamed.AudioBehavior", "url: snd.mp3", "attribute name: width",
                "duration: 2000.0" }) {
            assertTrue(line + " in\n" + text, text.contains(line));
        }
    }

    @Test
    public void asciiDumpWritesThePaintSetOnTheShape() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new SvgTreeWriter(scene(), out);
        // The circle's stroke appears in Color's own toString form.
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("stroke: java.awt.Color[r=0,g=0,b=255]"));
    }

    @Test
    public void xmlDumpParsesBackWithOneElementPerObject() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new SvgXmlOutput(scene(), out);
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // Any external entity resolves to empty input, so parsing needs no DTD from elsewhere.
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        Element root = builder.parse(new ByteArrayInputStream(out.toByteArray())).getDocumentElement();

        List<String> names = new ArrayList<String>();
        // The wildcard lists descendants in document order without the root, so the root is added
        // first.
        NodeList all = root.getElementsByTagName("*");
        names.add(root.getTagName() + "#" + root.getAttribute("id"));
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            names.add(e.getTagName() + "#" + e.getAttribute("id"));
        }
        // The untagged "Hello" run and the link get generated ids, and the link adds a second a
        // element after btn.
        assertEquals("[svg#root, rect#box, circle#dot, text#label, tspan#unnamed_tspan_0, tspan#span,"
            + " image#pic, a#unnamed_a_0, rect#btn, a#null^linknext.svg, animate#grow,"
            + " animateTransform#spin, audio#snd]", names.toString());
        // The first descendant is the box rect, its fill written as rgb(16,32,48), which is
        // #102030.
        Element box = (Element) all.item(0);
        assertEquals("10", box.getAttribute("x"));
        assertEquals("rgb(16,32,48)", box.getAttribute("fill"));
    }

    @Test
    public void keywordAnimationIsWrittenAndTheFlagsFollowTheScene() throws Exception {
        SceneDocument scene = scene("<svg xmlns='http://www.w3.org/2000/svg'"
            + " xmlns:xlink='http://www.w3.org/1999/xlink' width='100' height='80'><text id='tx'>Hi</text>"
            + "<animate xlink:href='#tx' attributeName='font-weight' values='normal;bold' dur='2s'/></svg>");
        // The values list normal;bold gives two frames.
        assertEquals(2, ((Animation2) scene.getTiming().getChild(0)).getFrameCount());
        // the environment's output encoding, and no properties
        assertEquals(0x10, new Pme(write(scene, new ArrayList<String>(), new int[2])).flags);
        scene.putAttribute("title", "T");
        // Setting a title sets the low bit, 0x10 becomes 0x11.
        assertEquals(0x11, new Pme(write(scene, new ArrayList<String>(), new int[2])).flags);
    }

    @Test
    public void aPathOfLinesWritesNoSegmentTypes() throws Exception {
        SceneDocument scene = scene("<svg xmlns='http://www.w3.org/2000/svg' width='100' height='80'>"
            + "<path id='p' d='M10 10 L90 10 L90 90 Z'/></svg>");
        // the path's flags (no segment-type list, as the first pass counted none), its xs and its ys
        assertTrue(new Pme(write(scene, new ArrayList<String>(), new int[2])).holds(1, 0, 4, 10, 90, 90, 10, 4, 10, 10, 90, 10));
    }
}
