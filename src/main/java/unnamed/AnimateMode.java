package unnamed;

/**
 * Represents the legal values for an Animate Element.
 */
public class AnimateMode {

    /**
     * Mode for 'from_to' values
     */
    public static final AnimateMode FROM_TO = new AnimateMode("from_to");

    /**
     * Mode for 'from_by' values
     */
    public static final AnimateMode FROM_BY = new AnimateMode("from_by");

    /**
     * Mode for 'to' values.
     */
    public static final AnimateMode TO = new AnimateMode("to");

    /**
     * Mode for 'by' values.
     */
    public static final AnimateMode BY = new AnimateMode("by");

    /**
     * Mode for 'values' usage.
     */
    public static final AnimateMode VALUES = new AnimateMode("values");

    /**
     * String repr of this obj.
     */
    private final String value;

    /**
     * Constructor
     *
     * @param value This enum's string value.
     */
    private AnimateMode(String value) {
        this.value = value;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return value;
    }

}
