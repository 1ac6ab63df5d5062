/*
 * Width and height access for a scene element whose dimensions can each be either an absolute size
 * or a percentage of the parent, told apart by a separate flag per dimension. The setters take the
 * value and its flag in one call, so a caller changes both at once, and the getters read them back
 * separately. FieldElement implements this: it refuses negative values before changing anything,
 * and its one-argument setWidth and setHeight reset the percentage flag to false. A getter's
 * number means nothing on its own without the matching isWidthPercentage or isHeightPercentage
 * answer.
 */
package unnamed;

/**
 * Adds support for width and height attributes.
 */
public interface SizedNode
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/attributes/WidthHeightPercentage.java#1 $";
  
  /**
   * Gets the width of the scene element as specified.  This is the clipping
   * rectangle that will be used to limit the drawing extents of this
   * object.
   *
   * @return width width of the scene element
   */
  public float getWidth();
  
  /**
   * Determines if the element width represents a percentage.
   *
   * @return isWidthPercent  true if the width represent percentage, otherwise false
   */
  public boolean isWidthPercentage();
  
  /**
   * Sets the width of the foreign object as specified.  This is the clipping
   * rectangle that will be used to limit the drawing extents of this object.
   *
   * @param  width       width of the object
   * @param  isWidthPercent  true if the width represent percentage, otherwise false
   */
  public void setWidth(float width, boolean isWidthPercent);
  
  /**
   * Gets the height of the scene element as specified.  This is the
   * clipping rectangle that will be used to limit the drawing extents of
   * this object.
   *
   * @returns the height of the scene element
   */
  public float getHeight();
  
  /**
   * Determines if the height represents a percentage.
   *
   * @return isHeightPercent  true if the height represent percentage, otherwise false
   */
  public boolean isHeightPercentage();
  
  /**
   * Sets the height of the foreign object as specified.  This is the
   * clipping rectangle that will be used to limit the drawing extents of
   * this object.
   *
   * @param  height       height of the object
   * @param  isHeightPercent  true if the height represent percentage, otherwise false
   */
  public void setHeight(float height, boolean isHeightPercent);

  public default boolean isWidthPercent() { return isWidthPercentage(); }

  public default boolean isHeightPercent() { return isHeightPercentage(); }
}
