/*
 * Base for animation nodes; body is a public AnimationSet that stays null until assigned.
 */
package unnamed;

public abstract class AnimationNode
    implements Constants
{
    public static final String rcsid =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/SequenceNode.java#1 $";

    public AnimationSet body = null;
}
