/*
 * Propagates inheritable presentation attributes down the SVG element tree during conversion, then
 * spreads fill and stroke color animations to descendant nodes. pushElement and popElement must
 * bracket each element's subtree so the AttributeStack holds the ancestors' values, and
 * registerNode links each converted resource to its DOM element. After the whole tree is
 * converted, applyInheritance walks the animation tree and adds descendants as extra targets of an
 * ancestor's color animation, unless they set that paint themselves. When visibility is a known
 * attribute, it then hands visibility to ChannelInheritanceSupport.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class InheritanceSupport {
    public static final String ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/inheritance/InheritanceSupport.java#1 $";

    private InheritanceFilter inheritable;
    private InheritanceFilter knownAttributes;

    private AttributeOverrideMap overrides;
    private AttributeStack stack;
    private StyleLookup styleByNode;


    private HashMap nodeElements;



    public InheritanceSupport(InheritanceFilter inheritable,InheritanceFilter knownAttributes) {

        this.inheritable = inheritable;
        this.knownAttributes = knownAttributes;

        overrides = new AttributeOverrideMap();

        stack = new AttributeStack();

        styleByNode = new StyleLookup();

        nodeElements = new HashMap();

    }

    /**
     * The frame opens before parseStyleAttribute so that fill and stroke taken from the style
     * property are popped along with the element's other attributes. Every attribute is recorded
     * as an override, inheritable or not, so an ancestor's value never replaces one the element
     * sets itself.
     */
    public void pushElement(Element element) {
        Hashtable attributes = AttributeUtil.getAttributes(element);
        stack.pushFrame();
        parseStyleAttribute(element);
        Enumeration attributeNames = attributes.keys();
        while (attributeNames.hasMoreElements()) {
            String name = (String)attributeNames.nextElement();
            String value = (String)attributes.get(name);
            if (inheritable.hasAttribute(element.getTagName(), name))
                stack.pushAttribute(name,value);

            //track overrides
            overrides.addOverride(name, element);
        }

        // Only elements whose tag registers no inheritable attributes get ancestor values written
        // into them. Tags that do register some only push values for their descendants.
        if (!inheritable.hasTag(element.getTagName()))
            applyInherited(element);

        // This runs after applyInherited, so for g and a it replaces any visibility value.
        // convertElement reads hidden state earlier, through StaticVisibilityMap.parseVisibility
        // before pushElement.
        if (element.getTagName().equals("g")||element.getTagName().equals("a"))
            element.setAttribute("visibility","visible");
    }

    public void registerNode(ConvertedElement node) {
        if (node != null) {
            nodeElements.put(node.getResource(), node.getElement());
        }
    }

    public void popElement() {
        stack.popFrame();
    }

    /**
     * Styles are collected first so that styleByNode is complete before inheritInto checks it.
     * Only unresolved styles are spread, always starting from their first target.
     */
    public void applyInheritance(VisualNode rootNode, AnimationNode rootObject) {
        List styleList = new ArrayList();
        collectStyles(rootObject, styleList);

        for (Iterator i = styleList.iterator();i.hasNext();) {
            DoubleArrayNode style = (DoubleArrayNode)i.next();
            if (!style.isResolved()) {
                inheritInto(style.getTarget(0),style);
            }
        }

        if (knownAttributes.isAttributeKnown("visibility"))
            new ChannelInheritanceSupport(overrides,nodeElements).resolveInheritance(rootNode, rootObject);

    }

    /**
     * Recursion stops at any node that already has its own unresolved style animation in
     * styleByNode. An ArrayNode's children are visited only while it is not closed. For a closed
     * array, each direct child is added as a target instead, and the array itself is then put as a
     * target. A leaf is added only if it maps to an element that does not set the paint key
     * itself, and only if it passes isStrokeAllowed.
     */
    private void inheritInto(VisualNode node, DoubleArrayNode style) {
        if (styleByNode.getStyle(node) == null) {
            if (node instanceof ArrayNode) {
                Iterator children = ((ArrayNode)node).getChildren();
                while (children.hasNext() && !((ArrayNode)node).isClosed())
                    inheritInto((VisualNode)children.next(),style);

                String knownKey = attributeForPaint(style.getAttributeName(0));

                if (knownAttributes.isAttributeKnown(knownKey)) {
                    if (((ArrayNode)node).isClosed()) {
                        Iterator iter = ((ArrayNode)node).getChildren();
                        while (iter.hasNext())
                            style.addEntry((VisualNode)iter.next(), style.getValue(0));
                    }

                    style.putEntry(node,style.getValue(0));
                }
            } else {
                String knownKey = attributeForPaint(style.getAttributeName(0));
                Element element = (Element)nodeElements.get(node);
                if (element != null && knownAttributes.isAttributeKnown(knownKey) && !overrides.hasOverride(knownKey, element) && isStrokeAllowed(node, knownKey))
                    style.addEntry(node,style.getValue(0));
            }
        }
    }

    /**
     * The red, green and blue channel codes of fill map to "fill", and those of stroke map to
     * "stroke". Any other code yields "not supported", which callers then check against
     * knownAttributes like any other key.
     */
    private String attributeForPaint(int type) {
        String knownKey = "";
        if (type == AttributeType.FILL_RED.getValue()||type == AttributeType.FILL_GREEN.getValue()||type == AttributeType.FILL_BLUE.getValue())
            knownKey = "fill";
        else if (type == AttributeType.STROKE_RED.getValue()||type == AttributeType.STROKE_GREEN.getValue() || type == AttributeType.STROKE_BLUE.getValue()) {
            knownKey = "stroke";
        }
        else
            knownKey = "not supported";
        return knownKey;
    }

    /**
     * Flattens AnimationSets depth-first into styleList. An unresolved style whose owner is not an
     * ArrayNode is also indexed under its first target.
     */
    private void collectStyles(AnimationNode node, List styleList) {
        if (node instanceof AnimationSet) {
            for (Iterator i = ((AnimationSet)node).getChildren();i.hasNext();)
                collectStyles((AnimationNode)i.next(),styleList);
        } else if (node instanceof DoubleArrayNode) {
            DoubleArrayNode style = (DoubleArrayNode)node;
            styleList.add(style);
            if (!style.isResolved() && !(style.getOwner() instanceof ArrayNode)) {
                styleByNode.putStyle(style.getTarget(0),style);
            }
        }
    }

    /**
     * Writes the innermost value of each tracked name, which may be the element's own value since
     * it was pushed just before. Names the element sets itself are skipped through overrides.
     */
    private void applyInherited(Element element) {
        Iterator attributeNames = stack.attributeNames();
        while (attributeNames.hasNext()) {
            String name = (String)attributeNames.next();
            String value = stack.peekAttribute(name);
                if (!overrides.hasOverride(name, element))
                    element.setAttribute(name,value);
        }
    }

    /**
     * Fill and stroke given inside the style property count as the element's own values, exactly
     * like presentation attributes. They are pushed only when inheritable for the tag, but are
     * marked as overrides either way.
     */
    private void parseStyleAttribute(Element element) {
        String fill = null;
        String stroke = null;
        String style = AttributeUtil.getAttribute(element, "style");
        if (style != null) {
            fill = AttributeUtil.extractStyleProperty(style, ";", "fill");
            stroke = AttributeUtil.extractStyleProperty(style, ";", "stroke");
            if (fill != null && inheritable.hasAttribute(element.getTagName(), "fill")) {
                stack.pushAttribute("fill", fill);
            }
            if (fill != null)
                overrides.addOverride("fill", element);

            if (stroke != null && inheritable.hasAttribute(element.getTagName(), "stroke")) {
                stack.pushAttribute("stroke", stroke);
            }
            if (stroke != null)
                overrides.addOverride("stroke", element);
        }
    }

    /**
     * Text2 nodes never receive stroke from an ancestor's color animation.
     */
    private boolean isStrokeAllowed(VisualNode node, String knownKey) {
        boolean allowed = true;
        if (knownKey.equals("stroke") && node instanceof Text2)
            allowed = false;
        return allowed;
    }


}
