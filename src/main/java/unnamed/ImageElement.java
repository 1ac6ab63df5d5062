package unnamed;

import org.w3c.dom.Element;

public abstract class ImageElement extends ConvertedElement {
   
   /**
    * Version ID
    */
   public static final String versionId =
    "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/ImageElement.java#1 $";
   
   public ImageElement(Element element, ConverterEnvironment context) {
      super(element, context);
    	/* add to element information to ConverterContext. */
    	ElementInfo einfo = new ElementInfo("image", this.getId());
    	getContext().addElementInfo(einfo);
   	 int x = 0;
   	 int y = 0;
   	 boolean visible = true; 
   	 /**
   	  * Opacity of the image element.
   	  */
   	 float elmOpacity = 1f;
   	 // create object
   	 try {
   	    x = AttributeUtil.getIntAttribute(element, "x", 0);
   	    y = AttributeUtil.getIntAttribute(element, "y", 0);
   	    visible = ElementParser.isVisible(element);
   	    /** 
   	     * Process the style attribute; only the opacity is used.
   	     */
   	    StyleParser sp = new StyleParser(element, 
                                        context.getSupportedElements(), 
                                        context.getSupportedProperties());
          elmOpacity = sp.getOpacity();
          /**
           * If we found anything we don't support, report it.
           */
          if (sp.hasProblems())
             getContext().reportUnsupportedStyle("image", getId(), sp);
   	    }catch(ConversionException2 ae){
   	     	 getContext().reportInvalidAttribute("image", getId(), ae);
   	 }//end of catch(AttributeException ae). 
   	 /**
   	  * resolve the image reference; no image is created without one.
   	  */
   	 String uri = PMEConverter.validateUri(element, getContext());
   	 if (uri != null && !(uri.equalsIgnoreCase(""))) {
        content = new Image2(uri, x, y, elmOpacity);
     	  content.setVisible(visible);
        ConversionMessage message = new ConversionMessage(
          "Found external resource " + uri + " in image element (" +
          getId() + ")", "found_hyperlink_in_A_Element",
          new Object[] { "image", getId(), uri });
        getContext().reportInfo(message);
      } else {
   	 	 // report an invalid element
   	 	 getContext().reportInvalidAttribute("image", getId(), "xlink:href", "");
   	 }//end of else
    }//end of constructor. 
    
    /**
     * Not allowed to add children to Image.
     */
    public void addChild(ConvertedElement ce){}
    
}//end of ImageElement class.-------------------------------------------------------------------------
