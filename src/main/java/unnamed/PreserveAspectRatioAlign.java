/*
 * Ten shared alignment values, one per keyword. fromString maps a keyword to its instance, and
 * getValue or toString give the keyword back, so fromString(a.toString()) returns a itself for
 * each of the ten. Instances are created only in the static fields, so comparing with == is
 * enough.
 */
package unnamed;

/**
 * An enumeration class representing the ten legal values for preserveAspectRatio align attributes.
 */
public class PreserveAspectRatioAlign {
    public final static PreserveAspectRatioAlign NONE = new PreserveAspectRatioAlign("none");

    public final static PreserveAspectRatioAlign X_MIN_Y_MIN = new PreserveAspectRatioAlign("xMinYMin");

    public final static PreserveAspectRatioAlign X_MID_Y_MIN = new PreserveAspectRatioAlign("xMidYMin");

    public final static PreserveAspectRatioAlign X_MAX_Y_MIN = new PreserveAspectRatioAlign("xMaxYMin");

    public final static PreserveAspectRatioAlign X_MIN_Y_MID = new PreserveAspectRatioAlign("xMinYMid");

    public final static PreserveAspectRatioAlign X_MID_Y_MID = new PreserveAspectRatioAlign("xMidYMid");

    public final static PreserveAspectRatioAlign X_MAX_Y_MID = new PreserveAspectRatioAlign("xMaxYMid");

    public final static PreserveAspectRatioAlign X_MIN_Y_MAX = new PreserveAspectRatioAlign("xMinYMax");

    public final static PreserveAspectRatioAlign X_MID_Y_MAX = new PreserveAspectRatioAlign("xMidYMax");

    public final static PreserveAspectRatioAlign X_MAX_Y_MAX = new PreserveAspectRatioAlign("xMaxYMax");

    /**
     * Keyword as written in the attribute; both getValue and toString return it.
     */
    private final String value;

    /**
     * Returns a PreserveAspectRatioAlign. Returns null if input is unrecognized
     */
    public static PreserveAspectRatioAlign fromString(String str) {
        // Comparisons are exact and case-sensitive: "xMidYMid" gives X_MID_Y_MID but "xmidymid"
        // gives null. A null str throws NullPointerException from equals, so callers must check
        // for null first.
        PreserveAspectRatioAlign result = null;
        if (str.equals("xMinYMin")) {
            result = X_MIN_Y_MIN;
        } else if (str.equals("xMidYMin")) {
            result = X_MID_Y_MIN;
        } else if (str.equals("xMaxYMin")) {
            result = X_MAX_Y_MIN;
        } else if (str.equals("xMinYMid")) {
            result = X_MIN_Y_MID;
        } else if (str.equals("xMidYMid")) {
            result = X_MID_Y_MID;
        } else if (str.equals("xMaxYMid")) {
            result = X_MAX_Y_MID;
        } else if (str.equals("xMinYMax")) {
            result = X_MIN_Y_MAX;
        } else if (str.equals("xMidYMax")) {
            result = X_MID_Y_MAX;
        } else if (str.equals("xMaxYMax")) {
            result = X_MAX_Y_MAX;
        } else if (str.equals("none")) {
            result = NONE;
        }

        return result;
    }

    /**
     * Private, so the ten static fields remain the only instances.
     */
    private PreserveAspectRatioAlign(String s) {
        value = s;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return value;
    }
}
