package unnamed;

import java.awt.Point;

/**
 * A two dimensional point that help populate the points of a shape.
 * Points are defined by an x and y coordinate, and a point type
 */
public class PathPoint2 {

  /**
   * Type Constants
   */
  public static final int TYPE_MOVE  = 0;
  public static final int TYPE_LINE  = 1;
  public static final int TYPE_CURVE = 2;

  /**
   * x position.
   */
  private int xPos;
  /**
   * y position.
   */
  private int yPos;
  /**
   * Point Type.
   */
  private int type;

  public PathPoint2(Point p, int type) {
    setX(p.getX());
    setY(p.getY());
    setType(type);
  }

  public int getX() { return this.xPos; }

  public int getY() { return this.yPos; }

  public int getType() { return this.type; }

  public void setX(double d) { this.xPos = (int)d; }

  public void setY(double d) { this.yPos = (int)d; }

  public void setType(int type) {
    if (type != TYPE_MOVE && type != TYPE_LINE && type != TYPE_CURVE) {
      throw new IllegalArgumentException("Invalid Point Type for path object (= "+type+").  " +
              "Values must be equal to one of the predefined point type Constants in PathPoint.java.");
    }
    this.type = type;
  }

  public boolean isSamePoint(PathPoint2 point) {
    if (this.xPos != point.getX()) {
      return false;
    } else if (this.yPos != point.getY()) {
      return false;
    } else if (this.type != point.getType()) {
      return false;
    }
    return true;
  }

}
