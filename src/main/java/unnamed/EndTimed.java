/*
 * Extends a behavior with a Timing value set and a list of end triggers, and uses both to compute
 * a duration in resolveDuration. The two-argument constructor leaves the timing values null, so
 * setTimingValues must be called before resolveDuration, which reads them without a check.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A behavior with timing values and a list of end triggers.
 */
public abstract class EndTimed extends AnimationBehavior {
    public static final String SOURCE_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/TimingBehavior.java#3 $"; // $NON-NLS-1$

    private List endTriggers;
    private Timing timingValues;

    public EndTimed(String id, String name) {
        this(id, name, null);
    }

    public EndTimed(String id, String name, Timing timingValues) {
        super(id, name);
        this.timingValues = timingValues;
        endTriggers = new Vector();
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() throws CloneNotSupportedException {
        EndTimed newObject = (EndTimed) super.clone();
        // super.clone copies field references, so the end trigger list is replaced with cloned
        // triggers; otherwise the copy and the original would share one list.
        newObject.endTriggers = copyTriggers(endTriggers);
        return newObject;
    }

    public Timing getTimingValues() {
        return timingValues;
    }

    public void setTimingValues(Timing timingValues) {
        this.timingValues = timingValues;
    }

    public void addEndTrigger(DataEntry trigger) {
        if (trigger == null) {
            throw new IllegalArgumentException("cannot add null end trigger to behaviour"); // $NON-NLS-1$
        }
        endTriggers.add(trigger);
    }

    public Iterator endTriggerIterator() {
        return endTriggers.iterator();
    }

    public DataEntry getEndTrigger(int index) {
        return (DataEntry) endTriggers.get(index);
    }

    public int endTriggerCount() {
        return endTriggers.size();
    }

    public float resolveDuration() {
        float repeatCount = timingValues.getRepeatCount();
        float repeatTime = timingValues.getRepeatDur();
        float duration = timingValues.getDuration();
        boolean hasEndTriggers = (endTriggerCount() > 0);

        // End triggers win over all timing values. Without them an explicit duration is used, then
        // repeatCount times repeatTime (a count of 3 and a time of 2.5 give 7.5), and anything
        // unresolved falls back to indefinite.
        if (hasEndTriggers) {
            return Timing.indefinite();
        } else if (Timing.isResolvedDuration(duration)) {
            return duration;
        } else if (Timing.isResolvedCount(repeatCount) && Timing.isResolvedTime(repeatTime)) {
            return repeatCount * repeatTime;
        } else {
            return Timing.indefinite();
        }
    }

    // Other names of the timing and end trigger accessors. Every Timing is a Margins.

    public Margins getTiming() { return (Margins) getTimingValues(); }

    public void setTiming(Timing timing) { setTimingValues(timing); }

    public void addEnd(DataEntry trigger) { addEndTrigger(trigger); }

    public Iterator getEnd() { return endTriggerIterator(); }

    public Margins getMargins() { return getTiming(); }

    public void setMargins(Timing timing) { setTimingValues(timing); }

    public int getEndTriggerCount() { return endTriggerCount(); }

    public int getLocalEntryCount() { return endTriggerCount(); }

    public int getTargetCount() { return endTriggerCount(); }
}
