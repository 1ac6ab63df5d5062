/*
 * Sorts arrays in place by insertion sort. Vertices are ordered by x and then by y. Polygons are
 * ordered by the first vertex of each polygon's sorted position array. Each method returns the
 * same array that was given to the constructor.
 */
package unnamed;

public class SortUtils {
	public Vertex [] vertices;
	public PolygonTriangulator [] polygons;
	
	public SortUtils(Vertex[] verts) {
		vertices = verts;
	}
	
	public SortUtils(PolygonTriangulator[] shapes){
		polygons = shapes;
	}
	
	 public Vertex[] sortVertices() {
		    int n = vertices.length;
		    for (int j = 1; j < n; j++) {
		      // Only a vertex smaller than its left neighbour is moved. For example, in
		      // [(2,1),(1,5)] the vertex (1,5) shifts left to the front.
		      if (vertices[j].compareTo(vertices[j-1]) < 0) {
		        Vertex temp = vertices[j];   int i;
		        for (i = j - 1; i >= 0 && (vertices[i].compareTo(temp) > 0);  i--) {
		           vertices[i+1] = vertices[i];
		        }
		        vertices[i+1] = temp;
		      }
		    }
		    return vertices;
	 }
	 
	 /**
	  * Insertion sort of polygons by their lowest (first sorted) vertex to facilitate merging
	  */
	 public PolygonTriangulator[] sortPolygons() {
		 int n = polygons.length;
		 for (int j=1; j<n; j++) {

			if (polygons[j].getFirstVertex().compareTo(polygons[j-1].getFirstVertex())<0) {
				PolygonTriangulator temp = polygons[j];  int i;
		        // The strict greater-than comparison stops at equal keys, so polygons whose first
		        // vertices coincide keep their input order.
		        for (i = j - 1; i >= 0 && (polygons[i].getFirstVertex().compareTo(temp.getFirstVertex()) > 0);  i--) {
		           polygons[i+1] = polygons[i];
		        }
		        polygons[i+1] = temp;
			}
			
		 }
		 return polygons;
	 }	 
	 
	 
	 
}
