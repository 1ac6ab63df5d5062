package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class FlowDiv extends ElementProcessor implements ContainerElement
{
    // Revision String.  Source control system stamps this.
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/FlowDiv.java#1 $";

    private List children;

    public FlowDiv( String id )
    {
        super(id);

        children = new Vector();
    }


    /** Returns true if this container has any child elements. */
    public boolean hasChildren()
    {
        return !children.isEmpty();
    }

    /** Return the number of child elements. */
    public int childCount()
    {
        return children.size();
    }

    /** Returns an iterator over the child elements. */
    public Iterator childIterator()
    {
        return children.iterator();
    }

    /** Returns the child element at the specified index. */
    public ModelNode getChild(int i)
    {
        return (ModelNode) children.get(i);
    }

    /**
     * Adds a child element.
     */
    public void addChild(ModelNode child)
    {
        if ( children.isEmpty() )
        {
            if( child instanceof FlowPara )
            {
                ContainerSupport.insertChild(0, child, children, this);
            }
            else
            {
                throw ( new ClassCastException("Child of flowDiv must be FlowPara") );
            }
        }
        else
        {
            throw ( new IllegalArgumentException("FlowDiv can only have one child") );
        }
    }

    public int getChildCount() { return childCount(); }
}
