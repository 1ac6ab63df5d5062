package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * A channel is a list of objects affected by a channel modifier.
 */
public class Channel {
    // class specific stuff
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Channel.java#1 $";

    private Vector objects; // list of objects in this channel

    public Channel()
    {
        // initialize blank list
        objects = new Vector();
    }

    /**
     * Adds an object to the list of objects which this Channel
     * applies to.
     * @param object - The object this Channel will affect.
     * @throws IllegalArgumentException if the specified object
     *         is not a Hotspot, DoubleArrayNode or VisualNode.
     */
    public void addObject( Object object )
        throws IllegalArgumentException
    {
        if( object instanceof Hotspot ||
            object instanceof DoubleArrayNode ||
            object instanceof VisualNode)
        {
            objects.add( object );
        }
        else
        {
            throw new IllegalArgumentException( "invalid object: " + object + " (2)" );
        }
    }

    /**
     *
     * @param object - the value to be removed from this vector, if present
     * @return true if the value was present and removed
     */
    public boolean removeObject( Object object )
        throws IllegalArgumentException
    {
        if( object instanceof Hotspot ||
            object instanceof DoubleArrayNode ||
            object instanceof VisualNode)
        {
            return objects.remove( object );
        }
        else
        {
            throw new IllegalArgumentException( "invalid object: " + object + " (2)" );
        }
    }

    /**
     * @return an iterator over all the objects in the channel
     */
    public Iterator iterator()
    {
        return objects.iterator();
    }

    /**
     * @return the number of objects in the channel
     */
    public int size() {
        return objects.size();
    }

    /**
     * compare all objects in the supplied channel to our objects.
     * Return true iff both channels hold equal objects in the same order.
     *
     * @param objectValue the channel to compare with
     * @return true if the channels are equal
     */
    public boolean equals( Object objectValue )
    {
        Channel otherChannel = (Channel)objectValue;
        boolean result = false;

        // shortcut. if number of channel members not the same, then we know fairly
        // readily that they are not identical.
        if( otherChannel.size() == this.size() )
        {
            result = true; // optimistic start
            for( Iterator thisChannelObjs = iterator(), thatChannelObjs = otherChannel.iterator();
                 thisChannelObjs.hasNext(); )
            {
                Object thisObject = thisChannelObjs.next();
                Object thatObject = thatChannelObjs.next();

                // if any of the elements aren't equal, then the channels are not equal.
                if( ! thisObject.equals( thatObject ) )
                {
                    result = false;
                    break;
                }
            }

        }

        return result;
    }

}
