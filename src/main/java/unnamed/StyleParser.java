package unnamed;

import java.util.Set;

import org.w3c.dom.Element;

/**
 * The name the element converters use for the style of an element.
 */
public class StyleParser extends SvgStyle
{
    public StyleParser(Element element, Set inherited, Set nonInherited) throws AttributeException
    {
        super(element, inherited, nonInherited);
    }
}
