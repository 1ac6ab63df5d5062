package unnamed;

public class FlowPara extends FlowContent
{
    // Revision String.  Source control system stamps this.
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/FlowPara.java#1 $";

    public FlowPara( String id ) {
        super(id);

    }

}
