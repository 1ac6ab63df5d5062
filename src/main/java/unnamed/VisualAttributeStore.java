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
   * Null means no overflow value has been given.
   */
  private TextRendering overflow = defaultOverflow;
  private ImageRendering display = defaultDisplay;
  private ShapeRendering pointerEvents = defaultPointerEvents;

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
  public void setOverflow( TextRendering overflow ) {
    this.overflow = overflow;
  }
  
  /**
   * Gets the overflow property.  The interface applies when the content of this
   * object overflows its viewport.
   */
  public TextRendering getOverflow() {
    return this.overflow;
  }
  
  public void setDisplay( ImageRendering display ) {
    this.display = display;
  }
  
  /**
   * Gets the display property.  The interface applies when the property can
   * turn on or off specific elements.
   */
  public ImageRendering getDisplay() {
    return this.display;
  }
  
  public void setPointerEvents( ShapeRendering pointerEvents ) {
    this.pointerEvents = pointerEvents;
  }
  
  /**
   * Returns the pointer-event states of the object.
   */
  public ShapeRendering getPointerEvents() {
    return this.pointerEvents;
  }
}
