/*
 * Constants for attribute kinds, in two families that share one class: numbered codes TYPE_0 to
 * TYPE_40 with aliases for animated attributes, and named categories such as COLOR or NUMERIC.
 * Both constructors are private, so the static fields are the only instances and identity
 * comparison with == works. fromName maps an attribute name onto a named category. getValue serves
 * the numbered family.
 */
package unnamed;

public class AttributeType
{
    /**
     * Numeric code of a numbered constant. The name constructor never sets it, so named categories
     * report the int default 0.
     */
    private int value;

    /**
     * One instance per code from 0 to 40. Codes 15, 19 to 22 and 24 upward have no alias below and
     * are reachable only by their TYPE_ name.
     */
    public static final AttributeType TYPE_0 = new AttributeType( 0 );
    public static final AttributeType TYPE_1 = new AttributeType( 1 );
    public static final AttributeType TYPE_2 = new AttributeType( 2 );
    public static final AttributeType TYPE_3 = new AttributeType( 3 );
    public static final AttributeType TYPE_4 = new AttributeType( 4 );
    public static final AttributeType TYPE_5 = new AttributeType( 5 );
    public static final AttributeType TYPE_6 = new AttributeType( 6 );
    public static final AttributeType TYPE_7 = new AttributeType( 7 );
    public static final AttributeType TYPE_8 = new AttributeType( 8 );
    public static final AttributeType TYPE_9 = new AttributeType( 9 );
    public static final AttributeType TYPE_10 = new AttributeType( 10 );
    public static final AttributeType TYPE_11 = new AttributeType( 11 );
    public static final AttributeType TYPE_12 = new AttributeType( 12 );
    public static final AttributeType TYPE_13 = new AttributeType( 13 );
    public static final AttributeType TYPE_14 = new AttributeType( 14 );
    public static final AttributeType TYPE_15 = new AttributeType( 15 );
    public static final AttributeType TYPE_16 = new AttributeType( 16 );
    public static final AttributeType TYPE_17 = new AttributeType( 17 );
    public static final AttributeType TYPE_18 = new AttributeType( 18 );
    public static final AttributeType TYPE_19 = new AttributeType( 19 );
    public static final AttributeType TYPE_20 = new AttributeType( 20 );
    public static final AttributeType TYPE_21 = new AttributeType( 21 );
    public static final AttributeType TYPE_22 = new AttributeType( 22 );
    public static final AttributeType TYPE_23 = new AttributeType( 23 );
    public static final AttributeType TYPE_24 = new AttributeType( 24 );
    public static final AttributeType TYPE_25 = new AttributeType( 25 );
    public static final AttributeType TYPE_26 = new AttributeType( 26 );
    public static final AttributeType TYPE_27 = new AttributeType( 27 );
    public static final AttributeType TYPE_28 = new AttributeType( 28 );
    public static final AttributeType TYPE_29 = new AttributeType( 29 );
    public static final AttributeType TYPE_30 = new AttributeType( 30 );
    public static final AttributeType TYPE_31 = new AttributeType( 31 );
    public static final AttributeType TYPE_32 = new AttributeType( 32 );
    public static final AttributeType TYPE_33 = new AttributeType( 33 );
    public static final AttributeType TYPE_34 = new AttributeType( 34 );
    public static final AttributeType TYPE_35 = new AttributeType( 35 );
    public static final AttributeType TYPE_36 = new AttributeType( 36 );
    public static final AttributeType TYPE_37 = new AttributeType( 37 );
    public static final AttributeType TYPE_38 = new AttributeType( 38 );
    public static final AttributeType TYPE_39 = new AttributeType( 39 );
    public static final AttributeType TYPE_40 = new AttributeType( 40 );

