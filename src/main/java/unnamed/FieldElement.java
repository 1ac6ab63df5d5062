/*
 * Scene element that wraps foreign content. It holds a required param string, a position, and a
 * non-negative size whose width and height can each be flagged as a percentage of the parent, plus
 * an optional ViewBox. Through ElementProcessor it also carries stroke and fill. It fulfils
 * ResourceElement and SizedNode by forwarding view queries to the ViewBox when one exists and
 * returning fixed fallbacks otherwise. The viewport is created by the first setViewport call and
 * updated in place after that.
 */
package unnamed;

/**
 * An object that encapsulates foreign content, such as a foreignObject element.
 */
public class FieldElement extends ElementProcessor
        implements ResourceElement, SizedNode
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/ForeignObject.java#2 $";
  
  /** The param text of this object. */
  private String param;

  /** The width of this object.  */
  private float width = 0f;
  
  /** The height of this object.  */
  private float height = 0f;
  
  /** Identifies that the width of the item is a percentage of its parent's
      size. */
  private boolean widthIsPercent;

  /** Identifies that the height of the item is a percentage of its parent's
      size. */
  private boolean heightIsPercent;
  
  /** The x coordinate of this object. */
  private float x = 0.0f;
  
  /** The y coordinate of this object. */
  private float y = 0.0f;
  
  /** The view box, aspect ration, and viewport attributes of the element. */
  private ViewBox viewport = null;

  /** The namespace of the markup in param, for example "pme://ui-controls". */
  private String namespace = null;
 
  /*    ==================================================================
   *
   *                              Properties
   *
   *      ================================================================
   */

  /**
   *      Creates an object with specified name and no geometry.
   *      The object is not placed in any container upon creation.
   */
  public FieldElement(final String id) {
    // Leaves param null, the size at 0 by 0 and no viewport; getParam returns null until setParam
    // is called.
    super(id);
  }
 
  /**
   *      Creates an object with specified name, param, position and viewport
   *      attributes. The object is not placed in any container upon creation.
   */
  public FieldElement(final String id, final String param, final float x, final float y, final ViewBox viewport) {
      super(id);
      // Goes through setParam, so a null param is refused here too; width and height stay 0.
      setParam(param);
      setX(x);
      setY(y);
      // The ViewBox is stored as passed without validation, and null means no viewport.
      this.viewport = viewport;
  }

  /**
   * Gets the width of the object as specified.
   */
  public float getWidth()
  {
    return width;
  }

  /**
   * Determines if the width represent percentage.
   */
  public boolean isWidthPercentage()
  {
    return widthIsPercent;
  }
  
  /**
   * Gets the height of the object as specified.
   */
  public float getHeight()
  {
    return height;
  }
  
  /**
   * Determines if the height represent percentage.
   */
  public boolean isHeightPercentage()
  {
    return heightIsPercent;
  }
  
  /**
   * Gets the x coordinate of the object as specified.
   */
  public float getX()
  {
    return x;
  }

  /**
   * Gets the y coordinate of the object as specified.
   */
  public float getY()
  {
    return y;
  }

  /**
   * Gets the param text.
   */
  public String getParam()
  {
    return param;
  }

  /**
   * Sets the width of the foreign object as specified.  This is the clipping
   * rectangle that will be used to limit the drawing extents of this
   * object.
   *
   * @param	width	width of the object
   */
  public void setWidth( float width ) {
    // The one-argument form means an absolute size and clears any percentage flag set earlier.
    setWidth( width, false );
  }
  
  /**
   * Sets the width of the foreign object as specified.  This is the clipping
   * rectangle that will be used to limit the drawing extents of this
   * object.
   *
   * @param	width	width of the object
   * @param	widthIsPercent	true if the width represent percentage, otherwise false
   */
  public void setWidth( float width, boolean widthIsPercent ) {
    // A negative width is refused before either field changes, so a failed call keeps the old
    // width and flag; 0 is allowed, and NaN passes because any comparison with NaN is false.
    if (width < 0f) {
      throw new IllegalArgumentException("width cannot be negative");
    }

    this.width = width;
    // The flag only says how to read width: 50 with true means half the parent's width, and with
    // false it means 50 units.
    this.widthIsPercent = widthIsPercent;
  }
  

  /**
   * Sets the height of the foreign object as specified.  This is the
   * clipping rectangle that will be used to limit the drawing extents of
   * this object.
   *
   * @param	height	height of the object
   */
  public void setHeight( float height ) {
    setHeight( height, false );
  }
  
  /**
   * Sets the height of the foreign object as specified.  This is the
   * clipping rectangle that will be used to limit the drawing extents of
   * this object.
   *
   * @param	height	height of the object
   * @param	heightIsPercent	true if the height represent percentage, otherwise false
   */
  public void setHeight( float height, boolean heightIsPercent ) {
    // Same rule as setWidth: a negative height throws before anything changes, and 0 is accepted.
    if (height < 0f) {
      throw new IllegalArgumentException("height cannot be negative");
    }
    
    this.height = height;
    this.heightIsPercent = heightIsPercent;
  }

  /**
   * Sets the x coordinate of the object in the base coordinate space.
   *
   * @param x      x coordinate of the object
   */
  public void setX( float x )
  {
    // No bounds check; negative coordinates are kept as given.
    this.x = x;
  }
  
  /**
   * Sets the y coordinate of the object in the base coordinate space.
   *
   * @param y      y coordinate of the object
   */
  public void setY( float y )
  {
    this.y = y;
  }
  
  /**
   * Sets the param of the foreignObject as specified.
   *
   */
  public void setParam(String param )
  {
    // Null throws NullPointerException and keeps the earlier param, so once set, param never goes
    // back to null.
    if (param != null) {
      this.param = param;
    } else {
      final String msg = "The param parameter of foreignObject may " +
                         "not be null";
      throw new NullPointerException(msg);
    }
  }

  public void setNamespace(String namespace)
  {
    this.namespace = namespace;
  }

  public String getNamespace()
  {
    return namespace;
  }

  /*
   * Access methods for the values of the aspectRatio and viewport. 
   */

  /**
   * Gets the aspect ratio of the viewport.
   *
   * @return  aspect ratio or null if unspecified
   */
  public AspectRatio getAspectRatio() {
    // Delegates to the viewport; with no viewport the result is null, the same as an unspecified
    // ratio.
    if (viewport != null) {
      return viewport.getAspectRatio();
    } //end if
    return null;
  } //end getAspectRatio

  /**
   * Returns the height of the logical viewport.
   *
   * @return  the view height, or -1 if there is no viewport
   */
  public int getViewHeight() {
    if (viewport != null) {
      return viewport.getHeight();
    } //end if
    // -1 marks a missing viewport, so callers must check for it before using the value as a size;
    // the view x and y fall back to 0 instead.
    return -1;
  } //end getViewHeight

  /**
   * Returns the left x-coordinate of the logical viewport.
   *
   * @return  the view x-coordinate, or 0 if there is no viewport
   */
  public int getViewX() {
    if (viewport != null) {
      return viewport.getX();
    } //end if
    // 0 here can mean either no viewport or a viewport at x 0; hasViewport tells them apart.
    return 0;
  } //end getViewX

  /**
   * Returns the top y-coordinate of the logical viewport.
   *
   * @return  the view y-coordinate, or 0 if there is no viewport
   */
  public int getViewY() {
    if (viewport != null) {
      return viewport.getY();
    } //end if
    return 0;
  } //end getViewY

  /**
   * Returns the width of the logical viewport.
   *
   * @return  the view width, or -1 if there is no viewport
   */
  public int getViewWidth() {
    if (viewport != null) {
      return viewport.getWidth();
    } //end if
    // Same -1 fallback as getViewHeight.
    return -1;
  } //end getViewWidth

  /**
   * Returns true if a viewport is defined on this element.
   *
   * @return  true if there's a viewport; false otherwise
   */
  public boolean hasViewport() {
    // The only way to tell an absent viewport from one placed at 0,0.
    return (viewport != null);
  } //end hasViewport

  /**
   * Sets the logical viewport, creating it if none has been set yet.
   *
   * @param x the left x-coordinate of the viewport in the viewport
   * coordinate space
   * @param y the top y-coordinate of the viewport in the viewport
   * coordinate space
   * @param width the width of the viewport (in the viewport coordinates).
   * @param height the height of the viewport (in the viewport coordinates).
   * @param aspectRatio the viewport's aspect ratio
   */
  public void setViewport(int x, int y, int width,
                          int height, AspectRatio aspectRatio) {
    if (viewport == null) {
      // The first call creates the ViewBox; later calls change that same object, so a ViewBox
      // passed to the constructor is modified in place.
      viewport = new ViewBox(x, y, width, height, aspectRatio);
    } else {
      viewport.setViewport(x, y, width, height, aspectRatio);
    } //end if
  } //end setViewport

  // Other names of the accessors above, as the builders and writers call them.

  public void setMarkup( String markup ) { setParam( markup ); }

  public String getDefaultValue() { return getParam(); }

  public String getBindRef() { return getNamespace(); }

  public String getText() { return getNamespace(); }

  public boolean hasRegion() { return hasViewport(); }

  public void setRegion( int x, int y, int width, int height, AspectRatio aspectRatio ) { setViewport( x, y, width, height, aspectRatio ); }

  public boolean isWidthRelative() { return isWidthPercentage(); }

  public boolean isHeightRelative() { return isHeightPercentage(); }

  public String getContent() { return getParam(); }

  public boolean hasViewBox() { return hasViewport(); }
}
