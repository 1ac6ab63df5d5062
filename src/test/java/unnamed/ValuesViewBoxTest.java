package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ValuesViewBoxTest {

    @Test
    public void viewBoxOfFourNumbers() throws Exception {
        CurvePoint v = CurvePoint.parse(" 0, -5 100,50.5 ");
        assertEquals(-5, v.getY(), 0);
        assertEquals(100, v.getWidth(), 0);
        assertEquals(50.5, v.getHeight(), 0);
        assertEquals(v.toString(), CurvePoint.parse(v.toString()).toString());
    }

    @Test
    public void badViewBoxNamesTheAttributeAndValue() {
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
