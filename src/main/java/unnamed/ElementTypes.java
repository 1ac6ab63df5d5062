/*
 * The name the converters use for SvgElements.
 */
package unnamed;

public class ElementTypes extends SvgElements
{
    public static int typeOf(String elementName) { return getElementCode(elementName); }
}
