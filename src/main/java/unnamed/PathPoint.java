package unnamed;

import java.awt.Point;

/**
 * This is a class to handle the individual points of a manipulatable
 * path.
 */
public class PathPoint  {

	public static final int TYPE_MOVE = 0; // A moveTo
	public static final int TYPE_LINE = 1; // A lineTo
	public static final int TYPE_CURVE = 2; // A quad or curve To

	private int xCoord;
	private int yCoord;
	private int pointType;

	public PathPoint(Point p, int pointType) {
		super();
		this.setXCoord(p.getX());
		this.setYCoord(p.getY());
		this.setPointType(pointType);
	}

	public int getXCoord() {
		return xCoord;
	}

	public int getYCoord() {
		return yCoord;
	}

	public int getPointType() {
		return pointType;
	}


	/**
	 * Sets the xCoord.
	 * @param xCoord The xCoord to set
	 */
	public void setXCoord(double xCoord) {
		this.xCoord = (int)xCoord; // truncated to an int
	}

	/**
	 * Sets the yCoord.
	 * @param yCoord The yCoord to set
	 */
	public void setYCoord(double yCoord) {
		this.yCoord = (int)yCoord; // truncated to an int
	}

	public void setPointType(int pointType) {
		if (pointType == TYPE_MOVE ||
				pointType == TYPE_LINE ||
				pointType == TYPE_CURVE) {
			this.pointType = pointType;
		} else {
			throw new IllegalArgumentException("Invalid Point Type for path " +
											   "object (= " + pointType + ")."  +
											   "  Values must be equal to one" +
											   " of the predefined point " +
											   "type Constants in " +
											   "PathPoint.java.");
		}
	}
	

	public boolean matches(PathPoint pp) {
		return this.xCoord == pp.getXCoord() &&
			   this.yCoord == pp.getYCoord() &&
			   this.pointType == pp.getPointType();
	}
}
