package unnamed;

import java.awt.Point;
import java.util.Vector;

public class PolygonTriangulator {

	
	private Vector vertices = new Vector();
	private Vertex [] position;
	private Vector chains = new Vector();
	
	
	public PolygonTriangulator(Point[] geoms){			
		initialize(geoms);
	}
	
	/**
	 * Triangulates the polygon, returning a Vector of three-point arrays
	 *
	 */
	public Vector getChain() {

        if (vertices.size() < 3){
            throw new IllegalArgumentException("Polygon must contain at least three points.");
        }
        
		if (this.isSimple()){
			return earClip();
		} else {
			return triangulateWithChains();
		}
	}
	
	public Vertex [] getPosition() {
		return position;
	}
	
	public Vertex getFirstVertex() {
	    return position[0];
	}
	
	public Vector getVertices() {
		return vertices;
	}
	
	
	
	/**
	 * Check if polygon is simple
	 */
	public boolean isSimple(){
		
		if (vertices.size()<2){
			return true;
		}
			
		else{
			
			Point v0 = (Point)vertices.elementAt(0);
			Point v1 = (Point)vertices.elementAt(1);
			
			for (int i=2; i < vertices.size()-2; i++){
				if (GeometryUtils.segmentsCross(v0,v1,(Point)vertices.elementAt(i),(Point)vertices.elementAt(i+1))){
					return false;
				}	
			}
			
			for (int i=1;i<vertices.size()-1;i++){
				for (int j=i+2;j<vertices.size()-1;j++){
					if (GeometryUtils.segmentsCross((Point)vertices.elementAt(i),(Point)vertices.elementAt(i+1),
						(Point)vertices.elementAt(j),(Point)vertices.elementAt(j+1))){
						return false;
					}
				}
			}
		}
		
		
		
		return true;
	}
	
	
	public boolean hasReflexVertex() {
		int n = this.vertices.size();
		for (int i = 0; i < n; i ++) {			
			int a = (i - 1 +n) %n;
			int b = (i + 1)%n; 
			
			if (GeometryUtils.cross((Vertex)this.vertices.elementAt(a),(Vertex)this.vertices.elementAt(i),(Vertex)this.vertices.elementAt(b)) < 0) {
				return true;
			}
		}
				
		return false;
	}
	
	/**
	 * Ear clip triangulation of a simple polygon, where each new diagonal defines
	 * an ear that can be cut back. Triangles removed from initial shape as the diagonals are made.
	 */
	private Vector earClip(){
		
		Vector workingPoly = new Vector(vertices);
		Vector shapes = new Vector();
		
		while (workingPoly.size()>4){
			
			for (int i=0;i<workingPoly.size()-2;i++){
			
				if (GeometryUtils.isValidDiagonal(workingPoly,i,i+2)){
					
					//Associate points into three point array
					Point [] newTri = new Point[3]; 	
					newTri[0] = (Point)workingPoly.elementAt(i);
					newTri[1] = (Point)workingPoly.elementAt(i+1);
					newTri[2]=(Point)workingPoly.elementAt(i+2);
	
					//Add new triangle to vector of triangles that tile this polygon
					shapes.addElement(newTri);
					
					//Remove ear tip from working polygon
					removeVertex(workingPoly,i+1);
					break;
				}
			}

		}
		Point [] newTri = new Point[3]; 
		for (int i=0;i<3;i++){
			newTri[i] = (Point)workingPoly.elementAt(i);
		}
		shapes.addElement(newTri);
		
		
		return shapes;
	}
	
	
	
