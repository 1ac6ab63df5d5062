/*
 * Four shared shape-rendering values keyed by their keyword. fromString turns an exact keyword
 * into the shared instance, and getValue or toString give the keyword back.
 */
package unnamed;

public class ShapeRendering {
   public final static ShapeRendering AUTO = new ShapeRendering("auto");
   public final static ShapeRendering OPTIMIZE_SPEED = new ShapeRendering("optimizeSpeed");
   public final static ShapeRendering CRISP_EDGES = new ShapeRendering("crispEdges");
   public final static ShapeRendering GEOMETRIC_PRECISION = new ShapeRendering("geometricPrecision");
   
   private final String value;
   private ShapeRendering(String s){
      value = s;
   }
   
   /**
    * @return the value
    */
   public String getValue() {
      return value;
   }

   /**
    * Returns a ShapeRendering. Returns null if input is unrecognized
    */
   public static ShapeRendering fromString(String str){
      ShapeRendering rval = null;
      // Null input returns null without any comparison. Matching is case-sensitive, so
      // "CrispEdges" or any unknown keyword also gives null.
      if (str != null){
         if (str.equals("auto")){
            rval = AUTO;
         }
         else if (str.equals("optimizeSpeed")){
            rval = OPTIMIZE_SPEED;
         }
         else if (str.equals("crispEdges")){
            rval = CRISP_EDGES;
         }
         else if (str.equals("geometricPrecision")){
            rval = GEOMETRIC_PRECISION;
         }
      }
      return rval;
   }
   
   public String toString(){
      return value;
   }
   
   
}
