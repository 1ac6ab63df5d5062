package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

/**
 * ShapeBuilder class builds the individual shapes for rendering at the appropriate level
 * of complexity depending on the attached ConverterEnvironment fields
 */

public class ShapeBuilder {
	private Vector contours = new Vector();
	private int maxArea = 0;
	private int largestIndex = -1;
	private boolean clockwise = false;
	private Vector discarded = new Vector();
	private ArrayNode result = new ArrayNode();
	private boolean strokeEnabled = true;
    private boolean fillEnabled = true;
    private float strokeWidth = 1;
    
    private float fillAlpha = 1.0f;
    private float strokeAlpha = 1.0f;
    private Point origin = new Point(0,0);
    private Color fillColor = null;
    private Color strokeColor = null;
    private ConverterEnvironment options;
    
	/**
	 * Constructor receives a Vector of contours (polygons) of a shape.
	 * Note that some of the items in the contour vector may not be closed contours,
	 * so these are trimmed later.
	 */
	public ShapeBuilder(ConverterEnvironment options, Vector contourLines, Color fillColor, Color strokeCol, boolean hasStroke, boolean hasFill,
			float lineWidth, float fillOpacity, float lineOpacity) {
		
	    this.contours = contourLines;
	    this.origin = origin;
	    this.fillColor = fillColor;
	    this.strokeColor = strokeCol;
	    this.strokeEnabled = hasStroke;
        this.fillEnabled = hasFill;
        this.strokeWidth = lineWidth;
        this.fillAlpha = fillOpacity;
        this.strokeAlpha = lineOpacity;
        this.options = options;
	}
	
	/**
	 * Main entry point to class. 
	 */
	public ArrayNode build() {
		
		Vector remainingContours=new Vector();
		for (int i=0; i < contours.size(); i++){
			Point[] vertices = ((Polyline)contours.elementAt(i)).getPoints();

			//discard contours that are open or have no area
			if (!vertices[0].equals(vertices[vertices.length-1])||GeometryUtils.doubledArea(((Polyline)contours.elementAt(i)).getPoints())==0){
				discarded.addElement((Polyline)contours.elementAt(i));
				contours.removeElementAt(i);
				i--;
			} else {
				
				int area = GeometryUtils.doubledArea(((Polyline)contours.elementAt(i)).getPoints());
				
				if (area >= maxArea){
					maxArea=area;
					largestIndex=i;
				}
			}
		}
		
		if (contours.size()>0) {
					
			if (GeometryUtils.isClockwise(((Polyline)contours.elementAt(largestIndex)).getPoints())){
				clockwise=true;
			}

			
			PolygonTriangulator work = new PolygonTriangulator(((Polyline)contours.elementAt(largestIndex)).getPoints());
			remainingContours.addElement((Polyline)contours.elementAt(largestIndex));
			contours.removeElementAt(largestIndex);
				
			
			
			//Discard contours wound the same way as the largest contour
			for (int i=0; i < contours.size(); i++){
				boolean test = GeometryUtils.isClockwise(((Polyline)contours.elementAt(i)).getPoints());
				while (test == clockwise) {
					discarded.addElement((Polyline)contours.elementAt(i));
					contours.removeElementAt(i);
					if (i<contours.size()){
						test = GeometryUtils.isClockwise(((Polyline)contours.elementAt(i)).getPoints());
					} else {
						break;
					}
				}
			}
			
		
			
			
			Vector worked = new Vector();
			worked = work.getVertices();
			
			if (contours.size()>0) {
				PolygonTriangulator [] innerContours = new PolygonTriangulator[contours.size()];
				
				
				for (int i=0; i<contours.size(); i++){	
					innerContours[i] = new PolygonTriangulator(((Polyline)contours.elementAt(i)).getPoints());
					remainingContours.addElement((Polyline)contours.elementAt(i));
				}	
				
				
				SortUtils sorter2 = new SortUtils(innerContours);
				innerContours = sorter2.sortPolygons();
				
				
				
				for (int i=0; i<innerContours.length; i++){
					int v1,v2 =0;
					Vector mergedPath = new Vector();
					
					//Merge the current outer contour with the next hole
					boolean merged = mergeHole (innerContours[i], work,mergedPath);
					
					
					Vertex [] mergedPoly = new Vertex[mergedPath.size()];
					for (int j=0; j<mergedPath.size(); j++){
						mergedPoly[j] = (Vertex)mergedPath.elementAt(j);
					}
					
					work = new PolygonTriangulator(mergedPoly);
					
					worked = work.getVertices();
					
					//If the hole could not be merged into the outer contour, build it as a separate path
					if (!merged) {
						Vector vertices = innerContours[i].getVertices();
						Point [] thesePoints = new Point [vertices.size()];
						vertices.toArray(thesePoints);
						
						
						PathBuilder2 pathBuilder = new PathBuilder2(thesePoints,origin.x,origin.y,fillColor,strokeColor,strokeEnabled,this.fillEnabled,strokeWidth,fillAlpha, strokeAlpha);
						if (options.isSplitComplex()){
							pathBuilder.setTrim(true);
						}
						result.add(pathBuilder.buildGroup());
					}
					
				}
			}
			
			Point [] thesePoints = new Point [worked.size()];
			for (int j=0; j<worked.size(); j++){
				thesePoints[j]=(Point)worked.elementAt(j);
			}
			
			PathBuilder2 pathBuilder = new PathBuilder2(thesePoints,origin.x,origin.y,null,strokeColor,strokeEnabled,this.fillEnabled,strokeWidth,fillAlpha, strokeAlpha);
			if (options.isSplitComplex()){
				pathBuilder.setTrim(true);
			}
			try {
			VisualNode pathNodes = pathBuilder.build();
			if (pathNodes != null) {						
				result.add(pathNodes);
			}
			} catch (Exception e){
				throw new PathException();
			}	
		} 
		
		for (int i=0; i<remainingContours.size(); i++){
			((Polyline)remainingContours.elementAt(i)).setFillColor((Color)null);
			((Polyline)remainingContours.elementAt(i)).setStrokeColor(fillColor);
			result.add(((Polyline)remainingContours.elementAt(i)));
		}
		for (int i=0; i<discarded.size(); i++){
			
			result.add(((Polyline)discarded.elementAt(i)));
		}
		return result;
	}
	
