/*
 * Reads the presentation properties of one SVG DOM element from its style attribute and from its
 * separate attributes, and holds each one as an SvgValue tagged with a state: explicit value,
 * none, inherit, URL reference or default. The constructor first splits the style attribute so
 * that every property name is classified against the given inherited and non-inherited sets. It
 * then calls one parser per property; each parser prefers the style entry over a same-named
 * attribute, checks the name with acceptProperty, and stores either a typed value or a default.
 * Most properties have two getters: a ...Value form that returns the raw SvgValue, and a
 * convenience form that turns non-explicit states into a fallback. The first malformed value stops
 * construction with an AttributeException that names the attribute the value came from.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * internal, immutable class for style property
 */
public class SvgStyle {

    public static final String RCS_ID = "$Id: //depot/projects/workshop/3.0/src/com/example/graphics/internal/dataformat/svg/Style.java#7 $";

   ///////////////////////////////////////////////////////////////////////////
    // constants & static variables

    /** Black. */
    public static final Color BLACK = Color.black;
    /**
     * Color that getFill returns when fill holds no explicit color and is not none.
     */
    public static final Color DEFAULT_COLOR = SvgStyle.BLACK;
    public static final String FONT_PROPERTY = "font";
    public static final String FONT_SIZE_ADJUST_PROPERTY = "font-size-adjust";
    public static final String FONT_STRETCH_PROPERTY = "font-stretch";
    public static final String FONT_VARIANT_PROPERTY = "font-variant";

    public static final String DIRECTION_PROPERTY = "direction";
    public static final String LETTER_SPACING_PROPERTY = "letter-spacing";
    public static final String TEXT_DECORATION_PROPERTY = "text-decoration";
    public static final String UNICODE_BIDI_PROPERTY = "unicode-bidi";
    public static final String WORD_SPACING_PROPERTY = "word-spacing";

    public static final String CLIP_PROPERTY = "clip";
    public static final String COLOR_PROPERTY = "color";
    public static final String CURSOR_PROPERTY = "cursor";
    public static final String DISPLAY_PROPERTY = "display";
    public static final String OVERFLOW_PROPERTY = "overflow";

    public static final String CLIP_PATH_PROPERTY = "clip-path";
    public static final String CLIP_RULE_PROPERTY = "clip-rule";
    public static final String MASK_PROPERTY = "mask";
    public static final String ENABLE_BACKGROUND_PROPERTY = "enable-background";
    public static final String FILL_RULE_PROPERTY = "fill-rule";
    public static final String FILTER_PROPERTY = "filter";
    public static final String FLOOD_COLOR_PROPERTY = "flood-color";
    public static final String FLOOD_OPACITY_PROPERTY = "flood-opacity";
    public static final String LIGHTING_COLOR_PROPERTY = "lighting-color";
    public static final String STOP_COLOR_PROPERTY = "stop-color";
    public static final String STOP_OPACITY_PROPERTY = "stop-opacity";
    public static final String POINTER_EVENTS_PROPERTY = "pointer-events";
    public static final String COLOR_INTERPOLATION_PROPERTY = "color-interpolation";
    public static final String COLOR_INTERPOLATION_FILTERS_PROPERTY = "color-interpolation-filters";
    public static final String COLOR_PROFILE_PROPERTY = "color-profile";
    public static final String COLOR_RENDERING_PROPERTY = "color-rendering";

    public static final String MARKER_PROPERTY = "marker";
    public static final String MARKER_END_PROPERTY = "marker-end";
    public static final String MARKER_MID_PROPERTY = "marker-mid";
    public static final String MARKER_START_PROPERTY = "marker-start";
    public static final String STROKE_DASHARRAY_PROPERTY = "stroke-dasharray";
    public static final String STROKE_DASHOFFSET_PROPERTY = "stroke-dashoffset";
    public static final String STROKE_MITERLIMIT_PROPERTY = "stroke-miterlimit";

    public static final String ASSIGNMENT_BASELINE_PROPERTY = "assignment-baseline";
    public static final String BASELINE_SHIFT_PROPERTY = "baseline-shift";
    public static final String DOMINANT_BASELINE_PROPERTY = "dominant-baseline";
    public static final String GLYPH_ORIENTATION_HORIZONTAL_PROPERTY = "glyph-orientation-horizontal";
    public static final String GLYPH_ORIENTATION_VERTICAL_PROPERTY = "glyph-orientation-vertical";
    public static final String KERNING_PROPERTY = "kerning";
    public static final String TEXT_ANCHOR_PROPERTY = "text-anchor";
    public static final String WRITING_MODE_PROPERTY = "writing-mode";


    /** inheritance type of properties: non-inherited properties */
    public static Set NON_INHERITED_PROPERTIES;
    /** inheritance type of properties: inherited properties */
    public static Set INHERITED_PROPERTIES;

    /** conversion factor from pixels to centimeters */
    private static final double PX_PER_CM = 35.43307; // 90px per 1in / 2.54cm per in
    /** conversion factor from pixels to millimeters */
    private static final double PX_PER_MM = 3.543307; // 90px per 1in / 25.4mm per in
    /** conversion factor from pixels to points */
    private static final double PX_PER_PT = 1.25; // 90px per 1in / 72pt per in

    /** pattern matcher for url values as used with e.g. 'fill' and 'stroke' */
    public static final Pattern URL_PATTERN = Pattern.compile("\\s*url\\(\\s*#([^\\(\\)]*)\\s*\\)\\s*");

    ///////////////////////////////////////////////////////////////////////////
    // instance variables

    /** fill property */
    private SvgValue fill = null;
    /** fill-rule property */
    private SvgValue fillRule = null;
    /** stroke property */
    private SvgValue stroke = null;

    /** font size */
    private SvgValue fontSize = null;
    /** font size unit */
    private SvgValue fontSizeUnit = null;

    /**
     * Font family, style and weight are filled only for the element codes tested in the
     * constructor; text decoration is filled for every element.
     */
    private SvgValue fontFamily = null;
    private SvgValue fontStyle = null;
    private SvgValue fontWeight = null;
    private SvgValue textDecoration = null;

    /** holds non-parsed font weight */
    private String fontWeightText = null;

    /** Holds fill opacity value. */
    private SvgValue fillOpacity = null;
    /** Holds stroke opacity value. */
    private SvgValue strokeOpacity = null;

    /**
     * Opacity of the whole element, clamped to [0, 1] like the fill and stroke opacities.
     */
    private SvgValue opacity = null;

