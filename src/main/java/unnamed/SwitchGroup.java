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
    
    private Map childrenById;
        
    public SwitchGroup(String id)
    {
        super(id);

        properties = new TextAttribute();
        children = new Vector();
        childrenById = new HashMap();
        
        selectedId = null;
    }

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
        setPropertyOverridden(PresentationAttribute.fontWeight, false);
    }

    public FontWeight getFontWeight()
    {
        return properties.getFontWeight();
    }

    public void setFontStyle(FontStyle fontStyle)
    {
        properties.setFontStyle(fontStyle);
        setPropertyOverridden(PresentationAttribute.fontStyle, false);
    }

    public FontStyle getFontStyle()
    {
        return properties.getFontStyle();
    }

    public void setFontSize(int fontSize)
    {
        properties.setFontSize(fontSize);
        setPropertyOverridden(PresentationAttribute.fontSize, false);
    }

    public int getFontSize()
    {
        return properties.getFontSize();
    }

    public void setFontSizeUnit(String id)
    {
        properties.setFontSizeUnit(id);
        setPropertyOverridden(PresentationAttribute.fontSizeUnit, false);
    }

    public String getFontSizeUnit()
    {
        return properties.getFontSizeUnit();
    }

    public void setFontFamily(String classNames)
    {
        properties.setFontFamily(classNames);
        setPropertyOverridden(PresentationAttribute.fontFamily, false);
    }

    public String getFontFamily()
    {
        return properties.getFontFamily();
    }

    public void setTextDecoration(TextDecoration textDecoration)
    {
        properties.setTextDecoration(textDecoration);
        setPropertyOverridden(PresentationAttribute.textDecoration, false);
    }

    public TextDecoration getTextDecoration()
    {
        return properties.getTextDecoration();
    }
    
    public boolean hasChildren()
    {
        return !children.isEmpty();
    }
    
    public Iterator childIterator()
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
        checkChild(child);
        
        ContainerSupport.addChild(child, children, this);
        
        childrenById.put(child.getId(), child);
    }
    
    private void checkChild(ModelNode child)
    {
        if (!(child instanceof RenderableNode))
        {
            throw new ClassCastException("child of SwitchGroup must be VisualObject");
        }
    }
}
