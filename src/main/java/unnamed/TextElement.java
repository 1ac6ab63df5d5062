package unnamed;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class TextElement extends ConvertedElement {

   /**
    * Version ID
    */
   public static final String versionId =
    "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/TextElement.java#2 $";
   
   /**
    * Undefined font size.
    */
   private static final int UNSET_FONT_SIZE = Integer.MIN_VALUE;
   
   /**
    * Generic font family names.
    */
   private static final String FAMILY_SYSTEM = "system";
   private static final String FAMILY_PROPORTIONAL = "proportional";
   private static final String FAMILY_MONOSPACE = "monospace";
   
   /**
    * Font slope styles.
    */
   private static final String STYLE_ITALIC = "italic";
   private static final String STYLE_NORMAL = "normal";
   private static final String STYLE_OBLIQUE = "oblique";

   private static final String WEIGHT_100 = "100";
   private static final String WEIGHT_200 = "200";
   private static final String WEIGHT_300 = "300";
   private static final String WEIGHT_400 = "400";
   private static final String WEIGHT_500 = "500";
   private static final String WEIGHT_600 = "600";
   private static final String WEIGHT_700 = "700";
   private static final String WEIGHT_800 = "800";
   private static final String WEIGHT_900 = "900";
   private static final String WEIGHT_BOLD = "bold";
   private static final String WEIGHT_BOLDER = "bolder";
   private static final String WEIGHT_LIGHTER = "lighter";
   private static final String WEIGHT_NORMAL = "normal";

    public TextElement(final Element element, final ConverterEnvironment context) {
   	 super(element, context);
   	 /* add to element information to ConverterContext. */
   	 ElementInfo einfo = new ElementInfo("text", this.getId());
   	 getContext().addElementInfo(einfo);
   	 // local copies
   	 int x = 0;
   	 int y = 0;
   	 boolean visible = true;
       // opacity values for the different channels
       float fillOpacity = 1f;
       float strokeOpacity = 1f;
       float elementOpacity = 1f;
   	 try {
   	    x = AttributeUtil.getIntAttribute(element, "x", 0);
   	    y = AttributeUtil.getIntAttribute(element, "y", 0);
   	    visible = ElementParser.isVisible(element);
   	 } catch(ConversionException2 ae){
   	  	 getContext().reportInvalidAttribute("text", getId(), ae);
   	 }//end of catch(AttributeException ae). 
       // get the text to display
       final byte[] text = extractText(element, context);
       // local variables to hold style attributes
       Color stroke = null, fill = Color.black;
       int fontSize = UNSET_FONT_SIZE;
       String fontFamily = null, fontStyle = null, fontWeight = null;
       try{
          // get the style
          final StyleParser sp = new StyleParser(element,
                                       context.getSupportedElements(),
                                       context.getSupportedProperties());
          /*
           * get the font attributes
           */ 
          fontFamily = sp.getFontFamily();
          fontSize = sp.getFontSize();
          fontStyle = sp.getFontStyle();
          fontWeight = sp.getFontWeight();
          // need the stroke for determining color information and
          // stroke opacity
          stroke = sp.getStroke();
          // need the fill for determining filled text information
          fill = sp.getFill();
          // fill and stroke opacity
          fillOpacity = sp.getFillOpacity();
          strokeOpacity = sp.getStrokeOpacity();
          // normal global opacity
          elementOpacity = sp.getOpacity();
          // if there are problems, warn
          if(sp.hasProblems()){
               getContext().reportUnsupportedStyle("text", getId(), sp);
          }//end of if(sp.hasProblems()). 
       } catch(AttributeException ae){
         getContext().reportInvalidAttribute("text", getId(), ae);
       }//end of catch(AttributeException ae). 
       // MediaObject supports Stroke AND Fill, so if no stroke, use the Fill color
       if(stroke == null){
          stroke = fill;
          if(stroke == null){
             // provide a stroke of BLACK instead of NONE 
             stroke = Color.black;
          }//end of if(stroke == null). 
       }//end of if(stroke == null). 
       // now that we have all the text information create the MediaObject
       Text2 text2 = new Text2(text, x, y, stroke, fill, fillOpacity, strokeOpacity, elementOpacity);
       try{
          // set the font size, if it is not UNSET
          applyFontSize(text2, fontSize);
          // set the fontFamily
          applyFontFamily(text2, fontFamily, element, context);
          // set the style & weight
          applyFontStyleWeight(text2, fontStyle, fontWeight);
       } catch(AttributeException ae){
          getContext().reportInvalidAttribute("text", getId(), ae);
       }//end of catch(AttributeException ae). 
   	 /**
   	  * set this object as the Media for this ConvertedElement.
   	  */
   	 super.content = text2;
   	 super.content.setVisible(visible);
    }//end of constructor. 

    /**
     * Adds a child through the parent implementation.
     */
    public void addChild(ConvertedElement ce){
       super.addChild(ce);
    }
    
    
    /**
     * extract the text from the text element.
     */
   public byte[] extractText(Node node, ConverterEnvironment context) {
   	 ByteArrayOutputStream bstream = null;
   	 if (node.getChildNodes() != null) {
   	 bstream = new ByteArrayOutputStream();
   	 // now loop through children and output the text of the node, as long
   	 // as it is a text node
   	 NodeList children = node.getChildNodes();
   	 int nodeCount = children.getLength();
   	 Node previousNode = null;
   	 for(int i = 0; i < nodeCount; i++) {
   	    final Node child = children.item(i);
   	    if (child.getNodeType() == Node.TEXT_NODE || isPictNode(child)) {
   	       StringBuffer nodeValue = null;
   	       String value = null;
   	       if (isPictNode(child))
   	       	{
   	     	 value = getTextValue(child);
   		       }
   	       else
   	          value = child.getNodeValue();
   		       
   	       StringTokenizer tokenizer = new StringTokenizer(value);
   	       while(tokenizer.hasMoreTokens()) {
   	           String token = tokenizer.nextToken();
   	           if(nodeValue == null) {
   	              nodeValue = new StringBuffer(token.trim());
   	           }//end of if(nodeValue == null). 
   	           else {nodeValue.append(" ");  nodeValue.append(token); }//end of else. 
   	       }//end of while(tokenizer.hasMoreTokens()). 
   	       // print nothing for empty text (e.g., all white space codes)
   	       if (nodeValue != null){
   	    	     value = nodeValue.toString();
   	    	     if (isSpaceBetween(previousNode, child))
   	    	        bstream.write(' ');
   	    	      if (isPictNode(child))
   	 		        {
   	 		             int tempInt = new Integer(value);
   	 			         bstream.write((tempInt & 0xff00) >> 8);
   	 			         bstream.write((tempInt & 0x00ff)); 
   	 			      }
   	 		      else{
                /**
    			  * Get the bytes for this text in the encoding of the context.
    			  */
    			   try {
    			      bstream.write(value.getBytes(context.getEncoding()));
    			   } catch (UnsupportedEncodingException e){
    				  // strip any beginning and ending whitespace
    				  final String enc = (context.getEncoding()).trim();
    				  // throw the warning
    				  context.reportError(new ConversionMessage(enc, "unsupported_encoding", new Object[]{enc}));
    			   } catch (IOException e) {
    				  throw new RuntimeException(e.getMessage());
  			 	  } 
   	        }//end else not pict.
   	        previousNode = child;
   	        }//end if not empty
   	    }//end of if (child.getNodeType() == Node.TEXT_NODE || isPictNode(child)). 
   	 }//end of for(int i = 0; i < nodeCount; i++). 
   	 try {
   	    bstream.close();
   	   } catch (IOException e) {
   	      throw new RuntimeException();
  			}
   	 }//end of if (node.getChildNodes() != null). 
   	 return bstream.toByteArray();       
    }//end of extractText method.
    
   /*
    * Privates ##################################################################################
    */

   /**
    * Sets the font size
    */
   private void applyFontSize(Text2 text2, int fontSize)
       throws AttributeException {
      String fontSizename = "small";
      // Test against small, medium, large styles
      if (fontSize == Integer.MIN_VALUE) {
          // set the small size
          text2.setSize(Text2.SIZE_SMALL);
      } else if (fontSize < 1) {
          throw new AttributeException("Font size less than one",
                                       "font-size", fontSize + "");
      } else if (fontSize <= 12){
          // set the small size
          text2.setSize(Text2.SIZE_SMALL);
          fontSizename = "small";
      } else if (fontSize <= 14) {
          // set the medium size
          text2.setSize(Text2.SIZE_MEDIUM);
          fontSizename = "medium";
      } else {
          // set the large size
          text2.setSize(Text2.SIZE_LARGE);
          fontSizename = "large";
      }//end of else. 
      
      // if the size was set, report this value
      if (fontSize != UNSET_FONT_SIZE) {
         // font size was converted to one of the three allowed sizes
         ConversionMessage message = new ConversionMessage("Text size of " + fontSize + 
                                 " has been converted to " + fontSizename,
                                 "font_size_attribute",
                                 new Object[] { fontSize+"", "font-size", 
                                                 "text", getId(), fontSizename });
         
         getContext().reportWarning(message);
       }//end of if(fontSize != UNSET_FONT_SIZE). 
   }//end of applyFontSize method.----------------------------------------------------------------
   
   
   /**
    * Sets the font family
    */
   private void applyFontFamily(Text2 text2, 
                                String fontFamily,
                                Element element,
                                ConverterEnvironment context) {
      if(fontFamily != null){
          if(fontFamily.equalsIgnoreCase(FAMILY_SYSTEM)){
              text2.setFamily(Text2.FAMILY_SYSTEM);
          } else if(fontFamily.equalsIgnoreCase(FAMILY_PROPORTIONAL)){
              text2.setFamily(Text2.FAMILY_PROPORTIONAL);
          } else if(fontFamily.equalsIgnoreCase(FAMILY_MONOSPACE)){
              text2.setFamily(Text2.FAMILY_MONOSPACE);
          } else{
             context.reportWarning(
                          new ConversionMessage("Unsupported Attribute: " + fontFamily,
                          "unsupported_attribute_value",
                          new Object[] {
              				      // the attribute property value
                                fontFamily,
                                // the name of the attribute
                                "font-family",
                                // the element type
                                "text",
                                // the id of this element
                                element.getAttribute("id")}));
          }//end of else. 
       }//end of if(fontFamily != null). 
    }//end of applyFontFamily method.--------------------------------------------------------------
   
    
    /**
     * Applies the font style and weight components
     */
    private void applyFontStyleWeight(Text2 text2, 
                                      String fontStyle,
                                      String fontWeight)
                 throws AttributeException {
       if((fontStyle != null) && !fontStyle.equals(STYLE_NORMAL)) {
      	  if(fontStyle.equals(STYLE_ITALIC) || STYLE_OBLIQUE.equals(fontStyle)) {
            if(isNormalWeight(fontWeight)){
               text2.setWeight(Text2.STYLE_ITALIC);
   	         }//end of if(isNormalWeight(fontWeight)). 
   	         else if(isBoldWeight(fontWeight)){
   	             text2.setWeight(Text2.WEIGHT_BOLD);
   	    	    }//end of else if(isBoldWeight(fontWeight)). 
   	    	    else {
   	       	  throw new AttributeException("Unrecognized font weight: " + fontWeight, 
   	       	        "font-weight", fontWeight);
   	          }//end of else.
        } else {
           throw new AttributeException("Unrecognized font style: " + fontStyle, 
                "font-style", fontStyle);
        }//end of else. 
   }//end of if((fontStyle != null) && !fontStyle.equals(STYLE_NORMAL)). 
   else {
      if(isNormalWeight(fontWeight)){
          // no op - default
      } 
    	  else if(isBoldWeight(fontWeight)){
    	      text2.setWeight(Text2.WEIGHT_LIGHT);                 	
   	  } 
    	  else {
    	       throw new AttributeException("Unrecognized font weight: " + fontWeight, 
    	           "font-weight", fontWeight);
      }//end of else.
   }//end of else. 
 }//end of applyFontStyleWeight method.--------------------------------------------------------
    
    
    /**
     * convenience method to check for bolding
     */ 
    private boolean isBoldWeight(String fontWeight) {
       if(fontWeight == null){
    	      return false;
       }//end of if(fontWeight == null). 
       boolean bold = false;
       if(fontWeight.equals(WEIGHT_BOLD) || 
           fontWeight.equals(WEIGHT_BOLDER) ||
           fontWeight.equals(WEIGHT_500) || 
           fontWeight.equals(WEIGHT_600) || 
           fontWeight.equals(WEIGHT_700) || 
           fontWeight.equals(WEIGHT_800) || 
           fontWeight.equals(WEIGHT_900)) {
    	    	  bold = true;
       }//end of if(fontWeight.equals(WEIGHT_BOLD). 
       return bold;
    }//end of isBoldWeight method.----------------------------------------------------------------
    
    
    /**
     * convenience for normal check.
     */
    private boolean isNormalWeight(String fontWeight) {
       boolean normal = false;
       if((fontWeight == null) ||
          fontWeight.equals(WEIGHT_NORMAL) ||
          fontWeight.equals(WEIGHT_LIGHTER)||
          fontWeight.equals(WEIGHT_100) ||
          fontWeight.equals(WEIGHT_200) ||
          fontWeight.equals(WEIGHT_300) ||
          fontWeight.equals(WEIGHT_400) ||
          fontWeight.equals(WEIGHT_500)) {
         normal = true;
       }//end of if((fontWeight == null). 
       return normal;
    }//end of isNormalWeight method.---------------------------------------------------------------
    
    
    /**
     * This method will get the text value of the givin node, which 
     * is expected to be an pict node.
     */
    private String getTextValue(Node node) {
   	 String textValue = "";
        NodeList children = node.getChildNodes();
        int nodeCount = children.getLength();
        for(int i = 0; i < nodeCount; i++){
           if (children.item(i).getNodeType() == Node.TEXT_NODE) {
              textValue = children.item(i).getNodeValue();
     	    		break;
    		    }//end of if (children.item(i).getNodeType() == Node.TEXT_NODE). 
         }//end of for(int i = 0; i < nodeCount; i++). 
   	 return textValue;
    }//end of getTextValue method.-----------------------------------------------------------------
    
    
    /**
     * Determines whether the given node is a PICT node.
     */
    private boolean isPictNode(final Node n) {
   	 return "pict".equals(n.getNodeName());	    
    }//end of isPictNode method.-------------------------------------------------------------------
    
    
    /**
     * This method checks if there is a space between two text contain
     * nodes, where one of them is a pict node.
     */
    private boolean isSpaceBetween(final Node aPreviusNode,
    									            final Node aNode) {
    	 boolean space = true;
    	 //	this means that aNode is the first child.  
    	 if(aPreviusNode == null){
    	    space = false;
    	 } else if(isPictNode(aPreviusNode)) {
    	 	   // where to get the white space info.
    	 	   String nodeValue = isPictNode(aNode) ? getTextValue(aNode) : aNode.getNodeValue();
    	 	   // check first character for white space.
    	 	   space = Character.isWhitespace(nodeValue.charAt(0));
    	 } else if (isPictNode(aNode)) {
    	 	   // where to get the white space info.
    	 	   String nodeValue = isPictNode(aPreviusNode) ? getTextValue(aPreviusNode) : aPreviusNode.getNodeValue();
    	 	   // check last character for white space.
    	 	   space = Character.isWhitespace(nodeValue.charAt(nodeValue.length()-1));
    	 	}    
    	 return space;
    	}//end of isSpaceBetween method.--------------------------------------------------------------
    	
}//end of TextElement class.---------------------------------------------------------------------
