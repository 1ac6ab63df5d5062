/*
 * Keeps an ordered list of child AnimationNodes and links each added child back to this set
 * through the child's body field. Children are appended by addChild, read by index with getChild,
 * walked in insertion order with childIterator and counted with childCount.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * An AnimationNode that holds an ordered list of child AnimationNodes.
 */
public abstract class AnimationSet extends AnimationNode {
    public static final String SOURCE_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/SequenceBranch.java#1 $"; // $NON-NLS-1$

    /**
     * Insertion order is child order, so index 0 is the first child added; the same node may be
     * added more than once.
     */
    private Vector children = new Vector();

    /**
     * Adds a child to this AnimationSet
     * 
     * @param child
     *            the new child
     */
    public void addChild(final AnimationNode child) {
        this.children.add(child);
        // Set after the add, so a child's body names the last set it was added to.
        child.body = this;
    }

    /**
     * Returns the child at the specified index
     * 
     * @param index
     *            < 0 or >= childCount then throws IndexOutOfBoundException
     * @return the child at the specified index
     */
    public AnimationNode getChild(final int index) throws IndexOutOfBoundsException {
        try {
            return (AnimationNode) this.children.get(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Vector.get reports a bad index as ArrayIndexOutOfBoundsException; it is rethrown as
            // a plain IndexOutOfBoundsException naming the index, e.g. index 3 on a two-child set.
            throw new IndexOutOfBoundsException("index " + index + " is out of range. (35)"); // $NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Returns this AnimationSet's children
     * 
     * @return this AnimationSet's children
     */
    public Iterator childIterator() {
        return this.children.iterator();
    }

    /**
     * Returns the number of children in this AnimationSet
     * 
     * @return the number of children in this AnimationSet
     */
    public int childCount() {
        return this.children.size();
    }

    // The names the 0.2 converters use for the members above.
    public void add(final AnimationNode child) { addChild(child); }
    public Iterator getChildren() { return childIterator(); }

    // The names MediaEngineWriter uses for the members above.
    public Iterator getItems() { return childIterator(); }
    public AnimationNode getItem(final int index) { return getChild(index); }
}