    // The names the 0.2 converters use for the animated attributes.
    public static final AttributeType DELAY = TYPE_0;
    /**
     * DELAY and NONE are the same object, TYPE_0, so a comparison cannot tell them apart; X and
     * OFFSET_X likewise share TYPE_10.
     */
    public static final AttributeType NONE = TYPE_0;
    public static final AttributeType OPACITY = TYPE_1;
    public static final AttributeType FILL_OPACITY = TYPE_2;
    public static final AttributeType FILL_RED = TYPE_3;
    public static final AttributeType FILL_GREEN = TYPE_4;
    public static final AttributeType FILL_BLUE = TYPE_5;
    public static final AttributeType STROKE_OPACITY = TYPE_6;
    public static final AttributeType STROKE_RED = TYPE_7;
    public static final AttributeType STROKE_BLUE = TYPE_8;
    public static final AttributeType STROKE_GREEN = TYPE_9;
    public static final AttributeType X = TYPE_10;
    public static final AttributeType OFFSET_X = TYPE_10;
    public static final AttributeType Y = TYPE_11;
    public static final AttributeType SIZE = TYPE_12;
    public static final AttributeType WIDTH = TYPE_13;
    public static final AttributeType HEIGHT = TYPE_14;
    public static final AttributeType RX = TYPE_16;
    public static final AttributeType RY = TYPE_17;
    public static final AttributeType RADIUS = TYPE_18;
    public static final AttributeType CURRENT_CHILD = TYPE_23;

    /**
     * Private, so no code outside the declared constants can ever be created.
     */
    private AttributeType( int value )
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }


    /**
     * Class constructor
     *
     * @param name the human readable name of the attribute type
     */
    private AttributeType(String name) {
        // Builds a named category. Its value field stays 0, so getValue on it equals
        // TYPE_0.getValue().
        this.typeName = name;
    }

    /**
     * The human readable name of this attribute type.
     */
    private String typeName;

    /**
     * Named categories returned by fromName. Each is a distinct object even though all share value
     * 0.
     */
    public static final AttributeType BOOLEAN = new AttributeType("boolean");

    public static final AttributeType COLOR = new AttributeType("color");

    public static final AttributeType ENUMERATED = new AttributeType("enumerated");

    public static final AttributeType FONT_SIZE = new AttributeType("fontSize");

    public static final AttributeType NUMERIC = new AttributeType("numeric");

    public static final AttributeType STRING = new AttributeType("string");

    public static final AttributeType TRANSFORM = new AttributeType("transform");

    public static final AttributeType VIEWBOX = new AttributeType("viewbox");

    /**
     * Returns the attribute type for the attribute name.
     *
     * @param name - The attribute name.
     *
     * @return - Returns the attribute type, or null if the name is unknown.
     */
    public static AttributeType fromName(String name) {
        // Matching is exact and case-sensitive through equals, and the first branch that matches
        // wins. A null name throws NullPointerException at the first comparison. An unknown name,
        // including a case variant such as "viewbox", leaves a null.
        AttributeType a = null;
        
        if ( name.equals("visibility") || name.equals("display")) {
            a = AttributeType.BOOLEAN;
        }
        else if ( name.equals("stroke") || name.equals("fill")
                || name.equals("background-fill")) {
            a = AttributeType.COLOR;
        }
        else if ( name.equals("font-size")) {
            a = AttributeType.FONT_SIZE;
        }
        else if ( name.equals("currentChild")
                  || name.equals("font-family")) {
            // "currentChild" maps to STRING here. That category has no link to the numbered
            // CURRENT_CHILD (TYPE_23).
            a = AttributeType.STRING;
        }
        else if ( name.equals("font-style") || name.equals("font-weight")
                  || name.equals("image-rendering")
                  || name.equals("preserveAspectRatio")
                  || name.equals("stroke-linecap")
                  || name.equals("stroke-linejoin")
                  || name.equals("shape-rendering")
                  || name.equals("text-rendering")
                  || name.equals("text-decoration")
                  || name.equals("zoomAndPan")) {
            a = AttributeType.ENUMERATED;
        }
        else if ( name.equals("cx") || name.equals("cy") || name.equals("dx")
        		|| name.equals("dy") || name.equals("fill-opacity")
				|| name.equals("height") || name.equals("opacity")
				|| name.equals("r") || name.equals("rx") || name.equals("ry")
				|| name.equals("stroke-miterlimit")
				|| name.equals("stroke-opacity")
        		|| name.equals("stroke-width") || name.equals("width")
        		|| name.equals("x") || name.equals("y")) {
            // For example "fill-opacity" lands here as NUMERIC, while "fill" already matched COLOR
            // above.
            a = AttributeType.NUMERIC;
        }
        else if ( name.equals("transform")) {
            a = AttributeType.TRANSFORM;
        }
        else if ( name.equals("viewBox")) {
            a = AttributeType.VIEWBOX;
        }
        // Stays null when no branch matched, so callers must check before use.
        return a;
    }
}
