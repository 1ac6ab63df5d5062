package unnamed;

/**
 * Type implemented by content type maps.
 **/
public interface ContentTypeMap
{
    // Revision String.  Source control system stamps this.
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/dataformat/ContentTypeMap.java#1 $";
}
