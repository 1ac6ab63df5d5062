/*
 * Static helpers that keep a container's child list and each child's parent link in step. Adding
 * or inserting first checks that the child has no other parent, then sets the parent, and only
 * then touches the list, so a refused child leaves both unchanged. Removing takes the child out of
 * the list by index and clears its parent. Callers own the list and must pass the container that
 * owns it; nothing here checks the list for duplicates.
 */
package unnamed;

import java.util.List;

/**
 * Utility methods to help implement add, insert, and delete for containers.
 */
public final class ContainerSupport
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/ContainerSupport.java#1 $";
    
  /**
   * Establish the container as the parent and add the child to the list.
   *
   * @param newChild     the element being added
   * @param childList    the list of elements in the container
   * @param newParent    the new parent of the new child
   *
   * @exception IllegalArgumentException    if there is an attempt to
   *                                        contain a element in multiple
   *                                        containers
   */
  public static void addChild( ModelNode newChild,
                               List childList,
                               ContainerElement newParent )
  {
    // A child already under newParent passes the check, so adding it again puts a second list
    // entry for the same child.
    checkNotInOtherContainer( newChild, newParent );
    
    // The parent is set before the list changes, so if the list add then fails, the child keeps
    // the new parent without being in the list.
    newChild.setParent( newParent );
    childList.add( newChild );
  }
  
  /**
   * Establish the container as the parent and insert the child into the
   * list at the indicated position.
   *
   * @param position     the position within the list to insert the new element
   * @param newChild     the element being added
   * @param childList    the list of elements in the container
   * @param newParent    the new parent of the new child
   *
   * @exception IllegalArgumentException    if there is an attempt to
   *                                        contain a element in multiple
   *                                        containers
   */
  public static void insertChild( int position,
                                  ModelNode newChild,
                                  List childList,
                                  ContainerElement newParent )
  {
    checkNotInOtherContainer( newChild, newParent );
    
    newChild.setParent( newParent );
    // position follows List.add(int, Object), from 0 to size inclusive; anything else throws
    // IndexOutOfBoundsException after the parent has already been set.
    childList.add( position, newChild );
  }

  /**
   * Establish child as having no parent and remove the child from the list.
   */
  public static void removeChild( int position,
                                  List childList )
  {
    // An invalid position throws from List.remove before any parent is touched; if the element is
    // not a ConverterValue, the cast fails after it has already left the list.
    ModelNode removedChild = (ModelNode) childList.remove( position );
    removedChild.setParent( null );
  }
  
   
  //////////////////////////////////////////////////////////////////////
  //
  // private methods
  //
  //////////////////////////////////////////////////////////////////////
  
  private static void checkNotInOtherContainer( ModelNode child,
                                                ContainerElement targetParent )
  {
    ContainerElement currentParent = child.getParent();
    
    // A null parent means the child is free, and the same parent means it is being re-added, so
    // only a different non-null parent is refused.
    if ( (currentParent != null) &&
         (currentParent != targetParent) ) {
      throw new IllegalArgumentException( "attempt to contain a scene element in multiple containers" );
    }
  }
}
