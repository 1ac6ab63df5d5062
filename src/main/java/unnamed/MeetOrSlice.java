package unnamed;

/**
 * An enumeration class for the {@code meetOrSlice} value of the {@code preserveAspectRatio} attribute.
 */
public class MeetOrSlice {
    public final static MeetOrSlice MEET = new MeetOrSlice("meet");

    public final static MeetOrSlice SLICE = new MeetOrSlice("slice");

    private final String value;

    /**
     * this method is private and is thus not used directly, instead, the static constants are used.
     */
    private MeetOrSlice(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns a MeetOrSlice. Returns null if input is unrecognized
     */
    public static MeetOrSlice fromString(String str) {
        MeetOrSlice result = null;
        if (str.equals("slice")) {
            result = SLICE;
        } else if (str.equals("meet")) {
            result = MEET;
        }

        return result;
    }

    public String toString() {
        return value;
    }
}
