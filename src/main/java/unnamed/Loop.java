/*
 * An animation set with a repeat count that is kept non-negative. New loops start at 0, and
 * CycleChecker sets 1 for a single pass.
 */
package unnamed;

public class Loop extends AnimationSet
{
    public static final String rcsid =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Loop.java#1 $";

    public static final int MIN_COUNT = 0;
    public static final int DEFAULT_COUNT = 0;

    private int count;

    public Loop()
    {
        setCount( 0 );
    }

    public int getCount()
    {
        return count;
    }

    public void setCount( int count )
    {
        // A negative count throws and leaves the previous count in place.
        if( count < MIN_COUNT )
        {
            throw new IllegalArgumentException( "repeatCount "+count
                +" must be non-negative. (24)" );
        }
        this.count = count;
    }

    /** The number of children; getCount is the repeat count. */
    public int getItemCount() { return childCount(); }
}
