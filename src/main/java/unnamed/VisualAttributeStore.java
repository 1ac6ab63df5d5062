/*
 * Plain storage behind RenderableNode's visual flags. Each field starts at the matching default
 * from VisualAttributes, and the setters overwrite it without checks. Tracking which values were
 * set locally is RenderableNode's job, so calling these setters directly leaves its inheritance
 * record unchanged.
 */
package unnamed;

/**
 * Provides access to all of the attributes of a scene element as specified
 * in the in-memory model of the SVG file it was derived from.
 */
public class VisualAttributeStore implements VisualAttributes {

  /**
   * Starts true, so a new element is visible until setVisible(false) is called.
   */
  private boolean visible = defaultVisible;
  private boolean focusable = defaultFocusable;
  /**
   * Null means no text-rendering value has been given.
   */
  private TextRendering textRendering = defaultTextRendering;
  private ImageRendering imageRendering = defaultImageRendering;
  private ShapeRendering shapeRendering = defaultShapeRendering;

  public void setVisible( boolean visible ) {
    this.visible = visible;
  }
  
  /**
   * Indicates if the scene element is visible.  If it is not visible then
   * it will be ignored by the renderer and not drawn.
   */
  public boolean isVisible() {
    return this.visible;
  }
  
  public void setFocusable( boolean focusable ) {
    this.focusable = focusable;
  }
  
  /** Indicates if the scene element can be focused by user input   */
  public boolean isFocusable() {
    return this.focusable;
  }
  
  /**
   * Null is accepted and restores the default of none.
   */
  public void setTextRendering( TextRendering textRendering ) {
    this.textRendering = textRendering;
  }
  
  /**
   * Gets the text-rendering hint.
   */
  public TextRendering getTextRendering() {
    return this.textRendering;
  }
  
  public void setImageRendering( ImageRendering imageRendering ) {
    this.imageRendering = imageRendering;
  }
  
  /**
   * Gets the image-rendering hint.
   */
  public ImageRendering getImageRendering() {
    return this.imageRendering;
  }
  
  public void setShapeRendering( ShapeRendering shapeRendering ) {
    this.shapeRendering = shapeRendering;
  }
  
  /**
   * Returns the shape-rendering hint of the object.
   */
  public ShapeRendering getShapeRendering() {
    return this.shapeRendering;
  }
}
