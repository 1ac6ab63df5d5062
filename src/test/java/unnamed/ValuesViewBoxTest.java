/*
 * Tests the viewBox: its four numbers as they reach the scene root through SceneBuilder2, parsing
 * of separators and fractions, and a round trip through toString. Wrong counts, negative sizes and
 * non-numbers must raise an error that names the viewBox attribute and the full value.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.xml.sax.InputSource;

public class ValuesViewBoxTest {

    /**
     * Converts an svg element with the given viewBox and records each error as its key followed by
     * its parameters; warnings and fatal errors are dropped.
     */
    private static Svg root(String viewBox, final List errors) throws Exception {
        SvgEnvironment env = new SvgEnvironment();
        env.addListener(new ErrorListener() {
            public void warning(ErrorEvent m) { }
            public void error(ErrorEvent m) { errors.add(m.getKey() + Arrays.asList(m.getParams())); }
            public void fatalError(ErrorEvent m) { }
        });
        return new SceneBuilder2(env).convert(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader("<svg id='s' width='100' height='80' viewBox='" + viewBox
                + "'/>"))).getDocumentElement()).getRoot();
    }

    @Test
    public void viewBoxOfTheScene() throws Exception {
        List errors = new ArrayList();
        Svg svg = root("0,-5 100 50", errors);
        // "[]" means the mixed comma and space separators raised no error.
        assertEquals("[]", errors.toString());
        assertArrayEquals(new int[] {0, -5, 100, 50},
            new int[] {svg.getViewBoxX(), svg.getViewBoxY(), svg.getViewBoxWidth(), svg.getViewBoxHeight()});
    }

    @Test
    public void viewBoxOfFourNumbers() throws Exception {
        CurvePoint v = CurvePoint.parse(" 0, -5 100,50.5 ");
        assertEquals(-5, v.getY(), 0);
        assertEquals(100, v.getWidth(), 0);
        assertEquals(50.5, v.getHeight(), 0);
        // Printing and reparsing must give the same text, so toString writes a form parse accepts.
        assertEquals(v.toString(), CurvePoint.parse(v.toString()).toString());
    }

    @Test
    public void badViewBoxNamesTheAttributeAndValue() {
        // Three numbers, five numbers, a negative width, a negative height, a non-number and an
        // empty value.
        String[] bad = {"0 0 100", "0 0 100 50 7", "0 0 -1 50", "0 0 10 -1", "0 0 a 50", ""};
        for (String s : bad) {
            try {
                CurvePoint.parse(s);
                fail(s);
            } catch (ConversionException2 e) {
                assertEquals("viewBox", e.getAttributeName());
                assertEquals(s, e.getAttributeValue());
            }
        }
    }
}
