/*
 * Model node holding an identifier, a paint reference string and the builder passed in.
 */
package unnamed;

public class NamedPaintReference extends ModelNode {
   public String reference;
   private final SceneBuilder2 sceneBuilder;
   
   public NamedPaintReference(SceneBuilder2 sb, String ident, String refString) {
      super(ident);
      sceneBuilder = sb;
      reference = refString;
   }

}
