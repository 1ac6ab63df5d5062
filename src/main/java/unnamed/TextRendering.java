/*
 * Four shared text-rendering values keyed by their keyword. fromString turns an exact keyword into
 * the shared instance, and getValue or toString give it back, so results can be compared with ==.
 */
package unnamed;

public class TextRendering {
   public final static TextRendering AUTO = new TextRendering("auto");
   public final static TextRendering OPTIMIZE_SPEED = new TextRendering("optimizeSpeed");
   public final static TextRendering OPTIMIZE_LEGIBILITY = new TextRendering("optimizeLegibility");
   public final static TextRendering GEOMETRIC_PRECISION = new TextRendering("geometricPrecision");
   
   private final String value;
   private TextRendering(String s){
      value = s;
   }
   
   /**
    * @return the value
    */
   public String getValue() {
      return value;
   }

   /**
    * Returns a TextRendering. Returns null if input is unrecognized
    */
   public static TextRendering fromString(String str){
      TextRendering rval = null;
      // Null input returns null without comparing. Matching is exact and case-sensitive, so "Auto"
      // or any unknown keyword also gives null.
      if (str != null){
         if (str.equals("auto")){
            rval = AUTO;
         }
         else if (str.equals("optimizeSpeed")){
            rval = OPTIMIZE_SPEED;
         }
         else if (str.equals("optimizeLegibility")){
            rval = OPTIMIZE_LEGIBILITY;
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
