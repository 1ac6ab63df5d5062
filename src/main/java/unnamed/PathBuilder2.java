package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

public class PathBuilder2 {
   
   private PolygonTriangulator splitter;
   
   private Point[] points, closedPoints;
   
   private int originX;
   private int originY;
   
   private Color fillColor;
   private Color strokeColor;
   
   private boolean closed;
   private boolean smooth;
   
   private float startWidth, endWidth, miterLimit;
   
   
   private int segmentSize = 15;
   
   private boolean mergeSegments = false;
   
   private boolean splitPath = false;
   
   private boolean forceFill = false;
   
   private boolean trim = false;
   
   
   
   private int strokeWidth, strokeCap, strokeJoin;
   
   public PathBuilder2(Point[] points,
   int originX, int originY,
   Color fillColor, Color strokeColor,
   boolean closed, boolean smooth,
   float startWidth, float endWidth, float miterLimit) {
      this.points = points;
      this.closedPoints = closeLoop(points);
      this.originX = originX;
      this.originY = originY;
      this.fillColor = fillColor;
      this.strokeColor = strokeColor;
      this.closed = closed;
      this.smooth = smooth;
      this.startWidth = startWidth;
      this.endWidth = endWidth;
      this.miterLimit = miterLimit;
      splitter = new PolygonTriangulator(closedPoints);
   }//end of constructor. 
   
   
   
   public void setStrokeWidth(int strokeWidth) {
      this.strokeWidth = strokeWidth;
   }//end of setStrokeWidth method. ------------------------------------------------------------------
   
   
   
   public void setStrokeCap(int strokeCap) {
      this.strokeCap = strokeCap;
   }//end of setStrokeCap method. ------------------------------------------------------------------
   
   
   
   public void setStrokeJoin(int strokeJoin) {
      this.strokeJoin = strokeJoin;
   }//end of setStrokeJoin method. ------------------------------------------------------------------
   
   
   
   public void setTrim(boolean trim) {
      this.trim = trim;
   }//end of setTrim method. ---------------------------------------------------------------------
   
   
   
   public VisualNode build() {
      boolean isSimple = splitter.isSimple();
      boolean reflexVertex = splitter.hasReflexVertex();
      AttributedNode polygon = null;
      if (strokeColor != null && closedPoints.length > 3) {
          if (splitPath) {
             if (reflexVertex || !isSimple) {
                // path must be split into multiple shapes because of a concave portion
                // and there is a specified stroke color.
                polygon = buildGroup();
             } else {
                // path is simple but big enough to split into multiple segments.
                if (closedPoints.length > segmentSize) {
                   // create a object group
                   ArrayNode group = new ArrayNode();
                   // for stroke create several shapes based on figure size
                   addStrokeSegments(group);
                   // for fill use one large polygon
                   if (fillColor != null) {
                      // split the fill into segments as well?
                      if (mergeSegments) {
                          addFillPolygon(group);
                      // add one large polygon for the fill
                      } else {
                         AttributedNode largeP = new Polyline(points, originX, originY, 
                         fillColor, null, closed, smooth, startWidth, endWidth, miterLimit);
                         largeP.setStrokeWidth(strokeWidth);
                         largeP.setStrokeCap(strokeCap);
                         largeP.setStrokeJoin(strokeJoin);
                         group.add(largeP);
                      }//end of else. 
                   }//end of if(fillColor != null). 
                   group.setVisible(closed);
                   polygon = group;
                }//end of if(closedPoints.length > segmentSize). 
             }//end of else. 
          } else {
          	 // path splitting is disabled; a group is only built when trimming or
          	 // forced fill applies to a path that is not simple or has a reflex vertex.
          	 if (trim && !isSimple || (forceFill && reflexVertex) || (forceFill && !isSimple)) {
          	    /**
          	     * this will create an object group (see buildGroup() method in this class).
          	     */
          		polygon = buildGroup();
          	   } 
                 }
             }//end of if(strokeColor != null && closedPoints.length > 3). 
      // create a polygon with a fill and/or stroke
      if (fillColor != null || strokeColor != null) {
          if (polygon == null) {
              polygon = new Polyline(points, originX, originY, fillColor, strokeColor, closed, smooth, startWidth, endWidth, miterLimit);
              polygon.setStrokeWidth(strokeWidth);
              polygon.setStrokeCap(strokeCap);
              polygon.setStrokeJoin(strokeJoin);
          }//end of if(polygon == null). 
       }//end of if(fillColor != null || strokeColor != null). 
       if (polygon instanceof ArrayNode) {
          ((ArrayNode)polygon).close();
       } //end of if(polygon instanceof ArrayNode). 
       return polygon;
   }//end of build method.-----------------------------------------------------------------------
   
   
   
   /**
    * this should only be called if this element needs to be build into an object group.
    * the stroke is split into one closed polygon per chain found by the path splitter.
    */
   public ArrayNode buildGroup() {
      // create a main group to add shapes to
      ArrayNode mainGroup = new ArrayNode();
      if (strokeColor != null) {
          Vector chainList = new Vector();
          splitter = new PolygonTriangulator(closedPoints);
          try {
             chainList = splitter.getChain();
          } catch (PathException pe) {
             throw new PathException();
          }/*end of catch(PathException pe).*/
          for (int i = 0; i < chainList.size(); i++) {
             Point[] points = (Point[])chainList.elementAt(i);
             AttributedNode polyline = new ClosedPolygon(points, originX, originY, null, strokeColor, closed, smooth, startWidth, endWidth,miterLimit);
             polyline.setStrokeWidth(strokeWidth);
             polyline.setStrokeCap(strokeCap);
             polyline.setStrokeJoin(strokeJoin);
             mainGroup.add(polyline);
          } /*end of for(int i = 0; i < chainList.size(); i++)*/
     }//end of if(strokeColor != null). 
     if (fillColor != null) {
        if (mergeSegments) {
            addFillPolygon(mainGroup);
        // add one large polygon for the fill
        } else {
           AttributedNode largeP = new Polyline(points, originX, originY, fillColor, null, closed, smooth, startWidth, endWidth, miterLimit);
           largeP.setStrokeWidth(strokeWidth);
           largeP.setStrokeCap(strokeCap);
           largeP.setStrokeJoin(strokeJoin);
           mainGroup.add(largeP);
        }//end of else. 
      }//end of if(fillColor != null). 
      mainGroup.setVisible(closed);
      return mainGroup;
   }//end of buildGroup method.-------------------------------------------------------------------
   
   
   
