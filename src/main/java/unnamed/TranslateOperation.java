/*
 * translate keyframe: tx and an optional ty (one or two values); ty defaults to 0. combine adds
 * the offsets into a new operation.
 */
package unnamed;

import java.text.ParseException;
import java.util.Iterator;

public class TranslateOperation extends KeyFrame
{
    public TranslateOperation ( double aX, double aY )
    {
        super();
        // Both offsets are stored when built from numbers, so getValueCount is 2.
        addValue( new Double( aX ) );
        addValue( new Double( aY ) );
    }

    public TranslateOperation ( String aValues )
        throws ParseException
    {
        super ( aValues );

        // One or two parsed values are allowed; any other count fails with offset 0.
        if ( getValueCount() != 1 && getValueCount() != 2 )
        {
            throw new ParseException ( "translate transform must have 1 or 2 values", 0 );
        }
    }

    public double getX()
    {
        return getValue( 0 ).doubleValue();
    }

    public double getY()
    {
        // A lone tx moves only along x: a single value 5 gives (5, 0).
        return getValueCount() > 1 ? getValue( 1 ).doubleValue() : 0;
    }

    public TransformType getType()
    {
        return TransformType.TRANSLATE;
    }

    public int getArity()
    {
        return 2;
    }

    public Iterator getValueIterator()
    {
        // Always two numbers, with ty filled in as 0, to match arity 2.
        return toIterator( new double[] { getX(), getY() } );
    }

    public KeyFrame combine ( KeyFrame aTa )
    {
        if (aTa == null || !(aTa instanceof TranslateOperation))
        {
            throw new IllegalArgumentException ("ta must be of type" + this.getClass().getName());
        }
        TranslateOperation to = (TranslateOperation)aTa;
        // Offsets add component by component: (5, 0) and (2, 3) combine to (7, 3).
        return new TranslateOperation( getX() + to.getX(), getY() + to.getY() );
    }
}
