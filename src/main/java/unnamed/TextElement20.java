package unnamed;

import java.util.List;

import org.w3c.dom.Element;

public class TextElement20 extends TextElement {

   /**
    * Version ID
    */
   public static final String versionId =
    "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/svgtopme_20/TextElement_20.java#1 $";
    
    public TextElement20(final Element aElement, final ConverterEnvironment context) {
   	 super(aElement, context);
   	 try{
   	    // read the transforms
   	    final List transforms = ElementParser.parseTransform(aElement);
   	    if (transforms != null) {
   	       final int transformCount = transforms.size();
   	       // drop the unsupported transforms
   	       removeUnsupportedTransforms(transforms);
   	       // apply them if none was dropped
   	       if(transforms.size() == transformCount) {
   	    	  applyTransforms(transforms);
   	    	  }//end of if(transforms.size() == transformCount). 
   	    }//end of if(transforms != null). 
   	 } catch (Exception e){
   	    // Note that the child elements are still available to the rest
   	    // of the code. We can continue parsing the structure and still
   	    // create a representation of that part that we could parse.
   	    reportError(e);
   	 }//end of catch. 
    }//end of constructor. 
    
}//end of TextElement20 class.-------------------------------------------------------------------
