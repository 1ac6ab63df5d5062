/*
 * Builds the converted form of a switch group: an ArrayNode whose currentChild value selects among
 * its children. The constructor first maps child ids to indices, then warns about unsupported
 * attributes. It then reads visibility and the currentChild selector and stores both in the node
 * set as content. currentChild accepts "all" (-2), "none" (-1), a child id, or a bare integer in
 * the deprecated old syntax; only the old syntax gets a range check against the number of element
 * children. registerChildIds must run before readCurrentChild, since the id lookup depends on the
 * map it fills.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converted element for a SVG 'switch' element.
 */
public abstract class SwitchGroup2 extends ConvertedElement
{
    public static final String ID_TAG = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/SwitchGroup.java#1 $";
    private static final String NONE_VALUE = "none";
    private static final String ALL_VALUE  = "all";

    /**
     * Maps "all", "none" and each registered child id to the index stored as currentChild.
     */
    private Hashtable childIds = new Hashtable();

    private ArrayNode group = new ArrayNode();

    /**
     * The trimmed raw value of the currentChild attribute, kept for the deprecation message.
     */
    private String currentChildValue = null; 

    /**
     * Set by readCurrentChild when the value parses as an integer; the range check in the
     * constructor runs only then.
     */
    private boolean oldSyntax = false;

    public SwitchGroup2(Element element, ConverterEnvironment context)
    {
        super(element, context);
        ElementInfo elInfo = new ElementInfo("switchGroup", super.getId());
        super.getContext().addElementInfo(elInfo);

        // Runs before readCurrentChild so that id values can be translated to indices.
        registerChildIds(element);

        // Read attributes
        Hashtable attributes = AttributeUtil.getAttributes(element);
        for (Enumeration e = attributes.keys(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            String value = (String) attributes.get(name);

            // Only these four names are allowed here; fill, stroke and font attributes draw
            // warnings, unlike in g and anchor elements.
            if (!name.equals("transform") && !name.equals("currentChild") &&
                !name.equals("visibility") && !name.equals("id"))
            {
                ConversionMessage m = new ConversionMessage
                (
                  "Unsuported attribute " +  name + " in group element",
                  "unsupported_attribute",
                  new Object[]{name, "switchGroup", super.getId()}
                );
                super.getContext().reportWarning(m);
            }
        }

        // Create object group        
        boolean visible = true; 
        // Stays -1, the none value, if reading throws or no currentChild attribute is given.
        int currentChild = -1;
        try
        {
            visible = ElementParser.isVisible(element);
            currentChild = readCurrentChild();
        }
        catch (ConversionException2 e) 
        {
            super.getContext().reportInvalidAttribute("switchGroup", super.getId(), e);            
        }
        
        // check currentChild value
        // count number of child elements
        NodeList nodes = element.getChildNodes();
        // Counts every element child, not only those registered in childIds.
        int childCount = 0;
        for (int i=0; i<nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                childCount++;
            }
        }

        // for old syntax only
        if (oldSyntax && (currentChild < -2 || currentChild >= childCount))
        {
            // check currentChild value
            ConversionMessage m =
            new ConversionMessage
            (
               "Current child number " + currentChild + " is greater than the number of children " + childCount + " for id: " + super.getId(),
               "invalid_attribute",
               new Object[]{currentChild + "", "currentChild", "switchGroup", super.getId()}
            );
            // Valid old-syntax values run from -2 to childCount - 1. With three children, "3" or
            // "-3" is reported, and the value is still passed to the group below.
            super.getContext().reportError(m);
        }

        group.setVisible(visible);
        group.setCurrentChild(currentChild);
        
        super.content = group;
    }