    /** Stroke width. */
    private SvgValue strokeWidth = null;
    /** Stroke line cap. */
    private SvgValue strokeLinecap = null;
    /** Stroke line join. */
    private SvgValue strokeLinejoin = null;
    /** Stroke miter limit. */
    private SvgValue strokeMiterlimit = null;

    /** display property */
    private SvgValue display = null;
    /** visibility property */
    private SvgValue visibility = null;

    /**
     * Rendering hints, stored as the text given without any keyword check.
     */
    private SvgValue imageRendering = null;
    private SvgValue shapeRendering = null;
    private SvgValue textRendering = null;

    // Element specific 'inherited' or 'non-inherited' properties, looked up
    // by the local name of the element.
    private Collection elementInheritedProperties;
    /**
     * Both are null when the map passed to the constructor has no entry for the element's local
     * name.
     */
    private Collection elementNonInheritedProperties;

    /**
     * Filled by acceptProperty: ignored holds names classed as non-inherited, unknown holds names
     * found in neither inherited set, and each name appears at most once.
     */
    private List ignoredProperties;
    private List unknownProperties;

    /**
     * Raw style text, read once in the constructor; every parser looks up its own property in it
     * by name.
     */
    private String styleAttribute;

    /**
     * Kept after construction so getSourceAttribute and getAttributeValue can read the attributes
     * again.
     */
    private Element element;

    ///////////////////////////////////////////////////////////////////////////
    // constructor & initialization methods

    /**
     * Initializes this <code>Style</code> object by parsing the style properties
     * of <code>element</code>, taken from its <code>style</code> attribute or
     * from the attribute of the same name.
     * @throws AttributeException if a style property was malformed
     * @throws IllegalArgumentException if <code>inherited</code> or
     * <code>non_inherited</code> were <code>null</code>
     */
    public SvgStyle(Element element, Set inherited, Set non_inherited) throws AttributeException {
        // Delegates with empty per-element maps, so only the two global sets decide how each
        // property name is classified.
        this(element, inherited, non_inherited, new HashMap(), new HashMap());
    }

    /**
     * Runs every parser eagerly, so all fields are set once construction succeeds; a property the
     * element never sets ends up as STATE_DEFAULT rather than null, except for the font fields
     * described below. The two maps go from an element's local name to a collection of property
     * names that are classified that way for that element only.
     */
    public SvgStyle(Element element, Set inherited, Set non_inherited, Map element_inherited, Map element_non_inherited ) throws AttributeException {
        try {
            this.element = element;
            styleAttribute = AttributeUtil.getAttribute(element, "style");

            // These fields are static, so each construction replaces the sets seen by every
            // SvgStyle instance; acceptProperty and the classification helpers read them from
            // here, not from the arguments.
            INHERITED_PROPERTIES = inherited;
            NON_INHERITED_PROPERTIES = non_inherited;

            // A missing entry leaves the collection null, and the helpers then fall back to the
            // global sets alone.
            elementInheritedProperties = (Collection)element_inherited.get(element.getLocalName());
            elementNonInheritedProperties = (Collection)element_non_inherited.get(element.getLocalName());

            // Null sets are rejected before any property is classified; otherwise the first
            // contains call in acceptProperty would fail with a NullPointerException instead.
            if (inherited == null || non_inherited == null) {
                throw new IllegalArgumentException("attribute sets can't be null");
            }

            // Created fresh for each instance before parseStyle, which is the first code that adds
            // to them.
            ignoredProperties = new LinkedList();
            unknownProperties = new LinkedList();

            // The element code is only used to decide below whether the font properties are
            // parsed.
            int eCode = SvgElements.getElementCode(element.getTagName());

            // parseStyle only records names in the ignored or unknown lists. Each parser below
            // reads its value from the style string again, so a name set in style is classified
            // twice, and the lists' duplicate checks keep it listed once.
            if (styleAttribute != null) {
                parseStyle(styleAttribute);
            }


            // font properties are parsed only for these element codes
            if((eCode == 27) ||
               (eCode == 13) ||
               (eCode == 35) ||
               (eCode == 23) ||
               (eCode == 30) ||
               (eCode == 5) ||
               (eCode == 46) ||
               (eCode == 50) ||
               (eCode == 48)) {



              // On other elements these four parsers are skipped, so the font fields and
              // fontWeightText stay null. getFontSize then returns Integer.MIN_VALUE,
              // getFontFamily, getFontStyle and getFontWeight return null, and getFontSizeUnit
              // returns "px".
              parseFontSize();
              parseFontFamily();
              parseFontStyle();
              parseFontWeight();
           }



            //TODO: Which of these need to be lazily parsed?
            parseFill();
            // No parser reads another's result, so the order matters only for which property is
            // reported when several are malformed.
            parseFillRule();
            parseStroke();
            parseFillOpacity();
            parseStrokeOpacity();
            parseOpacity();
            parseStrokeWidth();
            parseStrokeLinecap();
            parseStrokeLinejoin();
            parseStrokeMiterlimit();

            parseVisibility();
            parseDisplay();
            parseImageRendering();
            parseShapeRendering();
            parseTextRendering();

            // Text decoration is parsed for every element, unlike the font properties above.
            parseTextDecoration();

       } catch (AttributeException ae) {

            // Name and value come from the parser that threw, e.g. "fill-opacity" and "abc".
            String name = ae.getName();
            String value = ae.getValue();

            // Maps the property back to where it was written. If the element's style attribute
            // holds the property, sourceName is "style" and sourceValue is the whole style string;
            // otherwise both come from the attribute of that name. Example:
            // style="fill:red;fill-opacity:abc" is reported as attribute "style" with that full
            // string.
            String sourceName = getSourceAttribute(name);
            String sourceValue = getAttributeValue(name);

            // The new exception names the source attribute and its raw value, not the property.
            throw new AttributeException("The value " + value + " for property " + name + "contained within attribute named " + sourceName + " with value " + sourceValue + " is invalid",
                                          sourceName, sourceValue);
        }
    }

   /**
    * Parses the value <code>styleStr</code> of a <code>style</code> attribute
    * into name/value pairs and records each property name as accepted,
    * ignored or unknown.
    * @throws AttributeException if <code>style</code> property string was malformed
    */
    private void parseStyle(String styleStr) throws AttributeException {

        if (styleStr == null)
            return;

        String value = null;
        // Trimming first means a trailing "; " leaves no blank last token; "fill:red; " yields the
        // single token "fill:red".
        styleStr = styleStr.trim();

        // StringTokenizer skips empty tokens between adjacent semicolons, so
        // "fill:red;;stroke:blue" gives two tokens. A token of only spaces, as in "fill:red;
        // ;stroke:blue", trims to "" and fails the colon test below.
        StringTokenizer tokenizer = new StringTokenizer(styleStr,";",false);

        while(tokenizer.hasMoreTokens()) {

            value = "";

            String token = tokenizer.nextToken().trim();

            // Only the first colon splits, so a value may itself contain colons. The name is
            // trimmed but the value keeps its leading spaces: " stroke : blue" gives name "stroke"
            // and value " blue".
            int colonPos = token.indexOf(':');

            if (colonPos != -1) {
                acceptProperty(token.substring(0, colonPos).trim(), token.substring(colonPos+1));

                continue;
            }
            // Any token without a colon stops the whole parse and is reported against "style" with
            // the trimmed style string.
            throw new AttributeException("missing ':'", "style", styleStr);
        }
    }

