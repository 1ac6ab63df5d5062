package unnamed;

import java.util.List;

import org.w3c.dom.Element;

public class ImageElement20 extends ImageElement
{
   /**
    * Version ID
    */
   public static final String versionId =
    "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/svgtopme_20/ImageElement_20.java#1 $";
    /**
     * This constructor controls the processing of transforms of 
     * the given element.
     *
     * @param element The element to be processed.
     */
    public ImageElement20(final Element element,
                          final ConverterEnvironment context) {
        // always construct the super
        super(element, context);
        try { 
            // read the transforms
            final List transforms = ElementParser.parseTransform(element);
            if (transforms != null) {
               final int transformCount = transforms.size();
               // drop the unsupported transforms
               removeUnsupportedTransforms(transforms);
               // apply them if none was dropped
               if (transforms.size() == transformCount)
                   // every transform is supported
                   applyTransforms(transforms);
            }
        } catch (Exception e) {
            // Note that the child elements are still available to the rest
            // of the code. We can continue parsing the structure and still
            // create a representation of what we could parse.                
            reportError(e);
        }
    }
}//end of ImageElement20 class.-------------------------------------------------------------------
