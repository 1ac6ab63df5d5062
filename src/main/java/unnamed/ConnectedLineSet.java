/*
 * Keeps a line shape's points in a private clone of the given array, and subclasses say whether
 * the line closes. The clone copies only the array, so the Point objects stay shared with callers.
 */
package unnamed;

import java.awt.Point;

public abstract class ConnectedLineSet extends ElementProcessor
{
    // Revision String.  Source control system stamps this.
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/ConnectedLineSet.java#1 $";

    private Point[] points;

    public ConnectedLineSet(String id, Point[] points) {
        super(id);
        setPoints(points);
    }

    /**
     * Fills dst, or a new array when dst is null, with all the points; a non-null dst shorter than
     * the point count makes arraycopy throw.
     */
    public Point[] copyPoints(Point[] dst) {

        int n = getPointCount();

        if(dst == null) {

            dst = new Point[n];
        }

        System.arraycopy(points, 0, dst, 0, n);
        return(dst);
    }

    public void setPoints(Point[] newPoints) {

        try {

            if(newPoints == null) {

                throw new NullPointerException("points argument must be non-null");
            }

            points = newPoints.clone();
        } catch(Throwable t1) {

            throw(rethrow(t1));
        }
    }

    public int getPointCount() {
        return(points.length);
    }

    public abstract boolean isClosed();

    /**
     * The cast to T lets any throwable escape without being declared, and the return type lets
     * callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}
