/*
 * Tests PathParser: SVG path data is parsed into a GeneralPath and checked segment by segment, as
 * a type followed by coordinates. The tests cover absolute and relative commands, compact number
 * syntax, elliptical arcs, and errors that name the attribute and value. Further tests check
 * conversion to polylines, to flattened points and to split lists. Two end-to-end checks run a
 * path element through ElementConverter and drive a MotionAnimation along a parsed path.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ValuesPathTest {

    /** Each segment as its type followed by its coordinates. */
    private static List<double[]> segments(GeneralPath p) {
        List<double[]> r = new ArrayList<double[]>();
        for (PathIterator it = p.getPathIterator(null); !it.isDone(); it.next()) {
            // A fresh array of 7 per segment: slot 0 takes the type and up to six coordinates
            // follow; unused slots stay 0.
            double[] c = new double[7];
            int t = it.currentSegment(c);
            // Shifts the coordinates right by one within the same array; System.arraycopy copies
            // overlapping ranges as if through a temporary, so no value is lost.
            System.arraycopy(c, 0, c, 1, 6);
            c[0] = t;
            r.add(c);
        }
        return r;
    }

    /**
     * Only as many coordinates as are passed are compared, with a tolerance of 1e-3, so a close
     * segment is checked by its type alone.
     */
    private static void assertSegment(double[] s, int type, double... coords) {
        assertEquals(type, (int) s[0]);
        for (int i = 0; i < coords.length; i++) {
            assertEquals(coords[i], s[i + 1], 1e-3);
        }
    }

    @Test
    public void everyAbsoluteCommand() throws Exception {
        List<double[]> s = segments(PathParser.parse(
            "M10 10 L20 10 H30 V20 C30 30 40 30 40 20 S50 10 50 20 Q60 30 70 20 T90 20 Z", "d"));
        // Nine segments: one per command, with H and V each giving a line and Z a close.
        assertEquals(9, s.size());
        assertSegment(s.get(0), PathIterator.SEG_MOVETO, 10, 10);
        assertSegment(s.get(1), PathIterator.SEG_LINETO, 20, 10);
        assertSegment(s.get(2), PathIterator.SEG_LINETO, 30, 10);
        assertSegment(s.get(3), PathIterator.SEG_LINETO, 30, 20);
        assertSegment(s.get(4), PathIterator.SEG_CUBICTO, 30, 30, 40, 30, 40, 20);
        // S reflects the previous second control point about the current point
        assertSegment(s.get(5), PathIterator.SEG_CUBICTO, 40, 10, 50, 10, 50, 20);
        assertSegment(s.get(6), PathIterator.SEG_QUADTO, 60, 30, 70, 20);
        // T reflects the previous quadratic control point
        assertSegment(s.get(7), PathIterator.SEG_QUADTO, 80, 10, 90, 20);
        assertSegment(s.get(8), PathIterator.SEG_CLOSE);
    }

    @Test
    public void relativeCommandsMatchAbsoluteOnes() throws Exception {
        List<double[]> abs = segments(PathParser.parse(
            "M10 10 L20 10 H30 V20 C30 30 40 30 40 20 S50 10 50 20 Q60 30 70 20 T90 20"
            + " A10 10 0 0 1 110 20 Z L100 0", "d"));
        // Each relative command is offset from the current point; after z the point is back at
        // (10,10), so l90 -10 ends at (100,0), the same as L100 0.
        List<double[]> rel = segments(PathParser.parse(
            "m10 10 l10 0 h10 v10 c0 10 10 10 10 0 s10-10 10 0 q10 10 20 0 t20 0"
            + " a10 10 0 0 1 20 0 z l90 -10", "d"));
        assertEquals(abs.size(), rel.size());
        for (int i = 0; i < abs.size(); i++) {
            // Whole arrays are compared, segment type included, so both paths must produce the
            // same segment kinds in the same order.
            assertArrayEquals("segment " + i, abs.get(i), rel.get(i), 1e-3);
        }
        // after z the next subpath starts again at the first point
        assertSegment(abs.get(abs.size() - 2), PathIterator.SEG_MOVETO, 10, 10);
    }

    @Test
    public void implicitLinetoAndCompactNumbers() throws Exception {
        // In "10-1e1.5.5" the minus starts a new number (-1e1 = -10) and a second dot starts
        // another, so the last pair is 0.5, 0.5.
        List<double[]> s = segments(PathParser.parse("M0,0 10,0 10-1e1.5.5", "d"));
        assertEquals(4, s.size());
        assertSegment(s.get(1), PathIterator.SEG_LINETO, 10, 0);
        assertSegment(s.get(2), PathIterator.SEG_LINETO, 10, -10);
        assertSegment(s.get(3), PathIterator.SEG_LINETO, 0.5, 0.5);
    }

    @Test
    public void arcsFollowFlagsAndGrowTooSmallRadii() throws Exception {
        // sweep 1 from (0,0) to (20,0) bulges upwards; radius 1 is scaled up to 10
        Rectangle2D half = PathParser.parse("M0 0 A1 1 0 0 1 20 0", "d").getBounds2D();
        assertEquals(-10, half.getMinY(), 0.1);
        assertEquals(0, half.getMaxY(), 0.1);
        // the large arc from (10,0) to (0,10) goes round the centre (10,10)
        Rectangle2D large = PathParser.parse("M10 0 A10 10 0 1 1 0 10", "d").getBounds2D();
        assertEquals(0, large.getMinX(), 0.1);
        assertEquals(20, large.getMaxX(), 0.1);
        assertEquals(20, large.getMaxY(), 0.1);
        // the small arc the other way round the centre (0,0)
        Rectangle2D small = PathParser.parse("M10 0 A10 10 0 0 1 0 10", "d").getBounds2D();
        assertEquals(10, small.getMaxX(), 0.1);
        assertEquals(10, small.getMaxY(), 0.1);
        // a rotated ellipse: rx 20 along the diagonal
        Rectangle2D rotated = PathParser.parse("M0 0 A20 10 45 1 1 0 0.001", "d").getBounds2D();
        assertTrue(rotated.getWidth() > 20);
        // a zero radius draws a line
        List<double[]> line = segments(PathParser.parse("M0 0 a0 5 0 0 0 10 10", "d"));
        assertSegment(line.get(1), PathIterator.SEG_LINETO, 10, 10);
    }

    @Test
    public void malformedPathReportsAttributeAndValue() {
        // In order: a missing coordinate, no initial moveto, an unknown command, an arc flag of 2,
        // and numbers after Z with no command to take them.
        String[] bad = {"M10 10 L20", "L10 10", "M10 10 X 5", "M0 0 A10 10 0 2 1 5 5", "M0 0 Z 5 5"};
        for (String d : bad) {
            try {
                PathParser.parse(d, "path");
                fail(d);
            } catch (ConversionException2 e) {
                assertEquals("path", e.getAttributeName());
                assertEquals(d, e.getAttributeValue());
            }
        }
    }

    @Test
    public void polylinesOnePerSubpathClosedOnTheirFirstPoint() throws Exception {
        // The third subpath is a lone moveto with no segments, so only two polylines come out.
        Polyline[] lines = PathParser.toPolylines(PathParser.parse("M0 0 H10 V10 Z M20 20 h5 M30 30", "d"),
            null, null, true, true, 1f, 1f, 1f);
        assertEquals(2, lines.length);
        // The closed subpath repeats its first point (0,0) at the end.
        assertArrayEquals(new Point[] {new Point(0, 0), new Point(10, 0), new Point(10, 10), new Point(0, 0)},
            lines[0].getPoints());
        assertArrayEquals(new Point[] {new Point(20, 20), new Point(25, 20)}, lines[1].getPoints());
    }

    @Test
    public void pointsSeparatedByNewlinesOrTabs() throws Exception {
        assertArrayEquals(new Point[] {new Point(0, 0), new Point(10, 0), new Point(10, 10)},
            DomUtil.parsePoints("0,0\n10,0\t10,10"));
    }

    @Test
    public void motionPathPointsAndTheirVertices() throws Exception {
        GeneralPath p = PathParser.parse("M0 0 Q50 50 100 0 L100 10 Z", "path");
        Point[] pts = PathParser.toPathData(p);
        assertEquals(new Point(0, 0), pts[0]);
        // Q is flattened into many points, and the Z returns the last one to the start (0,0).
        assertTrue(pts.length > 5);  // the curve is flattened
        assertEquals(new Point(0, 0), pts[pts.length - 1]);

        PathPointList[] lists = PathParser.split(p);
        assertEquals(1, lists.length);
        // Types mark each point: the 1 is the quadratic control point at x 50, and the other four
        // are the start, the curve end, the line end and the close back to 0.
        assertArrayEquals(new int[] {0, 1, 0, 0, 0}, lists[0].getTypes());
        assertArrayEquals(new int[] {0, 50, 100, 100, 0}, lists[0].getXs());
    }

    @Test
    public void pathElementOf02ConverterKeepsItsArcOutline() throws Exception {
        Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
            new StringReader("<path d='M0 0 H20 a10 10 0 0 1 0 20 H0 z' fill='red'/>"))).getDocumentElement();
        ArrayNode shapes = (ArrayNode) new ElementConverter(e, new SvgEnvironment2()).getContent();
        int maxX = 0;
        for (int i = 0; i < shapes.getChildCount(); i++) {
            if (shapes.getChild(i) instanceof Polyline) {
                for (Point p : ((Polyline) shapes.getChild(i)).getPoints()) {
                    maxX = Math.max(maxX, p.x);
                }
            }
        }
        // The arc from (20,0) to (20,20) with radius 10 bulges to x = 30, so a maximum of 30 shows
        // the arc's outline was kept.
        assertEquals(30, maxX);
    }

    @Test
    public void motionAlongAPathKeysItsVerticesAndFollowsItsCurves() throws Exception {
        MotionAnimation m = new MotionAnimation("m", "animateMotion", new Margins(2000, 1, -1), null,
            false, false, false, "t", CalcMode.LINEAR);
        m.setPath(PathParser.parse("M0 0 L100 0 L100 50", "path"));
        m.prepareAnimation();
        // Three vertices give three frames, and with linear timing the key times are spread evenly
        // (0, 0.5, 1), not by the lengths 100 and 50.
        assertEquals(3, m.getFrameCount());
        assertEquals(100, ((TranslateOperation) m.getFrame(1)).getX(), 0);
        assertArrayEquals(new double[] {0, 0.5, 1}, m.getKeyTimes(), 1e-9);

        m = new MotionAnimation("m", "animateMotion", new Margins(2000, 1, -1), null,
            false, false, false, "t", CalcMode.LINEAR);
        m.setPath(PathParser.parse("M0 0 Q50 50 100 0", "path"));
        m.prepareAnimation();
        int mid = m.getFrameCount() / 2;
        // The curve yields more than three frames; at its middle the quadratic's y is 2 * 0.5 *
        // 0.5 * 50 = 25.
        assertTrue(m.getFrameCount() > 3);
        assertEquals(25, ((TranslateOperation) m.getFrame(mid)).getY(), 1);
        assertEquals(0.5, m.getKeyTimes()[mid], 0.01);
    }
}
