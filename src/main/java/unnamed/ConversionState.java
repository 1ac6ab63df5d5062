package unnamed;

public class ConversionState {
   public ConverterValue paint;
   public boolean hasOpacity;
   public boolean hasTransform;
   public boolean hasClip;
   public boolean hasMask;
   
   public ConversionState(){
      
   }
}
