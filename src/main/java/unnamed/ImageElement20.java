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
     * This constructor controls the processing of children of 
     * the given element.
     *
     * @param element The element to be processed.
     */
    public ImageElement20(final Element element,
                          final ConverterEnvironment context) {
        // always construct the super
        super(element, context);
        try { 
            // test for and process children
            final List children = ElementParser.getChildren(element);
            if (children != null) {
               final int childCount = children.size();
               // process the children
               processChildren(children);
               // add the children if none processed
               if (children.size() == childCount)
                   // add all the children, as they failed to be parsed
                   addChildren(children);
            }
        } catch (Exception e) {
            // Note that the child elements are still available to the rest
            // of the code. We can continue parsing the structure and still
            // create a representation of what we could parse.                
            reportException(e);
        }
    }
}//end of ImageElement20 class.-------------------------------------------------------------------