	/**
	 * Triangulates a polygon that may touch itself, using chains of coincident
	 * vertices to decide which non-ear vertices may still be clipped.
	 */
	private Vector triangulateWithChains(){
		
		markReflexVertices();
		
		Vector mainPolygon = new Vector(this.vertices);
		Vector shapes = new Vector();
		
		int start = 0;
		
		
		
		//Count passes without a removal; stop once a full pass removes nothing
		int maxIndex = mainPolygon.size();
		
		while (mainPolygon.size()>4 && start < maxIndex){
			for (int i=0; i<mainPolygon.size()-2; i++){
			
				Vertex [] newTri = new Vertex[3];
				
				//Potential ear tip along main chain (to be removed)
				Vertex p1 = (Vertex)mainPolygon.elementAt(i+1);
				
				//If it is an ear tip or valid diagonal merely remove it, otherwise process
				if (this.isEarTip(mainPolygon,i)||GeometryUtils.isValidDiagonal(mainPolygon,i,i+2)){
					newTri[0] = (Vertex)mainPolygon.elementAt(i);
					newTri[1] = p1;
					newTri[2] = (Vertex)mainPolygon.elementAt(i+2);
					shapes.addElement(newTri);
					this.removeVertex(mainPolygon,i+1);
					this.removeFromChain(newTri[1]);
					break;
				}
				//Otherwise compare the turn sums between this vertex and another vertex
				//of its chain; clip unless both are positive
				else if (((Vector)this.chains.elementAt(p1.getChain())).size()>1){
		
					Vector chain = (Vector)this.chains.elementAt(p1.getChain());
					int j = 0;
					
					while (((Vertex)chain.elementAt(j)).getPosition()==p1.getPosition()){
						j++;
					}
					
					Vertex p2 = (Vertex)chain.elementAt(j);
					int p = p2.getPosition();
					
					int w1 = sumTurns(vertices,p1.getPosition(),p);
					int w2 = sumTurns(vertices,p,p1.getPosition());
					
					if (w1>0 && w2 >0){
						continue;
					} else {
						newTri[0] = (Vertex)mainPolygon.elementAt(i);
						newTri[1] = p1;
						newTri[2] = (Vertex)mainPolygon.elementAt(i+2);
						shapes.addElement(newTri);
						this.removeVertex(mainPolygon,i+1);
						this.removeFromChain(newTri[1]);
						break;
					}
				}
			}
			
			//Terminator condition. If triangulate with chains stops removing points it is done
			start ++;
			if (mainPolygon.size()<maxIndex){
				maxIndex = mainPolygon.size();
				start = 0;
			}	
		}
		
		if (maxIndex == start){
			throw new PathException();
		}
		Vertex [] newTri = new Vertex [3];
		for (int i=0;i<3;i++){
			newTri[i] = (Vertex)mainPolygon.elementAt(i);
		}
		shapes.addElement(newTri);
		
		
		return shapes;			
	}
	
	
	/**
	 * Returns false only if the three vertices starting at index lie on different
	 * chains and neither neighbouring segment touches the opposite end vertex
	 */
	private boolean isEarTip(Vector polygon,int index){
		
		int len = polygon.size();
		boolean result = true;
		
		int a = (index-1+len)%len;
		int d = (index+3)%len;
		
		Vertex b = (Vertex)polygon.elementAt(index);
		Vertex c = (Vertex)polygon.elementAt(index+1);
		Vertex e = (Vertex)polygon.elementAt(index+2);
		Vertex p1 = (Vertex)polygon.elementAt(d);
		Vertex p0 = (Vertex)polygon.elementAt(a);
		
		int d1 = GeometryUtils.cross(e,p1,b);
		int d2 = GeometryUtils.cross(b,p0,e);
		
		if (b.getChain()!=c.getChain() && c.getChain()!=e.getChain()){
			if (GeometryUtils.onSegment(e,p1,b,d1) || GeometryUtils.onSegment(b,p0,e,d2)){
				
			} else {
				result=false;
			}
		}
		return result;
	}
	
