/*
 * Adds transform support to group conversion. After the base constructor runs, it parses the
 * transform attribute, removes unsupported transforms and applies the list only when all of them
 * survived.
 */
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
            List transforms = ElementParser.parseTransform(element);
            if (transforms != null)
            {
                // Comparing sizes before and after filtering makes the step all-or-nothing: one
                // unsupported transform out of two means neither is applied.
                int transformCount = transforms.size();
                super.removeUnsupportedTransforms(transforms);

                // Were all the transforms supported?
                if (transforms.size() == transformCount)
                {
                    // Yes
                    super.applyTransforms(transforms);
                }
            }
        }
        catch (Exception e)
        {
            // Failures are reported instead of thrown, which leaves the group without transforms.
            super.reportError(e);
        }
    }
}
