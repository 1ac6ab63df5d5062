/*
 * Adds transform support to switch-group conversion. Once the base constructor has built the
 * group, it parses the transform attribute, removes unsupported entries and applies the list only
 * if none were removed. Any exception is reported instead of thrown.
 */
package unnamed;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Converted element for a SVG 'switch' element.
 */
public class SwitchGroup20 extends SwitchGroup2
{
    public static final String ID_TAG = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/svgtopme_20/SwitchGroup_20.java#1 $";

    public SwitchGroup20(Element element, ConverterEnvironment context)
    {
        super(element, context);

        try 
        {
            List transforms = ElementParser.parseTransform(element);
            if (transforms != null)
            {
                // Recording the count first makes application all-or-nothing: one unsupported
                // transform out of two means none apply.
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
            super.reportError(e);
        }
    }
}