	/**
	 * Builds the sorted vertex positions and groups coincident vertices into chains
	 */
	private void initialize(Point [] geoms) {
	    int n = geoms.length;
	    
	    Vertex[] vertices = new Vertex[n];
	    for (int i = 0; i < n; i++) {
	      vertices[i] = new Vertex(geoms[i]);
	      vertices[i].setPosition(i);
	    }
	    
	    this.position = vertices.clone();
	    
	    SortUtils sorter = new SortUtils(position);
	    position = sorter.sortVertices();
	 
	    int index = 0;
	    
	    // initialize chains
	    this.position[0].setChain(index);
	    Vector chain = new Vector();
	    chain.add(position[0]);
	    this.chains.add(chain);
	    for (int i = 1; i < n; i++) {
	      if (position[i].compareTo(position[i-1]) != 0) {
			chain = new Vector();
	        index++;
	        this.chains.add(chain);
	      }
	      position[i].setChain(index);
	      chain.add(position[i]);
	    }
	    addOrdered(vertices);
	}
	
	/**
	 * Add vertices in counter clockwise order
	 */
	private void addOrdered(Point [] geoms){
		
		int pQlen = geoms.length;
		Vertex v0;
		
		if (GeometryUtils.isClockwise(geoms)){
			for (int i=1; i<=pQlen; i++){
				v0 = (Vertex)geoms[pQlen-i];
				v0.setPosition(i-1);
				vertices.addElement(v0);
			}
		} else {
			for (int i=0;i<pQlen;i++){
				vertices.addElement(geoms[i]);
			}
		}
	}
	
	/**
	 * Remove vertex object from chain
	 */
	private void removeFromChain(Vertex v) {
		
	    int chainIndex = v.getChain();
	    int posIndex = v.getPosition();
	    
	    Vector chain = (Vector)this.chains.elementAt(chainIndex);
	    for (int i=0; i < chain.size(); i++) {
	      if (((Vertex)chain.elementAt(i)).getPosition() == posIndex) {
	        chain.removeElementAt(i);
	      }
	    }
	  }
	
	/**
	 * Remove point from polygon and adjust point list if necessary
	 * @param
	 *           polygon Polygon to be modified; index Index of point to be removed
	 */
	private void removeVertex(Vector polygon,int index){
		
		int len = polygon.size();
		
		if (len==0){
			return;
		}
		
		if (len ==2){
			polygon.removeAllElements();
		}
		
		else if (index==0 || index==len-1){
			polygon.removeElementAt(len-1);
			polygon.removeElementAt(0);
			polygon.addElement(new Point((Point)polygon.elementAt(0)));
		} 
		
		else{
			polygon.removeElementAt(index);
		}
	}
	

	/**
	 * Sum winding over polygon from p1 to p2 along polygon counter-clockwise
	 */
	private int sumTurns (Vector polygon,int p1, int p2){
		
		int len = polygon.size();
		int turnSum = 0;
		int i = p1;
		turnSum+= GeometryUtils.cross((Vertex)vertices.elementAt(p1),(Vertex)vertices.elementAt(i),(Vertex)vertices.elementAt((i+1)%len));
		i+=1;
		
		while ((i+1+len)%len!=p2){
			turnSum+=GeometryUtils.cross((Vertex)vertices.elementAt(p1),(Vertex)vertices.elementAt(i),(Vertex)vertices.elementAt((i+1)%len));
			i++;
			if (i==len){
				i=0;
			}
		}
		
		return turnSum;
	}
	
	
	//Test for reflex vertices indicating positions that require connecting chains to close
	//polygon
	private void markReflexVertices(){
		
		int i,i1,i2,n;
		n = vertices.size();
		
		for (i=0;i<n;i++){
			
			i1 = (i-1+n)%n;
			i2 = (i+1)%n;
			
			if (GeometryUtils.cross((Vertex)vertices.elementAt(i1),(Vertex)vertices.elementAt(i),(Vertex)vertices.elementAt(i2)) < 0) {
				((Vertex)vertices.elementAt(i)).setReflex(1);
			} else {
				((Vertex)vertices.elementAt(i)).setReflex(0);
			}
		}
	}
}
