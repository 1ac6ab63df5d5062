/*
 * Three line-cap values, each holding an integer code from 0 to 2. toString turns the code into
 * its keyword, and fromString turns a keyword into the shared instance.
 */
package unnamed;

public class StrokeLinecap {
   public static final StrokeLinecap BUTT = new StrokeLinecap(0);
   public static final StrokeLinecap ROUND = new StrokeLinecap(1);
   public static final StrokeLinecap SQUARE = new StrokeLinecap(2);
   private int code;
   
   private StrokeLinecap(int i){
      code = i;
   }

   public String toString(){
      String s = null;
      switch (code){
      case 0: s = "butt";break;
      case 1: s = "round";break;
      case 2: s = "square";break;
      default: s = null;
      }
      return s;
   }
   
   public int getCode(){
      return code;
   }

   /**
    * Returns a StrokeLinecap. Returns null if input is unrecognized
    */
   public static StrokeLinecap fromString(String str){
      // Null returns null before any comparison. Matching is exact, so "Round" also gives null.
      if (str == null){
         return null;
      }
      StrokeLinecap rval = null;
      if (str.equals("butt")){
         rval = BUTT;
      }
      else if (str.equals("round")){
         rval = ROUND;
      }
      else if (str.equals("square")){
         rval = SQUARE;
      }
      return rval;
   }

   /**
    * Same number as getCode, e.g. 2 for SQUARE.
    */
   public int getValue() { return getCode(); }
}
