/*
 * Defines the contract for any model node that holds child ModelNodes: test for children, iterate
 * them in order, fetch one by index and append one. ModelNode stores its parent as this type, and
 * ParallelBehavior implements it while accepting only behaviors as children and throwing
 * ClassCastException for anything else.
 */
package unnamed;

import java.util.Iterator;

/**
 * This interface represents elements that can contain other elements, and
 * provides access to these children.
 */
public interface ContainerElement {
    public static final String SOURCE_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/SceneElementContainer.java#1 $"; // $NON-NLS-1$

    /**
     * Returns true if this container element has child elements.
     *
     * @return true if this collection has child elements.
     */
    public boolean hasChildren();

    /**
     * Returns an iterator over its elements.
     *
     * @return an iterator over its elements.
     */
    public Iterator childIterator();

    /**
     * Returns the child at the specified index in this list.
     *
     * @param index index of the ModelNode to return.
     * @return the element at the specified position in this list.
     */
    public ModelNode getChild(int index);

    /**
     * Appends the specified element to the end of the collection.
     *
     * @param child the element to add.
     */
    public void addChild(ModelNode child);

    public default Iterator iterator() { return childIterator(); }
}
