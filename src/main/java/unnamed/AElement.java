/*
 * Builds the converted form of an SVG anchor. The constructor checks every attribute of the DOM
 * element and reports unsupported names, and the value "new" of xlink:show, as warnings. It then
 * stores the element's visibility and its fill, stroke and overall opacity in an ArrayNode, which
 * becomes the content. A ConversionException2 during parsing is reported and leaves the defaults
 * in place instead of aborting construction. Subclasses add transform handling after this
 * constructor has run, and children are attached through addChild.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Converted element for a SVG Anchor element.
 */
public abstract class AElement extends ConvertedElement
{
    public static final String ID_TAG = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/AElement.java#1 $";

    public AElement(Element element, ConverterEnvironment context)
    {
        super(element, context);

        // Read attributes
        Hashtable attributes = AttributeUtil.getAttributes(element);
        for (Enumeration e = attributes.keys(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            String value = (String) attributes.get(name);

            // Allowed names produce no warning. Any other name, such as onclick, is reported once
            // per attribute and the loop carries on.
            if (!name.equals("transform") && !name.equals("visibility") &&
                !name.equals("id") && !name.equals("xlink:href") &&
                !name.equals("xlink:actuate") && !name.equals("xlink:show") &&
                !name.equals("xlink:type") && !name.equals("xmlns:xlink") &&
                !name.equals("fill") && !name.equals("stroke") && !name.equals("font-size") &&
                !name.equals("font-family") && !name.equals("font-weight") &&
                !name.equals("font-style"))

            {
                ConversionMessage m = new ConversionMessage
                (
                  "Unsuported attribute " +  name + " in anchor element",
                  "unsupported_attribute",
                  new Object[]{name, "a", super.getId()}
                );
                super.getContext().reportWarning(m);
            }
            // xlink:show is itself an allowed name, so xlink:show="new" yields only this value
            // warning, while other values such as "replace" pass silently.
            if (name.equals("xlink:show") && value.equals("new"))
            {
                ConversionMessage m = new ConversionMessage
                (
                  "Unsuported attribute value " +  value + " for xlink:show in anchor element for",
                  "unsupported_attribute_value",
                  new Object[]{value, name, "a", super.getId()}
                );
                super.getContext().reportWarning(m);
            }
        }
        
        // Create object group
        ArrayNode objectGroup = new ArrayNode();
        // These defaults (fully opaque and visible) stand if parsing fails. Values read before a
        // failure are kept: a parsed visibility survives when the StyleParser constructor throws.
        float f_opacity = 1;
        float s_opacity = 1; 
        float o_opacity = 1;        
        boolean visible = true;
        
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
                super.getContext().reportUnsupportedStyle("a", super.getId(), styleParser);
            }
        }
        catch (ConversionException2 e)
        {
            super.getContext().reportInvalidAttribute("a", super.getId(), e);
        }
        objectGroup.setVisible(visible);
        objectGroup.setFillOpacity(objectGroup.createOpacity(f_opacity));
        objectGroup.setStrokeOpacity(objectGroup.createOpacity(s_opacity));
        objectGroup.setOpacity(objectGroup.createOpacity(o_opacity));
        // The content is assigned last, after every property is set, so the node is complete when
        // a subclass constructor continues.
        super.content = objectGroup;
    }

    public void addChild(ConvertedElement element)
    {
        super.addChild(element);
    }
}
