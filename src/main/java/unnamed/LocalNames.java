/*
 * Set of names shared across parts of a document, used to record and test which ids have been
 * registered.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Information that can be shared between several components of a document.
 */

public class LocalNames
{
  /**
   * A public, raw-typed HashSet, so it can be read or changed directly; registering a name twice
   * keeps one entry.
   */
  public Set ids = new HashSet();
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/XFormInstance.java#1 $";
  
  /**
   *      Registers a name.
   */
  public void register(String name) {
    ids.add(name);
  }
  
  /**
   *      method that checks if a name is registered
   */
  public boolean isRegistered(String name) {
    return ids.contains(name);
  }

  public void addName(String name) {
    register(name);
  }

  public boolean hasField(String name) {
    return isRegistered(name);
  }
}
