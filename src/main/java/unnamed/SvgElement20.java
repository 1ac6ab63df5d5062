package unnamed;

import org.w3c.dom.Element;

/*
 * Converted element for a SVG 'svg' element.
 */
public class SvgElement20  extends BaseElement
{
    public static final String ID_TAG = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/svgtopme_20/SVGElement_20.java#1 $";

    /**
     * Constructor
     * @param element SVG element.
     * @param context Converter context.
     */
    public SvgElement20(Element element, ConverterEnvironment context)
    {
        super(element, context);
    }
}
