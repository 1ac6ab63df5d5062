package unnamed;

public class PathData {

  /**
   * Array of Points
   */
  private PathPoint2[] points;

  public PathData(PathPoint2[] points, boolean close) {
    if (close) {
      this.points = closePath(points);
    } else {
      this.points = points;
    }
  }

  public int[] getXs() {
    int[] x = new int[this.points.length];
    for (int i = 0; i < this.points.length; i++) {
      x[i] = this.points[i].getX();
    }
    return x;
  }

  public int[] getYs() {
    int[] y = new int[this.points.length];
    for (int i = 0; i < this.points.length; i++) {
      y[i] = this.points[i].getY();
    }
    return y;
  }

  public int[] getTypes() {
    int[] types = new int[this.points.length];
    for (int i = 0; i < this.points.length; i++) {
      types[i] = this.points[i].getType();
    }
    return types;
  }

  public int getPointCount() {
    return this.points.length;
  }

  /**
   * Close the path.  If the provided array of PathPoints does not start
   * and end at the same point the starting point will be appended to the 
   * end of the array.  If the arrays's first and last are equal the original 
   * array is returned.
   *
   * @return a closed path.
   */
  private PathPoint2[] closePath(PathPoint2[] pArray) {
    PathPoint2[] finalPath;
    // Short arrays are not returned early; they are checked like any other.
    if (pArray.length <= 2) {
      finalPath = pArray;
    }
    if (pArray[0].isSamePoint(pArray[pArray.length-1])) {
      return pArray;
    }
    finalPath = new PathPoint2[pArray.length +1];
    for (int i = 0; i < pArray.length; i++) {
      finalPath[i] = pArray[i];
    }
    finalPath[finalPath.length-1] = pArray[0];
    return finalPath;
  }

}
