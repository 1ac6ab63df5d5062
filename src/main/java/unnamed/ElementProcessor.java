/*
 * Abstract base for drawable shapes that adds stroke and fill settings to a RenderableNode. Each
 * setter forwards the value to the owned StrokeAttribute or FillAttribute and then calls
 * setPropertyOverridden with false, which marks the property as set on this element so it no
 * longer counts as inherited. The getters only read the stored value and never consult
 * isPropertyInherited, so resolving inherited values happens outside this class.
 */
package unnamed;

/**
 * Base class for shapes that carry stroke and fill attributes.
 *
 */
public abstract class ElementProcessor extends RenderableNode
                                       implements FillTarget, AttributeName
{
  // stroke attributes
  private StrokeAttribute stroke = new StrokeAttribute();
  
  // fill attribute
  private FillAttribute fill = new FillAttribute();
  
  public static final String revisionId2 =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Shape.java#1 $";
  
  /**
   * Constructs an ElementProcessor shape with a specified id.
   *
   * @param Id   The ID of this object
   */
  public ElementProcessor( String Id ) {
    // Each instance gets its own StrokeAttribute and FillAttribute from the field initialisers,
    // never shared between shapes.
    super( Id );
  }
  
  /**
   * Gets the stroke width
   *
   * @return	stroke width
   */
  public float getStrokeWidth() {
    return stroke.getStrokeWidth();
  }
  
  /**
   * Sets the stroke width
   *
   * @param	width	stroke width
   */
  public void setStrokeWidth( float width ) {
    stroke.setStrokeWidth(width);
    // The false argument records strokeWidth as set locally; the width is not checked here and
    // passes straight to StrokeAttribute.
    setPropertyOverridden( PresentationAttribute.strokeWidth, false );
  }
  
  /**
   * Gets the stroke linecap style as specified.  The linecap style defines
   * what the end of a stroked line looks like, i.e. flat/square/round.
   *
   * @return  stroke linecap
   */
  public StrokeLinecap getStrokeLinecap() {
    return stroke.getLinecap();
  }
  
  /**
   * Sets the specified linecap style.  The linecap style defines what
   * the end of a stroked line looks like, i.e. flat/square/round.
   *
   * @param linecap   stroke linecap
   */
  public void setStrokeLinecap( StrokeLinecap linecap ) {
    stroke.setLinecap(linecap);
    // The value is stored before the flag, so if the stroke setter throws, the property stays
    // marked inherited.
    setPropertyOverridden( PresentationAttribute.strokeLinecap, false );
  }
  
  /**
   * Gets the linejoin style as specified.  The linejoin style defines
   * what a line joint looks like, i.e. flat/square/round/pointed.
   *
   * @return  stroke line join
   */
  public StrokeLinejoin getStrokeLinejoin() {
    return stroke.getLinejoin();
  }
  
  /**
   * Sets the specified linejoin style.  The linejoin style defines what
   * a line joint looks like.
   *
   * @param	linejoin	stroke linejoin
   */
  public void setStrokeLinejoin( StrokeLinejoin linejoin ) {
    stroke.setLinejoin(linejoin);
    // Like the other setters, this marks the property as set even when the new value equals the
    // inherited one.
    setPropertyOverridden( PresentationAttribute.strokeLinejoin, false );   
  }
 
  /**
   * Gets the miter limit for stroking
   *
   * @return	miter limit
   */
  public float getStrokeMiterLimit() {
    return stroke.getMiterLimit();
 }
  
  /**
   * Sets the miter limit that will be used for stroking the outlined
   * shape.
   *
   * @param miterLimit    the new miter limit
   */
  public void setStrokeMiterLimit( float miterLimit ) {
    stroke.setMiterLimit(miterLimit);
    // Recorded under strokeMiterlimit; no range check is applied at this level.
    setPropertyOverridden( PresentationAttribute.strokeMiterlimit, false );   
  }

  /**
   * Gets the stroke Paint used for stroking the outlined shape.
   *
   * @return stroke Paint
   */
  public Paint getStroke() {
    return stroke.getPaint();
  }
  
  /**
   * Sets the stroke paint that will be used for stroking the outlined
   * shape.  It is used in conjunction with stroke width to define the
   * appearance of the outline as defined by its shape and transform.
   *  
   *@param strokePaint  strokePaint value
   */
  public void setStroke( Paint strokePaint ) {
    stroke.setPaint(strokePaint);
    // Setting null still marks stroke as set locally, so a null paint given here is not the same
    // as inheriting one.
    setPropertyOverridden( PresentationAttribute.stroke, false );
  }
  
  /**
   * Gets the stroke paint opacity.
   *
   * @return	stroke paint opacity
   */
  public float getStrokeOpacity() {
    return stroke.getOpacity();
  }
  
  /**
   * Sets the stroke paint opacity.
   *
   * @param opacity   stroke paint opacity
   */
  public void setStrokeOpacity( float opacity ) {
    stroke.setOpacity(opacity);
    // Any range limit is left to StrokeAttribute; unlike RenderableNode.setOpacity, no 0 to 1
    // check is made here.
    setPropertyOverridden( PresentationAttribute.strokeOpacity, false );
  }
  
  /**
   * Gets the paint used to fill the interior of the shape as specified.
   *
   * @return	fill paint
   */
  public Paint getFill() {
    return fill.getPaint();
  }
  
  /**
   * Sets the Paint that will be used to fill the interior of the shape
   * as specified.
   *
   * @param	fillPaint	the new fill paint
   */
  public void setFill(Paint fillPaint ) {
    fill.setPaint(fillPaint);
    // Fill and fill opacity have separate flags, so setting one leaves the other inherited.
    setPropertyOverridden( PresentationAttribute.fill, false );
  }
  
  /**
   * Gets the fill paint opacity.
   *
   * @return	fill paint opacity
   */
  public float getFillOpacity() {
    return fill.getOpacity();
  }
  
  /**
   * Sets the fill paint opacity.
   *
   * @param	opacity   fill paint opacity
   */
  public void setFillOpacity(float opacity ) {
    fill.setOpacity(opacity);
    setPropertyOverridden( PresentationAttribute.fillOpacity, false );
  }

  // Other names of the accessors above, as the builders and writers call them.

  public StrokeLinecap getLineCap() { return getStrokeLinecap(); }

  public void setLineCap( StrokeLinecap linecap ) { setStrokeLinecap( linecap ); }

  public StrokeLinejoin getLineJoin() { return getStrokeLinejoin(); }

  public void setLineJoin( StrokeLinejoin linejoin ) { setStrokeLinejoin( linejoin ); }

  public float getMiterLimit() { return getStrokeMiterLimit(); }

  public void setMiterLimit( float miterLimit ) { setStrokeMiterLimit( miterLimit ); }

  public float getStrokeMiter() { return getStrokeMiterLimit(); }

  /** Sets a paint server (url) given for the fill. */
  public void setAttributeValue( Paint paint ) { setFill( paint ); }

  /** Sets a paint server (url) given for the stroke. */
  public void setPropertyValue( Paint paint ) { setStroke( paint ); }

  public Paint getFillPaint() { return getFill(); }

  public void setFillPaint( Paint fillPaint ) { setFill( fillPaint ); }

  public Paint getStrokePaint() { return getStroke(); }

  public void setStrokePaint( Paint strokePaint ) { setStroke( strokePaint ); }
}
