/*
 * Base of the transform operations that hold one angle (skewX, skewY, rotate); getAngle is the
 * first value.
 */
package unnamed;

import java.text.ParseException;

public abstract class SingleValueTransform extends KeyFrame
{
    public SingleValueTransform( double aValue )
    {
        super();
        addValue( new Double( aValue ) );
    }

    public SingleValueTransform( String aValues )
        throws ParseException
    {
        super( aValues );
    }

    public double getAngle()
    {
        return getValue( 0 ).doubleValue();
    }
}
