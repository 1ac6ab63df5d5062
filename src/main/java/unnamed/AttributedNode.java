/*
 * Drawing attributes for a visual primitive: fill and stroke colours, their opacities, stroke
 * width, cap and join, and a hidden flag. Colours stay null until set; hasFillColor and
 * hasStrokeColor test for that, and validate requires at least one of them. The opacity setters
 * mark the node dirty through the VisualNode setDirty method when they store a value.
 */
package unnamed;

import java.awt.Color;

public abstract class AttributedNode extends VisualNode {

    /*
     * Constants
     */

    public static final String primitiveRevisionTag =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vector/internal/" +
        "mediaengine/model/object/v0_0/Primitive.java#1 $";

    /*
     * Member variables
     */

    private int strokeOpacity = 255;
    /**
     * Opacities run from 0 to 255 and start at 255, fully opaque.
     */
    private int fillOpacity = 255;

    /**
     * null means no colour; hasFillColor and hasStrokeColor test for this.
     */
    private Color fillColor;
    private Color strokeColor;
    private boolean hidden = false;

    /** A label for the primitive; it is not written. */
    private String name;

     private boolean antialiased=true;

     private boolean stale=false;

     private boolean locked = false;

     private boolean dirty = false;

     private boolean initialized = false;

     private boolean resolved = false;

    /** The width of the stroke.  */
    private int strokeWidth = 1;

    /**
     * Stroke cap style, 1 to 3.
     */
    private int strokeCap = 1;

    /** Stroke join style, 1 to 3. */
    private int strokeJoin = 1;

    /**
     * Whether this component is hidden (not visible) or not.
     */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSmooth() {
        return antialiased;
    }

    public void setSmooth(boolean smooth) {
        antialiased = smooth;
    }

    /**
     * Gets the opacity to be used when stroking the primitive.
     *
     * @return The opacity to be used when stroking the primitive.
     */
    public int getStrokeOpacity() {
        return strokeOpacity;
    }
    public void setStrokeOpacity(int value) {
        // Only values below 255 are stored, and storing one marks the node dirty. A value of 255
        // or more leaves both the stored opacity and the dirty flag unchanged.
        if (value < 255) {
            strokeOpacity = value;
            super.setDirty(true);
        }
    }

    /**
     * Gets the opacity to be used when filling the primitive.
     *
     * @return The opacity to be used when filling the primitive.
     */
    public int getFillOpacity() {
        return fillOpacity;
    }

    /**
     * Sets the fill opacity; values of 255 or more are ignored.
     * @param value int
     */
    public void setFillOpacity(int value) {
        if (value < 255) {
            // Same rule as setStrokeOpacity: a value below 255 is stored and marks the node dirty.
            fillOpacity = value;
            super.setDirty(true);
        }
    }

     public Color getFillColor(){
         return this.fillColor;
     }

     public void setFillColor(Color color){
         this.fillColor = color;
     }

      public Color getStrokeColor(){
          return this.strokeColor;
      }

      public void setStrokeColor(Color color){
          this.strokeColor = color;
      }

    /**
     * Sets the width of the stroke that is used when the primitive is
     * rendered.  The width should be at least 0.
     *
     * @param width The width of the stroke.
     */
    public void setStrokeWidth(int width) throws IllegalArgumentException {
        // Zero is accepted; only negative widths throw.
        if (width >= 0) {
            strokeWidth = width;
        } else {
            throw new IllegalArgumentException("Width must be a positive " +
                                               "number");
        }
    }


    /**
     * Sets the stroke cap that is used when the primitive is rendered.
     * Values outside 1 to 3 are ignored.
     *
     * @param strokeCap The new stroke cap setting.
     */
    public void setStrokeCap(int strokeCap) {
        if (strokeCap >= 1 && strokeCap <= 3) {
            this.strokeCap = strokeCap;
        }
    }

    /**
     * Sets the stroke join that is used when the primitive is rendered.
     * Values outside 1 to 3 are ignored.
     *
     * @param strokeJoin The new stroke join setting.
     */
    public void setStrokeJoin(int strokeJoin) {
        if (strokeJoin >= 1 && strokeJoin <= 3) {
            this.strokeJoin = strokeJoin;
        }
    }

    public boolean hasFillColor(){
        return this.fillColor != null;
    }

    public boolean hasStrokeColor(){
        return this.strokeColor != null;
    }

    /*
     * Primitive Stuff.
     */

    public boolean validate(String field){
        // Passes when at least one colour is set, and otherwise throws instead of returning false,
        // so callers get either true or an exception.
        if(!hasStrokeColor() && !hasFillColor()){
             throw new IllegalArgumentException("Either stroke color or fill "+
                                                "color must be specified. (26)");
        }
        return true;
    }
}
