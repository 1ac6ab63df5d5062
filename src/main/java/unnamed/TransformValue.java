/*
 * Wraps a java.awt.geom.AffineTransform: the default constructor starts from the identity
 * transform, and the other keeps the given transform by reference, so later changes to that object
 * show through getTransform.
 */
package unnamed;

import java.awt.geom.AffineTransform;

/**
    Models an Affine transformation.
*/

public class TransformValue {
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/attributes/Affine.java#1 $";

  private AffineTransform transform;


  public TransformValue(){
    this.transform = new AffineTransform();
  }

  public TransformValue( AffineTransform newTransform ){
    // Null is accepted and is then returned by getTransform.
    this.transform = newTransform;
  }

  /**
   *     returns the transformation represented by this object.
   **/
  public AffineTransform getTransform(){
    return this.transform;
  }

  public AffineTransform getAffine() { return getTransform(); }

  public AffineTransform getAffineTransform() { return getTransform(); }

  public AffineTransform getMatrix() { return getTransform(); }
}
