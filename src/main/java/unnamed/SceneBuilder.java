/*
 * Routes animations by trigger type and assembles them into one AnyFork tree. Untriggered items go
 * to an unbound list, time-triggered ones to a list sorted by start time at build, end-triggered
 * ones to the CycleChecker and anchor-triggered ones to HotspotSupport; every item is also indexed
 * by id. build appends unbound nodes, sorted nodes, hotspot groups and a visibility modifier, then
 * commits the hotspot bindings.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SceneBuilder
{
    private Collection unboundItems = new Vector();
    private List sortedItems = new Vector();
    private HotspotSupport hotspotSupport = new HotspotSupport();
    private CycleChecker nodeFactory = new CycleChecker();
    private HashMap itemsById = new HashMap();

    public SceneBuilder()
    {
    }


    /**
     * An item whose trigger fits none of the four cases is only indexed by id and never reaches
     * build. A repeated id replaces the map entry, but the earlier item stays in its list.
     */
    public void addItem(Animation item) throws CircularDependencyException
    {
        Trigger trigger = item.getTrigger();
        String id = item.getId();

        itemsById.put(id, item);

        if (trigger == null) {
            unboundItems.add(item);
        }
        else if (trigger instanceof TimeTrigger) {
            sortedItems.add(item);
        }
        else if (trigger instanceof AnimationEndTrigger) {
            nodeFactory.register(item);
        }
        else if (trigger instanceof AnchorTrigger) {
            hotspotSupport.addHotspot(item);
        }
    }

    public void addItems(List animations) throws CircularDependencyException
    {
        for (int i = 0; i < animations.size(); i++) {
            addItem((Animation)animations.get(i));
        }
    }

    /**
     * Only the unbound list, the time-sorted list and the id index are touched; items already
     * handed to the CycleChecker or HotspotSupport remain there.
     */
    public void removeItem(Animation item)
    {
        unboundItems.remove(item);
        sortedItems.remove(item);
        itemsById.remove(item.getId());
    }


    /**
     * indexHotspots must run first because appendAnimation looks nodes up in the index it fills,
     * and commit must follow appendHotspots, which records the bindings commit attaches.
     */
    public AnimationNode build(ConverterEnvironment env, VisualNode root,
                               StaticVisibilityMap map) {
        hotspotSupport.indexHotspots(env);

        AnyFork fork = new AnyFork();
        appendUnbound(fork);
        appendSorted(fork);
        hotspotSupport.appendHotspots(fork, root, env, nodeFactory);
        hotspotSupport.appendAnimation(root, fork, map);
        hotspotSupport.commit();

        return fork;
    }


    private void appendUnbound(AnimationSet set)
    {
        for (Iterator it = unboundItems.iterator() ; it.hasNext() ;) {
            Animation item = (Animation)it.next();
            set.add(createNode(item));
        }
    }


    private void appendSorted(AnimationSet set)
    {
        // Ascending start time. Collections.sort is stable, so items with times 500, 0, 500 come
        // out as 0 and then both 500s in insertion order.
        Collections.sort(sortedItems, new Comparator() {
            public int compare(Object o0, Object o1)
            {
                Animation item0 = (Animation)o0;
                Animation item1 = (Animation)o1;
                Trigger t0 = item0.getTrigger();
                Trigger t1 = item1.getTrigger();
                
                return (((TimeTrigger)t0).getTime() -
                        ((TimeTrigger)t1).getTime());
            }
        });

        for (Iterator it = sortedItems.iterator() ; it.hasNext() ;) {
            Animation item = (Animation)it.next();
            AnimationNode child = createNode(item);
            int time = ((TimeTrigger)item.getTrigger()).getTime();
            // For time 1500 the node is preceded, in a count-1 loop, by a steps node keyed at 0
            // and 1500 with value 0 and no target attribute. Times of 0 or less add the node
            // directly.
            if (time > 0) {
                // wrap in a loop if the node doesn't begin in the first frame.
                DoubleArrayNode steps = new DoubleArrayNode(new int[] {0, time}, 
                                                            new double[] {0, 0});
                steps.setTarget(null, AttributeType.NONE);
                Loop loop = new Loop();
                loop.setCount(1);

                loop.add(steps);
                loop.add(child);
                set.add(loop);
            }
            else {
                set.add(child);
            }
        }
    }

    private AnimationNode createNode(Animation item)
    {
        return nodeFactory.resolveNode(item);
    }

    /**
     * Applies hotspot modifiers from the current animation to <tt>node</tt>
     * and all objects which are children of <tt>node</tt> in the vector graph.
     */
    public void applyStyle(VisualNode node, Channel channel)
    {
        hotspotSupport.applyToNode(node, channel);
    }


    public Animation getItem(String id)
    {
        return (Animation)itemsById.get(id);
    }
}