    /**
     * Decides whether a parser may use a property and records names it turns away; the decision
     * rests on the name alone. An element-specific inherited name is always accepted, even if it
     * is also non-inherited. Otherwise a non-inherited name goes to ignoredProperties and is
     * refused, and a name in neither inherited set goes to unknownProperties and is refused.
     * Example: with "fill" only in NON_INHERITED_PROPERTIES, parseFill stores STATE_DEFAULT and
     * "fill" is listed as ignored.
     */
    private boolean acceptProperty(String name, String value) {
        if (isElementInherited(name, value)) {
            return true;
        }

        if (isNonInherited(name, value)) {
            // The contains check keeps each name once, because a property in the style attribute
            // arrives here from parseStyle and again from its own parser.
            if (!ignoredProperties.contains(name)) {
                ignoredProperties.add(name);
            }
            return false;
        }

        if (!isInherited(name, value)) {
            if (!unknownProperties.contains(name)) {
                unknownProperties.add(name);
            }
            return false;
        }

        return true;
    }

    /**
     * True for names in the global inherited set or in this element's own inherited collection.
     */
    private boolean isInherited(String name, String value) {
        return INHERITED_PROPERTIES.contains(name) || (isElementInherited(name, value));
    }

    /**
     * False when no element-specific collection was found for this element's local name.
     */
    private boolean isElementInherited(String name, String value) {
        boolean result = false;
        if(elementInheritedProperties != null) {
            result = elementInheritedProperties.contains(name);
        }
        return result;
    }

    /**
     * Joins the global non-inherited set with the element-specific collection when there is one.
     */
    private boolean isNonInherited(String name, String value) {
        boolean result = NON_INHERITED_PROPERTIES.contains(name);
        if(elementNonInheritedProperties != null) {
            result = result || elementNonInheritedProperties.contains(name);
        }
        return result;
    }

    /**
     * Iterates names in the order they were first recorded; both lists are complete once the
     * constructor returns.
     */
    public Iterator getIgnoredProperties() {
        return ignoredProperties.iterator();
    }

    public Iterator getUnknownProperties() {
        return unknownProperties.iterator();
    }

    /**
     * Returns "style" when the element has a style attribute and the name is null, is "style", or
     * is found as a property in the style string. Otherwise it returns the name itself if the
     * element carries that attribute, and null if not. The style check comes first to match the
     * parsers, which prefer a style entry over a same-named attribute.
     */
    public String getSourceAttribute(String attributeName) {
        if (AttributeUtil.hasAttribute(element, "style")
                && (attributeName == null || "style".equals(attributeName)
                    || AttributeUtil.getStyleProperty(styleAttribute, ";", attributeName) != null)) {
            return "style";
        } else if (AttributeUtil.hasAttribute(element, attributeName)) {
            return attributeName;
        }
        return null;
    }

    /**
     * Returns the raw text of the attribute getSourceAttribute picks, so for a property set in
     * style this is the whole style string, not that property's value; null when neither source
     * exists.
     */
    public String getAttributeValue(String attributeName) {
        String sourceAttribute = getSourceAttribute(attributeName);
        if (sourceAttribute == null) {
            return null;
        }
        return AttributeUtil.getAttribute(element, sourceAttribute);
    }

    /**
     * Clamps into [0, 1]: 1.5 becomes 1 and -0.2 becomes 0. NaN fails both comparisons and is
     * returned unchanged.
     */
    private float clamp01(float value) {
        if (value < 0) {
            value = 0;
        } else if (value > 1) {
            value = 1;
        }
        return value;
    }

    public String getStyleAttribute() {
        return styleAttribute;
    }

    /**
     * True once any name was recorded as ignored or unknown. A malformed value makes the
     * constructor throw instead and never reaches these lists.
     */
    public boolean hasProblems() {
        return !unknownProperties.isEmpty() || !ignoredProperties.isEmpty();
    }

    /**
     * Gives the same answer as hasProblems.
     */
    public boolean hasUnsupportedAttributes() {
        return hasProblems();
    }

    /**
     * Returns the font size unit for the font size.
     */
    public String getFontSizeUnit() {
        // Falls back to "px" when font-size was default or inherit, or was never parsed for this
        // element type.
        if (fontSizeUnit != null && fontSizeUnit.isValue())
          return (String)fontSizeUnit.getValue();
        else {
          return "px";
        }
    }

    /**
     * Null when the font properties were not parsed for this element; otherwise an explicit unit
     * string, inherit or default.
     */
    public SvgValue getFontSizeUnitValue() {
        return fontSizeUnit;
    }

    /**
     * Converts the stored size with toPixels, using the unit from getFontSizeUnit.
     * Integer.MIN_VALUE means there is no explicit size (default, inherit or not parsed), and
     * toPixels also returns it for units it cannot convert.
     */
    public int getFontSize() {
       if(fontSize != null && fontSize.isValue()) {
          // The cast holds because parseFontSize stores only a Float in fontSize when it is an
          // explicit value.
          float size = ((Float)fontSize.getValue()).floatValue();
          return toPixels(getFontSizeUnit(), size);
       }
       else {
          return Integer.MIN_VALUE;
       }
    }

    public SvgValue getFontSizeValue() {
      return fontSize;
    }

