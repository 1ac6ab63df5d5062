/*
 * Read access to a scene element's visibility, focus and rendering flags, together with the
 * defaults a new element starts from: visible, focusable, and null for the text, image and
 * shape rendering hints, meaning none given. VisualAttributeStore holds the values, and RenderableNode
 * exposes them.
 */
package unnamed;

/**
 * Provides access to all of the attributes of a scene element as specified
 * in the in-memory model of the SVG file it was derived from.
 *
 */
public interface VisualAttributes
{
  //naviga defaults
  public static final TextRendering defaultTextRendering   = null;
  public static final ImageRendering defaultImageRendering = null;
  public static final ShapeRendering defaultShapeRendering = null;
  
  // specs defaults:
  public static final boolean defaultVisible = true;
  /**
   * Both boolean defaults are true, so an element is visible and focusable until a setter turns it
   * off.
   */
  public static final boolean defaultFocusable = true;
  
  /**
   * Indicates if the scene element is visible.  If it is not visible then
   * it will be ignored by the renderer and not drawn.
   */
  public boolean isVisible();
  
  /** Indicates if the scene element can be focused by user input   */
  public boolean isFocusable();
  
  /**
   * Gets the text-rendering hint.
   */
  public TextRendering getTextRendering();
  
  /**
   * Gets the image-rendering hint.
   */
  public ImageRendering getImageRendering();
  
  /**
   * Returns the shape-rendering hint of the object.
   */
  public ShapeRendering getShapeRendering();  
}
