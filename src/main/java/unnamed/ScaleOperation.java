/*
 * scale keyframe: sx and an optional sy (one or two values); sy defaults to sx. combine adds the
 * factors into a new operation.
 */
package unnamed;

import java.text.ParseException;
import java.util.Iterator;

public class ScaleOperation extends KeyFrame
{
    public ScaleOperation ( double aX, double aY )
    {
        super();
        // Built from numbers, both factors are stored, so getValueCount is 2 and getScaleY reads
        // index 1.
        addValue( new Double( aX ) );
        addValue( new Double( aY ) );
    }

    public ScaleOperation ( String aValues )
        throws ParseException
    {
        super ( aValues );

        if ( getValueCount() != 1 && getValueCount() != 2 )
        {
            throw new ParseException ( "scale transform must have 1 or 2 values", 0 );
        }
    }

    public double getScaleX()
    {
        return getValue( 0 ).doubleValue();
    }

    public double getScaleY()
    {
        // A single parsed value scales uniformly: "2" gives 2 on both axes.
        return getValueCount() > 1 ? getValue( 1 ).doubleValue() : getScaleX();
    }

    public double getX()
    {
        return getScaleX();
    }

    public double getY()
    {
        return getScaleY();
    }

    public TransformType getType()
    {
        return TransformType.SCALE;
    }

    public int getArity()
    {
        return 2;
    }

    public Iterator getValueIterator()
    {
        // Both factors, with sy filled in from sx, so a uniform scale still yields two numbers to
        // match arity 2.
        return toIterator( new double[] { getScaleX(), getScaleY() } );
    }

    public KeyFrame combine ( KeyFrame aTa )
    {
        if (aTa == null || !(aTa instanceof ScaleOperation))
        {
            throw new IllegalArgumentException ("ta must be of type" + this.getClass().getName());
        }
        ScaleOperation so = (ScaleOperation)aTa;
        // Factors are added, not multiplied: scales of 2 and 3 combine to 5 on each axis, and "2"
        // with (1, 4) gives (3, 6).
        return new ScaleOperation( getScaleX() + so.getScaleX(), getScaleY() + so.getScaleY() );
    }
}