    /**
     * The style entry wins over a font-size attribute. "inherit" marks both fontSize and
     * fontSizeUnit as inherited so they stay in step; any other text is split by Length into a
     * number and a unit, and both are stored as explicit values.
     */
    private void parseFontSize() throws AttributeException {
       String fontSizeStr = AttributeUtil.getStyleProperty(styleAttribute,";","font-size");
       if(fontSizeStr == null) {
          fontSizeStr = AttributeUtil.getAttribute(element, "font-size");
       }

       if((fontSizeStr != null) && acceptProperty("font-size",fontSizeStr)) {
          if(fontSizeStr.equals("inherit")) {
             fontSize = new SvgValue(SvgValue.STATE_INHERIT);
             fontSizeUnit = new SvgValue(SvgValue.STATE_INHERIT);
          }
          else {
             try {
                Length l = Length.parse(fontSizeStr);

                // Zero and negative sizes reuse the NumberFormatException path, so they come out
                // as an AttributeException for "font-size".
                if(l.getValue() <= 0) {
                   throw new NumberFormatException("font size must be greater than 0");
                }
                fontSize = new SvgValue(new Float(l.getValue()),PropertyType.FLOAT_TYPE, SvgValue.STATE_VALUE);
                fontSizeUnit = new SvgValue(l.getUnit(), PropertyType.STRING_TYPE,SvgValue.STATE_VALUE);
             }
             catch (NumberFormatException nfe) {
               // Length failures and the non-positive check both end here with the property name
               // and its raw text.
               throw new AttributeException(nfe.getMessage(), "font-size", fontSizeStr);
             } catch (ParseException e) {
               throw new AttributeException(e.getMessage(), "font-size", fontSizeStr);
         }
      }
   } else {
             // Also taken when acceptProperty refused font-size, not only when it is absent.
             fontSize = new SvgValue(SvgValue.STATE_DEFAULT);
             fontSizeUnit = new SvgValue(SvgValue.STATE_DEFAULT);
   }
 }

   /**
    * Converts 'size' to an integer number of pixels based on the
    * 'unit' value.
    */
   private int toPixels(String unit, float size) {
      // Truncates toward zero after scaling: 12 pt gives 12 × 1.25 = 15, 2 cm gives 70.866 and so
      // 70, 10 mm gives 35.433 and so 35. "px" and an empty unit keep the number, so 12.9 px gives
      // 12. The cm and mm tests use endsWith, so any unit ending in those letters takes that
      // branch; "%" or "em" fall through to Integer.MIN_VALUE.
      int thePixels = 0;
      //TODO: Need to watch for percentage sign for pixels

      if(unit.equals("px"))
         thePixels = (int) size;
      else if(unit.equals("pt"))
         thePixels = (int)(size * PX_PER_PT);
      else if(unit.endsWith("cm"))
         thePixels = (int)(size  * PX_PER_CM);
      else if(unit.endsWith("mm"))
         thePixels = (int)(size * PX_PER_MM);
      else if(unit.equals(""))
              thePixels = (int)size;
      else {
          thePixels = Integer.MIN_VALUE; // a relative or unknown unit has no pixel size: unset
      }

      return thePixels;
   }

   /**
    * Returns the family text as written, without splitting a list of families; null for default or
    * inherit.
    */
   public String getFontFamily() {
      if(fontFamily != null && fontFamily.isValue()) {
         return (String)fontFamily.getValue();
      }
      else {
        return null;
      }
  }

   public SvgValue getFontFamilyValue() {
      return fontFamily;
   }

   /**
    * Does no validation: any accepted text other than "inherit" is kept verbatim, so unlike the
    * numeric parsers this one never throws.
    */
   private void parseFontFamily()  {
       String fontFamilyStr = AttributeUtil.getStyleProperty(styleAttribute,";","font-family");
       if(fontFamilyStr == null) {
          fontFamilyStr = AttributeUtil.getAttribute(element, "font-family");
       }

       if((fontFamilyStr != null) && acceptProperty("font-family",fontFamilyStr)) {
          if(fontFamilyStr.equals("inherit")) {
             fontFamily = new SvgValue(SvgValue.STATE_INHERIT);
          }
          else {
             fontFamily = new SvgValue(fontFamilyStr,PropertyType.STRING_TYPE, SvgValue.STATE_VALUE);
          }
       }
       else {
          fontFamily = new SvgValue(SvgValue.STATE_DEFAULT);
       }
    }

    public String getFontStyle() {
       if(fontStyle != null && fontStyle.isValue()) {
          return fontStyle.getValue().toString();
       }
       else {
        return null;
    }
   }

   public SvgValue getFontStyleValue() {
     return fontStyle;
   }

    /**
     * Like parseFontFamily, stores any accepted text other than "inherit" without checking it
     * against a set of keywords.
     */
    private void parseFontStyle() throws AttributeException {
       String fontStyleStr = AttributeUtil.getStyleProperty(styleAttribute,";", "font-style");
       if(fontStyleStr == null) {
          fontStyleStr = AttributeUtil.getAttribute(element, "font-style");
       }

       if((fontStyleStr != null) && acceptProperty("font-style",fontStyleStr)) {
          if(fontStyleStr.equals("inherit")) {
             fontStyle = new SvgValue(SvgValue.STATE_INHERIT);
          }
          else {
             fontStyle = new SvgValue(fontStyleStr,PropertyType.STRING_TYPE, SvgValue.STATE_VALUE);
          }
       }
       else {
          fontStyle = new SvgValue(SvgValue.STATE_DEFAULT);
       }
    }

    /**
     * Returns the unparsed font weight text.
     */
    public String getFontWeight() {
      // May return text that acceptProperty refused or that is "inherit", since fontWeightText is
      // recorded before that check; getFontWeightValue reflects the check.
      return fontWeightText;
    }

    public SvgValue getFontWeightValue() {
      return fontWeight;
    }


    private void parseFontWeight() throws AttributeException {
       String fontWeightStr = AttributeUtil.getStyleProperty(styleAttribute,";", "font-weight");
       if(fontWeightStr == null) {
          fontWeightStr = AttributeUtil.getAttribute(element, "font-weight");
       }

       // Captured before the acceptance test, so a refused weight still appears here while
       // fontWeight becomes default.
       fontWeightText = fontWeightStr;

       if((fontWeightStr != null) && acceptProperty("font-weight",fontWeightStr)) {
          if(fontWeightStr.equals("inherit")) {
             fontWeight = new SvgValue(SvgValue.STATE_INHERIT);
          }
          else {
             fontWeight = new SvgValue(fontWeightStr,PropertyType.STRING_TYPE, SvgValue.STATE_VALUE);
          }
       }
       else {
          fontWeight = new SvgValue(SvgValue.STATE_DEFAULT);
       }
    }

    /**
     * Returns the stroke color for the stroke.
     */
    public Color getStroke() {
       // Only an explicit color is returned. None, inherit, a url reference and default all give
       // null, unlike getFill, which falls back to black.
       if(stroke != null && stroke.isValue()) {
          return (Color)stroke.getValue();
       }
       else {
          return null;
       }
    }

    public SvgValue getStrokeValue() {
      return stroke;
    }

