/*
 * Attribute whose value object is read as a list of triggers, with the int kind deciding how. Kind
 * 'A' treats the value as an AnimationBehavior and kind 'C' as an EndTimed. size and iterator
 * dispatch on that kind, and equals combines them to compare two lists item by item. toEventCode
 * separately maps trigger types to fixed numeric codes.
 */
package unnamed;

import java.util.Iterator;

/**
 * An attribute whose value holds a list of triggers, compared item by item.
 */
public class AttributeList extends Attribute {
    /**
     * Constructs an <code>AttributeList</code> object with the given value
     * and kind.
     */
    public AttributeList(Object value, int kind) {
        super(value, kind);
    }

    public int size() {
        // The value is cast according to kind, so a value of the wrong type for its kind fails
        // with ClassCastException. Any other kind counts as empty.
        switch (kind) {
        case 'A':
            return ((AnimationBehavior) value).triggerCount();
        case 'C':
            return ((EndTimed) value).endTriggerCount();
        default:
            return 0;
        }
    }

    public Iterator iterator() {
        switch (kind) {
        case 'A':
            return ((AnimationBehavior) value).triggerIterator();
        case 'C':
            return ((EndTimed) value).endTriggerIterator();
        default:
            return null;
        }
    }

    /**
     * Maps a trigger type to its numeric event code.
     */
    public int toEventCode(TriggerType event) {
        // Matching is by reference against the TriggerType constants; for example, END maps to 101
        // and TIME to 0. A null or unrecognised type reaches the final branch and throws.
        if (event == TriggerType.FOCUS_IN) {
            return 103;
        } else if (event == TriggerType.FOCUS_OUT) {
            return 104;
        } else if (event == TriggerType.ACTIVATE) {
            return 105;
        } else if (event == TriggerType.REPEAT) {
            return 102;
        } else if (event == TriggerType.BEGIN) {
            return 100;
        } else if (event == TriggerType.END) {
            return 101;
        } else if (event == TriggerType.TIME) {
            return 0;
        } else if (event == TriggerType.CUSTOM) {
            return -1;
        } else if (event == TriggerType.ACCESS_KEY) {
            return 106;
        } else {
            throw new RuntimeException("unknown event: " + event);
        }
    }

    /**
     * @return whether or not this list is equal to another list, comparing each
     *         item in each list using their own <code>equals</code> method
     */
    public boolean equals(Object o) {
        if (o instanceof AttributeList) {
            AttributeList arf = (AttributeList) o;

            // The size check is needed because sameElements stops at the shorter iterator. Without
            // it, a list would compare equal to any longer list that begins with the same items.
            return size() == arf.size()
                    && sameElements(iterator(), arf.iterator());
        } else {
            return false;
        }
    }

    /**
     * Walks both iterators in step and fails at the first pair whose equals returns false. Once
     * the sizes are known to be equal, this covers every item.
     */
    public boolean sameElements(Iterator a, Iterator b) {
        while (a.hasNext() && b.hasNext()) {
            if (!a.next().equals(b.next())) {
                return false;
            }
        }

        return true;
    }

    public Iterator entryIterator() { return iterator(); }

    public int getCount() { return size(); }

    public int indexOf(TriggerType event) { return toEventCode(event); }

    public int lookup(TriggerType event) { return toEventCode(event); }
}
