/*
 * Animation target that points at another element of the same document, either through a
 * ConvertedElement held directly or through its id with a leading "#" stripped. Construction reads
 * the animated attribute name and checks the target through the context; an animated stroke on
 * text is reported as an error and swapped for fill. getValue looks the target up lazily by id
 * when none was given, and getAttributeType maps the attribute name to an AttributeType on first
 * use. Both constructors skip resolution for animateMotion, and the id constructor also skips it
 * for anchors, so attributeName stays null there.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * AnimationTarget body.
 */
public class InternalTarget extends Target
{
    public static final String ID_TAG = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/InternalTarget.java#2 $";
    
    private String targetId;
    private ConvertedElement targetElement;
    private String attributeName;
    private AttributeType attributeType = null;

    /**
     * Constructor
     * @param element The animation element.
     * @param context The converter context.
     * @param element2 The target element.
     */
    public InternalTarget(Element element, ConverterEnvironment context, ConvertedElement element2)
    {
        super(element, context);

        
        // targetElement is set before resolveTarget runs, so the fallback branch can check it when
        // the context holds no object under this id.
        this.targetElement = element2;
        this.targetId = this.targetElement.getId();
        // Strips one leading "#", e.g. "#box" becomes "box", so the id matches the context lookup
        // keys.
        if (this.targetId.startsWith("#"))
        {
            this.targetId = this.targetId.substring(1);
        }
        
        // process attribute name
        if (!element.getTagName().equals("animateMotion"))
        {
            resolveTarget();
        }
        
        this.attributeType = null;
    }

    /**
     * Constructor
     * @param element The animation element.
     * @param context The converter context.
     * @param targetId The id of the target element.
     */
    public InternalTarget(Element element, ConverterEnvironment context, String targetId)
    {
        super(element, context);

        this.targetId = targetId;
        if (this.targetId.startsWith("#"))
        {
            this.targetId = this.targetId.substring(1);
        }

        // Tag names are compared exactly, so only an "a" or "animateMotion" animation element
        // skips resolution.
        if (!element.getTagName().equals("a") && !element.getTagName().equals("animateMotion"))
        {
            // if its anchor, don't resolve its target
            resolveTarget();
        }
        // targetElement is still null while resolveTarget runs here, so only the context lookup
        // can flag stroke on text. getValue fills the element in later.
        this.targetElement = null;
    }
    
    /**
     * Resolve the target references and report errors
     */
    private void resolveTarget()
    {
        // process attribute name
        this.attributeName = AttributeUtil.getAttribute(super.element, "attributeName");
        // A missing attributeName is reported, but resolution continues with null, which
        // isStrokeOnText treats as no match.
        if (this.attributeName == null)
        {
            //report error
            super.context.reportMissingAttribute(super.tagName, super.id, "attributeName");
        }

        // process target element
        ConvertedElement targetEl = super.context.getObject(targetId);       
        // The context's object takes precedence over the held element; the held one is checked
        // only when the lookup returns null.
        if (targetEl != null)
        {
            // check if target is text, for stroke attribute, report error
            if (isStrokeOnText(targetEl, this.attributeName))
            {
                reportInvalidTarget(super.context,
                                    targetEl,
                                    super.element,
                                    this.attributeName);
                
                // For example, animating stroke on a text target reports invalid_target_animate
                // with "stroke" as the attribute and then animates fill instead.
                this.attributeName = "fill";                
            }
        }
        else if (this.targetElement != null && isStrokeOnText(this.targetElement, this.attributeName))
        {
             reportInvalidTarget(super.context,
                                this.targetElement,
                                super.element,
                                this.attributeName);

            this.attributeName = "fill";
        }
    }

