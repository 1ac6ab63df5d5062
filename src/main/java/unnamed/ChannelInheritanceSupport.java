package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.w3c.dom.Element;

/**
 * Resolves channel membership of objects based on the
 * hierarchical arrangement of the objects and their
 * visibility overrides.
 */
public class ChannelInheritanceSupport {
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/inheritance/ChannelInheritanceSupport.java#1 $";

    private AttributeOverrideMap styleResolver;

    // map from pme objects back to their corresponding dom elements
    private Map elements;

    // map from pme object to set of channels that it lists as targets.
    private Map channelsByTarget;

    private Stack channelStack = new Stack();

    /**
     * Create a channel inheritance builder.
     *
     * @param override - used to look up style overrides on elements.
     * @param elements - passed in so that we can access
     *        elements based on their associated pme object.
     */
    public ChannelInheritanceSupport( AttributeOverrideMap override,
                                Map elements )
    {
        this.styleResolver = override;
        this.elements = elements;
        this.channelsByTarget = new HashMap();
    }

    /**
     * Resolve axis (channel) inheritance.
     *
     * @param root 
     * @param top
     */
    public void resolveInheritance( VisualNode root, AnimationNode top )
    {
        collectChannelTargets( top );
        propagateVisibility( root );
    }

    private void collectChannelTargets( AnimationNode node )
    {
        // if it's an animation node, then we can tell right away if it has a channel modifier
        if( node instanceof ChannelModifier )
        {
            Channel channel = ((ChannelModifier)node).getChannel();

            for( Iterator iterator = channel.iterator(); iterator.hasNext(); )
            {
                Object target = iterator.next();

                if( target instanceof VisualNode )
                {
                    registerChannel( (VisualNode)target, channel );
                }
            }
        }


        // if node has children, then recurse
        if( node instanceof AnimationSet )
        {
            for( Iterator children = ((AnimationSet)node).childIterator(); children.hasNext(); )
            {
                collectChannelTargets( (AnimationNode)children.next() );
            }
        }
    }

    private void registerChannel( VisualNode node, Channel channel )
    {
        Set set = null;

        if( !channelsByTarget.containsKey( node ) )
        {
            set = new HashSet();
            channelsByTarget.put( node, set );
        }
        else
        {
            set = (Set)channelsByTarget.get( node );
        }

        set.add( channel );
    }

    /**
     * Recurse the supplied node and all of it's children.
     *
     * @param node - The node to process.
     */
    private void propagateVisibility( VisualNode node )
    {
        // check our style for visibilitiy override
        boolean overrideVisibility =
            this.styleResolver.hasOverride( "visibility", (Element)elements.get( node ) );

        // check for channel declarations on this node
        Set thisChannels = null;

        boolean explicitlyRemovedFromChannels = false;

        if( channelsByTarget.containsKey( node ) )
        {
            thisChannels = (Set)channelsByTarget.get( node );
            explicitlyRemovedFromChannels = thisChannels.isEmpty() ? false : true;
        }

        // a group with a visibility override or its own channels stacks those channels
        // for its children; other leaves join the channels stacked by their ancestors.
        boolean prune = ( overrideVisibility || explicitlyRemovedFromChannels );
        
        if( node instanceof ArrayNode )
        {
            if( prune )
            {
                channelStack.push( thisChannels );
            }

            // recurse
            for( Iterator children = ((ArrayNode)node).objectIterator(); children.hasNext(); )
            {
                propagateVisibility( (VisualNode)children.next() );
            }

            if( prune )
            {
                Object stacked = channelStack.pop();

                // if anything stacked, remove this node from those channels.
                if( stacked instanceof Set )
                {
                    Set channels = (Set)stacked;
                    Iterator iter = channels.iterator();
                    for( ; iter.hasNext(); )
                    {
                        Channel channel = (Channel)iter.next();
                        channel.removeObject( node );
                    }
                }
            }
        }
        else
        {
            if( !prune && (! channelStack.empty()) )
            {
                Object peek = channelStack.peek();
                if( peek instanceof Set )
                {
                    Set channels = (Set)peek;
                    Iterator iter = channels.iterator();
                    for( ; iter.hasNext(); )
                    {
                        Channel channel = (Channel)iter.next();
                        channel.addObject( node );
                    }
                }
            }
        }
    }
}
