/*
 * Turns the animation attribute strings of a colour animation into java.awt.Color frames on the
 * inherited frame list, and stores "none" as a null frame. Each parse method appends frames in
 * order: values gives one frame per semicolon-separated item, from/to and from/by give two, and to
 * and by give one. Parse failures from ColorParser become ConversionException2 errors that name
 * the attribute. getPacedDistance measures the Euclidean RGB distance that Animation2 uses to
 * compute paced key times.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.StringTokenizer;

/**
 * Animates a color attribute (fill, stroke, background-fill). A value of "none" is kept as null.
 */
public class ColorAnimation extends Animation2
{
    public ColorAnimation(String id, String elementName, Timing timing, String attributeName,
            boolean restartTimingAllowed, boolean isAdditive, boolean isAccumulated,
            ModelNode parent, CalcMode calcMode)
    {
        super(id, elementName, timing, attributeName, restartTimingAllowed,
                isAdditive, isAccumulated, parent, calcMode);
    }

    public ColorAnimation(String id, String elementName, Timing timing, String attributeName,
            boolean restartTimingAllowed, boolean isAdditive, boolean isAccumulated,
            String parentId, CalcMode calcMode)
    {
        super(id, elementName, timing, attributeName, restartTimingAllowed,
                isAdditive, isAccumulated, parentId, calcMode);
    }

    public void parseValues(String values) throws ConversionException2 {
        StringTokenizer tokens = new StringTokenizer(values, ";");
        while (tokens.hasMoreTokens()) {
            addFrame(parseColor(tokens.nextToken(), "values"));
        }
    }

    public void parseFromTo(String from, String to) throws ConversionException2 {
        addFrame(parseColor(from, "from"));
        addFrame(parseColor(to, "to"));
    }

    public void parseFromBy(String from, String by) throws ConversionException2 {
        Color fromVal = parseColor(from, "from");
        Color byVal = parseColor(by, "by");
        // Adding to none has no meaning, so a null on either side is rejected before any frame is
        // added.
        if (fromVal == null || byVal == null) {
            throw new ConversionException2("Cannot add to none", "by", by);
        }
        addFrame(fromVal);
        // The sum is clamped per channel: from #c08040 by #808080 gives red 192+128=320, clamped
        // to 255, green 128+128=256, clamped to 255, and blue 64+128=192.
        addFrame(new Color(Math.min(255, fromVal.getRed() + byVal.getRed()),
                Math.min(255, fromVal.getGreen() + byVal.getGreen()),
                Math.min(255, fromVal.getBlue() + byVal.getBlue())));
    }

    public void parseTo(String to) throws ConversionException2 {
        addFrame(parseColor(to, "to"));
    }

    public void parseBy(String by) throws ConversionException2 {
        addFrame(parseColor(by, "by"));
    }

    public double getPacedDistance(int fromIndex, int toIndex) {
        Color a = (Color) getFrame(fromIndex);
        Color b = (Color) getFrame(toIndex);
        // A none frame has no distance to anything, so pacing gives that step zero length.
        if (a == null || b == null) {
            return 0;
        }
        int dr = a.getRed() - b.getRed();
        int dg = a.getGreen() - b.getGreen();
        int db = a.getBlue() - b.getBlue();
        // From black to red, dr is -255 and dg and db are 0, so the distance is 255.
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }

    private static Color parseColor(String value, String attrName) throws ConversionException2 {
        if (value.trim().equals("none")) {
            return null;
        }
        try {
            return ColorParser.parseColor(value);
        } catch (ParseException ex) {
            throw new ConversionException2(ex.getMessage(), attrName, value);
        }
    }
}
