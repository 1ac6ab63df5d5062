/*
 * Maps stroke cap and join names to small numeric codes. Any name not listed falls back to 1.
 */
package unnamed;

/**
 * Maps SVG stroke cap and join names to numeric styles.
 */
public class StrokeUtils {
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/vectorlab/internal/converter/svgtopme/StrokeUtils.java#1 $";

    /**
     * convert from a cap style name to its number
     *
     * @param str The full name of the stroke style (butt, round, square).
     * @return the numeric cap style; defaults to butt (1)
     */
    public static final int capStyle(String str) {
        // The comparison is case-sensitive and calls equals on str, so str must be non-null;
        // "Round" yields 1 while "round" yields 2.
        int iOut = 1;
        if (str.equals("butt"))
            iOut = 1;
        else if (str.equals("round"))
            iOut = 2;
        else if (str.equals("square"))
            iOut = 3;
        return iOut;
    }

    /**
     * convert from a join style name to its number
     *
     * @param str The full name of the join style (miter, bevel, round)
     * @return the numeric join style. defaults to miter (1).
     */
    public static final int joinStyle(String str) {
        // bevel gives 3, round gives 2, and miter, the empty string or any unknown name gives 1.
        int iOut = 1;
        if (str.equals("bevel"))
            iOut = 3;
        else if (str.equals("miter"))
            iOut = 1;
        else if (str.equals("round"))
            iOut = 2;
        return iOut;
    }

}
