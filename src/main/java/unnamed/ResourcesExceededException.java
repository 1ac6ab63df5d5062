package unnamed;

/**
 * ResourcesExceededException indicates that some resource constraint was exceeded.
 **/
public class ResourcesExceededException extends RuntimeException
{
    // Revision String.  Source control system stamps this.
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/ResourcesExceededException.java#1 $";
}
