/*
 * Tests SvgStyle against presentation attributes and the style attribute. The style attribute
 * wins, spaces around names and values are ignored, opacity is clamped, and ignored or unknown
 * properties are reported as problems. A bad value raises an error naming the style attribute.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ValuesStyleTest {

    private static final Set INHERITED = new HashSet(Arrays.asList(
        "fill", "stroke", "opacity", "fill-opacity", "font-size"));

    private static SvgStyle style(String xml) throws Exception {
        Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        // The first set lists inherited properties and the second holds "clip", which is reported
        // as a problem rather than applied.
        return new SvgStyle(e, INHERITED, new HashSet(Arrays.asList("clip")));
    }

    @Test
    public void styleWinsOverAttributesAndSpacesAreIgnored() throws Exception {
        // fill='red' is overridden by fill none, while fill-opacity 0.5 comes from the attribute
        // because the style does not set it.
        SvgStyle s = style("<rect fill='red' fill-opacity='0.5'"
            + " style='fill: none ; stroke : url( #g ); opacity:2; clip:auto; zoom:1'/>");
        assertNull(s.getFill());
        assertTrue(s.getFillValue().isNone());
        assertEquals("g", s.getStrokeValue().getValue());
        assertEquals(1f, s.getOpacity(), 0);      // clamped
        assertEquals(0.5f, s.getFillOpacity(), 0);
        assertTrue(s.hasProblems());               // clip is ignored, zoom unknown
    }

    @Test
    public void badValueNamesTheAttributeItCameFrom() throws Exception {
        try {
            style("<rect style='opacity:x'/>");
            fail();
        } catch (ConversionException2 e) {
            // The error names the attribute the value came from, style, not the opacity property
            // inside it.
            assertEquals("style", e.getAttributeName());
            assertEquals("opacity:x", e.getAttributeValue());
        }
    }
}