    /**
     * Parses the value <code>strokeStr</code> of a <code>stroke</code> attribute.
     * @throws AttributeException if <code>strokeStr</code> is malformed
     */
    private void parseStroke() throws AttributeException {
        // The style entry takes precedence over the stroke attribute; a missing or refused value
        // becomes STATE_DEFAULT below.
        String strokeStr = AttributeUtil.getStyleProperty(styleAttribute,";","stroke");
        if(strokeStr == null) {
           strokeStr = AttributeUtil.getAttribute(element, "stroke");
        }

        if(strokeStr != null && acceptProperty("stroke", strokeStr)) {
           if(strokeStr.equals("inherit")) {
              stroke = new SvgValue(SvgValue.STATE_INHERIT);
           }
           else if(strokeStr.equals("none")) {
              stroke = new SvgValue(SvgValue.STATE_NONE);
           }
           else if (strokeStr.startsWith("url(")) {
              // getReferenceId accepts only the local "#id" form and throws otherwise; the id is
              // stored as a string in STATE_URL.
              String id = getReferenceId(strokeStr, "stroke");
              stroke = new SvgValue(id, PropertyType.STRING_TYPE, SvgValue.STATE_URL);
           }
           else {
             try {
                // Color text that ColorParser cannot read raises ParseException, which is rethrown
                // as an AttributeException for "stroke".
                Color strokeColor = ColorParser.parseColor(strokeStr);
                stroke = new SvgValue(strokeColor, PropertyType.COLOR_TYPE, SvgValue.STATE_VALUE);
             }
             catch( ParseException pe ) {
               throw new AttributeException(pe.getMessage(), "stroke", strokeStr);
             }
           }
        }
        else {
           stroke = new SvgValue(SvgValue.STATE_DEFAULT);
        }
     }


   /**
    * Returns the color for the fill, <code>null</code> for 'none', or the
    * default color if undefined.
    */
   public Color getFill() {
      // None gives null and an explicit value gives its color. Default, inherit and url states all
      // fall through to DEFAULT_COLOR, so a caller that needs the url id must use getFillValue.
      if(fill != null && (fill.isValue() || fill.isNone())) {
         if(fill.isNone()) {
            return null;
         } else {
            return (Color)fill.getValue();
         }
      }
      else {
          return DEFAULT_COLOR;
      }
   }

   /**
    * Unlike getFill, this exposes the url state and its reference id.
    */
   public SvgValue getFillValue() {
      return fill;
   }

    /**
     * Fill-rule has only this SvgValue form; its explicit value is the string "evenodd" or
     * "nonzero".
     */
    public SvgValue getFillRuleValue() {
      return fillRule;
    }

    /**
     * Parses the value <code>fillRuleStr</code> of a <code>fill-rule</code>
     * attribute.
     * @throws AttributeException if <code>fillRuleStr</code> is malformed
     */
    private void parseFillRule() throws AttributeException {
       String fillRuleStr = AttributeUtil.getStyleProperty(styleAttribute,";","fill-rule");
       if(fillRuleStr == null) {
          fillRuleStr = AttributeUtil.getAttribute(element, "fill-rule");
       }

       // Only "evenodd", "nonzero" or "inherit" pass; any other accepted text, including the same
       // words in another case, throws.
       if(fillRuleStr != null && acceptProperty("fill-rule", fillRuleStr)) {
          if(fillRuleStr.equals("inherit")) {
             fillRule = new SvgValue(SvgValue.STATE_INHERIT);
          }
          else if(fillRuleStr.equals("evenodd") || fillRuleStr.equals("nonzero")) {
             fillRule = new SvgValue(fillRuleStr, PropertyType.STRING_TYPE, SvgValue.STATE_VALUE);
          }
          else {
            throw new AttributeException("Unknown fill rule",
                                          "fill-rule", fillRuleStr);
          }
       }
       else {
          fillRule = new SvgValue(SvgValue.STATE_DEFAULT);
       }
    }


    /**
     * Parses the value <code>fillStr</code> of a <code>fill</code>
     * attribute.
     * @throws AttributeException if <code>fillStr</code> is malformed
     */
    private void parseFill() throws AttributeException {
       // Works like parseStroke, with an added null check that treats a null result from
       // ColorParser the same as a parse failure.
       String fillStr = AttributeUtil.getStyleProperty(styleAttribute,";","fill");
       if(fillStr == null) {
          fillStr = AttributeUtil.getAttribute(element,"fill");
       }

       if(fillStr != null && acceptProperty("fill", fillStr)) {

           if(fillStr.equals("inherit")) {
              fill = new SvgValue(SvgValue.STATE_INHERIT);
           }
           else if(fillStr.equals("none")) {
              fill = new SvgValue(SvgValue.STATE_NONE);
           }
           else if (fillStr.startsWith("url(")) {
              String id = getReferenceId(fillStr, "fill");
              fill = new SvgValue(id, PropertyType.STRING_TYPE, SvgValue.STATE_URL);
           }
           else {
              try {
                Color fillColor = ColorParser.parseColor(fillStr);
                if(fillColor != null) {
                    fill = new SvgValue(fillColor,PropertyType.COLOR_TYPE, SvgValue.STATE_VALUE);
                }
                else {
                  throw new ParseException("unrecognized color", 0);
                }
              }
              catch( ParseException pe ) {
                throw new AttributeException(pe.getMessage(), "fill", fillStr);
              }
           }
        }
        else {
           fill = new SvgValue(SvgValue.STATE_DEFAULT);
        }
    }



    /**
     * Returns the alpha of the fill color within [0, 1].
     * Defaults to 1 if undefined.
     */
    public float getFillOpacity() {
       // Returns the clamped stored value, or 1 (fully opaque) for default or inherit.
       if(fillOpacity != null && fillOpacity.isValue()) {
          return ((Float)fillOpacity.getValue()).floatValue();
       }
       else {
          return 1;
       }
    }

    public SvgValue getFillOpacityValue() {
      return fillOpacity;
   }

