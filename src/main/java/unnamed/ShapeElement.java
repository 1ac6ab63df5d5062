package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The Group object is used to apply style to a collection of visual
 * objects.  A Group may only contain visual objects.
 */
public class ShapeElement extends ModelObject implements ContainerElement, StyledObject {
    
    
    // ----------    member data    ---------- //
    
    
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Group.java#1 $";
    
    private List children = new Vector();
    
    private Style groupAttributes = new Style();
    
    
    // ----------    constructor    ---------- //
    
    
    public ShapeElement(String id) {
        super(id);
    }
    
    
    // ----------    StyledObject methods   ---------- //
    
    
    public void setFillPaint(FillPaint fillPaint) {
        groupAttributes.setFillPaint(fillPaint);
        markChanged(PresentationAttribute.FILL, false);
    }
    
    public FillPaint getFillPaint() {
        return groupAttributes.getFillPaint();
    }
    
    public void setStrokePaint(StrokePaint strokePaint) {
        groupAttributes.setStrokePaint(strokePaint);
        markChanged(PresentationAttribute.STROKE, false);
    }
    
    public StrokePaint getStrokePaint() {
        return groupAttributes.getStrokePaint();
    }
    
    public void setOpacity(int opacity) {
        groupAttributes.setOpacity(opacity);
        markChanged(PresentationAttribute.OPACITY, false);
    }
    
    public int getOpacity() {
        return groupAttributes.getOpacity();
    }
    
    
    public void setName(String name) {
        groupAttributes.setName(name);
        markChanged(PresentationAttribute.NAME, false);
    }
    
    public String getName() {
        return groupAttributes.getName();
    }
    
    public void setDescription(String description) {
        groupAttributes.setDescription(description);
        markChanged(PresentationAttribute.DESCRIPTION, false);
    }
    
    public String getDescription() {
        return groupAttributes.getDescription();
    }
    
    
    public void setTransform(TextDecoration newTransform) {
        groupAttributes.setTransform(newTransform);
        markChanged(PresentationAttribute.TRANSFORM, false);
    }
    
    public TextDecoration getTransform() {
        return groupAttributes.getTransform();
    }
    
    
    // ----------    ContainerElement methods    ---------- //
    
    
    public boolean hasChildren() {
        return !children.isEmpty();
    }
    
    public Iterator childIterator() {
        return children.iterator();
    }
    
    public ModelNode getChild(int index) {
        return (ModelNode)children.get(index);
    }
    
    public void addChild(ModelNode child) {
        checkChildType(child);
        ChildLinker.link(child, children, this);
    }
    
    private void checkChildType(ModelNode child) {
        if (!( child instanceof SvgElement )) {
            throw new  ClassCastException("child of Group must be VisualObject");
        }
    }
}
