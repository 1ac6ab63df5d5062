package unnamed;

/**
 * Attribute-Type enumeration.
 */
public class AttributeType {

    /**
     * Class constructor
     *
     * @param name the human readable name of the attribute type
     */
    private AttributeType(String name) {
        this.typeName = name;
    }

    /**
     * The human readable name of this attribute type.
     */
    private String typeName;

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
            a = AttributeType.NUMERIC;
        }
        else if ( name.equals("transform")) {
            a = AttributeType.TRANSFORM;
        }
        else if ( name.equals("viewBox")) {
            a = AttributeType.VIEWBOX;
        }
        return a;
    }

}
