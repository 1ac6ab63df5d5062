package unnamed;

/**
 * The paint used by the fill and stroke attributes.
 */

public class Paint {
    
    /**
     * VCS revision string.
     */
    public static final String REVISION =
        "$Id: //depot/projects/workshop/3.0/src/com/example/vectorkit/internal/mediaengine/model/object/v1_0/attributes/SVGPaint.java#1 $";

    /**
     * Returns the kind of this paint.
     */
    public PaintKind getKind() { 
        return PaintKind.NONE;
    }

    public PaintKind getType() {
        return getKind();
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return getKind().toString();
    }
}
