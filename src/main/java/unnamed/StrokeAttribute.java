package unnamed;

/**
 * Represents the SVG stroke attributes.
 *
 * The defaults are:
 * <pre>
 * {@link #setStrokeWidth(float) setStrokeWidth} := 1
 * {@link #setLinecap(StrokeLinecap) setLinecap} := FillTarget.DEFAULT_LINECAP
 * {@link #setLinejoin(StrokeLinejoin) setLinejoin} := FillTarget.DEFAULT_LINEJOIN
 * {@link #setMiterLimit(float) setMiterLimit} := 4
 * {@link #setPaint(Paint) setPaint} := new Paint()
 * {@link #setOpacity(float) setOpacity} := 1
 * </pre>
 */
public class StrokeAttribute implements FillTarget {

    /**
     * Revision ID.
     */
    public static final String REVISION =
        "$Id: //depot/projects/workshop/3.0/src/com/example/vectorkit/internal/mediaengine/model/object/v1_0/attributes/StrokeAttribute.java#1 $";
    
    /**
     * The line width 
     */
    private float strokeWidth;
    
    /**
     * Linecap types
     * @see #setLinecap(StrokeLinecap) 
     */
    private StrokeLinecap linecap;
    
    /**
     * Conveys a representation of the line link corner type. 
     * @see #setLinejoin(StrokeLinejoin)
     */
    private StrokeLinejoin linejoin;
    
    /**
     * Indicates the max length a miter join is allowed to exceed the stroke
     * half-width. When the miter join property is used, this property provides
     * a way to limit the impact this join behavior has in the rendering. 
     * By default, this value is 4.
     */
    private float miterLimit;
    
    /**
     * The paint, i.e. the color indication.
     */
    private Paint paint;
    
    /**
     * The opacity value.
     */
    private float opacity;
    
    /**
     * Class constructor
     * <p>
     * Sets the defaults.
     * </p>
     */
    public StrokeAttribute() {
        strokeWidth = 1;
        linecap = FillTarget.DEFAULT_LINECAP;
        linejoin = FillTarget.DEFAULT_LINEJOIN;
        miterLimit = 4;
        paint = new Paint();
        opacity = 1;
    }
    
    /**
     * Returns the width of the stroke.
     *
     * @return a float representing the stroke thickness in model space
     *
     * @see #setStrokeWidth(float)
     */
    public float getStrokeWidth(){
        return strokeWidth;
    }
    
    /**
     * Specifies the width of the stroke in user space.
     *
     * @param width
     *            - set the stroke width to this quantity.
     *
     * @see #getStrokeWidth
     */
    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }
 
    /**
     * Returns the receiver's line cap style.
     * 
     * @return a StrokeLinecap describing the cap style
     * @see #setLinecap(StrokeLinecap)
     */
    public StrokeLinecap getLinecap() {
        return linecap;
    }
    
    /**
     * Set the <code>StrokeLinecap</code>, which denotes the cap style
     * for the stroke's end points. 
     * 
     * @param cap 
     *            a StrokeLinecap object describing the cap style
     *            to apply to the stroke
     * @see #getLinecap()           
     */
    public void setLinecap(StrokeLinecap cap) {
        linecap = cap;
    }
    
    /**
     * Returns the receiver's line join style.
     *
     * @return The join style of the stroke
     * @see #setLinejoin(StrokeLinejoin)
     */
    public StrokeLinejoin getLinejoin() {
        return linejoin;
    }
    
    
    /**
     * Set the <code>StrokeLinejoin</code>, which denotes the line join style
     * for the stroke's corners. 
     * 
     * @param join 
     *            a StrokeLinejoin object describing the join style
     *            to apply to the stroke
     */
    public void setLinejoin(StrokeLinejoin join) {
        linejoin = join;
    }
    
    /**
     * Retrieves the miter limit used when the join is a miter join.
     *
     * @return A float representing the miter limit.
     *
     * @see #setMiterLimit(float)
     */
    public float getMiterLimit() {
        return miterLimit;
    }
    
    /**
     * Sets the miter limit used on joins.
     * 
     * @param ml
     *            the miter limit
     * @see #getMiterLimit()
     */
    public void setMiterLimit(float ml) {
        miterLimit = ml;
    }
    
    /**
     * Sets the color in which to stroke the outline of a shape.
     * 
     * @param paint
     *      The color in which to stroke the outline of a shape.
     * @see #getPaint()
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * Returns the color used for stroking the outline of a shape.
     * 
     * @return a Paint representing the color the stroke uses
     * @see #setPaint(Paint)
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * Return the opacity of the attribute.
     * @return float representing the opacity where 1 means it is totally opaque
     *      and 0 means completely transparent
     */
    public float getOpacity() {
        return opacity;
    }

    /**
     * Set the opacity of the attribute
     * @param op float representing the opacity, 0 <= op <= 1 required
     */
    public void setOpacity(float op) {
        if (op < 0 || op > 1) {
            throw new IllegalArgumentException(
                "opacity value must be between 0 and 1 inclusive");
        }
        opacity =op;
    }



}
