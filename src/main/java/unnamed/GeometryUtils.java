package unnamed;

import java.awt.Point;
import java.util.Vector;

public class GeometryUtils {

	/**
	 * Test for contour winding order clockwise
	 * @param geoms
	 *            Polygon as point array
	 */
	public static boolean isClockwise(Point[] geoms) {
		
		int sum = 0;
		int len = geoms.length;
		for (int i=0; i < len-1; i++) {
			sum = (int) (sum + ( geoms[i].getX()*geoms[i+1].getY() - geoms[i+1].getX()*geoms[i].getY() ));
	    }
	    
	    return sum < 0;
	}
	
	/**
	 * Calculate 2 x area of polygon
	 * @param geoms
	 *            Polygon as point array
	 */
	public static int doubledArea(Point[] geoms) {
		
		int pQlen = geoms.length;
		int doubledArea =0;
		
		
		for (int i=0;i<pQlen-2;i++){
			doubledArea+=(GeometryUtils.cross(geoms[0], geoms[i], geoms[i+1]));
		}
			
		
		
		return Math.abs(doubledArea);
	}
	
	/**
	 * Returns true if the segment v0-v1 is not an edge of the polygon and crosses none
	 * of the edges not sharing an end point with it. Vertices are compared by identity.
	 */
	public static boolean isDiagonalClear(Vector geoms,Point v0,Point v1) {
		
		
		for (int i=0; i < geoms.size()-1; i++){
			
			int j = (i+1)%(geoms.size()-1);
			
			if ((v0 == (Point)geoms.elementAt(i) || v0 == (Point)geoms.elementAt(j))&&(v1 == (Point)geoms.elementAt(i) || v1 == (Point)geoms.elementAt(j))){
				return false;
			}
				
			if (!(v0 == (Point)geoms.elementAt(i) ||v0 == (Point)geoms.elementAt(j)||v1 == (Point)geoms.elementAt(i) || v1 == (Point)geoms.elementAt(j))){	
				if (GeometryUtils.segmentsCross(v0,v1,(Point)geoms.elementAt(i),(Point)geoms.elementAt(j))){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Check if the diagonal connecting vertices i and j is clear of the polygon edges
	 */
	public static boolean isDiagonal(Vector geoms,int i,int j){
		
		return isDiagonalClear(geoms, (Point)geoms.elementAt(i), (Point)geoms.elementAt(j));
	}
	
	/**
	 * Check if segments p1-p2 and p3-p4 cross or touch
	 */
	public static boolean segmentsCross(Point p1,Point p2,Point p3,Point p4){
		
		int d1 = GeometryUtils.cross(p1,p2,p3);
		int d2 = GeometryUtils.cross(p1,p2,p4);
		int d3 = GeometryUtils.cross(p3,p4,p1);
		int d4 = GeometryUtils.cross(p3,p4,p2);
	
		if (oppositeSigns(d1,d2,d3,d4)){
			return true;
		} else if ((onSegment(p1,p2,p3,d1) || onSegment(p1,p2,p4,d2))||(onSegment(p3,p4,p1,d3) || onSegment(p3,p4,p2,d4))){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Check if collinear point p1 lies on segment p0 to p2 (used by segmentsCross)
	 */
	public static boolean onSegment(Point p0, Point p2, Point p1, int d){
		
		if (d != 0){
			return false;
		}
		
		else{
			if (p0.getX() != p2.getX()){
				return ((p0.getX()<=p1.getX() && p1.getX()<=p2.getX())||(p0.getX()>=p1.getX() && p1.getX()>=p2.getX()));
			} else {
				return ((p0.getY()<=p1.getY() && p1.getY()<=p2.getY())||(p0.getY()>=p1.getY() && p1.getY()>=p2.getY()));
			}
		}
	}
	
	/**
	 * Check if any of these are zero, otherwise if signs are opposite return true
	 */
	public static boolean oppositeSigns (int d1, int d2, int d3, int d4){
		if (d1==0 ||d2==0 ||d3==0 ||d4==0 ){
			return false;
		} else {
			return (((d1>0)^(d2>0)) && ((d3>0)^(d4>0)));
		}
	}
	
	/**
	 * Check if diagonal is valid
	 * @param geoms
	 *            Polygon in vector format
	 * 		i,j
	 * 			Vertex indices
	 */
	public static boolean isValidDiagonal(Vector geoms,int i,int j){
		return isDiagonal(geoms,i,j) && isLocallyInside(geoms,i,j);
	}
	
	/**
	 * Check if diagonal is locally inside polygon
	 * @param geoms
	 *            Polygon in vector format
	 * 		i,j
	 * 			Vertex indices
	 */
	public static boolean isLocallyInside(Vector geoms,int i, int j){
		int k =(i-1+geoms.size()-1)%(geoms.size()-1);
		int l = (i+1)%(geoms.size()-1);
		
		return inCone((Point)geoms.elementAt(i),(Point)geoms.elementAt(j),(Point)geoms.elementAt(k),(Point)geoms.elementAt(l));
	}
	
	/**
	 * Test if segment i-j lies in the cone at i formed by its neighbours k and l
	 */
	public static boolean inCone(Point i,Point j, Point k,Point l){
		
		if (isLeftTurn(k,i,l)){
			if (!isLeftOrOn(j,i,k)&&isLeftTurn(j,i,l)){
				return true;
			} else {
				return false;
			}
		} else if (!isLeftTurn(j,i,k)||isLeftOrOn(j,i,l)){
			return true;
		} else {
			return false;
		}	
		
	}
	
	/**
	 * Test if left turn
	 */
	public static boolean isLeftTurn(Point a,Point b, Point c){
		return (GeometryUtils.cross(a,b,c)>0);
	}
	
	/**
	 * Test if left turn or collinear
	 */
	public static boolean isLeftOrOn(Point a,Point b, Point c){
		return (GeometryUtils.cross(a,b,c)>=0);
	}
	
	/**
	 * Check 3 points for turn type (cw or ccw)
	 */
	public static int cross(Point A, Point B, Point C) {
	  
		
	  return (int) ((A.getX())*(B.getY())-(A.getY())*(B.getX())+(A.getY())*(C.getX())-(A.getX())*(C.getY())+(B.getX())*(C.getY())-(C.getX())*(B.getY()));
	}
}
