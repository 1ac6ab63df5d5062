/*
 * Three shared image-rendering values keyed by their keyword. fromString returns the matching
 * instance, so callers can compare results with ==.
 */
package unnamed;

public class ImageRendering {
   public final static ImageRendering AUTO = new ImageRendering("auto");
   public final static ImageRendering OPTIMIZE_SPEED = new ImageRendering("optimizeSpeed");
   public final static ImageRendering OPTIMIZE_QUALITY = new ImageRendering("optimizeQuality");
   
   private final String value;
   private ImageRendering(String s){
      value = s;
   }
   
   /**
    * @return the value
    */
   public String getValue() {
      return value;
   }

   /**
    * Returns an ImageRendering. Returns null if input is unrecognized
    */
   public static ImageRendering fromString(String str){
      ImageRendering rval = null;
      // Null input skips every comparison and returns null, as does any unknown or differently
      // cased keyword such as "Auto".
      if (str != null){
         if (str.equals("auto")){
            rval = AUTO;
         }
         else if (str.equals("optimizeSpeed")){
            rval = OPTIMIZE_SPEED;
         }
         else if (str.equals("optimizeQuality")){
            rval = OPTIMIZE_QUALITY;
         }
      }
      return rval;
   }
   
   public String toString(){
      return value;
   }
   
   
}
