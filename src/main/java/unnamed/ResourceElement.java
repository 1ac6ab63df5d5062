/*
 * Read access to the logical viewport of an element: its origin, its size, and the aspect ratio to
 * keep when scaling. FieldElement implements it by forwarding to its ViewBox, and when none has
 * been set it answers 0 for the origin, -1 for the size and null for the ratio.
 */
package unnamed;

/**
 * Access to the logical viewport of an element.
 */
public interface ResourceElement
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Viewport.java#1 $";
  
  /**
   * Returns the left x-coordinate of the logical bounds of the viewport.
   *
   * @returns the left x-coordinate of the viewport's logical bounds
   */
  public int getViewX();

  /**
   * Returns the top y-coordinate of the logical bounds of the viewport.
   *
   * @returns the top y-coordinate of the viewport's bounds
   */
  public int getViewY();

  /**
   * Returns the width of the logical bounds of the viewport.
   *
   * @returns the width of the viewports bounds
   */
  public int getViewWidth();
  
  /**
   * Returns the height of the logical bounds of the viewport.
   *
   * @returns the height of the viewports bounds
   */
  public int getViewHeight();
  
  /**
   * Gets the aspect ratio to preserve for scaling.
   *
   * @return  the definition of the aspect ratio, or null if not
   * specified
   */
  public AspectRatio getAspectRatio();

  // Other names of the viewport accessors above, as the writers call them.

  public default int getRegionX() { return getViewX(); }

  public default int getRegionY() { return getViewY(); }

  public default int getRegionWidth() { return getViewWidth(); }

  public default int getRegionHeight() { return getViewHeight(); }

  public default int getViewportX() { return getViewX(); }

  public default int getViewportY() { return getViewY(); }

  public default int getViewportWidth() { return getViewWidth(); }

  public default int getViewportHeight() { return getViewHeight(); }

  public default AspectRatio getViewBox() { return getAspectRatio(); }
}
