/*
 * Nine shared weights from 100 to 900, plus keyword aliases. fromString accepts either a number
 * string or one of four keywords and returns the shared instance, or null.
 */
package unnamed;

public class FontWeight {
   public static final FontWeight W100 = new FontWeight(100);
   public static final FontWeight W200 = new FontWeight(200);
   public static final FontWeight W300 = new FontWeight(300);
   public static final FontWeight W400 = new FontWeight(400);
   public static final FontWeight W500 = new FontWeight(500);
   public static final FontWeight W600 = new FontWeight(600);
   public static final FontWeight W700 = new FontWeight(700);
   public static final FontWeight W800 = new FontWeight(800);
   public static final FontWeight W900 = new FontWeight(900);
   
   /**
    * The aliases are the same objects, so NORMAL == W400 and BOLD == W500; fromString("bold")
    * therefore returns W500, whose toString is "500".
    */
   public static final FontWeight NORMAL = W400;
   public static final FontWeight BOLD = W500;
   public static final FontWeight LIGHTER = W100;
   public static final FontWeight BOLDER = W900;

   private int weight;
   
   public static FontWeight fromString(String str){
      try{
         FontWeight rval = null;
         try{
            // Numbers other than the nine multiples of 100, such as "450", return null. Text such
            // as "bold" or " 400" fails to parse and goes on to the keyword checks.
            int w = Integer.parseInt(str);
            switch (w){
            case 100: rval = W100;break;
            case 200: rval = W200;break;
            case 300: rval = W300;break;
            case 400: rval = W400;break;
            case 500: rval = W500;break;
            case 600: rval = W600;break;
            case 700: rval = W700;break;
            case 800: rval = W800;break;
            case 900: rval = W900;break;
            default: rval = null;
            }
            return rval;
         }
         catch (NumberFormatException e){
            if (str.equals("bold")){
               return BOLD;
            }
            if (str.equals("normal")){
               return NORMAL;
            }
            if (str.equals("bolder")){
               return BOLDER;
            }
            if (str.equals("lighter")){
               return LIGHTER;
            }
            return null;
         }
      }
      catch (Throwable e){
         return null;
      }
   }
   
   public static boolean isValid(String decl){
      return true;
   }

   
   private FontWeight(int w){
      weight = w;
   }

   /**
    * @return the weight
    */
   public int getWeight() {
      return weight;
   }
   
   public String toString(){
      // Gives the decimal weight as text, e.g. "700" for W700.
      return weight + "";
   }
   
}
