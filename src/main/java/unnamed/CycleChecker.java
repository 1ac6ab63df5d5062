package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The CycleChecker keeps track of the begin triggers and the animations
 * that use them as triggers.
 * When a new Animation is being added, the CycleChecker can determine
 * if adding that animation introduces a cycle in the begin rules.
 */
public class CycleChecker
{
    private Map entries = new HashMap();

    /**
     * Adds the animation to the list of keeped track triggers and
     * animations. This method throws an CircularDependencyException when
     * adding the animation introduces a cycle in the begin rules.
     */
    public void register( Animation entity )
        throws CircularDependencyException
    {
        String triggerId = ((AnimationEndTrigger) entity.getTrigger()).getSourceId();
        Animation me = entity;
        Dependents d = (Dependents) entries.get( triggerId );
        if( d == null )
        {
            d = new Dependents( entity );
            entries.put( triggerId, d );
        }
        d.add( me );

        if( hasCycle( triggerId, d ) )
        {
            d.remove( me );
            throw new CircularDependencyException( me.getId(), triggerId );
        }
    }

    /**
     * Check if adding the dependents introduces a cycle.
     */
    private boolean hasCycle( String key, Dependents d )
    {
        boolean retVal = false;

        List list = d.getDependents();
        Iterator it = list.iterator();
        while( it.hasNext())
        {
            Animation entity = (Animation) it.next();

            String k = entity.getId();

            if( key.equals( k ) )
            {
                // A Cycle!!!
                retVal = true;
            }
            else
            {
                Dependents entry =  (Dependents) entries.get( k );
                if( entry != null )
                {
                    retVal = hasCycle( key, entry );
                }
                else
                {
                    retVal = false;
                }
            }
            if( retVal )
            {
                break;
            }
        }
        return retVal;
    }

    /**
     * Returns an AnimationNode for the phase animation.
     * If other animations exist that depend on this animation, a loop
     * is created to do the phase animation only once, and then switch to
     * any other animations.
     */
    public AnimationNode getNode( Animation entity )
    {
        AnimationNode result = null;

        String id = entity.getId();
        if( id != null &&
            entries.containsKey( id ) )
        {
            result = buildSequence( entity, id );
        }
        else
        {
            result = entity.buildNode();
        }
        return result;
    }

    private AnimationNode buildSequence( Animation entity, String id )
    {
        Dependents d = (Dependents) entries.get( id );
        List list = d.getDependents();
        AnimationNode mainAs = null;
        if( list == null ||
            list.size() == 0 )
        {
            mainAs = entity.buildNode();
        }
        else
        {
            int size = list.size() ;

            // A single-pass loop over the current animation followed by
            // a fork of all the animations that depend on it
            Loop innerSequence = new Loop();
            innerSequence.setCount( 1 );
            AnimationNode n = entity.buildNode();
            innerSequence.add( n );

            AnimationSet fork = new AnyFork();
            Iterator it = list.iterator();
            while( it.hasNext() )
            {
                Animation element = (Animation) it.next();
                n = resolveNode( element );
                fork.add( n );
            }

            innerSequence.add( fork );

            mainAs = innerSequence;
        }

        return mainAs;
    }

    public AnimationNode resolveNode( Animation entity )
    {
        AnimationNode result = null;
        Target target = entity.getTarget();
        if( target != null )
        {
            Object splittedObject = target.getValue();
            if( splittedObject instanceof PathElement || splittedObject instanceof RectConverter )
            {
                VisualNode originalNode =
                    ((ConvertedElement) splittedObject).getVisualNode();
                if( originalNode instanceof ArrayNode )
                {
                    AnimationSet as = new AnyFork();
                    int nofNodes = ((ArrayNode) originalNode).getNodeCount();
                    for( int i=0;
                         i<nofNodes;
                         i++ )
                    {
                        VisualNode currentNode =
                            ((ArrayNode) originalNode).getNode( i );
                        ((ConvertedElement) splittedObject).setVisualNode( currentNode );
                        AnimationNode n = getNode( entity );
                        as.add( n );
                    }
                    ((ConvertedElement) splittedObject).setVisualNode( originalNode );
                    result = as;
                }
            }
        }
        if ( result == null )
        {
            result = getNode( entity );
        }
        return result;
    }

    private class Dependents
    {
        private Animation animation;
        private List dependents;

        /**
         * Stores an animation and its dependent animations
         */
        Dependents( Animation entity )
        {
            animation = entity;
            dependents = new Vector();
        }

        /**
         * Stores the specified dependent of the animation.
         *
         * @param dependent The dependent animation
         */
        public void add( Animation dependent )
        {
            if( dependents == null )
            {
                dependents = new Vector();
            }
            dependents.add( dependent );
        }

        /**
         * Gets an unmodifiable list of dependents (List of
         * {@link Animation Animations}).
         */
        public List getDependents()
        {
            if( dependents == null )
            {
                return null;
            }
            return Collections.unmodifiableList( dependents );
        }

        public void remove( Animation one )
        {
            dependents.remove( one );
        }

    }
}
