/*
 * Base for timed behaviors: carries an ordered list of begin triggers and a restart mode on top of
 * ModelNode's id and name. Cloning deep-copies the trigger list through copyTriggers, which
 * EndTimed reuses for its end triggers. Lookups and removals by index tolerate bad indices by
 * returning null or doing nothing, and resolveDuration returns indefinite unless a subclass
 * overrides it.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This is the base class for the core branches and behaviors. It defines some
 * of the base properties that are shared by all behavior and branch
 * implementations
 */
public abstract class AnimationBehavior extends ModelNode {
    public static final String SOURCE_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/Behavior.java#4 $"; // $NON-NLS-1$

    private List triggers = new Vector();
    private RestartMode restartMode;

    public AnimationBehavior(String id, String name) {
        // Defaults the restart mode to ALWAYS.
        this(id, name, RestartMode.ALWAYS);
    }

    public AnimationBehavior(String id, String name, RestartMode restartMode) {
        super(id);
        setRestartMode(restartMode);
        setName(name);
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() throws CloneNotSupportedException {
        AnimationBehavior newObject = (AnimationBehavior) super.clone();
        newObject.triggers = copyTriggers(this.triggers);
        return newObject;
    }

    public static List copyTriggers(List src) throws CloneNotSupportedException {
        List dest = new Vector();

        for (Iterator it = src.iterator(); it.hasNext();) {
            // Each element must be a TimeTrigger, or a ClassCastException stops the copy; an empty
            // source yields an empty new list.
            dest.add(((DataEntry) it.next()).clone());
        }

        return dest;
    }

    /**
     * Adds a trigger to begin this behavior.
     *
     * @param trigger shall not be null.
     * @throws IllegalArgumentException if trigger is null.
     */
    public void addTrigger(DataEntry trigger) {
        if (trigger == null) {
            throw new IllegalArgumentException("cannot add null trigger to behaviour"); // $NON-NLS-1$
        }
        triggers.add(trigger);
    }

    public void removeTrigger(int index) {
        // An index outside 0 to size-1 is silently ignored instead of throwing.
        if (index < 0 || index >= triggers.size()) {
            return;
        }

        triggers.remove(index);
    }

    public void removeIndefiniteTrigger() {
        RefEntry trigger = null;

        for (Iterator it = triggers.iterator(); it.hasNext();) {
            DataEntry t = (DataEntry) it.next();

            // Only custom triggers are cast to CustomTrigger, since the type test runs first and
            // && short-circuits.
            if (t.getType() == TriggerType.CUSTOM && ((RefEntry) t).getData().equals("indefinite")) { // $NON-NLS-1$
                triggers.remove(t);
                // Returning right after the removal matters, because advancing the iterator after
                // changing the list would throw ConcurrentModificationException; only the first
                // matching trigger is removed.
                return;
            }
        }
    }

    /**
     * Returns an iterator through the list of triggers for this behavior.
     *
     * @return the iterator
     */
    public Iterator triggerIterator() {
        return triggers.iterator();
    }

    public DataEntry getTrigger(int index) {
        // Out-of-range indices return null instead of throwing as Vector.get would.
        if (index < 0 || index >= triggers.size()) {
            return null;
        } else {
            return (DataEntry) triggers.get(index);
        }
    }

    /**
     * Returns number of triggers for this behavior.
     *
     * @return the number of triggers
     */
    public int triggerCount() {
        return triggers.size();
    }

    /**
     * Returns this behavior's restart mode that determines the conditions under
     * which this behavior can be restarted.
     *
     * @return the restart mode.
     * @see RestartMode
     */
    public RestartMode getRestartMode() {
        return restartMode;
    }

    public void setRestartMode(RestartMode restartMode) {
        this.restartMode = restartMode;
    }

    public float resolveDuration() {
        return Timing.indefinite();
    }

    // Other names of the begin trigger and restart accessors.

    public void addBegin(DataEntry trigger) { addTrigger(trigger); }

    public DataEntry getBegin(int index) { return getTrigger(index); }

    public Iterator getBegin() { return triggerIterator(); }

    public int getBeginCount() { return triggerCount(); }

    public void removeBegin(int index) { removeTrigger(index); }

    public RestartMode getRestart() { return getRestartMode(); }

    public void setRestart(RestartMode restartMode) { setRestartMode(restartMode); }

    public void addBeginTrigger(DataEntry trigger) { addTrigger(trigger); }

    public DataEntry getBeginTrigger(int index) { return getTrigger(index); }

    public int getBeginTriggerCount() { return triggerCount(); }

    public int getTriggerCount() { return triggerCount(); }

    public int getEntryCount() { return triggerCount(); }

    public Iterator getTriggers() { return triggerIterator(); }

    /** Called once a link resolves to this behavior: it no longer waits for an "indefinite" begin. */
    public void resolve() { removeIndefiniteTrigger(); }
}
