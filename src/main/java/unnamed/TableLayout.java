/*
 * Copies a polyline's points into parallel x and y int arrays, which are built once in the
 * constructor and exposed as public fields and getters. For a closed polyline the first point is
 * appended again at the end, so three points yield arrays of length four.
 */
package unnamed;

import java.awt.Point;

/**
 * This class takes the information in a <code>PolylineElement</code> and
 * breaks it into a set of points in X array and Y array.
 */
public class TableLayout {
    /** The associated shape */
    public ConnectedLineSet shape;

    /** Points in the X array */
    public int[] xs;

    /** Points in the Y array */
    public int[] ys;

    /** 
     * @param _shape The polyline from which the points should be taken.
     */
    public TableLayout(ConnectedLineSet _shape) {
        shape = _shape;
        
        Point[] pts = shape.copyPoints((Point[])null);
        int count = pts.length;
        // A closed shape needs one extra slot in each array for the repeated first point.
        if (shape.isClosed()) {
            xs = new int[count + 1];
            ys = new int[count + 1];
        } else {
            xs = new int[count];
            ys = new int[count];
        }
        for(int i = 0; i < count; i++) {
            xs[i] = pts[i].x;
            ys[i] = pts[i].y;
        }
        // Fills the extra slot reserved above, so the last pair equals the first.
        if(shape.isClosed()) {
            xs[count] = pts[0].x;
            ys[count] = pts[0].y;
        }
    }
    
    /**
     * @return The Xs
     */
    public int[] getXs() {
        return xs;
    }

    /**
     * @return The Ys
     */
    public int[] getYs() {
        return ys;
    }

    public int[] getColumns() { return getXs(); }
    public int[] getRows() { return getYs(); }
    public int[] getXCoordinates() { return getXs(); }
    public int[] getYCoordinates() { return getYs(); }

}
