/*
 * A group of visual nodes kept in insertion order. It holds a selected-child setting, which is
 * either a child index or one of the special negative codes, and an open or closed flag.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

public class ArrayNode extends AttributedNode {

    /*
     * Constants
     */

    public static final String groupRevisionTag =
         "$Id: //depot/projects/workshop/3.0/src/" +
         "net/example/vector/internal/mediaengine/model/object/v0_0/Group.java#1 $";

    /**
     * Possible selected child states besides a child index.
     */
    public static final int CHILD_DEFAULT = -2;
    public static final int CHILD_ALL = -1;

    /** Indicates that no child should be selected. */
    public static final int CHILD_NONE = -3;

    /**
     * Same value as CHILD_DEFAULT.
     */
    public static final int CHILD_UNSET = -2;


    private Vector children = new Vector();
    private boolean closed;
    private int currentChild;

    public ArrayNode() {
        // Starts at CHILD_DEFAULT, -2, set through the validating setter.
        this.setCurrentChild(CHILD_DEFAULT);
        this.closed = false;
    }

    public int getCurrentChild() {
        return currentChild;
    }

    public void setCurrentChild(int currentChild)
        throws IllegalArgumentException {
        // Accepts any index of 0 or above without checking it against the child count, plus -1, -2
        // and -3; for example, -4 throws. CHILD_UNSET and CHILD_DEFAULT are both -2, so either
        // passes.
        if (currentChild >= 0 ||
            currentChild == CHILD_UNSET ||
            currentChild == CHILD_ALL ||
            currentChild == CHILD_NONE) {

            this.currentChild = currentChild;
        } else {
            throw new IllegalArgumentException("currentChild: " + currentChild +
                                               " is not valid. (5)");
        }
    }

    public void addChild(VisualNode child) {
        children.add(child);
    }

    /**
     * getChild
     *
     * @param index int
     * @throws IndexOutOfBoundsException
     */
    public VisualNode getChild(int index) throws IndexOutOfBoundsException {
        try{
            // Vector.get signals a bad index with ArrayIndexOutOfBoundsException, which is
            // rethrown as a plain IndexOutOfBoundsException with the index in the message.
            return (VisualNode)children.get(index);
        }catch(ArrayIndexOutOfBoundsException e){
            throw new IndexOutOfBoundsException("index " + index + " is out of range. (7)");
        }
    }

    /**
     * getChildren
     *
     * @return Iterator
     */
    public Iterator getChildren() {
        return children.iterator();
    }

    public int getChildCount() {
        return children.size();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // Only sets the flag that isClosed reports; addChild does not consult it.
        closed = true;
    }

    // The names the 0.2 converters use for the members above.
    public void add(VisualNode child) { addChild(child); }
    public Iterator childIterator() { return getChildren(); }
    public Iterator objectIterator() { return getChildren(); }
    public int getNodeCount() { return getChildCount(); }
    public VisualNode getNode(int index) { return getChild(index); }
    public int createOpacity(float value) { return toColorComponent(value); }

    // The names MediaEngineWriter uses for the members above.
    public Iterator getItems() { return getChildren(); }
    public int getCount() { return getChildCount(); }
    public VisualNode getItem(int index) { return getChild(index); }
    public int getValue() { return getCurrentChild(); }
}
