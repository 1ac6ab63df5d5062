package unnamed;

import java.awt.Point;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The names the element converters use for the attribute readers of DomUtil.
 */
public class ElementParser extends DomUtil
{
    /** Reads translate(x,y) or a plain x,y pair, as an animation's values give it. */
    public static Point parseTransform(Element element, String attributeName) throws ConversionException2 {
        String value = getAttributeOrNull(element, attributeName);
        return parseTranslate(value == null || value.trim().startsWith("translate") ? value : "translate(" + value + ")", attributeName);
    }
    public static Point[] parsePointList(String value) throws ConversionException2 { return parsePoints(value); }
    public static List getTransform(Element element) throws ConversionException2 { return parsePatternTransform(element); }
}
