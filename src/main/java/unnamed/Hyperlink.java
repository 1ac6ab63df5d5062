/*
 * Pairs an element id and a target id, both passed to the AnimationBehavior constructor, with the
 * href string the link points to.
 */
package unnamed;

public class Hyperlink extends AnimationBehavior
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/Hyperlink.java#1 $";

    private String href;

    public Hyperlink(String elementId, String targetId, String href)
    {
        super(elementId, targetId);
        this.href = href;
    }

    public String getHref()
    {
        return href;
    }
}
