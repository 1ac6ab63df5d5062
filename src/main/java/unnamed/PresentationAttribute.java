/*
 * Defines a closed set of presentation attribute constants, each a single shared instance that
 * wraps its hyphenated attribute name. The constructor is private, so the constants declared here
 * are the only instances that can exist, and code holding one can compare it by reference rather
 * than by name. All instances are created once, in declaration order, when the class is
 * initialized, and each stores only its name.
 */
package unnamed;

/**
 * Represents a presentation attribute.
 */
public class PresentationAttribute {
    /**
     * String indicating the Perforce revision of this file.
     */
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/mediaengine/model/object/v1_0/attributes/InheritableAttribute.java#1 $";

    /**
     * The name of this attribute.
     */
    private String name;

    /**
     * Each constant pairs a field with the hyphenated spelling it carries. Supporting another
     * attribute means adding another constant here, because no other class can create one.
     */
    public static final PresentationAttribute antiAliasing =
        new PresentationAttribute("anti-aliasing");
    public static final PresentationAttribute display =
        new PresentationAttribute("display");
    public static final PresentationAttribute fill =
        new PresentationAttribute("fill");
    public static final PresentationAttribute fillOpacity =
        new PresentationAttribute("fill-opacity");
    public static final PresentationAttribute fontFamily =
        new PresentationAttribute("font-family");
    public static final PresentationAttribute fontSize =
        new PresentationAttribute("font-size");
    public static final PresentationAttribute fontSizeUnit =
        new PresentationAttribute("font-size-unit");
    public static final PresentationAttribute fontStyle =
        new PresentationAttribute("font-style");
    public static final PresentationAttribute fontWeight =
        new PresentationAttribute("font-weight");
    public static final PresentationAttribute imageRendering =
        new PresentationAttribute("image-rendering");
    public static final PresentationAttribute shapeRendering =
        new PresentationAttribute("shape-rendering");
    public static final PresentationAttribute stroke =
        new PresentationAttribute("stroke");
    public static final PresentationAttribute strokeOpacity =
        new PresentationAttribute("stroke-opacity");
    public static final PresentationAttribute strokeLinecap =
        new PresentationAttribute("stroke-linecap");
    public static final PresentationAttribute strokeLinejoin =
        new PresentationAttribute("stroke-linejoin");
    public static final PresentationAttribute strokeMiterlimit =
        new PresentationAttribute("stroke-miterlimit");
    public static final PresentationAttribute strokeWidth =
        new PresentationAttribute("stroke-width");
    public static final PresentationAttribute textRendering =
        new PresentationAttribute("text-rendering");
    public static final PresentationAttribute visibility =
        new PresentationAttribute("visibility");
    public static final PresentationAttribute textDecoration =
        new PresentationAttribute("text-decoration");

    // Upper-case names of the flags above.
    public static final PresentationAttribute FILL = fill;
    public static final PresentationAttribute FILL_OPACITY = fillOpacity;
    public static final PresentationAttribute STROKE = stroke;
    public static final PresentationAttribute STROKE_OPACITY = strokeOpacity;
    public static final PresentationAttribute STROKE_WIDTH = strokeWidth;
    public static final PresentationAttribute STROKE_MITER = strokeMiterlimit;
    public static final PresentationAttribute STROKE_LINECAP = strokeLinecap;
    public static final PresentationAttribute STROKE_LINEJOIN = strokeLinejoin;
    public static final PresentationAttribute FONT_WEIGHT = fontWeight;
    public static final PresentationAttribute FONT_STYLE = fontStyle;
    public static final PresentationAttribute FONT_SIZE = fontSize;
    public static final PresentationAttribute FONT_SIZE_UNIT = fontSizeUnit;
    public static final PresentationAttribute FONT_FAMILY = fontFamily;
    public static final PresentationAttribute TEXT_DECORATION = textDecoration;

    /**
     * Private so the static constants above remain the only instances; the name is stored as
     * given, with no check for null or for a name already used.
     */
    private PresentationAttribute(String name) {
        this.name = name;
    }
}
