/*
 * Animation node that pairs one of three operation codes with a channel of target objects. The
 * operation is validated on every set. The channel starts as a new empty Channel and can be
 * replaced but never set to null, so getChannel never returns null.
 */
package unnamed;

/**
 * Animation node that applies an operation to a channel of objects.
 */
public class ChannelModifier extends AnimationNode {
    // class specific stuff
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/ChannelModifier.java#1 $";

    // enums
    public static final byte OPERATION_20 = 20;
    public static final byte OPERATION_10 = 10;
    public static final byte OPERATION_30 = 30;

    // set at construction
    private byte operation;

    private Channel channel;

    public ChannelModifier ( byte operation )
    {
        // set operation
        setOperation( operation );

        setChannel( new Channel() );
    }

    public byte getOperation()
    {
        return operation;
    }

    public void setOperation( byte operation ) throws IllegalArgumentException
    {
        // Only 10, 20 and 30 pass. Any other byte, including 0, throws and keeps the previous
        // operation.
        switch( operation )
        {
            case OPERATION_10:
            case OPERATION_20:
            case OPERATION_30:
                this.operation = operation;
                break;
            default:
                throw new IllegalArgumentException( "operation: " + operation + " is not a defined operation. (3)" );
        }
    }

    public Channel getChannel()
    {
        return channel;
    }

    public void setChannel( Channel channelValue )
    {
        // Null throws NullPointerException rather than IllegalArgumentException, and the old
        // channel is kept.
        if( channelValue != null )
        {
            channel = channelValue;
        }
        else
        {
            throw new NullPointerException( "null value (4)" );
        }
    }
}