    /**
     * Parses the value <code>fillopacityStr</code> of a <code>fill-opacity</code>
     * attribute.
     * @throws AttributeException if <code>fillOpacityStr</code> is malformed
     */
    private void parseFillOpacity() throws AttributeException {
        Float fillOpacityValue = null;

        String fillOpacityStr = AttributeUtil.getStyleProperty(styleAttribute,";","fill-opacity");
        if(fillOpacityStr == null) {
           fillOpacityStr = AttributeUtil.getAttribute(element, "fill-opacity");
        }

        if(fillOpacityStr != null && acceptProperty("fill-opacity", fillOpacityStr)) {
           if(fillOpacityStr.equals("inherit")) {
              fillOpacity = new SvgValue(SvgValue.STATE_INHERIT);
           }
           else {
              // the value is clamped to [0,1]
              try {
                 // Parses plain numbers such as "0.5"; "50%" raises NumberFormatException and
                 // becomes an AttributeException, and "1.5" is stored as 1.0 after clamp01.
                 fillOpacityValue = Float.parseFloat(fillOpacityStr.trim());
                 fillOpacityValue = new Float(clamp01(fillOpacityValue.floatValue()));
                 fillOpacity = new SvgValue(fillOpacityValue,PropertyType.FLOAT_TYPE,SvgValue.STATE_VALUE);
              }
              catch (NumberFormatException nfe) {
                throw new AttributeException(nfe.getMessage(), "fill-opacity", fillOpacityStr);
              }
           }
        }
        else {
           fillOpacity = new SvgValue(SvgValue.STATE_DEFAULT);
        }
    }

    /**
     * Returns the alpha of the stroke color within [0, 1].
     * Defaults to 1 if undefined.
     */
    public float getStrokeOpacity() {
      if(strokeOpacity != null && strokeOpacity.isValue()) {
         return ((Float)strokeOpacity.getValue()).floatValue();
      }
      else {
         return 1;
      }
   }
   
   public SvgValue getStrokeOpacityValue() {
      return strokeOpacity;
   }

    /**
     * Parses the value <code>strokeopacityStr</code> of a
     * <code>stroke-opacity</code> attribute.
     * @throws AttributeException if <code>strokeOpacityStr</code> is malformed
     */
    private void parseStrokeOpacity() throws AttributeException {
       String strokeOpacityStr = AttributeUtil.getStyleProperty(styleAttribute,";", "stroke-opacity");
       if(strokeOpacityStr == null) {
          strokeOpacityStr = AttributeUtil.getAttribute(element, "stroke-opacity");
       }

       if(strokeOpacityStr != null && acceptProperty("stroke-opacity", strokeOpacityStr)) {
          if(strokeOpacityStr.equals("inherit")) {
             strokeOpacity = new SvgValue(SvgValue.STATE_INHERIT);
          }
          else {
             try {
                // Same treatment as fill-opacity: a bare number, clamped to [0, 1], with parse
                // failures reported for "stroke-opacity".
                Float value = Float.parseFloat(strokeOpacityStr.trim());
                strokeOpacity = new SvgValue(new Float(clamp01(value.floatValue())),PropertyType.FLOAT_TYPE, SvgValue.STATE_VALUE);
             }
             catch (NumberFormatException nfe) {
               throw new AttributeException(nfe.getMessage(), "stroke-opacity", strokeOpacityStr);
             }
         }
      }
      else {
        strokeOpacity = new SvgValue(SvgValue.STATE_DEFAULT);
      }
    }

    /**
     * Returns the overall alpha of the element opacity
     * in [0, 1]. Defaults to 1 if undefined.
     */
    public float getOpacity() {
      // Returns the clamped element opacity, or 1 for default or inherit.
      if(opacity != null && opacity.isValue()) {
         return ((Float)opacity.getValue()).floatValue();
      }
      else {
         return 1;
      }
   }

   public SvgValue getOpacityValue() {
     return opacity;
  }

    /**
     * Parses the value <code>opacityStr</code> of a
     * <code>opacity</code> attribute.
     * @throws AttributeException if <code>opacityStr</code> is malformed
     */
    private void parseOpacity() throws AttributeException {
       String opacityStr = AttributeUtil.getStyleProperty(styleAttribute,";", "opacity");
       if(opacityStr == null) {
          opacityStr = AttributeUtil.getAttribute(element, "opacity");
       }

       if(opacityStr != null && acceptProperty("opacity", opacityStr)) {
         if(opacityStr.equals("inherit")) {
            opacity = new SvgValue(SvgValue.STATE_INHERIT);
         }
         else {
            try {
               Float value = Float.parseFloat(opacityStr.trim());
               // Clamped like the other opacities, so "2" is stored as 1.0.
               opacity = new SvgValue(new Float(clamp01(value.floatValue())),PropertyType.FLOAT_TYPE, SvgValue.STATE_VALUE);
            }
            catch (NumberFormatException nfe) {
              throw new AttributeException(nfe.getMessage(), "opacity", opacityStr);
            }
        }
      }
      else {
        opacity = new SvgValue(SvgValue.STATE_DEFAULT);
      }
    }


    /**
     * Returns the stroke width.
     */
    public int getStrokeWidth() {
      // Rounds the stored float to the nearest int, so 2.5 gives 3 and 0.4 gives 0; default or
      // inherit gives 1.
      if(strokeWidth != null && strokeWidth.isValue()) {
         return Math.round(((Float)strokeWidth.getValue()).floatValue());
      }
      else {
         return 1;
      }
   }

    public SvgValue getStrokeWidthValue() {
      return strokeWidth;
   }

    /**
     * Parses the value <code>strokeWidthStr</code> of a
     * <code>stroke-width</code> attribute.
     * @throws AttributeException if <code>strokeWidthStr</code> is malformed
     */
    private void parseStrokeWidth() throws AttributeException  {
        String strokeWidthStr = AttributeUtil.getStyleProperty(styleAttribute,";","stroke-width");
        if(strokeWidthStr == null) {
           strokeWidthStr = AttributeUtil.getAttribute(element, "stroke-width");
        }

        if(strokeWidthStr != null && acceptProperty("stroke-width", strokeWidthStr)) {
           if(strokeWidthStr.equals("inherit")) {
              strokeWidth = new SvgValue(SvgValue.STATE_INHERIT);
           }
           else {
             try {
                // The width must be a bare number: units are not parsed here, so "2px" raises
                // NumberFormatException and is reported for "stroke-width".
                Float value = Float.parseFloat(strokeWidthStr.trim());

                // Zero is allowed; negative widths are sent through the NumberFormatException
                // catch.
                if(value.floatValue() < 0) {
                   throw new NumberFormatException("width must be greater than or equal to zero");
                }
                strokeWidth = new SvgValue(value,PropertyType.FLOAT_TYPE, SvgValue.STATE_VALUE);

             }
             catch( NumberFormatException nfe ) {
               throw new AttributeException(nfe.getMessage(), "stroke-width", strokeWidthStr);
             }
         }
      }
      else {
        strokeWidth = new SvgValue(SvgValue.STATE_DEFAULT);
      }
    }


    /**
     * Returns linecap type (butt, round, or square).
     * Defaults to butt if undefined.
     */
    public String getStrokeLinecap() {
       // Returns the stored text as is; the parser does not restrict it to butt, round or square.
       if(strokeLinecap != null && strokeLinecap.isValue()) {
          return strokeLinecap.getValue().toString();
       }
       else {
          return "butt";
       }
    }

