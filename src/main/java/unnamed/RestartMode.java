/*
 * Models the three allowed restart modes as fixed singleton instances; the private constructor
 * means no other instance exists, so modes can be compared with ==. parse maps a string to its
 * instance by exact, case-sensitive match.
 */
package unnamed;

/**
 * Value object that represents a restart mode to determine the conditions under
 * which the behavior can be restarted.
 */
public class RestartMode {
    /**
     * Behavior can always be restarted.
     */
    public static final RestartMode ALWAYS = new RestartMode("always"); // $NON-NLS-1$

    /**
     * Behavior can be restarted only when it is not currently active.
     */
    public static final RestartMode WHEN_NOT_ACTIVE = new RestartMode("whenNotActive"); // $NON-NLS-1$

    /**
     * Behavior cannot be restarted.
     */
    public static final RestartMode NEVER = new RestartMode("never"); // $NON-NLS-1$

    /**
     * Holds the token parse accepts, so parse(m.getValue()) returns m for every mode.
     */
    private final String value;

    private RestartMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Parses the string and returns the corresponding restart mode object.
     * Valid values are &quot;always&quot;, &quot;whenNotActive&quot;, and
     * &quot;never&quot;.
     *
     * @param s the String to be parsed.
     * @return the corresponding restart mode object or null if the string value
     *         is not a valid restart mode.
     */
    public static RestartMode parse(final String s) {
        RestartMode mode = null;

        // Null and unrecognized strings both return null (e.g. "Always" or "when-not-active"), so
        // callers must check the result.
        if (s != null) {
            if (s.equals("always")) { // $NON-NLS-1$
                mode = ALWAYS;
            } else if (s.equals("whenNotActive")) { // $NON-NLS-1$
                mode = WHEN_NOT_ACTIVE;
            } else if (s.equals("never")) { // $NON-NLS-1$
                mode = NEVER;
            }
        }

        return mode;
    }

    /**
     * As parse, but an absent value gives the default, ALWAYS.
     */
    public static RestartMode fromName(final String s) {
        return (s == null) ? ALWAYS : parse(s);
    }
}
