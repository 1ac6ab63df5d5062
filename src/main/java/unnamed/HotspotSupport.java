package unnamed;

import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Tracks hotspot animations and hotspot-related tracks and creates
 * the corresponding animation nodes.
 */
public class HotspotSupport
{
    public final static String sourceId =
            "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/HotspotSupport.java#1 $";
        
    private HashMap groupsByKey = new HashMap();
    private Map groupsByNode = new HashMap();
    private List groups = new Vector();


    public HotspotSupport()
    {
    }


    /**
     * Adds a hotspot animation.
     */
    public void addHotspot(Animation anim)
    {
        AnchorTrigger hst = (AnchorTrigger)anim.getTrigger();
        String targetId = hst.getReferenceId();
        EventCategory action = hst.getAction();
        Object pair = null;
        HotspotManager manager;

        if (groupsByKey.containsKey(targetId)) {
            manager = (HotspotManager)groupsByKey.get(targetId);
        }
        else {
            manager = new HotspotManager();
            groupsByKey.put(targetId, manager);
        }

        manager.add(anim, action);
    }


    /**
     * Locate the nodes corresponding to all hotspot keys.
     */
    public void indexHotspots(ConverterEnvironment env)
    {
        for (Iterator it = groupsByKey.keySet().iterator() ; it.hasNext() ;) {
            String rid = (String)it.next();
            ConvertedElement node = env.getObject(rid);
            if (node != null) {
                VisualNode vnode = node.getVisualNode();
                if (vnode != null) {
                    groupsByNode.put(vnode, groupsByKey.get(rid));
                }
            }
        }
    }


    /**
     * Appends to <tt>set</tt> (usually, the scene animation set) one looping
     * group per hotspot target, holding a hotspot with the animations to run
     * for its actions.
     */
    public void appendHotspots(AnimationSet set, VisualNode root,
                               ConverterEnvironment env, CycleChecker nodeFactory)
    {
        List list = new Vector(groupsByKey.values());
        Collections.sort(list, new Comparator() {
            public int compare(Object o0, Object o1)
            {
                HotspotManager m0 = (HotspotManager)o0;
                HotspotManager m1 = (HotspotManager)o1;
                return m0.getPriority() - m1.getPriority();
            }
        });
        
        for (Iterator it = list.iterator(); it.hasNext() ;) {
            AnimationSet grouping = new Loop();
            HotspotManager macro = (HotspotManager)it.next();

            Collection rollInAnims = macro.getAnimations(EventCategory.ONE);
            Collection touchAnims = macro.getAnimations(EventCategory.TWO);
            Collection releaseAnims = macro.getAnimations(EventCategory.THREE);
            Collection rollOutAnims = macro.getAnimations(EventCategory.FOUR);

            Hotspot hotspot = new Hotspot();

            // figure out if this combination of handlers potentially activates
            // the hotspot
            if (rollOutAnims != null && rollOutAnims.size() > 0) {
                if (releaseAnims != null && releaseAnims.size() > 0) {
                    rollOutAnims.addAll(releaseAnims);

                    if ((rollInAnims != null && rollInAnims.size() > 0) ||
                        (touchAnims != null && touchAnims.size() > 0)) {
                        // use the user-specified hotspot and append targets
                        appendTargets(hotspot, rollInAnims, nodeFactory);
                        appendTargets(hotspot, touchAnims, nodeFactory);
                        appendTargets(hotspot, rollOutAnims, nodeFactory);
                    }
                    else {
                        // use the default hotspot
                        appendDefaultHotspot(hotspot, rollOutAnims, env, nodeFactory);
                    }
                }
                else {
                    if ((rollInAnims != null && rollInAnims.size() > 0) ||
                        (touchAnims != null && touchAnims.size() > 0)) {
                        // use the user-specified hotspot and append targets
                        appendTargets(hotspot, rollInAnims, nodeFactory);
                        appendTargets(hotspot, touchAnims, nodeFactory);
                        appendTargets(hotspot, rollOutAnims, nodeFactory);
                    }
                    else {
                        // use the default hotspot
                        appendDefaultHotspot(hotspot, rollOutAnims, env, nodeFactory);
                    }
                }
            }
            else {
                // use the user-specified hotspot and append targets
                appendTargets(hotspot, rollInAnims, nodeFactory);
                appendTargets(hotspot, touchAnims, nodeFactory);
                appendTargets(hotspot, releaseAnims, nodeFactory);
            }

            grouping.add(hotspot);
            set.add(grouping);

            // remember the binding so that commit() can attach it
            groups.add(new HotspotBinding(macro, hotspot));
        }
    }


