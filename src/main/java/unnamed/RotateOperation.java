/*
 * rotate keyframe: an angle and an optional centre (one or three values); the centre defaults to
 * the origin. combine adds angle and centre into a new operation.
 */
package unnamed;

import java.text.ParseException;
import java.util.Iterator;

public class RotateOperation extends SingleValueTransform
{
    public RotateOperation ( double aAngle, double aCenterX, double aCenterY )
    {
        // The angle goes through the superclass first so getAngle reads index 0; the centre
        // follows at indexes 1 and 2, where the centre getters look for it.
        super( aAngle );
        addValue( new Double( aCenterX ) );
        addValue( new Double( aCenterY ) );
    }

    public RotateOperation ( String aValues )
        throws ParseException
    {
        super ( aValues );

        // Two values would give an angle with only cx, so the parsed list must hold 1 or 3
        // entries; the ParseException offset is always 0.
        if ( getValueCount() != 1 && getValueCount() != 3 )
        {
            throw new ParseException ( "rotate transform must have 1 or 3 values", 0 );
        }
    }

    public double getCenterX()
    {
        // With only an angle parsed, the centre is (0, 0).
        return getValueCount() > 1 ? getValue( 1 ).doubleValue() : 0;
    }

    public double getCenterY()
    {
        return getValueCount() > 2 ? getValue( 2 ).doubleValue() : 0;
    }

    public TransformType getType()
    {
        return TransformType.ROTATE;
    }

    public int getArity()
    {
        return 3;
    }

    public Iterator getValueIterator()
    {
        // Always three numbers, with the default centre filled in, so every rotate yields the full
        // arity of 3 whatever was parsed.
        return toIterator( new double[] { getAngle(), getCenterX(), getCenterY() } );
    }

    public KeyFrame combine ( KeyFrame aTa )
    {
        if (aTa == null || !(aTa instanceof RotateOperation))
        {
            throw new IllegalArgumentException ("ta must be of type" + this.getClass().getName());
        }
        RotateOperation ro = (RotateOperation)aTa;
        // Sums component by component: angles 30 and 15 with centres (10, 0) and (5, 5) give 45
        // about (15, 5).
        return new RotateOperation( getAngle() + ro.getAngle(),
                                    getCenterX() + ro.getCenterX(),
                                    getCenterY() + ro.getCenterY() );
    }
}
