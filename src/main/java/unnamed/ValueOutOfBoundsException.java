/*
 * Unchecked exception for a value that falls outside an inclusive range.
 */
package unnamed;

public class ValueOutOfBoundsException extends RuntimeException {
  public static final String SOURCE_ID =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/" +
      "v1_0/io/StreamValueOutOfBoundsException.java#1 $";

  private int min;
  private int max;
  private int value;

  public ValueOutOfBoundsException( int min, int max, int value ) {
    // For example min 0, max 255 and value 300 give the message "300 out of range [0,255]".
    super( value + " out of range [" + min + "," + max + "]" );

    this.min = min;
    this.max = max;
    this.value = value;
  }
}
