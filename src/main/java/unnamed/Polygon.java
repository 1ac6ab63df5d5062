/*
 * Point-based connected line set whose isClosed always returns true; all other geometry handling
 * is inherited from ConnectedLineSet.
 */
package unnamed;

import java.awt.Point;

/**
 * Represents a &lt;polygon&gt;.
 */
public class Polygon
    extends ConnectedLineSet
{    
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/mediaengine/model/object/v1_0/Polygon.java#1 $";

    public Polygon(String a_sID, Point[] a_coordinates)
    {
        super(a_sID, a_coordinates);
    }
    
    public boolean isClosed()
    {
        return true;
    }
}
