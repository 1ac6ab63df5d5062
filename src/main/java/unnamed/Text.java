/*
 * Text flow node whose only children are TSpan nodes, kept in insertion order. addChild ignores
 * null, throws ClassCastException for anything but a TSpan, and otherwise hands the child to
 * ContainerSupport.addChild with this node as the container.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Text extends FlowContent implements ContainerElement {
    
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Text.java#2 $";
    
    private List children = new Vector(); // List[ TSpan ]
    
    public Text(String id, boolean isHidden, float opacity, boolean isLocked,
        float level, String transform)
    {
        super(id, isHidden, opacity, isLocked, level, transform);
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
        // Null is dropped silently, unlike non-TSpan children, which throw.
        if (child != null) {
            checkChildType(child);
            ContainerSupport.addChild(child, children, this);
        }
    }
    
    private void checkChildType(ModelNode child) {
        if (!(child instanceof TSpan)) {
            throw new ClassCastException("child of Text must be TSpan");
        }
    }
}
