/*
 * Converts an svg root element. On construction it announces the element to the listener, reads
 * its width and height, reads opacities from the style, and stores an ArrayNode carrying those
 * opacities as its content. Parsing problems are reported to the listener rather than thrown, and
 * defaults stay in place.
 */
package unnamed;

import org.w3c.dom.Element;

public abstract class SvgElement extends ConvertedElement
{
    public final static String sourceId =
            "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/SVGElement.java#1 $";

    
    public int width;
    public int height;

    public SvgElement(Element element, ConverterEnvironment env)
    {
        super(element, env);
        
        Object snapRadius = null;
        Object strokeDesenizer = null;
        	
        float fillOpacity = 1.0F;
        float strokeOpacity = 1.0F;
        float opacity = 1.0F;
            
        // Defaults of 1 remain when an attribute is missing or fails to parse, since parseSize
        // assigns only after a successful read.
        width=1;
        height=1;
        ElementInfo elementFoundEvent = new ElementInfo(SvgElements.TAG_SVG, getId());
        getListener().elementFound(elementFoundEvent);
            
        parseSize(element, env);

        // Extract the style.
        try
        {
            SvgStyle style;
            

            style = new SvgStyle(element, env.getStyleSheet(), env.getStyleDefaults());
            
            fillOpacity = style.getFillOpacity();
            strokeOpacity = style.getStrokeOpacity();
            opacity = style.getOpacity();
            
 
            // If the style object detects any unsupported attributes,
            // report that to the event listener.
    		if (style.hasUnsupportedAttributes()) {
    			getListener().reportUnsupportedStyle(SvgElements.TAG_SVG, getId(), style);
    		}

		
        }
        catch (ConversionException2 e)
        {
            // All three opacities keep their 1.0 defaults here, which become 255 after
            // toColorComponent.
            getListener().reportInvalidAttribute(SvgElements.TAG_SVG, getId(), e);
        }

        
        ArrayNode pme = new ArrayNode();
        // toColorComponent scales to 0-255 with rounding, for example 0.5 becomes 128; the
        // ArrayNode is built even when the style failed.
        pme.setFillOpacity(pme.toColorComponent(fillOpacity));
        pme.setStrokeOpacity(pme.toColorComponent(strokeOpacity));
        pme.setOpacity(pme.toColorComponent(opacity));
        content =pme;
    }
    
    /**
     * Width and height are read in separate try blocks, so a bad width still lets height be
     * parsed. A value of zero or less is reported but kept: width=-5 leaves width at -5.
     */
    public void parseSize(Element element, ConverterEnvironment env){
        try
        {
            Integer w = AttributeUtil.parseInteger(element, "width");
            if(w != null)
            {
                width = w.intValue();
                if (width <= 0) {
                    getListener().reportInvalidAttributeValue(SvgElements.TAG_SVG, getId(), "width",
                                                width+"");
                }
            }else{
                
                // A missing width is reported as an error event whose arguments are the attribute
                // name, tag and element id; width keeps its prior value.
                ErrorEvent event = new ErrorEvent(
                        "Missing required width attribute",
                        "missing_required_attribute",
                        new Object[] { "width", SvgElements.TAG_SVG, getId() });
    
                getListener().reportError(event);
            }
        }
        catch (ConversionException2 e)
        {
            getListener().reportInvalidAttribute(SvgElements.TAG_SVG, getId(), e);
        }
        try
        {
            Integer h = AttributeUtil.parseInteger(element, "height");
            if(h!=null){
                
                height = h.intValue();
                if (height <= 0) {
                    getListener().reportInvalidAttributeValue(SvgElements.TAG_SVG, getId(), "height",
                                                height+"");
                }
            }else{
                
                ErrorEvent event = new ErrorEvent(
                        "Missing required height attribute",
                        "missing_required_attribute",
                        new Object[] { "height", SvgElements.TAG_SVG, getId() });
    
                getListener().reportError(event);
            }
           
        }
        catch (ConversionException2 e)
        {
            getListener().reportInvalidAttribute(SvgElements.TAG_SVG, getId(), e);
        }
    }
    /**
     * Adds nothing beyond the superclass attach.
     */
    @Override
    public void attach(ConvertedElement parent)
    {
        super.attach(parent);
    }
    

    public int getWidth()
    {
        
        return width;
    }
    
    public int getHeight()
    {
        
        return height;
    }
}
