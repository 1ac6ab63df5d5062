/*
 * Builds the converted form of an SVG group. The constructor registers the group with the
 * converter context and warns about each attribute outside its allowed set. It then stores
 * visibility and fill, stroke and overall opacity in an ArrayNode set as content. A
 * ConversionException2 during parsing is reported, and the defaults of visible and fully opaque
 * remain. GElement20 adds transforms on top of this.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Converted element for a SVG 'g' element.
 */
public abstract class GElement extends ConvertedElement
{
    public static final String ID_TAG = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/GElement.java#1 $";

    public GElement(Element element, ConverterEnvironment context)
    {
        super(element, context);
        // The element info is registered before the attribute checks, so the group is recorded
        // even when all its attributes draw warnings.
        ElementInfo elInfo = new ElementInfo("g", super.getId());
        super.getContext().addElementInfo(elInfo);

        // Read attributes
        Hashtable attributes = AttributeUtil.getAttributes(element);
        for (Enumeration e = attributes.keys(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            String value = (String) attributes.get(name);

            // Unlike the anchor, no xlink attributes are allowed here; an xlink:href on a group
            // draws an unsupported attribute warning.
            if (!name.equals("transform") && !name.equals("visibility") &&
                !name.equals("id") && !name.equals("fill") &&
                !name.equals("stroke") && !name.equals("font-size") &&
                !name.equals("font-family") && !name.equals("font-weight") &&
                !name.equals("font-style"))
            {
                ConversionMessage m = new ConversionMessage
                (
                  "Unsuported attribute " +  name + " in group element",
                  "unsupported_attribute",
                  new Object[]{name, "g", super.getId()}
                );
                super.getContext().reportWarning(m);
            }
        }

        // Create object group
        ArrayNode objectGroup = new ArrayNode();
        // If isVisible succeeds but style parsing throws, the parsed visibility is kept while all
        // three opacities stay at 1.
        boolean visible = true;
        float f_opacity = 1;
        float s_opacity = 1;
        float o_opacity = 1;

        try
        {
            visible = ElementParser.isVisible(element);
            StyleParser styleParser = new StyleParser(element, context.getSupportedElements(), context.getSupportedProperties());
            f_opacity = styleParser.getFillOpacity();
            s_opacity = styleParser.getStrokeOpacity();
            o_opacity = styleParser.getOpacity();
  
            // Report unsupported styles        
            if (styleParser.hasProblems())
            {
                super.getContext().reportUnsupportedStyle("g", super.getId(), styleParser);
            }
        }
        catch (ConversionException2 e) 
        {
            super.getContext().reportInvalidAttribute("g",  super.getId(), e);
        }
        objectGroup.setFillOpacity(objectGroup.createOpacity(f_opacity));
        objectGroup.setStrokeOpacity(objectGroup.createOpacity(s_opacity));
        objectGroup.setOpacity(objectGroup.createOpacity(o_opacity));                 
        objectGroup.setVisible(visible);
        
        super.content = objectGroup;
    }

    public void addChild(ConvertedElement element)
    {
        super.addChild(element);
    }
}
