/*
 * Wraps a value with a position number so it can be stored in a Vector and found by value. The
 * index is mutable, and equals compares only the wrapped values, never the indexes.
 */
package unnamed;

public class IntMapEntry {
  public static final String SOURCE_ID =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/" +
      "v1_0/io/util/IntMap.java#1 $";

  /**
   * The wrapped object; equals uses it to decide a match.
   */
  private Object value;
  private int index;

  public IntMapEntry( Object value, int index ) {
    this.value = value;
    this.index = index;
  }

  public Object getValue() {
    return value;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex( int index ) {
    this.index = index;
  }

  /**
   * An entry argument is unwrapped first, so an entry matches another entry or a bare value. When
   * both values are arrays they are cast to int[] and compared element by element.
   */
  public boolean equals( Object other ) {
    if ( other instanceof IntMapEntry )
      other = ((IntMapEntry)other).getValue();

    if ( other.getClass().isArray() && getValue().getClass().isArray() ) {
      int[] this_copy = (int[])other;
      int[] other_copy = (int[])getValue();

      if ( this_copy.length != other_copy.length )
        return false;

      for ( int i = 0; i < other_copy.length; i++ ) {
        if ( this_copy[i] != other_copy[i] )
          return false;
      }

      return true;
    }

    return getValue().equals( other );
  }

}
