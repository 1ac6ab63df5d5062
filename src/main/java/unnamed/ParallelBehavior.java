/*
 * Holds an ordered list of child behaviors that acts as a timing container, on top of EndTimed's
 * timing values and end triggers. Both add paths first run checkChildType, so the list receives
 * only AnimationBehavior instances, and then hand the list and this container to ChildLinker.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A timing behavior that contains behavior children.
 */
public class ParallelBehavior extends EndTimed implements ContainerElement {
    public static final String SOURCE_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/TimingContainer.java#2 $"; // $NON-NLS-1$

    private List children;

    public ParallelBehavior(String id, String name) {
        super(id, name);
        // Created per instance so each container owns its own child list.
        children = new Vector();
    }

    public ParallelBehavior(String id, String name, Timing timing) {
        super(id, name, timing);
        children = new Vector();
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasChildren() {
        return (!children.isEmpty());
    }

    public int childCount() {
        return children.size();
    }

    /**
     * {@inheritDoc}
     */
    public Iterator childIterator() {
        return children.iterator();
    }

    /**
     * {@inheritDoc}
     */
    public ModelNode getChild(int index) {
        // Vector.get throws ArrayIndexOutOfBoundsException for an index below 0 or at or above
        // childCount.
        return (ModelNode) children.get(index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addChild(ModelNode child) {
        checkChildType(child);
        ContainerSupport.addChild(child, this.children, this);
    }

    /**
     * Inserts the specified node at the specified index.
     *
     * @param index the index to add the new node.
     * @param child the node to insert; must be a behavior.
     */
    public void insertChild(int index, ModelNode child) {
        checkChildType(child);
        ContainerSupport.insertChild(index, child, this.children, this);
    }

    /**
     * Removes the child at the specified index.
     */
    public void removeChildAt(int index) {
        ContainerSupport.removeChild(index, this.children);
    }

    public void removeChild(ModelNode node) {
        // Matches by identity (==), not equals, and removes only the first occurrence; a node not
        // in the list is ignored.
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) == node) {
                removeChildAt(i);
                return;
            }
        }
    }

    private void checkChildType(ModelNode node) {
        if (!(node instanceof AnimationBehavior)) {
            // Thrown before ChildLinker runs, so a rejected node leaves the list unchanged.
            throw new ClassCastException("child of TimingContainer must be Behavior");
        }
    }

    public Iterator getChildren() { return childIterator(); }

    public Iterator getAnimations() { return childIterator(); }
}
