/*
 * Checked exception that carries the violated range and the offending value, so callers can
 * inspect them.
 */
package unnamed;

public class StreamValueOutOfBoundsException extends Exception
{
    // class specific stuff
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/StreamValueOutOfBoundsException.java#1 $";

    private int min;
    private int max;
    private int value;

    public StreamValueOutOfBoundsException( int min, int max, int value )
    {
        // For min 0, max 255 and value 300 the message reads "300 out of range [0,255]". The
        // arguments are not checked against each other.
        super( value + " out of range [" + min + "," + max + "]" );
        this.min = min;
        this.max = max;
        this.value = value;
    }

    public int getMin()
    {
        return min;
    }

    public int getMax()
    {
        return max;
    }

    public int getValue()
    {
        return value;
    }
}
