/*
 * Keeps string-valued animation frames: values, from/to and to become frames through parseFrame,
 * which trims them, while both by forms and paced distance are refused, since strings have nothing
 * to add or measure.
 */
package unnamed;

import java.util.StringTokenizer;

/**
 * Animates a string attribute (currentChild, font-family); the values are kept as given.
 */
public class StringAnimation extends Animation2
{
    public StringAnimation(String id, String elementName, Timing timing, String attributeName,
            boolean restartTimingAllowed, boolean isAdditive, boolean isAccumulated,
            ModelNode parent, CalcMode calcMode)
    {
        super(id, elementName, timing, attributeName, restartTimingAllowed,
                isAdditive, isAccumulated, parent, calcMode);
    }

    public StringAnimation(String id, String elementName, Timing timing, String attributeName,
            boolean restartTimingAllowed, boolean isAdditive, boolean isAccumulated,
            String parentId, CalcMode calcMode)
    {
        super(id, elementName, timing, attributeName, restartTimingAllowed,
                isAdditive, isAccumulated, parentId, calcMode);
    }

    public void parseValues(String values) throws ConversionException2 {
        // Semicolons separate the list; StringTokenizer skips empty tokens, so "a;;b" adds two
        // frames and an empty string adds none.
        StringTokenizer tokens = new StringTokenizer(values, ";");
        while (tokens.hasMoreTokens()) {
            addFrame(parseFrame(tokens.nextToken(), "values"));
        }
    }

    public void parseFromTo(String from, String to) throws ConversionException2 {
        // The from frame is added before the to frame, giving a two-frame list in that order.
        addFrame(parseFrame(from, "from"));
        addFrame(parseFrame(to, "to"));
    }

    public void parseFromBy(String from, String by) throws ConversionException2 {
        // A by value needs a base to add to, which strings lack, so this always fails with
        // ConversionException2 naming the by attribute and its text.
        throw new ConversionException2("Cannot use by for string or keyword attributes", "by", by);
    }

    public void parseTo(String to) throws ConversionException2 {
        addFrame(parseFrame(to, "to"));
    }

    public void parseBy(String by) throws ConversionException2 {
        throw new ConversionException2("Cannot use by for string or keyword attributes", "by", by);
    }

    /** The frame for a value as given; a keyword animation checks its keywords here. */
    protected Object parseFrame(String value, String attrName) throws ConversionException2 {
        // Only surrounding whitespace goes: " serif " becomes "serif".
        return value.trim();
    }

    public double getPacedDistance(int fromIndex, int toIndex) {
        throw new RuntimeException("Paced times do not make sense for string or keyword animations");
    }
}
