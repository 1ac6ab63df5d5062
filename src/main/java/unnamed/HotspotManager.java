/*
 * Keeps one lazily created list of Animation objects per EventCategory and a delay-ordered table
 * of channels. register files an animation under its category and getRegistered returns that list;
 * schedule groups channels by delay, and runScheduled passes a trigger to the group with the
 * smallest delay. Each instance also takes a sequential id from a shared static counter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

/**
 * HotspotManager keeps lists of registered animations per event category and
 * channels scheduled by delay.
 */
public class HotspotManager {
    private List handlers;
    private List observers;
    private List listeners;
    private List tasks;
    /**
     * nextId is set to 1 during class initialization, before any instance exists, so instances get
     * 1, 2, 3 in creation order.
     */
    private int id = nextId++;
    private static int nextId = 1;
    private SortedMap scheduled = new TreeMap();

    public Collection getRegistered(EventCategory type) {
        // This local shadows the listeners field, which is why the THREE branch reads
        // this.listeners.
        List listeners = null;
        if (type == EventCategory.ONE) {
            listeners = handlers;
        } else if (type == EventCategory.TWO) {
            listeners = observers;
        } else if (type == EventCategory.THREE) {
            listeners = this.listeners;
        } else if (type == EventCategory.FOUR) {
            listeners = tasks;
        }
        // Returns the live list, or null when nothing was registered for that category or the
        // category matches none of the four.
        return listeners;
    }

    /**
     * Registers the listener in the list for the given category.
     *
     * @param listener the element to register
     * @param type     the category to register it for
     */
    public void register(Animation listener, EventCategory type) {
        if (type == EventCategory.ONE) {
            if (handlers == null) {
                handlers = new Vector();
            }
            handlers.add(listener);
        } else if (type == EventCategory.TWO) {
            if (observers == null) {
                observers = new Vector();
            }
            observers.add(listener);
        } else if (type == EventCategory.THREE) {
            if (listeners == null) {
                listeners = new Vector();
            }
            listeners.add(listener);
        } else if (type == EventCategory.FOUR) {
            if (tasks == null) {
                tasks = new Vector();
            }
            tasks.add(listener);
        }
    }

    public int getId() {
        return this.id;
    }

    public void schedule(int delay, Channel channel) {
        final Integer d = new Integer(delay);
        // Channels with the same delay share one list in arrival order, and the TreeMap keeps
        // delays ascending.
        if (!scheduled.containsKey(d)) {
            scheduled.put(d, new ArrayList());
        }
        ((List) scheduled.get(d)).add(channel);
    }

    public void runScheduled(Hotspot trigger) {
        // only the channels with the smallest delay are run
        if (!scheduled.isEmpty()) {
            // Entries stay in the map after running, so a second call reaches the same channels
            // again; e.g. with delays 5 and 2 scheduled, only the channels under 2 get the trigger
            // each time.
            final List run = (List) scheduled.get(scheduled.firstKey());
            for (final Iterator it = run.iterator(); it.hasNext(); ) {
                final Channel channel = (Channel) it.next();
                channel.addObject(trigger);
            }
        }
    }

    // The names HotspotSupport and HotspotBinding use for the members above.
    public void add(Animation listener, EventCategory type) { register(listener, type); }
    public Collection getAnimations(EventCategory type) { return getRegistered(type); }
    public int getPriority() { return getId(); }
    public void apply(int delay, Channel channel) { schedule(delay, channel); }
    public void registerHotspot(Hotspot trigger) { runScheduled(trigger); }
}
