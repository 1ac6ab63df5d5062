/*
 * Checks ColorParser.parseColor on the short and long hex forms, rgb() with integers and
 * percentages, and a colour keyword, and checks that each malformed colour throws ParseException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.text.ParseException;

import org.junit.Test;

public class FrontColorParserTest {
    @Test
    public void parsesEachSvgColourForm() throws Exception {
        // Each digit of a three-digit hex colour is doubled: f80 gives ff8800. Hex case does not
        // matter.
        assertEquals(new Color(0xff, 0x88, 0x00), ColorParser.parseColor("#f80"));
        assertEquals(new Color(0x12, 0xab, 0xef), ColorParser.parseColor("#12ABef"));
        // Out-of-range components are clamped: 300 becomes 255 and -5 becomes 0.
        assertEquals(new Color(10, 255, 0), ColorParser.parseColor("rgb(10, 300, -5)"));
        // Percentages are scaled to 255, and 50% gives 128.
        assertEquals(new Color(255, 128, 0), ColorParser.parseColor("rgb(100%,50%,0%)"));
        assertEquals(new Color(0x6b, 0x8e, 0x23), ColorParser.parseColor("olivedrab"));
    }

    @Test
    public void rejectsABadColour() {
        // Five hex digits, a sign among the digits, two components, a fractional integer, an
        // unknown name and an empty string.
        String[] bad = { "#12345", "#+1234", "rgb(1,2)", "rgb(1.5,2,3)", "blu", "" };
        for (int i = 0; i < bad.length; i++) {
            try {
                ColorParser.parseColor(bad[i]);
                fail(bad[i]);
            } catch (ParseException expected) {
            }
        }
    }
}
