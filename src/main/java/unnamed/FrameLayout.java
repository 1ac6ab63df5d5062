/*
 * Turns an ElementRef's geometric path into contours of integer points, then into flat parallel
 * arrays of x, y and point-kind flags plus the offset where each contour starts. The constructor
 * does everything at once. extractSegments walks the path into PathData contours, and initialize
 * joins their arrays with flatten and records the offsets. simple is cleared if any point is a
 * curve control point. All results are public fields fixed after construction.
 */
package unnamed;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.Vector;

public class FrameLayout {
    /** The associated list of segments */
    public PathData[] segments;

    /** Segment points in the X array */
    public int[] xs;

    /** Segment points in the Y array */
    public int[] ys;

    /** Segment flags - in same order as points */
    public int[] flags;

    /** Segment offsets - in same order as points. */
    public int[] offsets;

    /** Whether all points are plain points (flag 0, no curve control points) */
    public boolean simple = true;

    /** 
     * @param path The shape from which the segments should be created.
     */
    public FrameLayout(Path path) {
        initialize(path);
    }

    /** @return The Xs */
    public int[] getXs() {
        return xs;
    }

    /** @return The Ys */
    public int[] getYs() {
        return ys;
    }

    /** @return the point classes */
    public int[] getFlags() {
        return flags;
    }

    /** @return the segment start offsets */
    public int[] getOffsets() {
        return offsets;
    }

    /**
     * @return The number of segmentss
     */
    public int getSegmentCount() {
        return segments.length;
    }

    /**
     * @return Whether or not the frame is simple.
     */
    public boolean isSimple() {
        return simple;
    }

    /**
     * Example: contours of 4 and 3 points give offsets {0, 4, 7}, so contour i occupies indices
     * offsets[i] up to offsets[i+1] - 1 of the flat arrays. With no contours, offsets is just {0}.
     */
    private void initialize(Path path) {
        segments = extractSegments(path);
        
        int segcount = segments.length;
        offsets = new int[segcount + 1];
        int curroffset = 0;
        offsets[0] = 0;
        Vector xsection = new Vector();
        Vector ysection = new Vector();
        Vector flagsection = new Vector();
        // The three vectors receive each contour's arrays in the same order. This keeps index k of
        // xs, ys and flags referring to the same point after flattening.
        for(int i = 0; i < segcount; i++) {
            PathData seg = segments[i];
            xsection.addElement(seg.getXs());
            ysection.addElement(seg.getYs());
            flagsection.addElement(seg.getTypes());
            curroffset += seg.getPointCount();
            offsets[i+1] = curroffset;
        }
        xs = flatten(xsection);
        ys = flatten(ysection);
        flags = flatten(flagsection);
        
        // Stops at the first control point; an empty path leaves simple true.
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] != 0) {
                simple = false;
                break;
            }
        }
    }
        
    private PathData[] extractSegments(Path path) {
        // An identity transform leaves coordinates exactly as the path defines them, before
        // makePoint rounds them.
        PathIterator pi = path.getPath().getPathIterator(new AffineTransform());
        
        float movetox = 0.0F;
        float movetoy = 0.0F;
        
        Vector section = new Vector();
        float[] coords = new float[6];
        boolean closed = false;
        
        // incontour starts true with no points, so drawing commands that arrive before any move
        // are skipped by the checks below.
        boolean incontour = true;
        Vector vseg = new Vector();
        
        // point flags: 0 = point, 1 = quadratic control, 2 = cubic control
        while(!pi.isDone()) {
            int type = pi.currentSegment(coords);
            switch(type) {
                case PathIterator.SEG_MOVETO:
                    // A move ends the current contour, which is stored only if drawing commands
                    // were added to it, because incontour stays false after a bare move. A move
                    // that directly follows another move therefore discards the earlier point.
                    if (incontour && !vseg.isEmpty()) {
                        PathPoint2[] pts = new PathPoint2[vseg.size()];
                        vseg.copyInto(pts);
                        section.addElement(new PathData(pts, closed));
                        closed = false;
                    }
                    incontour = false;
                    movetox = coords[0];
                    movetoy = coords[1];
                    vseg.clear();
                    vseg.addElement(makePoint(movetox, movetoy, 0));
                    break;
                case PathIterator.SEG_LINETO:
                    // After the first move vseg is never empty here, so this skip only applies to
                    // drawing before the first move.
                    if (incontour && vseg.isEmpty()) {
                        break;
                    }
                    vseg.addElement(
                            makePoint(coords[0], coords[1], 0));
                    incontour = true;
                    break;
                case PathIterator.SEG_QUADTO:
                    if (incontour && vseg.isEmpty()) {
                        break;
                    }
                    // The control point carries flag 1 and the end point flag 0. Example: a quad
                    // to (20,0) and (20,10) after (10,0) adds (20,0) flagged 1 and (20,10) flagged
                    // 0.
                    vseg.addElement(makePoint(coords[0], coords[1], 1));
                    vseg.addElement(makePoint(coords[2], coords[3], 0));
                    incontour = true;
                    break;
                case PathIterator.SEG_CUBICTO:
                    if (incontour && vseg.isEmpty()) {
                        break;
                    }
                    // Both cubic control points get flag 2, and only the end point gets 0.
                    vseg.addElement(makePoint(coords[0], coords[1], 2));
                    vseg.addElement(makePoint(coords[2], coords[3], 2));
                    vseg.addElement(makePoint(coords[4], coords[5], 0));
                    incontour = true;
                    break;
                case PathIterator.SEG_CLOSE:
                    // A close that follows a bare move is ignored. Otherwise closed stays set
                    // until the contour is stored at the next move or at the end.
                    if (incontour) {
                        // Close the contour
                        closed = true;
                    }
                    break;
            }
            pi.next();
        }

        // Flush the last contour
        if (!vseg.isEmpty()) {
            // A trailing bare move leaves incontour false, so its single point is dropped.
            if (incontour) {
                PathPoint2[] pts = new PathPoint2[vseg.size()];
                vseg.copyInto(pts);
                section.addElement(new PathData(pts, closed));
            }
        }

        PathData[] result = new PathData[section.size()];
        section.copyInto(result);
        return result;
    }
    
    private PathPoint2 makePoint(float x, float y, int ptinfo) {
        // Math.round on a float rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2.
        PathPoint2 p = new PathPoint2(new Point(Math.round(x), Math.round(y)), 
                ptinfo);
        return p;
    }
    
    /**
     * Uses two passes: the first sums the lengths to size the result, and the second copies each
     * array in vector order.
     */
    private int[] flatten(Vector v) {
        int count = 0;
        for(int i = 0; i < v.size(); i++) {
            count += ((int[])v.elementAt(i)).length;
        }
        int[] pts = new int[count];
        int idx = 0;
        for(int i = 0; i < v.size(); i++) {
            int[] a = (int[])v.elementAt(i);
            System.arraycopy(a, 0, pts, idx, a.length);
            idx += a.length;
        }
        return pts;
    }
    public int[] getColumns() { return getXs(); }
    public int[] getRows() { return getYs(); }
    public int[] getXCoordinates() { return getXs(); }
    public int[] getYCoordinates() { return getYs(); }
    public int[] getShape() { return getFlags(); }
    public int[] getSegmentTypes() { return getFlags(); }
    public int[] getPathKey() { return getOffsets(); }
    public int[] getSubpathLengths() { return getOffsets(); }
    public int getCount() { return getSegmentCount(); }
    public int getSubpathCount() { return getSegmentCount(); }
    public boolean isEmpty() { return isSimple(); }
    public boolean hasOnlyLines() { return isSimple(); }

}
