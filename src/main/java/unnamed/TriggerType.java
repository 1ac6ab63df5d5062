/*
 * Defines the trigger kinds as fixed singleton instances, plus read-only groupings used to
 * classify them. The constructor is private and equals is not overridden, so membership checks in
 * the groupings compare by identity against these same constants. parse turns an exact,
 * case-sensitive name into its constant and returns null otherwise.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * TriggerType is a value object defining the types of event triggers that can
 * begin Behaviors and Parts.
 */
public class TriggerType {
    /**
     * Time trigger.
     */
    public static final TriggerType TIME = new TriggerType("time"); // $NON-NLS-1$

    /** A clock value trigger. */
    public static final TriggerType CLOCK = TIME;

    /**
     * Start of a time trigger.
     */
    public static final TriggerType BEGIN = new TriggerType("begin"); // $NON-NLS-1$

    /**
     * End of a time trigger.
     */
    public static final TriggerType END = new TriggerType("end"); // $NON-NLS-1$

    /**
     * Repetition of a time trigger.
     */
    public static final TriggerType REPEAT = new TriggerType("repeat"); // $NON-NLS-1$

    /**
     * Pressing a key.
     */
    public static final TriggerType KEY_PRESSED = new TriggerType("keyPressed"); // $NON-NLS-1$

    /**
     * Custom trigger
     */
    public static final TriggerType CUSTOM = new TriggerType("custom");

    /**
     * Focus into a trigger.
     */
    public static final TriggerType FOCUS_IN = new TriggerType("focusin"); // $NON-NLS-1$

    /**
     * Focus out of a trigger.
     */
    public static final TriggerType FOCUS_OUT = new TriggerType("focusout"); // $NON-NLS-1$

    /**
     * Pressing the activate button.
     */
    public static final TriggerType ACTIVATE = new TriggerType("activate"); // $NON-NLS-1$

    /**
     * DOM access key.
     */
    public static final TriggerType ACCESS_KEY = new TriggerType("accessKey"); // $NON-NLS-1$

    /**
     * All trigger types accepted by {@link #parse(String)}.
     */
    public static final Collection ALL = Collections.unmodifiableCollection(Arrays.asList(new TriggerType[] {
            TIME, BEGIN, END, REPEAT, ACCESS_KEY, FOCUS_IN, FOCUS_OUT, ACTIVATE, CUSTOM }));

    /**
     * Static fields initialize in declaration order, so these groupings must stay below the
     * constants they list; placed earlier they would hold nulls.
     */
    private static final Collection TIMING_TYPES = Collections.unmodifiableCollection(Arrays.asList(new TriggerType[] {
            BEGIN, END, REPEAT }));

    private static final Collection FOCUS_TYPES = Collections.unmodifiableCollection(Arrays.asList(new TriggerType[] {
            FOCUS_IN, FOCUS_OUT, ACTIVATE }));

    /**
     * The token parse accepts, returned by getName; KEY_PRESSED's token is the one that parse does
     * not map back.
     */
    private final String name;

    private TriggerType(String name) {
        this.name = name;
    }

    /**
     * Returns the name of this event type.
     *
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Is this trigger type of the form &quot;*[.begin | .end | .repeat]&quot; ?
     *
     * @return true if of the form &quot;*[.begin | .end | .repeat]&quot; ?
     *         Otherwise false.
     */
    public boolean isTiming() {
        // True only for BEGIN, END and REPEAT; TIME is a trigger type but not a timing one here.
        return TIMING_TYPES.contains(this);
    }

    /**
     * Is this trigger type of the form &quot;*[focusin | focusout | activate]&quot;
     * ?
     *
     * @return true if this is of the form &quot;*[focusin | focusout | activate]&quot;
     *         ? Otherwise false.
     */
    public boolean isFocus() {
        // True for FOCUS_IN, FOCUS_OUT and ACTIVATE; ACCESS_KEY and KEY_PRESSED return false.
        return FOCUS_TYPES.contains(this);
    }

    /**
     * Parses the string and returns the corresponding trigger type object.
     * Valid values are &quot;time&quot;, &quot;begin&quot;, &quot;end&quot;,
     * &quot;repeat&quot;, &quot;accessKey&quot;, &quot;focusin&quot;,
     * &quot;focusout&quot;, &quot;activate&quot; and &quot;custom&quot;.
     *
     * @param s the String to be parsed.
     * @return the corresponding trigger type object or null if the string value
     *         is not a valid trigger type.
     */
    public static TriggerType parse(final String s) {
        TriggerType triggerType = null;

        // A null string falls through to the null result instead of throwing. KEY_PRESSED has no
        // branch, so "keyPressed" also returns null, which matches ALL leaving it out.
        if (s != null) {
            // Comparison is case-sensitive, so "Time" or "FOCUSIN" match nothing.
            if (s.equals("time")) { // $NON-NLS-1$
                triggerType = TIME;
            } else if (s.equals("begin")) { // $NON-NLS-1$
                triggerType = BEGIN;
            } else if (s.equals("end")) { // $NON-NLS-1$
                triggerType = END;
            } else if (s.equals("repeat")) { // $NON-NLS-1$
                triggerType = REPEAT;
            } else if (s.equals("accessKey")) { // $NON-NLS-1$
                triggerType = ACCESS_KEY;
            } else if (s.equals("focusin")) { // $NON-NLS-1$
                triggerType = FOCUS_IN;
            } else if (s.equals("focusout")) { // $NON-NLS-1$
                triggerType = FOCUS_OUT;
            } else if (s.equals("activate")) { // $NON-NLS-1$
                triggerType = ACTIVATE;
            } else if (s.equals("custom")) { // $NON-NLS-1$
                triggerType = CUSTOM;
            }
        }

        return triggerType;
    }

    public String getValue() {
        return getName();
    }

    /** Whether a trigger of this type may refer to a behavior (begin, end, repeat). */
    public boolean acceptsBehavior() {
        return isTiming();
    }

    /** Whether a trigger of this type may refer to a visual element (focus events). */
    public boolean acceptsVisual() {
        return isFocus();
    }
}
