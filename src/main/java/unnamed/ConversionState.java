/*
 * Mutable holder of a paint node and five boolean flags; it has no logic of its own.
 */
package unnamed;

public class ConversionState {
   public ModelNode paint;
   public boolean hasOpacity;
   public boolean hasTransform;
   public boolean hasClip;
   public boolean hasMask;
   public boolean needsPop;
   
   public ConversionState(){
      
   }
}
