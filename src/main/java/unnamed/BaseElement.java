package unnamed;

import org.w3c.dom.Element;

/**
 * The name the converters use for the root svg element converter.
 */
public abstract class BaseElement extends SvgElement
{
    public BaseElement(Element element, ConverterEnvironment env)
    {
        super(element, env);
    }
}
