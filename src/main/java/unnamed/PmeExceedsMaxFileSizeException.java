package unnamed;

/**
 *  A checked exception used to indicate that the .pme file which will be generated will
 *  exceed the maximum file size.
 */
public class PmeExceedsMaxFileSizeException extends Exception
{
    // class specific stuff
    public static final String revision = "$Id: //depot/dev/advancedgraphics/src/net.rim.plazmic.internal.mediaengine.model.object.v0_0/PMEExceedsMaxFileSizeException.java#2 $";

    public PmeExceedsMaxFileSizeException()
    {
        super( "The .pme file to be generated will exceed the maximum file size" );
    }
}
