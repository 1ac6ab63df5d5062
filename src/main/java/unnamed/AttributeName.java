/*
 * Marker interface with no methods, tagging element types that carry fill settings, such as
 * ElementProcessor.
 */
package unnamed;

/**
 * Marker interface for elements with fill attributes.
 */
public interface AttributeName {
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/attributes/FillInterface.java#1 $";
}
