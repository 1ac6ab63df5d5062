/*
 * Static helpers that use a Vector as a value-to-index table and turn floats into 16.16-style
 * fixed-point integers.
 */
package unnamed;

import java.util.Vector;

public class IntMaps {
  public static int findIndex( Vector table, Object key ) {
    // Vector.indexOf calls equals on this probe entry, so a stored entry or a plain element
    // holding an equal value matches.
    int index = table.indexOf( new IntMapEntry( key, -1 ) );

    if ( index == -1 )
      return( index );

    Object obj = table.get( index );

    // stored entries carry their own index; plain values use their position
    if( obj instanceof IntMapEntry )
      return ( ( IntMapEntry ) obj ).getIndex();

    return( index );
  }

  public static void addIfAbsent( Vector table, Object obj ) {
    // An entry whose index is still -1 gets table.size(), which is the position it is appended at;
    // a preset index is kept.
    if ( !table.contains( obj ) ) {
      if ( obj instanceof IntMapEntry &&
           ( ( IntMapEntry )obj ).getIndex() == -1 )
        ( ( IntMapEntry )obj ).setIndex( table.size() );

      table.add( obj );
    }
  }

  /**
   * With percent, 50 becomes 0.5 * 65536 = 32768. Otherwise 2.5 becomes 163840 >> 16 = 2, and the
   * arithmetic shift sends -2.5 to -3.
   */
  public static int toFixed( float value, boolean percent ) {
    if ( percent ) {
      // don't shift 16. conversion is: value / 100 * 65536
      return( scaleToFixed( value / 100.0 ) );
    } else {
      return( scaleToFixed( value ) >> 16 );
    }
  }

  /**
   * The fraction below 1/65536 is cut off by the int cast.
   */
  private static int scaleToFixed( double value ) {
    return( ( int )( value * 65536.0 ) );
  }
}
