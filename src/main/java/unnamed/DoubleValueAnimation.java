package unnamed;

/**
 * Animates an attribute with keyword values (font-weight, stroke-linecap, ...); the keywords are kept as given,
 * as a StringAnimation keeps its strings; the writer encodes them through a table of keywords.
 */
public class DoubleValueAnimation extends StringAnimation
{
    public DoubleValueAnimation(String id, String elementName, Timing timing, String attributeName,
            boolean restartTimingAllowed, boolean isAdditive, boolean isAccumulated,
            ModelNode parent, CalcMode calcMode)
    {
        super(id, elementName, timing, attributeName, restartTimingAllowed,
                isAdditive, isAccumulated, parent, calcMode);
    }

    public DoubleValueAnimation(String id, String elementName, Timing timing, String attributeName,
            boolean restartTimingAllowed, boolean isAdditive, boolean isAccumulated,
            String parentId, CalcMode calcMode)
    {
        super(id, elementName, timing, attributeName, restartTimingAllowed,
                isAdditive, isAccumulated, parentId, calcMode);
    }

    /** The keyword as given, once the writer's table of keywords knows it. */
    protected Object parseFrame(String value, String attrName) throws ConversionException2 {
        try {
            AnimationValues.mapKeywordValue(getAttributeName(), value.trim());
        } catch (IllegalArgumentException e) {
            throw new ConversionException2(e.getMessage(), attrName, value);
        }
        return value.trim();
    }
}
