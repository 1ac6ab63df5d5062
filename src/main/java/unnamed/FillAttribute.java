package unnamed;

/**
 * Represents the SVG fill attributes.
 */
public  class FillAttribute implements AttributeName {

    /**
     * Revision string.
     */
    public static final String REVISION =
        "$Id: //depot/projects/workshop/3.0/src/com/example/vectorkit/internal/mediaengine/model/object/v1_0/attributes/FillAttribute.java#1 $";

    /**
     * The paint of the fill.
     */
    private Paint paint;

    /**
     * The opacity of the fill.
     */
    private float opacity = 1.0f;

    /**
     * Returns the opacity of the attribute.
     *
     * @return A float representing the opacity where 1 means it is totally opaque
     *		and 0 means completely transparent.
     * @see #setOpacity(float)
     */
    public float getOpacity() {
        return opacity;
    }

    /**
     * Sets the opacity of the attribute.
     *
     * @param op
     *          A float representing the opacity, 0 <= op <= 1 required.
     * @see #getOpacity()
     */
    public void setOpacity(float op) {
        if (op < 0 || op > 1) {
            throw new IllegalArgumentException(
                "opacity value must be between 0 and 1 inclusive");
        }
        opacity = op;
    }

    /**
     * Returns the current Paint in the SVG object.
     * @return The current Paint set for the attribute.
     * @see #setPaint(Paint)
     */
    public Paint getPaint()
    {
        return paint;
    }

    /**
     * Sets the current Paint in the SVG object.
     * @param paint
     *          The Paint for the attribute
     * @see #getPaint()
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

}