    private int readCurrentChild()
    throws AttributeException
    {
        int currentChild = -1;
        currentChildValue = AttributeUtil.getAttribute(super.element, "currentChild");
        if (currentChildValue != null)
        {
            currentChildValue = currentChildValue.trim();
            // The comparison is made after trimming and is case-sensitive, so " all " selects all,
            // but "ALL" falls through to the id lookup.
            if (currentChildValue.equals(ALL_VALUE))
            {
                currentChild = -2;
            }
            else if (currentChildValue.equals(NONE_VALUE))
            {
                currentChild = -1;
            }
            else
            {
                try
                {
                    // A plain integer, e.g. "2", is used as is and flagged as old syntax with a
                    // deprecation warning.
                    currentChild = Integer.parseInt(currentChildValue);
                    oldSyntax = true;

                    // using old syntax, print out message 
                    // notifying it is deprecated
                    ConversionMessage m =
                    new ConversionMessage
                    ("Old Syntax is deprecated.",
                    "deprecate_old_syntax",
                    new Object[]{super.element.getTagName(), AttributeUtil.getAttribute(super.element, "id",null), "currentChild", this.currentChildValue} );
                    super.context.reportWarning(m);
                }
                catch (Exception e)
                {
                    // Anything that is not an integer is looked up as a child id. With registered
                    // children "a" and "b", "b" yields 1, and the DOM attribute is rewritten to
                    // "1" so later readers of the element see the index.
                    Integer index = getChildIndex(currentChildValue);
                    if (index != null)
                    {
                        super.element.setAttribute("currentChild", index+"");
                        currentChild = index.intValue();
                    }
                    else
                    {
                        // An unknown id is reported, and currentChild stays -1.
                        ConversionMessage m =
                        new ConversionMessage
                        (
                           "Current child " + currentChildValue + " does not match any child id for id: " + super.getId(),
                           "invalid_attribute",
                           new Object[]{currentChildValue, "currentChild", "switchGroup", super.getId()}
                        );
                        super.getContext().reportError(m);
                    }
                }
            }
        }
        return currentChild;
    }

    /**
     * Register child ids and values.
     *
     */
    private void registerChildIds(Element element)
    {
        // The keywords share the map with the ids, so a child with id "all" or "none" overrides
        // these values.
        childIds.put(ALL_VALUE, new Integer(-2));
        childIds.put(NONE_VALUE, new Integer(-1));

        // index counts only registered children, so skipped children do not shift later indices.
        int index=0;
        NodeList children = element.getChildNodes();
        for (int i=0; i<children.getLength(); i++)
        {
            Node child = children.item(i);

            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                Element childElement = (Element)child;
                // Only children whose element code is in this fixed set get an entry; other
                // element children are skipped.
                int type = SvgElements.getElementCode(childElement.getTagName());

                // check if its a valid element
                if (type == 20 ||
                    type == 6 ||
                    type == 10 ||
                    type == 17 ||
                    type == 18 ||
                    type == 19 ||
                    type == 15 ||
                    type == 35 ||
                    type == 27 ||
                    type == 14 ||
                    type == 13 ||
                    type == 5)
                {
                    String id = childElement.getAttribute("id").trim();
                    //this is the old syntax
                    try 
                    {
                        // A numeric id belongs to the old syntax: it draws a warning and gets no
                        // index.
                        Integer.parseInt(id);
                        ConversionMessage m = new ConversionMessage
                        (
                          "Unsuported attribute " +  id + " in group element",
                          "unsupported_attribute",
                          new Object[]{id, "switchGroup", super.getId()}
                        );
                        super.getContext().reportWarning(m);
                    }
                    catch (Exception e)
                    {
                        //id is not an integer
                        childIds.put(id, new Integer(index));
                        // With duplicate ids, the later index wins while the counter still
                        // advances; ids "a", "a", "b" map a to 1 and b to 2.
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Get the child index associated with an id.
     * @param index the child id
     * @return the child index, or null if the id is unknown
     */
    public Integer getChildIndex(String index)
    {
        return (childIds.containsKey(index))? (Integer)childIds.get(index): null;
    }

    public void addChild(ConvertedElement element)
    {
        super.addChild(element);
    }
}
