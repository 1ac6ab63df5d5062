/*
 * Immutable event that carries the name of a resource that was met during processing.
 */
package unnamed;

public class ResourceEncounteredEvent {
  public static final String SOURCE_ID =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/" +
      "ResourceEncounteredEvent.java#1 $";

  /* name of the resource encountered */
  private String resourceName;

  /**
   * The name is stored as given, with no check for null or empty.
   */
  public ResourceEncounteredEvent( String resourceName ) {
    this.resourceName = resourceName;
  }

  public String getResourceName() {
    return resourceName;
  }
}