    public void commit()
    {
        // attach every binding recorded by appendHotspots
        for (Iterator it = groups.iterator() ; it.hasNext() ;) {
            HotspotBinding binding = (HotspotBinding)it.next();
            binding.attach();
        }
    }
    

    private void appendTargets(Hotspot hotspot, Collection targets,
                               CycleChecker nodeFactory)
    {
        if (targets != null) {
            int count = targets.size();

            Iterator it = targets.iterator();
            if (count == 0) {
                hotspot.addChild(new AnyFork());
            }
            else if (count == 1) {
                hotspot.addChild(nodeFactory.resolveNode((Animation)it.next()));
            }
            else {
                AnyFork set = new AnyFork();
                hotspot.addChild(set);
                while (it.hasNext()) {
                    set.add(nodeFactory.resolveNode((Animation)it.next()));
                }
            }
        }
        else {
            hotspot.addChild(new AnyFork());
        }
    }


    private void appendDefaultHotspot(Hotspot hotspot, Collection targets,
                                      ConverterEnvironment env,
                                      CycleChecker nodeFactory)
    {
        // the default hotspot is a black 6x6 outline and two white 3x3
        // squares, the second one offset by 3; both squares move back and
        // forth horizontally
        VisualNode outline = null;
        VisualNode square = null;
        VisualNode highlight = null;
        int l = 0;
        int t = 0;

        final int w = 6;
        final int h = 6;

        // get the position from the first target
        Animation anim = (Animation)targets.iterator().next();
        AnchorTrigger trigger = (AnchorTrigger)anim.getTrigger();
        String trid = trigger.getReferenceId();
        ConvertedElement obj = env.getObject(trid);
        if (obj == null) {
            // no element to position the default hotspot on; only set up the actions
            appendTargets(hotspot, null, nodeFactory);
            appendTargets(hotspot, null, nodeFactory);
            appendTargets(hotspot, targets, nodeFactory);
            return;
        }
        VisualNode targetParent = obj.getParent().getVisualNode();
        VisualNode target = obj.getVisualNode();
        // descend to the first leaf, keeping the array node that holds it
        while (target instanceof ArrayNode) {
            targetParent = target;
            target = (VisualNode)((ArrayNode)target).childIterator().next();
        }

        //  Create figures
        int sx;
        int sy;

        if (target instanceof Polyline) {
            Polyline line = (Polyline)target;
            int[] pointsX = line.getXCoords();
            int[] pointsY = line.getYCoords();
            sx = pointsX[0];
            sy = pointsY[0];
        }
        else {
            sx = target.getOffsetX();
            sy = target.getOffsetY();
        }

        if (target instanceof Text2) {
            sx -= w;
            sy -= h;
        }
      
        outline = new Rectangle(w, h, Color.black, Color.black, false, false, 1,1,1);
        square = new Rectangle(3, 3, Color.white, Color.white, false, false, 1,1,1);
        highlight = new Rectangle(3, 3, Color.white, Color.white, false, false, 1,1,1);
            
        outline.setOffsetX(sx);
        outline.setOffsetY(sy);
        square.setOffsetX(sx);
        square.setOffsetY(sy);
        highlight.setOffsetX(sx + 3);
        highlight.setOffsetY(sy + 3);
 
        // use an array node as the common parent of the figures
        ArrayNode rolloverNode = new ArrayNode();
        rolloverNode.addChild(outline);
        rolloverNode.addChild(square);
        rolloverNode.addChild(highlight);
        rolloverNode.setVisible(true);
        ((ArrayNode)targetParent).addChild(rolloverNode);
        //
        // now glue together the oscillating objects
        //
        AnimationSet set = new AllFork();

        // create a modifier whose channel holds the hotspot graphic
        ChannelModifier hotspotVisibilityModifier =
                new ChannelModifier((byte) 20);
        Channel hvChannel = hotspotVisibilityModifier.getChannel();
        hvChannel.addObject(rolloverNode);

        // move the two white squares back and forth
        DoubleArrayNode highlightAnim =
                new DoubleArrayNode(new int[]{0, 1000, 2000}, new double[]{sx, sx + 3, sx});
        highlightAnim.setTarget(square, AttributeType.OFFSET_X);
        highlightAnim.setMode((byte) 10);
        highlightAnim.setRepeat(0);

        DoubleArrayNode illuminantAnim =
                new DoubleArrayNode(new int[]{0, 1000, 2000}, new double[]{sx + 3, sx, sx + 3});
        illuminantAnim.setMode((byte) 10);
        illuminantAnim.setTarget(highlight, AttributeType.OFFSET_X);
        illuminantAnim.setRepeat(0);

        set.add(hotspotVisibilityModifier);
        set.add(highlightAnim);
        set.add(illuminantAnim);
        hotspot.addChild(set);

        ChannelModifier hotspotModifier =
                new ChannelModifier((byte) 10);
        hotspotModifier.setChannel(hvChannel);
        hotspot.addChild(hotspotModifier);


        // set up the actions to perform when the hotspot is activated/deactivated
        appendTargets(hotspot, targets, nodeFactory);
    }
    

