/*
 * Ties an id to a trigger, a behaviour and a target. buildNode asks the behaviour to create a node
 * for whatever target is set at the time of the call. Because setTarget and setBehaviour may
 * replace either after construction, the node reflects the latest pair.
 */
package unnamed;

public class Animation
{
    public static final String rcsid =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/Animation.java#1 $";

    private Trigger trigger;
    private Behaviour behaviour;
    private Target target;
    private String id;

    public Animation( String id
                    , Trigger trigger
                    , Behaviour behaviour
                    , Target target )
    {
        this.id = id;
        this.trigger = trigger;
        this.behaviour = behaviour;
        this.target = target;
    }

    public void setTarget( Target target )
    {
        this.target = target;
    }

    public void setBehaviour( Behaviour behaviour )
    {
        this.behaviour = behaviour;
    }

    public String getId()
    {
        return this.id;
    }

    public Trigger getTrigger()
    {
        return trigger;
    }

    public Behaviour getBehaviour()
    {
        return behaviour;
    }

    public Target getTarget()
    {
        return target;
    }

    /**
     * The behaviour must already be set, since it is called without a null check.
     */
    public AnimationNode buildNode()
    {
        Target t = getTarget();
        return getBehaviour().createNode( t );
    }
}
