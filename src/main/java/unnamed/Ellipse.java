package unnamed;

import java.awt.geom.Ellipse2D;

public class Ellipse extends ElementProcessor
{
    // Revision String.  Source control system stamps this.
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Ellipse.java#1 $";

    private Ellipse2D shape;

    public Ellipse(String id, float cx, float cy, float rx, float ry) {

        super(id);

        // Disallow an infinitely thin or empty Ellipse
        if( (rx <= 0) || (ry <= 0) )
        {
            throw( new IllegalArgumentException() );
        }

        // The ellipse is stored by its float precision bounding rectangle.
        this.shape = new Ellipse2D.Float( cx - rx, cy - ry, 2.0f * rx, 2.0f * ry );
    }

    public float getCenterX() {
        return((float)shape.getCenterX());
    }

    public float getCenterY() {
        return((float)shape.getCenterY());
    }

    public float getRadiusX() {
        return((float)(shape.getWidth()/2.0));
    }

    public float getRadiusY() {
        return((float)(shape.getHeight()/2.0));
    }
}
