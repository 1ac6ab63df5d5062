/*
 * Trigger that fires at a fixed time parsed from the begin attribute; triggers are ordered by that
 * time.
 */
package unnamed;

public class TimeTrigger extends Trigger implements Comparable
{
    public static final String rcsid =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/TimeTrigger.java#1 $";

    private int time;

    public TimeTrigger( int time )
    {
        this.time = time;
    }

    public int getTime()
    {
        return time;
    }

    public int compareTo( final Object o )
    {
        TimeTrigger second = (TimeTrigger) o;
        // The sign of the difference sets the order: 500 against 1500 yields -1000, so earlier
        // triggers sort first.
        int retVal = this.time - second.time;
        return retVal;
    }
}
