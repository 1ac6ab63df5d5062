package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Represents a &lt;seq&gt; time container, which is emulated by a single
 * animation that chains all of its children.
 * 
 */
public class Sequence
    extends ParallelBehavior
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/mediaengine/model/object/v1_0/behavior/Sequence.java#3 $";

    /** Ten hours in milliseconds, used as an indefinite duration. */
    public static final float INDEFINITE = 3.6E07F;
    
    public Sequence(String id, Margins timing)
    {
        super(id, "seq", timing);
    }
    
    public float resolveDuration()
    {
        throw new RuntimeException("Please emulate the sequence first, and check the duration of the ghost animation that is returned instead.");
    }
    
    /**
     * Converts the begin value of a child of the &lt;seq&gt; to an offset
     * from the end of the previous child, and removes that begin value.
     * 
     * @param a_seq Animation according to which to calculate the begin time. 
     * @return Begin time in milliseconds. 
     */
    private float getBeginOffset(AnimationBehavior a_seq) throws SequenceException
    {
        float begin;
        int length = a_seq.getBeginCount();
        
        // Check that begin time is specified.
        switch (length) {
            // If there are no begins, then start on schedule.
            case 0:
                begin = 0.0f;
                break;
            
            // A single begin time must be a clock offset.
            case 1:
                DataEntry value = a_seq.getBegin(0);
                a_seq.removeBegin(0); // Remove the value since it was successfully parsed
                                        
                // Only clock value supported.
                if (TriggerType.CLOCK.equals(value.getType()))
                    begin = value.getOffset();
                else
                    throw new SequenceException("Child of <seq> may only have a begin attribute of a single non-negative clock value, which is an offset from the end of the previous element.", 
                    		getElementName(), getId(), a_seq.getElementName(), a_seq.getId(), "begin", "(non-clock-value)");
                
                break;
                
            default:
                throw new SequenceException("Child of <seq> may have only one begin value.", 
                		getElementName(), getId(), a_seq.getElementName(), a_seq.getId(), "begin", "(multiple-values)");
        }        
        
        // A negative begin is not allowed for a child of a <seq>.
        if (begin < 0)
            throw new SequenceException("begin must be non-negative.",
            		getElementName(), getId(), a_seq.getElementName(), a_seq.getId(), "begin", String.valueOf(begin));
        
        return begin;
    }
    
    public void moveChildrenTo(SceneDocument a_doc)
    {
        AnimationBehavior seq;
        
        while (hasChildren()) {
            seq = (AnimationBehavior)getChild(0);
            removeChildAt(0);
            a_doc.addBehavior(seq);   
        }
    }
    
    /**
     * Emulates a &lt;seq&gt; by chaining its children one after another
     * and returning a ghost animation that stands for the whole sequence.
     * 
     * @param doc Form to receive elements that are created and then replaced.
     * @return Emulation animation.
     * @throws SequenceException when a child has an unsupported begin value or a
     *                           nested &lt;seq&gt; loops infinitely.
     * @throws DocumentError when the duration of a child is indefinite but the
     *                       &lt;seq&gt; needs a definite one.
     */
    public EndTimed emulate(SceneDocument doc, List animations, boolean ancestorLoop) throws SequenceException, DocumentError
    {
        List addAfter = new Vector();
        
        List ghostNodes = new Vector();
        
        AnimationBehavior firstChild = null;
        
        float firstStart = 0;
        
        float dur = getTiming().getDuration();

        float repeatCount = getTiming().getRepeatCount();
        
        boolean loop = ancestorLoop | (repeatCount > 1 && Margins.isFiniteRepeat(repeatCount));
        
        float remainingDur = dur;
        
        float dt;
        float begin;
        float parDur;
        
        float effectiveDur = 0.0f;
        
        // Create a ghost element that acts as the root of the emulation.
        ModelNode ghost = AnimationFactory.createRectAnimation(null);
        ghostNodes.add(ghost);
        EndTimed seq = AnimationFactory.createGhostAnimation(getId(), getTiming(), ghost);
        
        seq.setRestart(RestartMode.ALWAYS);
        
        if (getBeginCount() == 0)
            seq.addBegin(new DataEntry(0.0f, TriggerType.CLOCK));            
        else if (getBeginCount() == 1)
            seq.addBegin(getBegin(0));
        else
            throw new RuntimeException("<seq> may only have one value specified for begin");
        
        if (childCount() == 0)
            effectiveDur = dur;
        
        // Chain every child to the end of the previous one and compute
        // the effective duration of the sequence.
        AnimationBehavior child;
        AnimationBehavior lastReactor = null;

        for (Iterator i = toList(iterator()).iterator(); i.hasNext();) {
            child = (AnimationBehavior)i.next();
            
            // Replace a nested <seq> by its emulation
            if (child instanceof Sequence) {
                Sequence parChild = (Sequence)child;
                                
                if (Margins.isInfiniteRepeat(parChild.getTiming().getRepeatCount()))
                    throw new SequenceException("Nested <seq> may not loop infinitely.", 
                    		getElementName(), getId(), parChild.getElementName(), parChild.getId(), "repeatCount", "indefinite");
                
                child = parChild.emulate(doc, animations, loop);
                
                removeChild(parChild);
                
                addChild((ModelNode)child);
            }
            
            if (child.getId() != null)
                animations.add(child.getId());
                                    
            parDur = getBeginOffset(child);
            
            // Compute the start time according to how much time has passed in the sequence
            begin = Margins.min(parDur, remainingDur);

            if (lastReactor == null) {
                // Trigger the child relative to the <seq>.
                child.addBegin(new ExpressionRef(seq, TriggerType.BEGIN, begin));
                
                firstChild = child;
                firstStart = begin;
                
            } else {
                child.addBegin(new ExpressionRef(lastReactor, TriggerType.END, begin));
            }
            
            // Compute the begin time of the next animation
            remainingDur = Margins.subtract(remainingDur, begin);

            dt = Margins.add(effectiveDur, begin);

            float mediaDur = child.resolveDuration();
            
            if (mediaDur == Sequence.INDEFINITE)
                mediaDur = Margins.getIndefinite();
            
            // A child of definite duration affects the seq's end time.
            if (child instanceof EndTimed && Margins.isDefinite(mediaDur)) {
                EndTimed parChild = (EndTimed)child;
                
                float constrainedDur;
                
                if (Margins.isLess(remainingDur, mediaDur)) {
                    // Shorten the child so it cannot extend the <seq>
                    parChild.addEnd(new ExpressionRef(parChild, TriggerType.BEGIN, remainingDur));
                    constrainedDur = remainingDur;
                
                } else {
                    constrainedDur = mediaDur;
                }
                
                // Decrement by the child's actual duration
                remainingDur = Margins.subtract(remainingDur, constrainedDur);
            
                // Update finite effective duration
                effectiveDur = Margins.add(dt, constrainedDur);
                
            } else {                
                effectiveDur = Margins.getIndefinite();
                
                if (Margins.isDefinite(dur))
                    throw new DocumentError("seq_child_duration_indefinite", 
                            new Object[] {getId()});
            }

            // Add a ghost to pad this out to the max time
            if (!i.hasNext() && Margins.isDefinite(remainingDur) && remainingDur > 0) {
                ModelNode ghost2 = AnimationFactory.createRectAnimation(null);
                AnimationBehavior seqAnim = AnimationFactory.createGhostAnimation(null, 
                            new Margins(remainingDur, 1.0f, Margins.getDefaultEnd()), ghost2);
                
                ghostNodes.add(ghost2);
                addAfter.add(seqAnim);
                
                // Start the padding when the last child ends
                seqAnim.addBegin(new ExpressionRef(child, TriggerType.END, 0.0f));
                
                // We know we are done after this loop
                effectiveDur = Margins.add(effectiveDur, remainingDur);
                remainingDur = 0.0f;
                
                lastReactor = seqAnim;
                continue;
            }
            
            lastReactor = child;
        }
        
        // Repeating needs a definite effective duration, since the repetitions
        // are scheduled as additional begin times of the first child.

        float repCount = getTiming().getRepeatCount();
        
        if (!loop) {
            seq.addEnd(new ExpressionRef(lastReactor, TriggerType.END, 0.0f));
            
            if (Margins.isInfiniteRepeat(repCount))
                // Infinite loop
                seq.addBegin(new ExpressionRef(seq, TriggerType.END, 0.0f));
            
        } else {
            if (Margins.isIndefinite(effectiveDur))
                // Indefinite end time
                throw new DocumentError("seq_child_duration_indefinite", 
                        new Object[] {getId()});
            
            if (firstChild != null) {
                // Start at 1, since one occurs naturally without looping
                for (int i = 1; i < repCount; i++) {
                    firstChild.addBegin(
                            new OffsetRef(seq, firstStart, i));
                }
            }
        }
        
        if (Margins.isDefinite(effectiveDur)) {
            seq.setTiming(Margins.withDuration(seq.getTiming(), effectiveDur));
            
        } else
            // Element of indefinite duration
            seq.setTiming(Margins.withDuration(seq.getTiming(), Sequence.INDEFINITE));

        moveChildrenTo(doc);
        
        for (Iterator i = ghostNodes.iterator(); i.hasNext();)
            ((ContainerElement)doc.getRoot())
                .addChild((ModelNode)i.next());
        
        for (Iterator i = addAfter.iterator(); i.hasNext();)
            doc.addBehavior((AnimationBehavior)i.next());
        
        return seq;
    }
    
    private static List toList(Iterator i)
    {
        List list = new Vector();
        
        for (; i.hasNext();)
            list.add(i.next());
        
        return list;
    }

    public EndTimed toList(SceneDocument doc, List animations, boolean ancestorLoop) throws SequenceException, DocumentError
    {
        return emulate(doc, animations, ancestorLoop);
    }
}
