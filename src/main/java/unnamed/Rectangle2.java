package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * Represents a rectangle in the document.
 */
public class Rectangle2
    extends ElementProcessor
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/mediaengine/model/object/v1_0/Rectangle.java#1 $";
    
    private Rectangle2D bounds;
    private float rx;
    private float ry;

    /**
     * Constructs a Rectangle element.
     *
     * @param a_sID id of rectangle element
     * @param a_x x-position
     * @param a_y y-position
     * @param a_width the width of the rectangle
     * @param a_height the height of the rectangle
     */
    public Rectangle2(String a_sID, float a_x, float a_y, float a_width, float a_height)
    {
        super(a_sID);

        if (a_width <= 0 || a_height <= 0) {
            throw new IllegalArgumentException();
        }
        
        bounds = new Rectangle2D.Float(a_x, a_y, a_width, a_height);
        rx = 0;
        ry = 0;    
    }

    public float getX()
    {
        return (float)bounds.getX();
    }
    
    public float getY()
    {
        return (float)bounds.getY();
    }

    public float getWidth()
    {
        return (float)bounds.getWidth();
    }

    public float getHeight()
    {
        return (float)bounds.getHeight();
    }

    public float getRx()
    {
        return rx;
    }
    
    public float getRy()
    {
        return ry;
    }

    /** A disabled rectangle is not shown. */
    public void setEnabled(boolean enabled) { setVisible(enabled); }
}
