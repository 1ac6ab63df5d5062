/*
 * skewY keyframe holding exactly one angle; combine adds two skewY angles into a new operation.
 */
package unnamed;

import java.text.ParseException;
import java.util.Iterator;

public class SkewYOperation extends SingleValueTransform
{
    public SkewYOperation ( double aValue )
    {
        super( aValue );
    }

    public SkewYOperation ( String aValues )
        throws ParseException
    {
        super ( aValues );

        // Exactly one parsed value is required; an empty or multi-value string fails with offset
        // 0.
        if ( getValueCount() != 1 )
        {
            throw new ParseException ( "skewY transform must have exactly 1 value", 0 );
        }
    }

    public TransformType getType()
    {
        return TransformType.SKEW_Y;
    }

    public int getArity()
    {
        return 1;
    }

    public Iterator getValueIterator()
    {
        // Unlike rotate, scale or translate, there are no defaults to fill in, so the stored
        // values are iterated as they are.
        return getIterator();
    }

    public KeyFrame combine ( KeyFrame aTa )
    {
        if (aTa == null || !(aTa instanceof SkewYOperation))
        {
            throw new IllegalArgumentException ("ta must be of type" + this.getClass().getName());
        }
        // Angles are summed: 10 and 5 give a skewY of 15.
        return new SkewYOperation( getAngle() + ((SkewYOperation)aTa).getAngle() );
    }
}
