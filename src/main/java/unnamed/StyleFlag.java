/*
 * Constants that give short upper-case names to presentation attributes, each field holding the
 * same PresentationAttribute value as the member it is read from, so code may test against either
 * name.
 */
package unnamed;

/**
 * Names of the presentation attributes as the encoders test them.
 */
public class StyleFlag {
    public static final PresentationAttribute DISPLAY = PresentationAttribute.display;
    public static final PresentationAttribute IMAGE_RENDERING = PresentationAttribute.imageRendering;
    public static final PresentationAttribute SHAPE_RENDERING = PresentationAttribute.shapeRendering;
    public static final PresentationAttribute TEXT_RENDERING = PresentationAttribute.textRendering;
    public static final PresentationAttribute FILL = PresentationAttribute.fill;
    public static final PresentationAttribute FILL_OPACITY = PresentationAttribute.fillOpacity;
    public static final PresentationAttribute STROKE = PresentationAttribute.stroke;
    public static final PresentationAttribute STROKE_OPACITY = PresentationAttribute.strokeOpacity;
    public static final PresentationAttribute STROKE_WIDTH = PresentationAttribute.strokeWidth;
    /**
     * LINE_CAP and LINE_JOIN drop the stroke prefix of their source members; the other names
     * follow their source word.
     */
    public static final PresentationAttribute LINE_CAP = PresentationAttribute.strokeLinecap;
    public static final PresentationAttribute LINE_JOIN = PresentationAttribute.strokeLinejoin;
    public static final PresentationAttribute FONT_FAMILY = PresentationAttribute.fontFamily;
    public static final PresentationAttribute FONT_SIZE = PresentationAttribute.fontSize;
    public static final PresentationAttribute FONT_STYLE = PresentationAttribute.fontStyle;
    public static final PresentationAttribute FONT_WEIGHT = PresentationAttribute.fontWeight;
    public static final PresentationAttribute TEXT_DECORATION = PresentationAttribute.textDecoration;
}
