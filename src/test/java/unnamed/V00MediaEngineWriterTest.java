/*
 * Builds a scene of five shapes under one group and an animation tree of a fork, an interpolator,
 * a loop and a channel modifier, then writes it into memory. It reads the bytes back field by
 * field with the reader from Pme02ConverterTest, after setting the reader's widths from the
 * header. The first test checks the output in stream order: header, counts, one record per object
 * in slot order, then the array tables, key times, values, pool and channels. It also checks the
 * resources the listener heard. The other tests expect writing to fail when a coordinate is out of
 * range, or when the object or key-time slots pass 65536.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class V00MediaEngineWriterTest {

    /** Writes the scene as PMEConverter does: listener, encoding, write, close, open. */
    private static byte[] write(Scene scene, List resources) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PmeWriter writer = new MediaEngineWriter(out);
        // Every resource name the writer reports is collected into the caller's list, which the
        // first test checks at the end.
        writer.addListener(new ResourceListener() {
            public void handleResource(ResourceEncounteredEvent e) {
                resources.add(e.getResourceName());
            }
        });
        // The string given here comes back as the UTF string right after the three header words.
        writer.setFileName("UTF-8");
        writer.write(scene);
        writer.close();
        // The bytes are taken only after close and open have both run, as the helper's comment
        // describes.
        writer.open();
        return out.toByteArray();
    }

    @Test
    public void writesSceneAsConverterBuildsIt() throws Exception {
        // (..., stroke, fill, visible, antialias, fillOpacity, strokeOpacity, opacity), as the converters pass them
        Rectangle rect = new Rectangle(5, 6, 20, 10, Color.blue, Color.red, true, true, 1, 1, 1);
        // Stroke green with a null fill, so its record later carries the stroke-only flags 128 |
        // 64 and a single colour.
        Polyline line = new Polyline(new Point[] {new Point(0, 0), new Point(30, 40)}, 0, 0,
                Color.green, null, true, true, 1, 1, 1);
        // Only yellow is read back for the text, and its position 3, 4 comes back as written.
        Text2 text = new Text2("hi".getBytes("UTF-8"), 3, 4, Color.black, Color.yellow, 0.5f, 1, 1);
        Image2 image = new Image2("a.png", 7, 8, 1);
        // Centre 50, 60; after the translation below, the polygon's position reads back as 150, 60
        // (50 + 100).
        EllipseShape ellipse = new EllipseShape(50, 60, 10, 5, Color.black, Color.cyan, true, true, 1, 1, 1);
        ellipse.addHorizontal(100); // transform="translate(100)" on the ellipse
        ArrayNode group = new ArrayNode();
        group.addChild(rect);
        group.addChild(line);
        group.addChild(text);
        group.addChild(image);
        group.addChild(ellipse);

        // Key times 0 and 1000 with values 10 and 50, bound below to the rectangle's X attribute;
        // the key-time table later shows that the leading 0 is not stored.
        DoubleArrayNode interpolator = new DoubleArrayNode(new int[] {0, 1000}, new double[] {10, 50});
        interpolator.addStep(rect, AttributeType.X);
        // The modifier's channel holds the text, so the channel table at the end lists the text's
        // slot.
        ChannelModifier hide = new ChannelModifier(ChannelModifier.OPERATION_10);
        hide.getChannel().addObject(text);
        Loop loop = new Loop();
        loop.setCount(3);
        loop.addChild(hide);
        AnyFork root = new AnyFork();
        root.addChild(interpolator);
        root.addChild(loop);

        // Scene size 176 x 208, read back just after the header.
        Scene scene = new Scene(176, 208);
        scene.setRootNode(group);
        scene.setRootObject(root);
        scene.setTitle("t");
        scene.setDescription("d");
        scene.setBackgroundColor(Color.white);

        List resources = new ArrayList();
        Pme02ConverterTest.Reader r = new Pme02ConverterTest.Reader(write(scene, resources));
        DataInputStream in = r.in;
        // The second word is the format version, read by the 1.x test as version.
        assertEquals(0xD3504D45, in.readInt());
        assertEquals(0x00020000, in.readInt());
        assertEquals(0x0D0A200A, in.readInt());
        assertEquals("UTF-8", in.readUTF());
        // Title and description are each a length followed by that many bytes: here length 1 and
        // one character.
        assertEquals(1, in.readUnsignedShort());
        assertEquals('t', in.readByte());
        assertEquals(1, in.readUnsignedShort());
        assertEquals('d', in.readByte());
        // r.widths must be set from this int before any kind or value call on the reader.
        r.widths = in.readInt();

        assertEquals(176, r.kind(4));
        assertEquals(208, r.kind(4));
        assertEquals(Color.white, r.color());
        // slots: group 6+5, rect 12, polyline 12, text 9, image 5, ellipse 12 | fork 4+2, interpolator 10+1, loop 7+1, modifier 5
        int rectSlot = 11, textSlot = 11 + 12 + 12, forkSlot = 11 + 12 + 12 + 9 + 5 + 12;
        // interpolatorSlot = 61 + 6 = 67, loopSlot = 67 + 11 = 78, modifierSlot = 78 + 8 = 86, so
        // the object slot count is 86 + 5 = 91.
        int interpolatorSlot = forkSlot + 6, loopSlot = interpolatorSlot + 11, modifierSlot = loopSlot + 8;
        assertEquals(forkSlot, r.value(1));
        assertEquals(modifierSlot + 5, r.value(1)); // object slots
        assertEquals(3, r.value(1)); // key-time list slots
        assertEquals(3, r.value(1)); // value array slots
        assertEquals(4, r.kind(1)); // array tables: polyline x, y and ellipse x, y
        assertEquals(2, r.kind(0)); // pool: image url, text
        assertEquals(0, r.kind(0)); // audio names
        assertEquals(1, r.kind(0)); // image urls
        assertEquals(1, r.value(1)); // interpolators
        assertEquals(0, r.value(1)); // hotspots
        assertEquals(2, r.value(1)); // channel slots
        // This word is read and not checked; one such word also follows each later section of the
        // stream.
        in.readInt();

        // Group record: type 50, position 0, 0, the default child mode, then a count of 5 and one
        // slot per child.
        assertEquals(50, r.value(4));
        assertEquals(0, r.kind(12));
        assertEquals(0, r.kind(13));
        assertEquals(ArrayNode.CHILD_DEFAULT, r.kind(11));
        assertEquals(5, r.kind(2));
        int[] children = {r.value(1), r.value(1), r.value(1), r.value(1), r.value(1)};
        // Children in insertion order: rect 11, polyline 11 + 12 = 23, text 35, image 35 + 9 = 44,
        // ellipse 35 + 14 = 49.
        assertArrayEquals(new int[] {rectSlot, 23, textSlot, textSlot + 9, textSlot + 14}, children);

        // Rectangle record: type 10, flags with both paints, position 5, 6, fill before stroke,
        // then size 20 x 10.
        assertEquals(10, r.value(4));
        assertEquals(128 | 64 | 32, r.value(0));
        assertEquals(5, r.kind(12));
        assertEquals(6, r.kind(13));
        assertEquals(Color.red, r.color()); // fill
        assertEquals(Color.blue, r.color()); // stroke
        assertEquals(20, r.kind(4));
        assertEquals(10, r.kind(4));

        assertEquals(20, r.value(4));
        assertEquals(128 | 64, r.value(0)); // stroke only
        r.kind(12);
        r.kind(13);
        assertEquals(Color.green, r.color());
        // The polyline's points are not inline: 0 and 1 index its x and y array tables, and the
        // ellipse later takes 2 and 3.
        assertEquals(0, r.kind(1));
        assertEquals(1, r.kind(1));

        assertEquals(30, r.value(4));
        assertEquals(3, r.kind(12));
        assertEquals(4, r.kind(13));
        assertEquals(Color.yellow, r.color());
        assertEquals(text.getFontFlags(), r.value(3));
        // Pool index 1, the text's bytes; the image's URL takes index 0 (read below), though the
        // image comes after the text in the group.
        assertEquals(1, r.kind(0));

        assertEquals(40, r.value(4));
        assertEquals(7, r.kind(12));
        assertEquals(8, r.kind(13));
        assertEquals(0, r.kind(0));

        // The ellipse uses the same type 20 as the polyline, with its polygon held in array tables
        // 2 and 3.
        assertEquals(20, r.value(4)); // the ellipse, written as its polygon
        assertEquals(128 | 64 | 32, r.value(0));
        assertEquals(150, r.kind(12));
        assertEquals(60, r.kind(13));
        assertEquals(Color.cyan, r.color());
        assertEquals(Color.black, r.color());
        assertEquals(2, r.kind(1));
        assertEquals(3, r.kind(1));

        assertEquals(120, r.value(4));
        assertEquals(2, r.kind(2));
        assertEquals(interpolatorSlot, r.value(1));
        assertEquals(loopSlot, r.value(1));

        // Interpolator record with one target, whose slot is rectSlot + 2 = 13, the x field two
        // slots into the rectangle's record.
        assertEquals(85, r.value(4));
        assertEquals(1, r.kind(3));
        assertEquals(DoubleArrayNode.VALUE_TYPE_B, r.value(4));
        assertEquals(0, r.kind(5));
        assertEquals(0, r.kind(6));
        assertEquals(1, r.kind(2));
        assertEquals(rectSlot + 2, r.value(1)); // x of the rectangle

        // Loop record: one child, the count 3 set on the loop, then the modifier's slot.
        assertEquals(125, r.value(4));
        assertEquals(1, r.kind(2));
        assertEquals(3, r.kind(3));
        assertEquals(modifierSlot, r.value(1));

        assertEquals(90, r.value(4));
        assertEquals(0, r.kind(7));
        assertEquals(ChannelModifier.OPERATION_10, r.value(4));
        in.readInt();

        // Each of the four array tables is a count followed by that many entries, skipped
        // unchecked.
        for (int i = 0; i < 4; i++) { // array tables
            int n = r.kind(2);
            for (int j = 0; j < n; j++) r.kind(10);
        }
        in.readInt();
        assertEquals(2, r.kind(2)); // key times 0, 1000: the 0 is not written
        assertEquals(1000, r.kind(8));
        in.readInt();
        assertEquals(2, r.kind(2)); // key values
        assertEquals(10, r.kind(9));
        assertEquals(50, r.kind(9));
        in.readInt();
        // Pool entries as length and bytes: the 5 bytes of "a.png", then the 2 bytes of the text.
        assertEquals(5, r.value(1));
        in.readFully(new byte[5]);
        assertEquals(2, r.value(1));
        assertEquals('h', in.readByte());
        assertEquals('i', in.readByte());
        in.readInt();
        assertEquals(1, r.kind(2)); // the channel holds the text
        assertEquals(textSlot, r.value(1));
        in.readInt();
        // -1 from read proves nothing follows the last table.
        assertEquals(-1, in.read());

        // Only the image's URL is reported as a resource; the text's bytes are not.
        assertEquals(1, resources.size());
        assertEquals("a.png", resources.get(0));
    }

    @Test
    public void valuePastItsRangeFails() throws Exception {
        ArrayNode group = new ArrayNode();
        // x of 40000 passes the signed 16-bit maximum, and the exception carries both the value
        // and the limit.
        group.addChild(new Rectangle(40000, 0, 1, 1, null, Color.red, true, true, 1, 1, 1));
        Scene scene = new Scene(10, 10);
        scene.setRootNode(group);
        scene.setRootObject(new AnyFork());
        try {
            write(scene, new ArrayList());
            fail();
        } catch (StreamValueOutOfBoundsException e) {
            assertEquals(40000, e.getValue());
            assertEquals(32767, e.getMax());
        }
    }

    @Test
    public void tooManyObjectsFail() throws Exception {
        ArrayNode group = new ArrayNode();
        // 6000 rectangles at 12 slots each is 72000 slots, more than the 65536 the writer accepts.
        for (int i = 0; i < 6000; i++) { // 12 slots each, past 65536
            group.addChild(new Rectangle(1, 1, null, Color.red, true, true, 1, 1, 1));
        }
        Scene scene = new Scene(10, 10);
        scene.setRootNode(group);
        scene.setRootObject(new AnyFork());
        try {
            write(scene, new ArrayList());
            fail();
        } catch (PmeExceedsMaxFileSizeException e) {
            // expected
        }
    }

    @Test
    public void tooManyKeyTimeSlotsFail() throws Exception {
        AnyFork root = new AnyFork();
        // The key times are i * n, so the two lists differ (0..39999 and 0..79998) and together
        // need 80000 slots.
        for (int n = 1; n <= 2; n++) { // two different lists of 40000 key times, past 65536 slots
            int[] times = new int[40000];
            for (int i = 0; i < times.length; i++) times[i] = i * n;
            root.addChild(new DoubleArrayNode(times, new double[times.length]));
        }
        Scene scene = new Scene(10, 10);
        scene.setRootNode(new ArrayNode());
        scene.setRootObject(root);
        try {
            write(scene, new ArrayList());
            fail();
        } catch (PmeExceedsMaxFileSizeException e) {
            // expected
        }
    }
}
