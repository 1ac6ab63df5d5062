package unnamed;

public class GradientUnits {
   public static final GradientUnits USER_SPACE_ON_USE = new GradientUnits("userSpaceOnUse");
   public static final GradientUnits OBJECT_BOUNDING_BOX = new GradientUnits("objectBoundingBox");
   
   private final String value;
   private GradientUnits(String s){
      value = s;
   }
   /**
    * @return the value
    */
   public String getValue() {
      return value;
   }
   
   /**
    * Returns a GradientUnits. Returns OBJECT_BOUNDING_BOX for null input and null if input is unrecognized
    */
   public static GradientUnits fromString(String str){
      GradientUnits rval = null;
      if (str == null){
         rval = OBJECT_BOUNDING_BOX;
      }
      else if (str.equals("userSpaceOnUse")){
         rval = USER_SPACE_ON_USE;
      }
      else if (str.equals("objectBoundingBox")){
         rval = OBJECT_BOUNDING_BOX;
      }
      return rval;
   }
}
