package unnamed;

import java.awt.Color;
import java.awt.Point;

public class ClosedPolygon extends Polyline{

   /**
    * Version ID
    */
    public static final String versionId =
    "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Polygon.java#1 $";


    public ClosedPolygon() {
    }


    public ClosedPolygon(final Point[] points,
                   final int originX,
                   final int originY,
                   final Color strokeColor,
                   final Color fillColor,
                   final boolean closed,
                   final boolean curve,
                   final float strokeStartWidth,
                   final float strokeEndWidth,
                   final float strokeMiterLimit) {
        super(points, originX, originY, strokeColor, fillColor, closed, curve, strokeStartWidth, strokeEndWidth, strokeMiterLimit);
        // check if point need to be closed.
        Point first = points[0], last = points[points.length -1];
        if(first.getX() != last.getX() || first.getY() != last.getY()) {
       	 // do not change the original points passed into this method.
          Point[] pArray = new Point[points.length + 1];
          System.arraycopy(points, 0, pArray, 0, points.length);
          pArray[points.length] = first;
          super.setPoints(pArray);
        }//end of if(first.getX() != last.getX() || first.getY() != last.getY()). 
    }
}//end of ClosedPolygon class.-------------------------------------------------------------------