    public SvgValue getStrokeLinecapValue() {
      return strokeLinecap;
   }


    /**
     * Parses the value <code>strokeLinecapStr</code> of a
     * <code>stroke-linecap</code> attribute.
     * The value is left as String.
     * @throws AttributeException if <code>strokeLinecapStr</code> is malformed.
     */
    private void parseStrokeLinecap() throws AttributeException {
        String strokeLinecapStr = AttributeUtil.getStyleProperty(styleAttribute,";", "stroke-linecap");
        if(strokeLinecapStr == null) {
           strokeLinecapStr = AttributeUtil.getAttribute(element, "stroke-linecap");
        }
        if(strokeLinecapStr != null && acceptProperty("stroke-linecap", strokeLinecapStr)) {
           if(strokeLinecapStr.equals("inherit")) {
              strokeLinecap = new SvgValue(SvgValue.STATE_INHERIT);
           }
           else {
              // Kept as a string without checking it against any keywords.
              strokeLinecap = new SvgValue(strokeLinecapStr,PropertyType.STRING_TYPE,SvgValue.STATE_VALUE);
           }
        }
        else {
           strokeLinecap = new SvgValue(SvgValue.STATE_DEFAULT);
        }
     }


    /**
     * Returns the stroke linejoin type (miter, round, or bevel).
     * Defaults to miter if undefined.
     */
   public String getStrokeLinejoin() {
      // Returns the stored text as is; the parser does not restrict it to miter, round or bevel.
      if(strokeLinejoin != null && strokeLinejoin.isValue()) {
         return strokeLinejoin.getValue().toString();
      }
      else {
         return "miter";
      }
   }

   public SvgValue getStrokeLinejoinValue() {
     return strokeLinejoin;
   }

    /**
     * Parses the value <code>strokeLinejoinStr</code> of a
     * <code>stroke-linejoin</code> attribute.
     * @throws AttributeException if <code>strokeLinejoinStr</code> is malformed.
     */
    private void parseStrokeLinejoin() throws AttributeException {
        String strokeLinejoinStr = AttributeUtil.getStyleProperty(styleAttribute,";","stroke-linejoin");
        if(strokeLinejoinStr == null) {
           strokeLinejoinStr = AttributeUtil.getAttribute(element, "stroke-linejoin");
        }

        if(strokeLinejoinStr != null && acceptProperty("stroke-linejoin", strokeLinejoinStr)) {
           if(strokeLinejoinStr.equals("inherit")) {
              strokeLinejoin = new SvgValue(SvgValue.STATE_INHERIT);
           }
           else {
              strokeLinejoin = new SvgValue(strokeLinejoinStr,PropertyType.STRING_TYPE,SvgValue.STATE_VALUE);
           }
         }
         else {
           strokeLinejoin = new SvgValue(SvgValue.STATE_DEFAULT);
         }
     }


    /**
     * The miter limit has only this SvgValue form; when isValue is true it holds a Float of at
     * least 1.
     */
    public SvgValue getStrokeMiterlimitValue() {
      return strokeMiterlimit;
   }


    /**
     * Parses the value <code>strokeMiterlimitStr</code> of a
     * <code>stroke-miterlimit</code> attribute.
     * @throws AttributeException if <code>strokeMiterlimitStr</code> is malformed.
     */
   private void parseStrokeMiterlimit() throws AttributeException {
       String strokeMiterlimitStr = AttributeUtil.getStyleProperty(styleAttribute,";","stroke-miterlimit");
       if(strokeMiterlimitStr == null) {
          strokeMiterlimitStr = AttributeUtil.getAttribute(element, "stroke-miterlimit");
       }

       if(strokeMiterlimitStr != null && acceptProperty("stroke-miterlimit", strokeMiterlimitStr)) {
          if(strokeMiterlimitStr.equals("inherit")) {
             strokeMiterlimit = new SvgValue(SvgValue.STATE_INHERIT);
          }
          else {
            try {
               Float value = Float.parseFloat(strokeMiterlimitStr.trim());

               // Values below 1 are refused, e.g. "0.5" throws while "1" is stored.
               if(value.floatValue() < 1) {
                 throw new NumberFormatException("miter limit must be greater than zero");
               }
               strokeMiterlimit = new SvgValue(value,PropertyType.FLOAT_TYPE, SvgValue.STATE_VALUE);
            }
            catch( NumberFormatException nfe ) {
              throw new AttributeException(nfe.getMessage(), "stroke-miterlimit", strokeMiterlimitStr);
            }
         }
      }
      else {
        strokeMiterlimit = new SvgValue(SvgValue.STATE_DEFAULT);
      }
   }


   public SvgValue getImageRenderingValue() {
      return imageRendering;
   }


   private void parseImageRendering() throws AttributeException {
      String imageRenderingStr = AttributeUtil.getStyleProperty(styleAttribute,";", "image-rendering");
      if(imageRenderingStr == null) {
         imageRenderingStr = AttributeUtil.getAttribute(element, "image-rendering");
      }

      // Image, shape and text rendering share this pattern: "inherit", verbatim text, or default
      // when missing or refused.
      if(imageRenderingStr != null && acceptProperty("image-rendering", imageRenderingStr)) {
         if(imageRenderingStr.equals("inherit")) {
            imageRendering = new SvgValue(SvgValue.STATE_INHERIT);
         }
         else {
            imageRendering = new SvgValue(imageRenderingStr,PropertyType.STRING_TYPE,SvgValue.STATE_VALUE);
         }
      }
      else {
         imageRendering = new SvgValue(SvgValue.STATE_DEFAULT);
      }
   }


   public SvgValue getShapeRenderingValue() {
      return shapeRendering;
   }

   private void parseShapeRendering() throws AttributeException {
      String shapeRenderingStr = AttributeUtil.getStyleProperty(styleAttribute,";","shape-rendering");
      if(shapeRenderingStr == null) {
         shapeRenderingStr = AttributeUtil.getAttribute(element, "shape-rendering");
      }

      if(shapeRenderingStr != null && acceptProperty("shape-rendering", shapeRenderingStr)) {
         if(shapeRenderingStr.equals("inherit")) {
            shapeRendering = new SvgValue(SvgValue.STATE_INHERIT);
         }
         else {
            shapeRendering = new SvgValue(shapeRenderingStr,PropertyType.STRING_TYPE,SvgValue.STATE_VALUE);
         }
      }
      else {
         shapeRendering = new SvgValue(SvgValue.STATE_DEFAULT);
      }
   }