   /**
    * adds stroke segments to the object group.
    */
   public void addStrokeSegments(ArrayNode group) {
      // if no stroke, then no segments
      if (strokeColor == null) return;
      // end index of the first segment
      int len = segmentSize - 1;
      // point to start on
      int current = 1;
      while(len < closedPoints.length){
         // first slot holds the starting point of the path
         Point[] p = new Point[segmentSize];
         // add the first point.
         p[0] = closedPoints[0];
         // copy the subsection
         System.arraycopy(closedPoints, current, p, 1, p.length - 1);
         // create ClosedPolygon to hold stroke    
         AttributedNode polyline = new ClosedPolygon(p, originX, originY, null, strokeColor, closed, smooth, startWidth, endWidth,miterLimit);
         polyline.setStrokeWidth(strokeWidth);
         polyline.setStrokeCap(strokeCap);
         polyline.setStrokeJoin(strokeJoin);
         group.add(polyline);
         // the next segment starts at the end of this one, so that some of
         // the segment carries over into the next segment.
         current = len;
         // set the next segment interval
         len += segmentSize - 2;   
      }//end of while(len < closedPoints.length). 
      if(current+2 < closedPoints.length) {
         Point[] p = new Point[closedPoints.length - current + 1];
         // add the first point.
         p[0] = closedPoints[0];
         // copy the subsection
         System.arraycopy(closedPoints, current, p, 1, p.length - 1);
         AttributedNode polyline = new ClosedPolygon(p, originX, originY, null, strokeColor, closed, smooth, startWidth, endWidth,miterLimit);
         polyline.setStrokeWidth(strokeWidth);
         polyline.setStrokeCap(strokeCap);
         polyline.setStrokeJoin(strokeJoin);
         group.add(polyline);    
      }//end of if(current+2 < closedPoints.length). 
   }//end of addStrokeSegments method.-----------------------------------------------------------
   
   
   /**
    * add the fill polygons into a main object group.
    */
   public void addFillPolygon(ArrayNode group) {
      // if no fill, then no one polygon
      if (fillColor == null) return;
      // if the figure is very large, then slice it up into more polygons,
      // otherwise just leave it at one large shape to maintain the shape.
      int current = 0;
      
      int lastLength = points.length % segmentSize;
      if(points.length > segmentSize){
         // end index of the first segment
         int len = segmentSize - 1;
         while(len < points.length){
            Point[] p = new Point[segmentSize];
            // copy the subsection
            System.arraycopy(points, current, p, 0, p.length);
            // create a large Polyline to hold fill   
            AttributedNode largeP = new Polyline(p, originX, originY, fillColor, null, closed, smooth, startWidth, endWidth,miterLimit);
            largeP.setStrokeWidth(strokeWidth);
            largeP.setStrokeCap(strokeCap);
            largeP.setStrokeJoin(strokeJoin);
            group.add(largeP);
            current = len;
            len += segmentSize - 1;   
         }//end of while(len < points.length). 
         // add remaining length.
         if(current+1 < points.length) {
            Point[] p = new Point[points.length - current];
            // copy the subsection
            System.arraycopy(points, current, p, 0, p.length);
            // create a large Polyline to hold fill   
            AttributedNode largeP = new Polyline(p, originX, originY, fillColor, null, closed, smooth, startWidth, endWidth,miterLimit);
            largeP.setStrokeWidth(strokeWidth);
            largeP.setStrokeCap(strokeCap);
            largeP.setStrokeJoin(strokeJoin);
            group.add(largeP);
         }//end of if(current+1 < points.length). 
       } else {
       Point[] p = new Point[points.length];
       // copy the subsection
       System.arraycopy(points, current, p, 0, p.length);
       // create a large Polyline to hold fill   
       AttributedNode largeP = new Polyline(p, originX, originY, fillColor, null, closed, smooth, startWidth, endWidth,miterLimit);
       largeP.setStrokeWidth(strokeWidth);
       largeP.setStrokeCap(strokeCap);
       largeP.setStrokeJoin(strokeJoin);
       group.add(largeP);
     }//end of else. 
   }//end of addFillPolygon method.----------------------------------------------------------------
   
   
   /**
    * makes a copy of the points array that has one additional element.  this
    * element is the first point in the array, and this makes the polygon fully 
    * closed.
    */
   public static Point[] closeLoop(Point[] pArray){
      // first and last point
      Point first = pArray[0], last = pArray[pArray.length -1];
      Point[] pts; // return array
      // check if point need to be closed.
      if(first.getX() == last.getX() && first.getY() == last.getY()) {
         pts = pArray;
      } else {
         pts = new Point[pArray.length + 1];
         System.arraycopy(pArray, 0, pts, 0, pArray.length);
         pts[pArray.length] = first;
       }//end of else. 
      return pts;
   }//end of closeLoop method.--------------------------------------------------------------------
   
}//end of PathBuilder2 class.
