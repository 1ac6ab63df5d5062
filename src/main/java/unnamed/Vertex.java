/*
 * A Point that also carries a chain index, an original position and a reflex flag, each starting
 * at -1. Its natural order sorts vertices by x and then by y. Coincident points compare equal,
 * which is how the triangulator groups them into one chain.
 */
package unnamed;

import java.awt.Point;

/**
 * Vertex: a point with chain, position and reflex information
 */

public class Vertex extends Point implements Comparable {

  public int chain = -1;
  public int position = -1;
  public int reflex = -1;
  public static final int STATE_OUTSIDE = 0;
  public static final int STATE_INSIDE = 1;
  public static final int STATE_BOUNDARY = 3;

  public Vertex() {
    super();
  }
  public Vertex(Point p) {
    super();
    this.setLocation(p);
  }
  /**
   * Returns 0 only when both x and y match, so (3,4) compared with (3,7) gives -1. The argument is
   * cast to Vertex, so any other type throws ClassCastException.
   */
  public int compareTo(Object obj) {
    if (this.getX() > ((Vertex)obj).getX()) {
      return 1;
    } else if (this.getX() == ((Vertex)obj).getX()) {
      if (this.getY() > ((Vertex)obj).getY()) {
        return 1;
      } else if (this.getY() == ((Vertex)obj).getY()) {
        return 0;
      } else {
        return -1;
      }
    } else {
      return -1;
    }
  }
  public void setReflex(int r) {
	  reflex = r;
  }
  public void setChain(int c) {
    chain = c;
  }
  public int getChain() {
    return chain;
  }
  public void setPosition(int p) {
	  position = p;
  }
  public int getPosition() {
	  return position;
  }
  
  /**
   * Prints the chain index under the label "Index", then x, y and the position.
   */
  public String toString() {
    return new StringBuffer().append("Index ").append(chain).append(" ").append(this.getX()).append( " ").append(this.getY()).append( " position " ).append(position).toString();
  }
}
