package unnamed;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Converted element for a SVG 'g' element.
 */
public class GElement20 extends GElement
{
    public static final String ID_TAG = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/svgtopme_20/GElement_20.java#1 $";

    public GElement20(Element element, ConverterEnvironment context)
    {
        super(element, context);

        try 
        {
            List childNodes = ElementParser.getChildren(element);
            if (childNodes != null)
            {
                int childCount = childNodes.size();
                super.processChildren(childNodes);

                // Processed any child elements?
                if (childNodes.size() == childCount)
                {
                    // No
                    super.processFallback(childNodes);
                }
            }
        }
        catch (Exception e)
        {
            super.reportException(e);
        }
    }
}