    /**
     * Applies hotspot modifiers from the current animation to <tt>node</tt>
     * and all objects which are children of <tt>node</tt> in the vector graph.
     */
    public void applyToNode(VisualNode node, Channel channel)
    {
        applyToNodeDepth(node, channel, 0);
    }


    private void applyToNodeDepth(VisualNode node, Channel channel, int depth)
    {
        // apply the traversal to the node's hotspot group, if one exists
        Map map = groupsByNode;
        if (map.containsKey(node)) {
            ((HotspotManager)map.get(node)).apply(depth, channel);
        }

        if (node instanceof ArrayNode) {
            for (Iterator it = ((ArrayNode)node).childIterator() ; it.hasNext() ;) {
                applyToNodeDepth((VisualNode)it.next(), channel, depth + 1);
            }
        }
    }


    public void appendAnimation(VisualNode root, AnimationSet set,
                                StaticVisibilityMap map)
    {
        // NOTE
        // This ensures that shapes initially invisible at the outset of 
        // the animation or invisible at any point in the timeline
        // using hotspot animation will remain so

        ChannelModifier hotspotModifier =
                new ChannelModifier((byte) 10);
        Channel animChannel = hotspotModifier.getChannel();
        applyAnimationStyle(root, map, animChannel);

        set.add(hotspotModifier);
    }


    // Traverses the vector graph and applies the channel to the hotspot
    // groups of the nodes that are not visible
    private void applyAnimationStyle(VisualNode node, StaticVisibilityMap vMap,
                                     Channel channel)
    {
        Boolean visible = vMap.getVisibility(node);
        if (visible != null && !visible.booleanValue()) {
            Map map = groupsByNode;
            if (map.containsKey(node)) {
                ((HotspotManager)map.get(node)).apply(0, channel);
            }
        }

        if (node instanceof ArrayNode) {
            for (Iterator it = ((ArrayNode)node).childIterator() ; it.hasNext() ;) {
                applyAnimationStyle((VisualNode)it.next(), vMap, channel);
            }
        }
    }
    
}
