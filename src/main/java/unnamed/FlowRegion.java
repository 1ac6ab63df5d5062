package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class FlowRegion extends ElementProcessor implements ContainerElement
{
    // Revision String.  Source control system stamps this.
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/FlowRegion.java#1 $";

    private List children;

    public FlowRegion( String id )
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
            if( child instanceof Rectangle2 )
            {
                ContainerSupport.addChild(child, children, this);
            }
            else
            {
                throw ( new ClassCastException("Child of flowRegion must be Rectangle") );
            }
        }
        else
        {
            throw ( new IllegalArgumentException("FlowRegion can only have one child") );
        }
    }

    public int getChildCount() { return childCount(); }
}
