/*
 * The name the PME 1.x builders use for PathParser.
 */
package unnamed;

import java.awt.geom.GeneralPath;

public class PathBuilder
{
    public static GeneralPath parse( String d, String attr ) throws ConversionException2 { return PathParser.parse( d, attr ); }
    /**
     * Same call as parse; both hand d and attr unchanged to PathParser.parse.
     */
    public static GeneralPath parsePath( String d, String attr ) throws ConversionException2 { return PathParser.parse( d, attr ); }
    public static GeneralPath empty() { return PathParser.empty(); }
    /**
     * Same as empty: a new GeneralPath on each call.
     */
    public static GeneralPath emptyPath() { return PathParser.empty(); }
}
