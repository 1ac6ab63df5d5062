/*
 * Three line-join values with integer codes. The codes come from the constructor arguments, not
 * from declaration order: MITER 0, ROUND 1, BEVEL 2. toString and fromString convert between code,
 * keyword and shared instance.
 */
package unnamed;

public class StrokeLinejoin {
   public static final StrokeLinejoin BEVEL = new StrokeLinejoin(2);
   public static final StrokeLinejoin MITER = new StrokeLinejoin(0);
   public static final StrokeLinejoin ROUND = new StrokeLinejoin(1);
   private int code;
   
   private StrokeLinejoin(int i){
      code = i;
   }

   public String toString(){
      String s = null;
      switch (code){
      case 0: s = "miter";break;
      case 1: s = "round";break;
      case 2: s = "bevel";break;
      default: s = null;
      }
      return s;
   }
   
   public int getCode(){
      return code;
   }

   /**
    * Returns a StrokeLinejoin. Returns null if input is unrecognized
    */
   public static StrokeLinejoin fromString(String str){
      // Null returns null before any comparison. An unknown or differently cased keyword also
      // yields null.
      if (str == null){
         return null;
      }
      StrokeLinejoin rval = null;
      if (str.equals("bevel")){
         rval = BEVEL;
      }
      else if (str.equals("miter")){
         rval = MITER;
      }
      else if (str.equals("round")){
         rval = ROUND;
      }
      return rval;
   }

   public int getValue() { return getCode(); }
}
