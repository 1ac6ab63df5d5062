/*
 * Interface with no methods; a class declaring it, such as RenderableNode, only gains its type and
 * constant.
 */
package unnamed;

/**
    Defines the requirements for an object with associated conditional events
*/

public interface AnimateValueSource{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/attributes/ConditionalInterface.java#1 $";
}
