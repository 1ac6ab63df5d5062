/*
 * Wraps one run of PathPoints and hands out their x, y and type as index-aligned int arrays, each
 * call building a fresh array in point order. A closed run gets its first point appended at the
 * end unless the last point already matches it in x, y and type, so A, B, C becomes A, B, C, A.
 */
package unnamed;

/**
 * This class is used for holding information on a 
 * contiguous set of points on a manipulatable path 
 */
public class PathPointList {

	private PathPoint[] points;

	public PathPointList(PathPoint[] points, boolean isClosed) {
		super();
		if (isClosed) {
			this.points = closeLoop(points); 
		} else {
			this.points = points;
		}
	}

	public int[] getXs() {
		int[] xs = new int[points.length];
		for (int i = 0; i < points.length; i++) {
			xs[i] = points[i].getXCoord();
		}
		return xs;
	}

	public int[] getYs() {
		int[] ys = new int[points.length];
		for (int i = 0; i < points.length; i++) {
			ys[i] = points[i].getYCoord();
		}
		return ys;
	}

	public int[] getTypes() {
		int[] types = new int[points.length];
		for (int i = 0; i < points.length; i++) {
			types[i] = points[i].getPointType();
		}
		return types;
	}
	
	private PathPoint[] closeLoop(PathPoint[] pp) {
		
		if (pp.length <= 2) {
			PathPoint[] unchanged = pp;
		}
		
		if (pp[0].matches(pp[pp.length - 1])) {
			return pp;
		}
		else {
			PathPoint[] temp = new PathPoint[pp.length + 1];
			for (int i = 0; i < pp.length; i++) {
				temp[i] = pp[i];
			}
			temp[temp.length - 1] = pp[0];
			return temp;	
		}
	}
}
