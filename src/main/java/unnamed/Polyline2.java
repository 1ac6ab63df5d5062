/*
 * Open polyline shape that passes its id and point array straight to ConnectedLineSet and answers
 * false from isClosed for every instance.
 */
package unnamed;

import java.awt.Point;

public class Polyline2 extends ConnectedLineSet
{
    // Revision String.  Source control system stamps this.
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Polyline.java#1 $";

    public Polyline2(String id, Point[] points) {
        super(id, points);
    }

    public boolean isClosed() {
        return(false);
    }
}
