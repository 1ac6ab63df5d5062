/*
 * Parses and holds the four numbers of a viewBox value: the x and y of the upper-left corner plus
 * a non-negative width and height. parse splits the text into exactly four numbers and builds the
 * object through the constructor, which enforces the size rule. A failure while splitting or
 * parsing a number is reported as an AttributeException that names the viewBox attribute and the
 * original text. Instances are immutable, and toString writes the four values back out separated
 * by single blanks.
 */
package unnamed;

/**
 * The following class represents an SVG "viewBox" attribute.
 */
public class CurvePoint {
    /**
     * String indicating the Perforce revision of this file.
     */
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/dataformat/svg/ViewBox.java#1 $";

    /**
     * The x- and y-coordinate of the upper-left corner of the bounding box.
     */
    private final double x, y;

    /**
     * The width and height of the bounding box, which are both non-negative.
     */
    private final double width, height;

    /**
     * Constructs a <code>CurvePoint</code> object from the given string. The
     * string is presumed to contain four double-precision numbers, separated by
     * white-space and/or a comma.
     * 
     * @param s the a string to parse
     * @throws AttributeException if the string cannot be parsed as a
     *             <code>viewBox</code> attribute value
     */
    public static CurvePoint parse(String s) throws AttributeException {
        try {
            double[] p = new double[4];

            // Trimming first keeps leading or trailing blanks from producing empty tokens.
            // Separators may be any run of blanks and commas, so "0, 0 100,50" yields four tokens.
            // A leading comma still produces an empty first token, and the count check then fails.
            String[] t = s.trim().split("[\\s,]+");
            if (t.length != 4) {

                throw new Exception("viewBox attribute must have exactly 4 values");
            }

            // Double.parseDouble also accepts forms such as "1e2" and "NaN". A NaN width or height
            // passes the constructor's checks, because NaN < 0 is false.
            for (int i = 0; i < 4; i++) {
                p[i] = Double.parseDouble(t[i].trim());
            }

            return new CurvePoint(p[0], p[1], p[2], p[3]);

        } catch (Exception e) {
            // Only the message of the caught exception is passed on, together with the attribute
            // name and the raw input text.
            throw new AttributeException(e.getMessage(), "viewBox", s);
        }
    }

    /**
     * Constructs a <code>CurvePoint</code> object with the given dimensions.
     * 
     * @param x the x-coordinate of the upper-left corner of the view box
     * @param y the y-coordinate of the upper-left corner of the view box
     * @param width the width of the view box, which must be non-negative
     * @param height the height of the view box, which must be non-negative
     * @throws AttributeException if a negative width or height is provided
     */
    public CurvePoint(double x, double y, double width, double height)
            throws AttributeException {
        this.x = x;
        this.y = y;
        // Zero is accepted for either size. Only strictly negative values are rejected, and each
        // rejection reports its own attribute name and value.
        if (width < 0) {
            throw new AttributeException("width must be non-negative", "width",
                    String.valueOf(width));
        }
        if (height < 0) {
            throw new AttributeException("height must be non-negative",
                    "height", String.valueOf(height));
        }
        this.height = height;
        this.width = width;
    }

    /**
     * @return the height of the view box
     */
    public double getHeight() {
        return height;
    }

    /**
     * @return the width of the view box
     */
    public double getWidth() {
        return width;
    }

    /**
     * @return the x-coordinate of the upper-left corner of the view box
     */
    public double getX() {
        return x;
    }

    /**
     * @return the y-coordinate of the upper-left corner of the view box
     */
    public double getY() {
        return y;
    }

    /**
     * Converts this object to a string of four numbers, separated by blanks.
     */
    public String toString() {
        // Each value is appended in Double's string form, so parse("0 0 100 50") prints back as
        // "0.0 0.0 100.0 50.0", which parse accepts again.
        StringBuffer b = new StringBuffer();

        b.append(x);
        b.append(" ");
        b.append(y);
        b.append(" ");
        b.append(width);
        b.append(" ");
        b.append(height);

        return b.toString();
    }

    // The names AnimationValues uses: x, y, width, height.
    public double getX1() { return getX(); }
    public double getY1() { return getY(); }
    public double getX2() { return getWidth(); }
    public double getY2() { return getHeight(); }
}
