/*
 * Container of renderable children that keeps them both in insertion order and in a map by id, and
 * records one selected child. addChild and select both feed the list and the id map. selectedId is
 * stored separately and is not tied to the selected node. Text styling setters store values in a
 * shared TextAttribute and mark each property as not inherited.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A group of alternative children of which one is selected.
 * 
 */
public class SwitchGroup
    extends ElementProcessor
    implements ContainerElement, ContentElement
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/mediaengine/model/object/v1_0/SwitchGroup.java#2 $";
    
    /** Collection of visual object children. */
    private List children;
    
    /** The selected content element */
    private RenderableNode selected;
    
    /** The selected content element id */
    private String selectedId;

    /** Properties of the &lt;SwitchGroup&gt; element. */
    private TextAttribute properties;
    
    /**
     * Maps child id to node and is filled by addChild and select; a later child with the same id
     * replaces the earlier entry, and a null id is a valid HashMap key.
     */
    private Map childrenById;
        
    public SwitchGroup(String id)
    {
        super(id);

        properties = new TextAttribute();
        children = new Vector();
        childrenById = new HashMap();
        
        selectedId = null;
    }

    /**
     * A node not yet held is appended straight to the list and the map, bypassing checkChild and
     * ContainerSupport.addChild; a node already present is only marked as selected.
     */
    public void select(RenderableNode node)
    {
        if (children.contains(node))
            selected = node;
        else {
            children.add(node);
            selected = node;
            childrenById.put(node.getId(), node);
        }
    }
    
    /**
     * Only stores the id; it neither looks up nor changes the selected node.
     */
    public void setSelectedId(String selectedId)
    {
        this.selectedId = selectedId;
    }
    
    public String getSelectedId()
    {
        return selectedId;
    }
    
    public RenderableNode getSelected()
    {
        return selected;
    }
    
    public void setFontWeight(FontWeight fontWeight)
    {
        properties.setFontWeight(fontWeight);
        // Each style setter pairs the store with setInherited(..., false), so the property is
        // recorded as set on this element itself.
        setInherited(PresentationAttribute.FONT_WEIGHT, false);
    }

    public FontWeight getFontWeight()
    {
        return properties.getFontWeight();
    }

    public void setFontStyle(FontStyle fontStyle)
    {
        properties.setFontStyle(fontStyle);
        setInherited(PresentationAttribute.FONT_STYLE, false);
    }

    public FontStyle getFontStyle()
    {
        return properties.getFontStyle();
    }

    public void setFontSize(int fontSize)
    {
        properties.setFontSize(fontSize);
        setInherited(PresentationAttribute.FONT_SIZE, false);
    }

    public int getFontSize()
    {
        return properties.getFontSize();
    }

    public void setFontSizeUnit(String unit)
    {
        properties.setFontSizeUnit(unit);
        setInherited(PresentationAttribute.FONT_SIZE_UNIT, false);
    }

    public String getFontSizeUnit()
    {
        return properties.getFontSizeUnit();
    }

    public void setFontFamily(String family)
    {
        properties.setFontFamily(family);
        setInherited(PresentationAttribute.FONT_FAMILY, false);
    }

    public String getFontFamily()
    {
        return properties.getFontFamily();
    }

    public void setTextDecoration(TextDecoration textDecoration)
    {
        properties.setTextDecoration(textDecoration);
        setInherited(PresentationAttribute.TEXT_DECORATION, false);
    }

    public TextDecoration getTextDecoration()
    {
        return properties.getTextDecoration();
    }
    
    public boolean hasChildren()
    {
        return !children.isEmpty();
    }
    
    public Iterator iterator()
    {
        return children.iterator();
    }
    
    public ModelNode getChild(int a_index)
    {
        return (ModelNode)children.get(a_index);
    }
    
    public ModelNode getChildById(String id)
    {
        return (ModelNode)childrenById.get(id);
    }
    
    /**
     * Adds a child to this SwitchGroup and indexes it by id.  The child
     * must be a RenderableNode.
     *
     * @param child the child to be added to the SwitchGroup.
     */
    public void addChild(ModelNode child)
    {
        // The type check runs before insertion, so a non-renderable child throws
        // ClassCastException and is neither listed nor indexed.
        checkChild(child);
        
        ContainerSupport.addChild(child, children, this);
        
        // Indexed by id after ContainerSupport has added the child, so getChildById finds it, and
        // a duplicate id overwrites the older mapping.
        childrenById.put(child.getId(), child);
    }
    
    private void checkChild(ModelNode child)
    {
        if (!(child instanceof RenderableNode))
        {
            throw new ClassCastException("child of SwitchGroup must be VisualObject");
        }
    }

    // The names the interfaces and writers use for the accessors above.

    public Iterator childIterator() { return iterator(); }
}
