/*
 * Flow content node that also takes an x and y position, applied through setX and setY after the
 * FlowContent constructor runs.
 */
package unnamed;

public class TSpan extends FlowContent {
    
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/TSpan.java#1 $";
    
    public TSpan(String id, boolean isHidden, float opacity, boolean isLocked,
        float level, float x, float y, String transform)
    {
        super(id, isHidden, opacity, isLocked, level, transform);
        
        setX(x);
        setY(y);
    }
}
