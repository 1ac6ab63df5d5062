/*
 * Tests the parsing of SVG transform lists into operation objects, each with its values and
 * defaults. It covers the values short forms fill in for the writer, the combining of two
 * operations of the same kind, and errors that name the attribute and the full value. A last test
 * compares the transform SvgShapeBuilder builds from a list with the same steps applied through
 * AffineTransform in list order.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;

public class ValuesTransformTest {

    /**
     * Collects every element the iterator yields, each of which must be a Double.
     */
    private static List<Double> values(Iterator it) {
        List<Double> r = new ArrayList<Double>();
        while (it.hasNext()) {
            r.add((Double) it.next());
        }
        return r;
    }

    @Test
    public void transformListWithEveryOperation() throws Exception {
        List list = DomUtil.parseTransformList(
            "translate(10,20) scale(2) rotate(30 5 6) skewX(10) skewY(-5) matrix(1 2 3 4 5 6)", "transform");
        assertEquals(6, list.size());
        TranslateOperation t = (TranslateOperation) list.get(0);
        assertEquals(10, t.getX(), 0);
        assertEquals(20, t.getY(), 0);
        ScaleOperation s = (ScaleOperation) list.get(1);
        assertEquals(2, s.getScaleY(), 0);  // sy defaults to sx
        RotateOperation r = (RotateOperation) list.get(2);
        assertEquals(30, r.getAngle(), 0);
        assertEquals(5, r.getCenterX(), 0);
        assertEquals(6, r.getCenterY(), 0);
        assertEquals(10, ((SkewXOperation) list.get(3)).getAngle(), 0);
        assertEquals(-5, ((SkewYOperation) list.get(4)).getAngle(), 0);
        MatrixOperation m = (MatrixOperation) list.get(5);
        // matrix(a b c d e f) maps to m00, m10, m01, m11, m02, m12 in that order, so the getters
        // are listed to match 1..6.
        assertArrayEquals(new double[] {1, 2, 3, 4, 5, 6},
            new double[] {m.getM00(), m.getM10(), m.getM01(), m.getM11(), m.getM02(), m.getM12()}, 0);
        assertEquals(TransformType.MATRIX, m.getType());
    }

    @Test
    public void shortFormsFillTheirDefaultsForTheWriter() throws Exception {
        List list = DomUtil.parseTransformList("translate(7) scale(3) rotate(45)", "transform");
        KeyFrame t = (KeyFrame) list.get(0);
        // The value count stays at the single value given, while the iterator is padded to the
        // operation's arity.
        assertEquals(1, t.getValueCount());
        assertEquals(t.getArity(), values(t.getValueIterator()).size());
        // translate(7) gets a y of 0, scale(3) repeats 3 as its y, and rotate(45) yields three
        // values.
        assertEquals(0.0, values(t.getValueIterator()).get(1), 0);
        assertEquals(3.0, values(((KeyFrame) list.get(1)).getValueIterator()).get(1), 0);
        assertEquals(3, values(((KeyFrame) list.get(2)).getValueIterator()).size());
    }

    @Test
    public void combineAddsLikeOperations() throws Exception {
        TranslateOperation t = (TranslateOperation) KeyFrame.create(TransformType.TRANSLATE, "10 20")
            .combine(KeyFrame.create(TransformType.TRANSLATE, "5"));
        // translate(10,20) combined with translate(5) gives (15, 20), as the second operation's y
        // defaults to 0.
        assertEquals(15, t.getX(), 0);
        assertEquals(20, t.getY(), 0);
        RotateOperation r = (RotateOperation) KeyFrame.create(TransformType.ROTATE, "10")
            .combine(KeyFrame.create(TransformType.ROTATE, "20 1 2"));
        assertEquals(30, r.getAngle(), 0);
        // The angles add (10 + 20 = 30) and the centre y 2 comes from the second rotation.
        assertEquals(2, r.getCenterY(), 0);
        MatrixOperation m = (MatrixOperation) KeyFrame.create(TransformType.MATRIX, "2 0 0 2 0 0")
            .combine(KeyFrame.create(TransformType.MATRIX, "1 0 0 1 5 5"));
        // Scale 2 combined with a translation of 5 gives m02 = 2 * 5 = 10, so the second matrix is
        // applied inside the first.
        assertEquals(10, m.getM02(), 0);
        try {
            // Operations of different kinds cannot be combined and raise IllegalArgumentException.
            KeyFrame.create(TransformType.SCALE, "1").combine(KeyFrame.create(TransformType.SKEW_Y, "1"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void wrongValueCountOrNameIsAnError() {
        // rotate takes 1 or 3 values, translate 1 or 2, scale at least one, skewY one, matrix six;
        // the last two cases are an unknown name and trailing text.
        String[] bad = {"rotate(1,2)", "translate(1 2 3)", "scale()", "skewY(1 2)", "matrix(1 2 3 4 5)", "spin(3)",
            "translate(1) x"};
        for (String v : bad) {
            try {
                DomUtil.parseTransformList(v, "transform");
                fail(v);
            } catch (ConversionException2 e) {
                assertEquals("transform", e.getAttributeName());
                assertEquals(v, e.getAttributeValue());
            }
        }
    }

    @Test
    public void shapeBuilderConcatenatesTheListLeftToRight() throws Exception {
        List list = DomUtil.parseTransformList(
            "translate(10,20) rotate(90 5 0) scale(2 3) skewX(45) skewY(0) matrix(1 2 3 4 5 6)", "transform");
        AffineTransform built = new SvgShapeBuilder(new SvgEnvironment()).buildTransform(null, list).getTransform();
        AffineTransform svg = AffineTransform.getTranslateInstance(10, 20);
        svg.rotate(Math.toRadians(90), 5, 0);
        svg.scale(2, 3);
        // skewX(45) is a shear by tan 45 = 1, and skewY(0) is the identity, so it has no step
        // here.
        svg.shear(1, 0);
        svg.concatenate(new AffineTransform(1, 2, 3, 4, 5, 6));
        double[] a = new double[6];
        double[] b = new double[6];
        built.getMatrix(a);
        svg.getMatrix(b);
        assertArrayEquals(b, a, 1e-9);
    }
}