   public SvgValue getTextRenderingValue() {
      return textRendering;
   }

   private void parseTextRendering() throws AttributeException {
      String textRenderingStr = AttributeUtil.getStyleProperty(styleAttribute,";", "text-rendering");
      if(textRenderingStr == null) {
         textRenderingStr = AttributeUtil.getAttribute(element, "text-rendering");
      }

      if(textRenderingStr != null && acceptProperty("text-rendering", textRenderingStr)) {
         if(textRenderingStr.equals("inherit")) {
            textRendering = new SvgValue(SvgValue.STATE_INHERIT);
         }
         else {
            textRendering = new SvgValue(textRenderingStr,PropertyType.STRING_TYPE,SvgValue.STATE_VALUE);
         }
      }
      else {
         textRendering = new SvgValue(SvgValue.STATE_DEFAULT);
      }
   }


   public SvgValue getVisibilityValue() {
      return visibility;
   }

    private void parseVisibility() throws AttributeException {
       String visibilityStr = AttributeUtil.getStyleProperty(styleAttribute,";", "visibility");
       if(visibilityStr == null) {
          visibilityStr = AttributeUtil.getAttribute(element, "visibility");
       }

       // "hidden" becomes Boolean false and "visible" Boolean true; any other accepted value
       // throws.
       if(visibilityStr != null && acceptProperty("visibility", visibilityStr)) {
          if(visibilityStr.equals("inherit")) {
             visibility = new SvgValue(SvgValue.STATE_INHERIT);
          }
          else if(visibilityStr.equals("hidden")) {
             visibility = new SvgValue(new Boolean(false),PropertyType.BOOLEAN_TYPE,SvgValue.STATE_VALUE);
          }
          else if(visibilityStr.equals("visible")) {
              visibility = new SvgValue(new Boolean(true),PropertyType.BOOLEAN_TYPE,SvgValue.STATE_VALUE);
          }
          else {
            throw new AttributeException("unrecognized value of visibility: " + visibilityStr,
                                          "visibility", visibilityStr);
          }
       }
       else {
          visibility = new SvgValue(SvgValue.STATE_DEFAULT);
       }
    }

    /**
     * @returns The display SVGValue.
     */
    public SvgValue getDisplayValue() {
      // Always STATE_VALUE holding a Boolean; never default or inherit.
      return display;
    }

    /**
     * Stores the display property as a boolean in <code>display</code>: false if
     * the value of the <code>display</code> attribute was "none", true if it was
     * missing or any other recognized value (including "inherit").
     * @exception AttributeException if the value cannot be interpreted
     */
    private void parseDisplay() throws AttributeException {

       // Display does not go through acceptProperty, so it is never listed as ignored or unknown
       // and is parsed whatever the inheritance sets say.
       String displayStr = AttributeUtil.getStyleProperty(styleAttribute,";","display");
       if(displayStr == null) {
          displayStr = AttributeUtil.getAttribute(element, "display");
   }

        boolean displayBoolean = true;

       if(displayStr != null) {
         if(displayStr.equals("none")) {
            displayBoolean = false;
          }
          else if(displayStr.equals("inline") || displayStr.equals("block") ||
             displayStr.equals("list-item") || displayStr.equals("run-in") ||
             displayStr.equals("compact") || displayStr.equals("marker") ||
             displayStr.equals("table") || displayStr.equals("inline-table") ||
             displayStr.equals("table-row-group") ||
             displayStr.equals("table-header-group") ||
             displayStr.equals("table-footer-group") ||
             displayStr.equals("table-row") ||
             displayStr.equals("table-column-group") ||
             displayStr.equals("table-column") ||
             displayStr.equals("table-cell") ||
             displayStr.equals("table-caption") ||
             displayStr.equals("inherit")) {

           // "inherit" is folded into true along with the visible display kinds; the stored value
           // does not record that it was inherited.
           displayBoolean = true;
          }
          else {
            throw new AttributeException("unrecognized value of display: "+ displayStr,
                                         "display", displayStr);
          }
       }

       // A missing display also gives true, because displayBoolean starts as true.
       display = new SvgValue(new Boolean(displayBoolean),PropertyType.BOOLEAN_TYPE,SvgValue.STATE_VALUE);
    }


    /**
     * Returns the id of an internal (URI starting with '#') reference in
     * <code>value</code>.
     * @throws AttributeException if <code>value</code> is not such a reference
     */
    public static String getReferenceId(String value, String attribute) throws AttributeException {
        // URL_PATTERN must match the whole value. "url(#grad1)" and " url( #grad1 ) " both give
        // "grad1" after the trim, while "url(other.svg#grad1)" has no '#' right after "url(" and
        // throws with the given attribute name. Being static, it needs no instance.
        Matcher matcher = URL_PATTERN.matcher(value);
        if (matcher.matches()) {
            return matcher.group(1).trim();
        }
        throw new AttributeException("invalid value for reference: " + value,
                                     attribute, value);
    }


    public SvgValue getTextDecorationValue() {
      return textDecoration;
    }

    private void parseTextDecoration() throws AttributeException {
       String textDecorationStr = AttributeUtil.getStyleProperty(styleAttribute,";","text-decoration");
       if(textDecorationStr == null) {
          textDecorationStr = AttributeUtil.getAttribute(element, "text-decoration");
       }

       // Accepts exactly one of underline, line-through or none, or inherit; a combined value such
       // as "underline line-through" throws.
       if(textDecorationStr != null && acceptProperty("text-decoration", textDecorationStr)) {
          if(textDecorationStr.equals("inherit")) {
             textDecoration = new SvgValue(SvgValue.STATE_INHERIT);
          }
          else if(textDecorationStr.equals("underline")) {
             textDecoration = new SvgValue(textDecorationStr, PropertyType.STRING_TYPE, SvgValue.STATE_VALUE);
          }
          else if(textDecorationStr.equals("line-through")) {
             textDecoration = new SvgValue(textDecorationStr, PropertyType.STRING_TYPE, SvgValue.STATE_VALUE);
          }
          else if(textDecorationStr.equals("none")) {
             // Here "none" is stored as an explicit string value, not as STATE_NONE as with fill
             // and stroke.
             textDecoration = new SvgValue(textDecorationStr, PropertyType.STRING_TYPE, SvgValue.STATE_VALUE);
          }
          else {
             throw new AttributeException("unrecognized value of text decoration: " +  textDecorationStr,
                                          "text-decoration", textDecorationStr);
          }
       }
       else {
          textDecoration = new SvgValue(SvgValue.STATE_DEFAULT);
       }
   }

}