	/**
	 * Connects a hole contour to the outer contour through a clear diagonal, writing
	 * the combined vertex list into mergedPath. Returns true if a connection was made.
	 */
	private boolean mergeHole(PolygonTriangulator hole, PolygonTriangulator outer, Vector mergedPath){
		
		//initalize
		Vector holeVertices = hole.getVertices();
		Vector outerVertices = outer.getVertices();
		Vertex [] holePos = hole.getPosition();
		Vertex [] outerPos = outer.getPosition();
		
		for (int i=0; i < outerVertices.size(); i++){
			mergedPath.insertElementAt(outerVertices.get(i),i);
		}
		
		
		
		int h;
		Point v1,v2,h1,h2;
		int index = 0;
		boolean flag = false;
		
		
		//Try each outer vertex in sorted order
		for (h=0;h<outerPos.length;h++){
			
			v1=(Point)outerVertices.elementAt((outerPos[h].getPosition()-1+outerVertices.size()-1)%(outerVertices.size()-1));
			v2=(Point)outerVertices.elementAt((outerPos[h].getPosition()+1)%(outerVertices.size()-1));
			index = (outerPos[h].getPosition()+1)%outerVertices.size();
			
			//Look for a diagonal between outer shape and hole that lies in the cone of 
		    //either end vertex and does not cross the outer contour
			for (int i=0;i<holePos.length;i++){
				if (GeometryUtils.inCone(outerPos[h],holePos[i],v1,v2) &&
						GeometryUtils.isDiagonalClear(outerVertices,outerPos[h],holePos[i])){
					flag = true;
					
				} else {
					h1=(Point)holeVertices.elementAt((holePos[i].getPosition()-1+holeVertices.size()-1)%(holeVertices.size()-1));
					h2=(Point)holeVertices.elementAt((holePos[i].getPosition()+1)%(holeVertices.size()-1));
					if (GeometryUtils.inCone(holePos[i],outerPos[h],h1,h2) &&
							GeometryUtils.isDiagonalClear(outerVertices,holePos[i],outerPos[h])){
						flag = true;
					} 
				}
				if (flag){
					mergedPath.insertElementAt(outerPos[h],index);
					for (int j=0; j<holePos.length+1; j++){
						mergedPath.insertElementAt(holeVertices.elementAt((holePos[i].getPosition()+j)%holePos.length),index);
					}
					i=holePos.length;
				}
			}
			if (flag) {
				h=outerPos.length;
			}	
		}
		
		return flag;
	}
}
