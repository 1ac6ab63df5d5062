/*
 * Holds an ordered list of child nodes, each of which must be a RenderableNode, together with one
 * TextAttribute of text style settings. Every style setter writes into that TextAttribute and then
 * calls setPropertyOverridden with false for the matching PresentationAttribute; the getters read
 * the same object back. Children are type-checked and then handed to ContainerSupport.addChild
 * with this element as the container.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The Group object is used to apply style to a collection of visual
 * objects.  A Group may only contain visual objects.
 */
public class ShapeElement extends ElementProcessor implements ContainerElement, ContentElement {
    
    
    // ----------    member data    ---------- //
    
    
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Group.java#1 $";
    
    /**
     * Kept in insertion order; getChild indexes into it and childIterator walks it directly.
     */
    private List children = new Vector();
    
    /**
     * Created with the element, so it is never null for the setters and getters.
     */
    private TextAttribute groupAttributes = new TextAttribute();
    
    
    // ----------    constructor    ---------- //
    
    
    public ShapeElement(String id) {
        super(id);
    }
    
    
    // ----------    StyledObject methods   ---------- //
    
    
    public void setFontWeight(FontWeight fontWeight) {
        groupAttributes.setFontWeight(fontWeight);
        // The style value is stored first, then the override flag for fontWeight is set to false;
        // the other setters follow the same two steps.
        setPropertyOverridden(PresentationAttribute.fontWeight, false);
    }
    
    public FontWeight getFontWeight() {
        return groupAttributes.getFontWeight();
    }
    
    public void setFontStyle(FontStyle fontStyle) {
        groupAttributes.setFontStyle(fontStyle);
        setPropertyOverridden(PresentationAttribute.fontStyle, false);
    }
    
    public FontStyle getFontStyle() {
        return groupAttributes.getFontStyle();
    }
    
    public void setFontSize(int fontSize) {
        groupAttributes.setFontSize(fontSize);
        setPropertyOverridden(PresentationAttribute.fontSize, false);
    }
    
    public int getFontSize() {
        return groupAttributes.getFontSize();
    }
    
    
    public void setFontSizeUnit(String fontSizeUnit) {
        groupAttributes.setFontSizeUnit(fontSizeUnit);
        setPropertyOverridden(PresentationAttribute.fontSizeUnit, false);
    }
    
    public String getFontSizeUnit() {
        return groupAttributes.getFontSizeUnit();
    }
    
    public void setFontFamily(String fontFamily) {
        groupAttributes.setFontFamily(fontFamily);
        setPropertyOverridden(PresentationAttribute.fontFamily, false);
    }
    
    public String getFontFamily() {
        return groupAttributes.getFontFamily();
    }
    
    
    public void setTextDecoration(TextDecoration decoration) {
        groupAttributes.setTextDecoration(decoration);
        setPropertyOverridden(PresentationAttribute.textDecoration, false);
    }
    
    public TextDecoration getTextDecoration() {
        return groupAttributes.getTextDecoration();
    }
    
    
    // ----------    ContainerElement methods    ---------- //
    
    
    public boolean hasChildren() {
        return !children.isEmpty();
    }
    
    public Iterator childIterator() {
        return children.iterator();
    }
    
    /**
     * An index outside 0 to size - 1 throws from the underlying Vector.
     */
    public ModelNode getChild(int index) {
        return (ModelNode)children.get(index);
    }
    
    public void addChild(ModelNode child) {
        // The type check runs first, so a rejected child never reaches ContainerSupport.
        checkChildType(child);
        ContainerSupport.addChild(child, children, this);
    }
    
    private void checkChildType(ModelNode child) {
        // Anything not a RenderableNode, including null, fails this instanceof test and raises
        // ClassCastException.
        if (!( child instanceof RenderableNode )) {
            throw new  ClassCastException("child of Group must be VisualObject");
        }
    }
}