    /**
     * Check's if target is text, for stroke and fill attribute.
     * @param convertedElement target element
     * @param attributeName of animation
     */
    private boolean isStrokeOnText(ConvertedElement convertedElement, String attributeName)
    {
        boolean isStrokeOnText = false;        
        // Only the attribute "stroke" on the tag "text" returns true. "fill" on text, and stroke
        // on any other tag, both return false.
        if ("stroke".equals(attributeName) || "fill".equals(attributeName))
        {
            if (convertedElement.getElement().getTagName().equals("text"))
            {
                if (attributeName.equals("stroke"))
                {
                    isStrokeOnText = true;
                }
            }
        }
        return isStrokeOnText;
    }

    /**
     * Report an invalid animation target.
     */
    private void reportInvalidTarget(ConverterEnvironment context, ConvertedElement target,
                                     Element animation, String attribute)
    {
        String targetElementName = target.getElement().getTagName();
        // DOM getAttribute returns an empty string rather than null when id is absent, so both id
        // arguments are strings even for elements without an id.
        String targetAttribute = target.getElement().getAttribute("id");
        String elementName = animation.getTagName();
        String elementId = animation.getAttribute("id");

        // The arguments are, in order: attribute, target tag, target id, animation tag, animation
        // id. The literal message text is empty.
        ConversionMessage err = new ConversionMessage
        (
          "",
          "invalid_target_animate",
          new Object[]{attribute, targetElementName, targetAttribute, elementName, elementId}
        );
        context.reportError(err);
    }

    /**
     * Get the body
     * @return The body.
     */
    public Object getValue()
    {
        Object returnVal = null;
        // On the first call with no held element, the id is looked up in the context and the
        // result is cached. A null result is looked up again on the next call.
        if (targetElement == null)
        {
            targetElement = super.context.getObject(targetId);
        }

        returnVal = targetElement;

        return returnVal;
        
    }

    /**
     * Return string name associated with this animation
     * @return animated attribute string i.e. x attribute
     */
    public String getAttributeName()
    {
        return this.attributeName;
    }

    /**
     * Return the type of the animated attribute.
     */
    public AttributeType getAttributeType()
    {
        // Needs a non-null attributeName, which is not set when resolution was skipped. Only a
        // found mapping is cached. transform, visibility, stroke and fill return null without a
        // message. An unknown name, e.g. "points", reports unsupported_attribute_value on every
        // call.
        if (attributeType == null && !attributeName.equals("transform"))
        {
            if (attributeName.equals("r"))
            {
                attributeType = AttributeType.RADIUS;
            }
            else if (attributeName.equals("width"))
            {
                attributeType = AttributeType.WIDTH;
            }
            else if (attributeName.equals("rx"))
            {
                attributeType = AttributeType.RX;
            }
            else if (attributeName.equals("height"))
            {
                attributeType = AttributeType.HEIGHT;
            }
            else if (attributeName.equals("ry"))
            {
                attributeType = AttributeType.RY;
            }
            else if (attributeName.equals("x") || attributeName.equals("cx"))
            {
                // x and cx share one type, as do y and cy below.
                attributeType = AttributeType.X;
            }
            else if (attributeName.equals("y") || attributeName.equals("cy"))
            {
                attributeType = AttributeType.Y;
            }
            else if (attributeName.equals("currentChild"))
            {
                attributeType = AttributeType.CURRENT_CHILD;
            }
            else if (attributeName.equals("fill-opacity"))
            {
                attributeType = AttributeType.FILL_OPACITY;
            }
            else if (attributeName.equals("stroke-opacity"))
            {
                attributeType = AttributeType.STROKE_OPACITY;
            }
            else if (attributeName.equals("opacity"))
            {
                attributeType = AttributeType.OPACITY;
            }
            else if (attributeName.equals("visibility"))
            {
            }
            else if (attributeName.equals("stroke"))
            {
            }
            else if (attributeName.equals("fill"))
            {
            }
            else 
            {
                ConversionMessage err = new ConversionMessage
                (
                  "",
                  "unsupported_attribute_value",
                  new Object[]{attributeName, "attributeName", super.element.getTagName(), super.element.getAttribute("id")}
                );
                super.context.reportError(err);
            }
        }
        return attributeType;
    }
}
