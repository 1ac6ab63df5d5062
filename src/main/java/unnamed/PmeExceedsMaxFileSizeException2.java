/*
 * Checked exception meaning a file being generated would exceed the maximum file size.
 */
package unnamed;

public class PmeExceedsMaxFileSizeException2 extends Exception {
  public static final String SOURCE_ID =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/" +
      "v1_0/io/PMEExceedsMaxFileSizeException.java#1 $";

  /**
   * Takes no arguments, so every instance carries the same fixed message.
   */
  public PmeExceedsMaxFileSizeException2() {
    super("The .pme file to be generated will exceed the maximum file size");  
  }
}
