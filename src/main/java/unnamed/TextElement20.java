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
   	    // test for and process children
   	    final List children = ElementParser.getChildren(aElement);
   	    if (children != null) {
   	       final int childCount = children.size();
   	       // process the children
   	       processChildren(children);
   	       // add the children if none processed
   	       if(children.size() == childCount) {
   	    	  addChildren(children);
   	    	  }//end of if(children.size() == childCount). 
   	    }//end of if(children != null). 
   	 } catch (Exception e){
   	    // Note that the child elements are still available to the rest
   	    // of the code. We can continue parsing the structure and still
   	    // create a representation of that part that we could parse.
   	    reportException(e);
   	 }//end of catch. 
    }//end of constructor. 
    
}//end of TextElement20 class.-------------------------------------------------------------------
