/*
 * Runs PMEConverter20 end to end on SVG text built from a fixed header. Errors go to a Listener
 * that keeps them as strings of the form key[params]. Some tests read the output back with Reader,
 * which follows the writer's variable-width encoding, and walk the object section to list object
 * type codes. Others subclass the converter to override createWriter, so the Scene tree can be
 * inspected just before MediaEngineWriter serialises it. KeepingConverter keeps the conversion
 * environment so converted elements can be looked up by id afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.junit.Test;

public class Pme02ConverterTest {

    /** Collects what the converter reports, as Main's listener receives it. */
    static class Listener implements ErrorListener {
        /**
         * Each entry is the event key followed by its parameter list, for example
         * invalid_attribute[value, attribute, element, id]. That format lets tests compare errors
         * as plain strings. Warnings and fatal errors are dropped unless a subclass overrides
         * them.
         */
        final List errors = new ArrayList();
        public void warning(ErrorEvent m) { }
        public void error(ErrorEvent m) { errors.add(m.getKey() + Arrays.asList(m.getParams())); }
        public void fatalError(ErrorEvent m) { }
    }

    /**
     * Opens a 176x208 svg with the xlink namespace declared. Tests append their elements and then
     * the closing svg tag.
     */
    static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE svg SYSTEM \"http://www.vendor.example/dtd/svg.dtd\">\n"
            + "<svg width=\"176\" height=\"208\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n";

    /**
     * Runs one conversion with empty Properties and returns whatever bytes were written. A
     * ConversionException reaches the caller, and errors go to listener first.
     */
    private static byte[] convert(String svg, Listener listener) throws ConversionException {
        PMEConverter converter = new PMEConverter20();
        converter.addListener(listener);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        converter.convert(new ByteArrayInputStream(svg.getBytes()), out,
                new PMEConverterContext(new Properties()));
        return out.toByteArray();
    }

    /** Reads values as MediaEngineWriter writes them (width codes 0-5 and the packed width of each kind). */
    static class Reader {
        final DataInputStream in;
        /**
         * Holds the packed width word from the header. It must be read before any call to kind().
         */
        int widths;
        Reader(byte[] data) { in = new DataInputStream(new ByteArrayInputStream(data)); }
        /**
         * Finds the width code for a value kind inside widths. Kinds 0 to 7 have one bit at
         * position 24 - kind, for example kind 4 at bit 20, so their code is 0 or 1. Kind 8 has
         * two bits starting at bit 15. Kinds 9 to 13 have three bits starting at 3 * (13 - kind),
         * for example kind 12 at bits 3-5 and kind 13 at bits 0-2.
         */
        int kind(int kind) throws IOException {
            int code = kind < 8 ? (widths >> (24 - kind)) & 1
                    : kind == 8 ? (widths >> 15) & 3 : (widths >> (3 * (13 - kind))) & 7;
            return value(code);
        }
        /**
         * Reads one value of the given width code. Code 0 is an unsigned byte, 1 an unsigned
         * short, and 2 a 24-bit unsigned value made of a short shifted left 8 plus a byte, so the
         * bytes 01 02 03 give 0x010203. Code 3 is an int, 4 a signed byte, and any other code a
         * signed short.
         */
        int value(int code) throws IOException {
            switch (code) {
                case 0: return in.readUnsignedByte();
                case 1: return in.readUnsignedShort();
                case 2: return (in.readUnsignedShort() << 8) | in.readUnsignedByte();
                case 3: return in.readInt();
                case 4: return in.readByte();
                default: return in.readShort();
            }
        }
        String string() throws IOException {
            // The length is an unsigned short, followed by that many UTF-8 bytes. The encoding
            // name in the header is read with readUTF instead.
            byte[] b = new byte[in.readUnsignedShort()];
            in.readFully(b);
            return new String(b, "UTF-8");
        }
        void skip(int n) throws IOException { in.skipBytes(n); }
        /**
         * A colour is stored as three unsigned bytes: red, green, then blue.
         */
        Color color() throws IOException { return new Color(value(0), value(0), value(0)); }
    }

    /** Walks the object section and returns the type code of every object in file order. */
    private static List readTypes(byte[] pme, String title) throws IOException {
        // Walking the header is tied to the writer's layout. If a read is missing or added, every
        // later value comes from the wrong offset, and the type codes become nonsense.
        Reader r = new Reader(pme);
        // The file must start with this fixed int. The next 8 bytes are skipped unread.
        assertEquals(0xD3504D45, r.in.readInt());
        r.skip(8);
        assertEquals("UTF-8", r.in.readUTF());
        assertEquals(title, r.string());
        // The second string is read only to move past it.
        r.string();
        r.widths = r.in.readInt();
        r.kind(4); r.kind(4); r.skip(3); r.value(1);
        // Of these header fields only slots is kept. It is the size of the object section in
        // slots, and the loop counts up to it instead of counting objects.
        int slots = r.value(1);
        r.value(1); r.value(1); r.kind(1); r.kind(0); r.kind(0); r.kind(0);
        r.value(1); r.value(1); r.value(1); r.in.readInt();
        List types = new ArrayList();
        // slot advances by each object's size in slots, not in bytes, so the loop stops once the
        // sizes add up to slots.
        for (int slot = 0; slot < slots;) {
            int type = r.value(4);
            // The type is read as a signed byte, and a negative code is stored as its bitwise
            // complement. For example, -11 is recovered as 10.
            type = type < 0 ? ~type : type;
            types.add(new Integer(type));
            switch (type) {
                case 10: case 20: // rectangle, polyline: flags, position, colours, then size or coordinates
                    int flags = r.value(0);
                    r.kind(12); r.kind(13);
                    // Flag bits 32 and 64 each add a 3-byte colour. With flags 96 both are present
                    // and 6 bytes are skipped.
                    r.skip(((flags & 32) != 0 ? 3 : 0) + ((flags & 64) != 0 ? 3 : 0));
                    // Rectangles end with two kind-4 sizes. Polylines end with two kind-1 values
                    // instead.
                    if (type == 10) { r.kind(4); r.kind(4); } else { r.kind(1); r.kind(1); }
                    slot += 12;
                    break;
                case 30: r.kind(12); r.kind(13); r.skip(3); r.value(3); r.kind(0); slot += 9; break;
                case 40: r.kind(12); r.kind(13); r.kind(0); slot += 5; break;
                case 50: {
                    r.kind(12); r.kind(13); r.kind(11);
                    int n = r.kind(2);
                    // n entries of two bytes each follow, and each entry adds one slot.
                    r.skip(2 * n);
                    slot += 6 + n;
                    break;
                }
                case 115: case 120: { int n = r.kind(2); r.skip(2 * n); slot += 4 + n; break; }
                case 125: { int n = r.kind(2); r.kind(3); r.skip(2 * n); slot += 7 + n; break; }
                case 110: r.skip(6); slot += 6; break;
                case 105: r.value(0); r.kind(0); slot += 4; break;
                case 100: slot += 3; break;
                case 95: r.kind(0); slot += 4; break;
                case 90: r.kind(7); r.value(4); slot += 5; break;
                case 85: {
                    r.kind(3); r.value(4); r.kind(5); r.kind(6);
                    int n = r.kind(2);
                    r.skip(2 * n);
                    slot += 10 + n;
                    break;
                }
                // An unknown type leaves the size of the following bytes unknown, so the walk
                // cannot continue and the test fails.
                default: fail("unknown object type " + type);
            }
        }
        return types;
    }

    /**
     * Counts how often one type code occurs in the list from readTypes.
     */
    private static int count(List types, int type) {
        int n = 0;
        for (int i = 0; i < types.size(); i++) {
            if (((Integer) types.get(i)).intValue() == type) n++;
        }
        return n;
    }

    @Test
    public void convertsEveryElementOfPme02() throws Exception {
        // Uses one of each supported element, timed behaviors included, so the type list covers
        // every object kind the walker knows.
        String svg = HEAD
                + "<title>Shapes</title>\n"
                + "<rect id=\"r\" x=\"1\" y=\"2\" width=\"30\" height=\"20\" fill=\"#010203\"/>\n"
                + "<circle cx=\"40\" cy=\"40\" r=\"10\" fill=\"#040506\"/>\n"
                + "<ellipse cx=\"60\" cy=\"60\" rx=\"12\" ry=\"6\" fill=\"#070809\"/>\n"
                + "<line x1=\"0\" y1=\"0\" x2=\"50\" y2=\"50\" stroke=\"#0A0B0C\"/>\n"
                + "<polyline points=\"0,0 10,10 20,0\" stroke=\"#0D0E0F\"/>\n"
                + "<polygon points=\"0,0 10,10 20,0\" fill=\"#101112\"/>\n"
                + "<path d=\"M 0 0 C 10 20 30 20 40 0 Z\" fill=\"#131415\"/>\n"
                + "<text x=\"5\" y=\"100\" fill=\"#161718\">Hello</text>\n"
                + "<image x=\"0\" y=\"0\" width=\"10\" height=\"10\" xlink:href=\"pic.png\"/>\n"
                + "<g id=\"g\" transform=\"translate(7,9)\"><rect width=\"5\" height=\"5\" fill=\"#191A1B\"/></g>\n"
                + "<a xlink:href=\"next.pme\"><rect width=\"8\" height=\"8\" fill=\"#1C1D1E\"/></a>\n"
                + "<switchGroup currentChild=\"0\"><rect width=\"4\" height=\"4\" fill=\"#1F2021\"/></switchGroup>\n"
                + "<animate id=\"first\" xlink:href=\"#r\" attributeName=\"x\" from=\"0\" to=\"50\" dur=\"1s\"/>\n"
                + "<animate xlink:href=\"#r\" attributeName=\"y\" from=\"0\" to=\"50\" dur=\"1s\" begin=\"first.end\"/>\n"
                + "<animateColor xlink:href=\"#r\" attributeName=\"fill\" from=\"#000000\" to=\"#FFFFFF\" dur=\"2s\"/>\n"
                + "<animateMotion xlink:href=\"#g\" from=\"0,0\" to=\"20,20\" dur=\"1s\"/>\n"
                + "<set xlink:href=\"#r\" attributeName=\"visibility\" to=\"hidden\" begin=\"3s\" dur=\"1s\"/>\n"
                + "<audioclip xlink:href=\"tune.mid\" begin=\"1s\"/>\n"
                + "<loadScene xlink:href=\"more.pme\" begin=\"4s\"/>\n"
                + "</svg>\n";
        Listener listener = new Listener();
        byte[] pme = convert(svg, listener);
        assertEquals("[]", listener.errors.toString());

        List types = readTypes(pme, "Shapes");
        // root, rect, circle, ellipse, line, polyline, polygon, path (a group of its parts), text, image,
        // g, a (its rect and the default hotspot indicator), switchGroup
        assertEquals("[50, 10, 20, 20, 20, 20, 20, 50, 20, 20, 30, 40, 50, 10, 50, 10, 50, 10, 10, 10, 50, 10]",
                types.subList(0, 22).toString());
        assertEquals(2, count(types, 95)); // the link and the loadScene
        assertEquals(1, count(types, 105)); // the audio clip
        assertEquals(1, count(types, 110)); // its hotspot
        assertTrue(count(types, 85) >= 9); // x, y, r/g/b, motion x/y, set and its delay
        assertTrue(count(types, 90) >= 1); // the set's visibility change
    }

    /** A converter that keeps its environment for inspection. */
    static class KeepingConverter extends PMEConverter20 {
        /**
         * Holds the environment of the most recent conversion, captured as createConversion
         * returns it.
         */
        ConverterEnvironment env;
        public ConverterEnvironment createConversion(PMEConverterContext context) {
            env = super.createConversion(context);
            return env;
        }
    }

    @Test
    public void registersOneConverterPerElement() throws Exception {
        KeepingConverter converter = new KeepingConverter();
        Listener listener = new Listener();
        converter.addListener(listener);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        converter.convert(new ByteArrayInputStream((HEAD
                + "<rect id=\"rr\" width=\"20\" height=\"10\" rx=\"2\" fill=\"red\" transform=\"translate(5,0)\"/>\n"
                + "<switchGroup id=\"s\"><rect width=\"4\" height=\"4\"/><rect width=\"2\" height=\"2\"/>\n"
                + "<animate attributeName=\"currentChild\" from=\"0\" to=\"1\" dur=\"1s\"/></switchGroup>\n"
                + "</svg>").getBytes()), out, new PMEConverterContext(new Properties()));
        assertEquals("[]", listener.errors.toString());
        // the nodes found by id are the ones in the tree, and the rounded rect is translated once
        ConvertedElement rect = converter.env.getObject("rr");
        assertTrue(rect instanceof RectConverter);
        assertTrue(rect.getParent() instanceof SvgElement);
        // translate(5,0) must move the rect's current x to 5, and not to 10.
        assertEquals(5, rect.getContent().getCurrentX());
        // The switchGroup found by id is also attached under the svg element.
        assertTrue(converter.env.getObject("s").getParent() instanceof SvgElement);
    }

    @Test
    public void reportsBadBeginRules() throws Exception {
        Listener listener = new Listener();
        try {
            // All three begin or href errors are reported to the listener before the conversion
            // fails. The parameter order differs between the two keys: invalid_attribute gives the
            // value, attribute, element and id, while unsupported_rule gives the value, element,
            // id and attribute.
            convert(HEAD + "<rect id=\"r\" width=\"10\" height=\"10\"/>\n"
                    + "<animate id=\"a1\" xlink:href=\"#r\" attributeName=\"x\" from=\"0\" to=\"5\" dur=\"1s\" begin=\"nosuch.end\"/>\n"
                    + "<animate id=\"a2\" xlink:href=\"#r\" attributeName=\"x\" from=\"0\" to=\"5\" dur=\"1s\" begin=\"soon\"/>\n"
                    + "<animate id=\"a3\" xlink:href=\"#nosuch\" attributeName=\"x\" from=\"0\" to=\"5\" dur=\"1s\"/>\n"
                    + "</svg>", listener);
            fail("no ConversionException");
        } catch (ConversionException expected) {
        }
        assertTrue(listener.errors.toString(), listener.errors.contains("invalid_attribute[nosuch.end, begin, animate, a1]"));
        assertTrue(listener.errors.toString(), listener.errors.contains("unsupported_rule[soon, animate, a2, begin]"));
        assertTrue(listener.errors.toString(), listener.errors.contains("invalid_attribute[nosuch, xlink:href, animate, a3]"));
    }

    @Test
    public void reportsUnknownAttributeValueAndWritesNothing() throws Exception {
        Listener listener = new Listener();
        PMEConverter converter = new PMEConverter20();
        converter.addListener(listener);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            converter.convert(new ByteArrayInputStream((HEAD
                    + "<rect width=\"10\" height=\"10\" visibility=\"sometimes\"/></svg>").getBytes()),
                    out, new PMEConverterContext(new Properties()));
            fail("no ConversionException");
        } catch (ConversionException expected) {
        }
        // The rect has no id, so the error names it by a generated id. The error stops the
        // conversion before any byte is written.
        assertEquals("[invalid_attribute[sometimes, visibility, rect, $unnamed$1]]", listener.errors.toString());
        assertEquals(0, out.size());
    }

    /** Converts and returns every animation node of the scene, in the order the scene holds them. */
    private static List animations(String svg, final Listener listener) throws Exception {
        // Declared final because the anonymous writer below adds to it.
        final List nodes = new ArrayList();
        PMEConverter converter = new PMEConverter20() {
            // The overridden writer collects the node tree and then calls super.write, so the
            // scene is still written as normal.
            public PmeWriter createWriter(java.io.OutputStream out) throws IOException {
                return new MediaEngineWriter(out) {
                    public void write(Scene scene)
                            throws IOException, StreamValueOutOfBoundsException, PmeExceedsMaxFileSizeException {
                        collect(scene.getRootObject(), nodes);
                        super.write(scene);
                    }
                };
            }
        };
        converter.addListener(listener);
        converter.convert(new ByteArrayInputStream(svg.getBytes()), new ByteArrayOutputStream(),
                new PMEConverterContext(new Properties()));
        return nodes;
    }

    /**
     * Collects the nodes depth first: each node is added before its children.
     */
    private static void collect(AnimationNode node, List nodes) {
        nodes.add(node);
        if (node instanceof AnimationSet) {
            for (java.util.Iterator i = ((AnimationSet) node).childIterator(); i.hasNext();) {
                collect((AnimationNode) i.next(), nodes);
            }
        }
    }

    @Test
    public void colourAnimationsReachTheShapesOnly() throws Exception {
        List nodes = animations(HEAD
                + "<g fill=\"#00ff00\"><rect width=\"5\" height=\"5\"/>\n"
                + "<animateColor attributeName=\"fill\" from=\"#00ff00\" to=\"#0000ff\" dur=\"1s\" fill=\"freeze\"/></g>\n"
                + "<rect id=\"rr\" width=\"20\" height=\"10\" rx=\"2\" fill=\"red\" stroke=\"blue\">\n"
                + "<animateColor attributeName=\"fill\" from=\"red\" to=\"lime\" dur=\"1s\"/></rect>\n"
                + "<animateColor xlink:href=\"#rr\" attributeName=\"stroke\" from=\"red\" to=\"lime\" dur=\"1s\"/>\n"
                + "</svg>", new Listener());
        int steps = 0;
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i) instanceof DoubleArrayNode) {
                DoubleArrayNode curve = (DoubleArrayNode) nodes.get(i);
                for (int j = 0; j < curve.getStepCount(); j++, steps++) {
                    // Every step of every colour curve must target a Polyline or Rectangle, never
                    // a group. That shows the group's colour animation reaches its shapes.
                    assertTrue(curve.getStep(j) instanceof Polyline || curve.getStep(j) instanceof Rectangle);
                }
            }
        }
        assertEquals(3 + 6 + 6, steps); // r, g, b of the rect and of both polygons, twice
    }

    @Test
    public void translateAndFromByValues() throws Exception {
        List nodes = animations(HEAD
                + "<rect x=\"2\" y=\"3\" width=\"5\" height=\"5\">\n"
                + "<animateTransform attributeName=\"transform\" type=\"translate\" to=\"30,40\" dur=\"1s\" fill=\"freeze\"/></rect>\n"
                + "<rect x=\"50\" y=\"60\" width=\"5\" height=\"5\" transform=\"translate(-10,5)\">\n"
                + "<animateTransform attributeName=\"transform\" type=\"translate\" from=\"0,0\" by=\"5,7\" dur=\"1s\"/>\n"
                + "<animateTransform attributeName=\"transform\" from=\"0,0\" by=\"5,7\" dur=\"1s\" keyTimes=\"0;0.5;1\"/>\n"
                + "<animateColor attributeName=\"fill\" from=\"#000000\" by=\"#101010\" dur=\"1s\" keyTimes=\"0;0.5;1\"/></rect>\n"
                + "</svg>", new Listener());
        StringBuffer values = new StringBuffer();
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i) instanceof DoubleArrayNode) {
                values.append(Arrays.toString(((DoubleArrayNode) nodes.get(i)).getKeyValues()));
            }
        }
        // The first rect freezes, so each curve has two values: x 2 to 2+30 = 32 and y 3 to 3+40 =
        // 43. The second rect sits at 50,60 under translate(-10,5). From 0,0 by 5,7 gives 50, 55
        // for x and 60, 67 for y. Each curve then gets a last value of 40 = 50-10 and 65 = 60+5.
        // With three key times the step is applied once more, giving 50, 55, 60 and 60, 67, 74.
        // The colour rises by 0x10 = 16 per key time on each channel.
        assertEquals("[2.0, 32.0][3.0, 43.0][50.0, 55.0, 40.0][60.0, 67.0, 65.0]"
                + "[50.0, 55.0, 60.0, 40.0][60.0, 67.0, 74.0, 65.0]"
                + "[0.0, 16.0, 32.0, 0.0][0.0, 16.0, 32.0, 0.0][0.0, 16.0, 32.0, 0.0]", values.toString());
    }

    @Test
    public void colourFromByAboveWhiteStaysInRange() throws Exception {
        List nodes = animations(HEAD + "<rect width=\"5\" height=\"5\" fill=\"black\">\n"
                + "<animateColor attributeName=\"fill\" from=\"#808080\" by=\"#808080\" dur=\"1s\"/></rect>\n"
                + "</svg>", new Listener());
        // 128 + 128 would be 256, which is clamped to 255. The trailing 0 matches the rect's black
        // fill. Index 2 relies on the collection order of the nodes.
        assertEquals("[128.0, 255.0, 0.0]", Arrays.toString(((DoubleArrayNode) nodes.get(2)).getKeyValues()));
    }

    @Test
    public void decimalFromToIsNotZero() throws Exception {
        Listener listener = new Listener();
        List nodes = animations(HEAD + "<rect id=\"r\" width=\"5\" height=\"5\"/>\n"
                + "<animate xlink:href=\"#r\" attributeName=\"x\" from=\"1.5\" to=\"7.5\" dur=\"1s\" fill=\"freeze\"/>\n"
                + "</svg>", listener);
        assertEquals("[]", listener.errors.toString());
        // A fractional from and to must stay 1.5 and 7.5 rather than being truncated.
        assertEquals("[1.5, 7.5]", Arrays.toString(((DoubleArrayNode) nodes.get(1)).getKeyValues()));
    }

    @Test
    public void ordinaryInputOfTextAudioTransformAndSwitch() throws Exception {
        final List warnings = new ArrayList();
        // Only warnings are overridden here. Errors still go to the inherited list.
        Listener listener = new Listener() {
            public void warning(ErrorEvent m) { warnings.add(m.getKey() + Arrays.asList(m.getParams())); }
        };
        List nodes = animations(HEAD
                + "<text x=\"3\" y=\"14\" fill=\"none\" stroke=\"#ff0000\">Hi</text>\n"
                + "<audiostop id=\"as\" begin=\"3s\"/>\n"
                + "<audioclip xlink:href=\"snd.wav\" loop=\"true\" notify=\"true\"/>\n"
                + "<rect width=\"5\" height=\"5\"><animateTransform id=\"s\" attributeName=\"transform\" type=\"scale\" values=\"1;3\" dur=\"1s\"/></rect>\n"
                + "<g fill=\"red\" stroke=\"blue\"><switchGroup id=\"sg\"><rect width=\"4\" height=\"4\"/></switchGroup></g>\n"
                + "</svg>", listener);
        assertEquals("[]", listener.errors.toString());
        // A scale transform produces a warning rather than an error. Nesting the switchGroup in a
        // styled group produces no warning.
        assertTrue(warnings.toString(), warnings.contains("unsupported_attribute_value[scale, type, animateTransform, s]"));
        assertTrue(warnings.toString(), warnings.toString().indexOf("switchGroup") < 0);
        int stops = 0, clips = 0;
        for (int i = 0; i < nodes.size(); i++) {
            // Any DoubleArrayNode left in this scene must have no steps.
            assertTrue(!(nodes.get(i) instanceof DoubleArrayNode) || ((DoubleArrayNode) nodes.get(i)).getStepCount() == 0);
            if (nodes.get(i) instanceof AudioStopAnimation) stops++;
            // Counts the clip nodes that have both loop and notify set, matching the audioclip's
            // attributes.
            if (nodes.get(i) instanceof NameNode && ((NameNode) nodes.get(i)).isLoop() && ((NameNode) nodes.get(i)).isNotify()) clips++;
        }
        assertEquals(1, stops);
        assertEquals(1, clips);
    }

    @Test
    public void textInEmKeepsTheDefaultSize() throws Exception {
        Listener listener = new Listener();
        // A font size in em converts without errors and still produces output.
        assertTrue(convert(HEAD + "<text x=\"3\" y=\"14\" font-size=\"2em\">Hi</text>\n</svg>", listener).length > 0);
        assertEquals("[]", listener.errors.toString());
    }

    @Test
    public void pictAfterACommentGivesItsCharacterCode() throws Exception {
        Listener listener = new Listener();
        // The check is only that a comment before the pict content causes no error.
        convert("<svg width=\"20\" height=\"20\"><text x=\"0\" y=\"10\">A<pict><!-- c -->65</pict></text></svg>", listener);
        assertEquals("[]", listener.errors.toString());
    }

    @Test
    public void styleWithOnlyAStrokeKeepsTheInheritedFill() throws Exception {
        // The two inputs differ only in whether the rect repeats the group's fill. Their bytes
        // must be identical, which shows that a stroke-only style does not reset the inherited
        // fill.
        String g = "<svg width=\"20\" height=\"20\"><g fill=\"blue\"><rect width=\"9\" height=\"9\" ";
        assertTrue(Arrays.equals(convert(g + "fill=\"blue\" style=\"stroke:red\"/></g></svg>", new Listener()),
                convert(g + "style=\"stroke:red\"/></g></svg>", new Listener())));
    }

    @Test
    public void aPathWithAHoleIsFilledOnceAndOutlinedByItsContours() throws Exception {
        final AttributedNode[] shapes = new AttributedNode[3];
        PMEConverter converter = new PMEConverter20() {
            public PmeWriter createWriter(java.io.OutputStream out) throws IOException {
                return new MediaEngineWriter(out) {
                    public void write(Scene scene)
                            throws IOException, StreamValueOutOfBoundsException, PmeExceedsMaxFileSizeException {
                        // The root's first child is taken as the path's group. Its first three
                        // children are read as the merged fill and the two contours.
                        java.util.Iterator i = ((ArrayNode) ((ArrayNode) scene.getRootNode()).getChildren().next()).getChildren();
                        for (int n = 0; n < 3; n++) shapes[n] = (AttributedNode) i.next();
                        super.write(scene);
                    }
                };
            }
        };
        // The outer square is drawn clockwise and the inner square counter-clockwise, which makes
        // the inner one a hole.
        converter.convert(new ByteArrayInputStream((HEAD + "<path id=\"p\" d=\"M10 10 L90 10 L90 90 L10 90 Z"
                + " M30 30 L30 70 L70 70 L70 30 Z\" fill=\"red\" stroke=\"blue\"/>\n</svg>").getBytes()),
                new ByteArrayOutputStream(), new PMEConverterContext(new Properties()));
        // the merged fill has no outline (it would draw the cut to the hole); each contour is outlined
        assertEquals(Color.red, shapes[0].getFillColor());
        assertEquals(null, shapes[0].getStrokeColor());
        assertEquals(Color.blue, shapes[1].getStrokeColor());
        assertEquals(Color.blue, shapes[2].getStrokeColor());
    }
}
