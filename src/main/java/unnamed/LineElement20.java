package unnamed;

import java.util.List;

import org.w3c.dom.Element;

public class LineElement20 extends LineElement
{
   /**
    * Version ID
    */
   public static final String versionId =
    "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/svgtopme_20/LineElement_20.java#1 $";

    /**
     * This constructor controls the processing of transforms of
     * the given element.
     *
     * @param element The element to be processed.
     */
    public LineElement20(final Element element,
                          final ConverterEnvironment context) {
        super(element,context);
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
            }//end of if(transforms != null). 
        } catch (Exception e) {
            // Note that the child elements are still available to the rest
            // of the code. We can continue parsing the structure and still
            // create a representation of what we could parse.
            reportError(e);
        }//end of catch. 
    }//end of constructor. 
}//end of LineElement20 class.--------------------------------------------------------------------
