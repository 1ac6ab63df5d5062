/*
 * Holds the SVG attribute names, plus the regular expressions and parsers that turn attribute text
 * into values the converter uses: integer point arrays, translate offsets, lists of transform key
 * frames, clock times in milliseconds, and visibility and rendering flags. The patterns are built
 * from one another in declaration order, so small pieces such as digits and separators feed the
 * function, list and point patterns. Each parser reads its attribute through the inherited
 * AttributeUtil helpers, which map a missing or empty attribute to null. The point, translate and
 * transform parsers check the whole string against a pattern before splitting it. Bad input is
 * reported as ConversionException2, carrying the attribute name and the offending text.
 */
package unnamed;

import java.awt.Point;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

public class DomUtil extends AttributeUtil {

    /*
     * Constants and parsers for SVG attribute values.
     */
    public static final String svgRevisionTag =
            "$Id: //depot/projects/workshop/3.0/src/" +
            "net/example/vector/internal/dataformat/svg/SVGAttributes.java#8 $";

    /**
     * Names of SVG attributes.
     */
    public static final String attrAdditive = "additive";
    public static final String attrAccumulate = "accumulate";
    public static final String attrAttributeName = "attributeName";
    public static final String attrBackgroundFill = "background-fill";
    public static final String attrBackgroundColor = "background-color";
    public static final String attrBegin = "begin";
    public static final String attrBy = "by";
    public static final String attrCalcMode = "calcMode";
    public static final String attrColumns = "columns";
    public static final String attrCurrentChild = "currentChild";
    public static final String attrCx = "cx";
    public static final String attrCy = "cy";
    public static final String attrPathData = "d";
    public static final String attrDisplay = "display";
    public static final String attrDur = "dur";
    public static final String attrDx = "dx";
    public static final String attrDy = "dy";
    public static final String attrEnd = "end";
    public static final String attrFill = "fill";
    public static final String attrFillOpacity = "fill-opacity";
    public static final String attrFillRule = "fill-rule";
    public static final String attrFontFamily = "font-family";
    public static final String attrFontSize = "font-size";
    public static final String attrFontSizeUnit = "font-size-unit";
    public static final String attrFontStyle = "font-style";
    public static final String attrFontWeight = "font-weight";
    public static final String attrFrom = "from";
    public static final String attrHeight = "height";
    public static final String attrHotspotWrap = "hotspot-wrap";
    public static final String attrIndefinite = "indefinite";
    public static final String attrImageRendering = "image-rendering";
    public static final String attrKeyTimes = "keyTimes";
    public static final String attrKeyPoints = "keyPoints";
    public static final String attrLoop = "loop";
    public static final String attrNotify = "notify";
    public static final String attrOpacity = "opacity";
    public static final String attrOverflow = "overflow";
    public static final String attrPath = "path";
    public static final String attrPatternUnits = "patternUnits";
    public static final String attrPatternTransform = "patternTransform";
    public static final String attrPoints = "points";
    public static final String attrPreserveAspectRatio = "preserveAspectRatio";
    public static final String attrRadius = "r";
    public static final String attrRepeatCount = "repeatCount";
    public static final String attrRepeatDur = "repeatDur";
    public static final String attrRequiredExtensions = "requiredExtensions";
    public static final String attrRequiredFeatures = "requiredFeatures";
    public static final String attrRestart = "restart";
    public static final String attrRotate = "rotate";
    public static final String attrRows = "rows";
    public static final String attrRx = "rx";
    public static final String attrRy = "ry";
    public static final String attrShapeRendering = "shape-rendering";
    public static final String attrStroke = "stroke";
    public static final String attrStrokeLinecap = "stroke-linecap";
    public static final String attrStrokeLinejoin = "stroke-linejoin";
    public static final String attrStrokeMiterlimit = "stroke-miterlimit";
    public static final String attrStrokeOpacity = "stroke-opacity";
    public static final String attrStrokeWidth = "stroke-width";
    public static final String attrStyle = "style";
    public static final String attrSystemLanguage = "systemLanguage";
    public static final String attrTextDecoration = "text-decoration";
    public static final String attrTextRendering = "text-rendering";
    public static final String attrTo = "to";
    public static final String attrTransform = "transform";
    public static final String attrType = "type";
    public static final String attrUnknown = "unknown";
    public static final String attrValues = "values";
    public static final String attrViewBox = "viewBox";
    public static final String attrVisibility = "visibility";
    public static final String attrVolume = "volume";
    public static final String attrWidth = "width";
    public static final String attrX = "x";
    public static final String attrX1 = "x1";
    public static final String attrX2 = "x2";
    /**
     * Qualified names such as xlink:href are read with the plain getAttribute, which matches an
     * attribute by its qualified name, so the prefix in the document must be exactly xlink for
     * these to be found.
     */
    public static final String attrXlinkHref = "xlink:href";
    public static final String attrXlinkShow = "xlink:show";
    public static final String attrXlinkActuate = "xlink:actuate";
    public static final String attrXlinkType = "xlink:type";
    public static final String attrXmlnsXlink = "xmlns:xlink";
    public static final String attrXmlSpace = "xml:space";
    public static final String attrY = "y";
    public static final String attrY1 = "y1";
    public static final String attrY2 = "y2";
    public static final String attrZoomAndPan = "zoomAndPan";
    
    /**
     * This is just a list string values which are used for attribute values.
     */
    public static final String attrHidden = "hidden";
    /**
     * isVisible accepts only these two words for the visibility attribute and throws on any other
     * value.
     */
    public static final String attrVisible = "visible";

    /**
     * Further attribute values.
     */
    public static final String attrMagnify = "magnify";
    public static final String attrDisable = "disable";

    /**
     * One or more ASCII digits with no sign; the building block for numberPattern and for the
     * exponent.
     */
    public static final Pattern digitsPattern = Pattern.compile("\\d+");

    /**
     * An unsigned decimal with an optional fraction, e.g. 12 or 12.75; a sign or a leading dot as
     * in .5 does not match. The fraction group is non-capturing, which keeps group numbers right
     * when this is used as a function argument.
     */
    public static final Pattern numberPattern =
            Pattern.compile(digitsPattern.pattern() +
                            "(?:\\." + digitsPattern.pattern() + ")?");

    /**
     * The separator between list items: a run of whitespace, or a comma with optional whitespace
     * on both sides, e.g. "10 20" or "10 , 20".
     */
    public static final Pattern listSeparatorPattern =
            Pattern.compile("(?:(?:\\s+)|(?:\\s*\\,\\s*))");

    /**
     * Matches translate(tx) or translate(tx, ty) with optionally signed numbers; group 1 is tx, and group 2
     * is ty or null. Static fields initialise in textual order and buildFunctionPattern reads
     * listSeparatorPattern, so this must stay below the patterns it uses or class initialisation
     * fails.
     */
    public static final Pattern translatePattern = buildFunctionPattern(
            Pattern.compile("translate"), Pattern.compile("[+-]?" + numberPattern.pattern()), true);

    /**
     * One transform function: a name of word characters, then argument text in parentheses that
     * holds no parentheses itself, with optional whitespace around it, e.g. " scale( 2 ) ". Nested
     * parentheses do not match.
     */
    public static final Pattern transformFunctionPattern = Pattern.compile(
            "\\s*\\w+\\s*\\([^\\)\\(]*\\)\\s*");

    /**
     * A whole transform list: one function, then any number of separator-and-function repeats,
     * e.g. "translate(10,20) scale(2)". parseTransformList uses it only for its up-front check of
     * the full string.
     */
    public static final Pattern transformListPattern =
            Pattern.compile(transformFunctionPattern.pattern() +
            "(?:" + listSeparatorPattern.pattern() + transformFunctionPattern.pattern() + ")*");

    /**
     * Regex patterns for number and point list parsing
     */
     public static final Pattern signPattern = Pattern.compile("(?:(?:\\+)?|(?:-)?)");

     /**
      * An e or E, an optional sign and digits, e.g. e-3. It is a capturing group, so floatPattern
      * and every pattern built on it contain capturing groups.
      */
     public static final Pattern exponentPattern = Pattern.compile(
             "((?:(?:e)|(?:E))" + signPattern.pattern() + digitsPattern.pattern() + ")");

     /**
      * The separator in point lists: whitespace with an optional comma, or a comma with optional
      * trailing whitespace.
      */
     public static final Pattern commaWspPattern = Pattern.compile("(?:(?:\\s+,?\\s*)|(?:,\\s*))");

     /**
      * A signed decimal with an optional exponent, e.g. -1.5e3 or +2; the integer part is still
      * required.
      */
     public static final Pattern floatPattern = Pattern.compile(signPattern.pattern() + numberPattern.pattern() + exponentPattern.pattern() + "?");

     /**
      * Two floats with a point-list separator between them, e.g. "10,20", "10 20" or "-1.5e3, 4".
      */
     public static final Pattern coordinatePairPattern = Pattern.compile(floatPattern.pattern() + commaWspPattern.pattern() + floatPattern.pattern());

     /**
      * Uses possessive repetition, which is recognized by the + after the
      * quantifier, i.e.: *+
      * Possessive quantifiers never back off, even if this might allow the
      * overall match to succeed.
      */
     public static final Pattern pointsPattern = Pattern.compile("^(\\s*" + coordinatePairPattern.pattern() + "(" + commaWspPattern.pattern() + coordinatePairPattern.pattern() + ")*+" +
        "\\s*)\\z");


    /**
     * Constructs a pattern to parse a function call with two arguments, such
     * as translate.
     *
     * @param typePattern The pattern that should match the function name,
     * such as "translate".
     * @param argPattern The pattern that should match each argument to the
     * function.
     * @param repeating true makes the second argument optional, false
     * requires both arguments.
     * @return Pattern
     */
     public static Pattern buildFunctionPattern(Pattern typePattern,
            Pattern argPattern, boolean repeating) {

        // Groups 1 and 2 are the two arguments only if argPattern has no capturing groups of its
        // own, which holds for numberPattern but not for floatPattern. With repeating set, the
        // separator and the second argument sit in an optional group, so translate(4) matches and
        // group 2 is null. Without repeating, both arguments are required.
        return Pattern.compile(
                "\\s*" + typePattern.pattern() +
                "\\s*\\(" +
                "\\s*(" + argPattern.pattern() + ")\\s*" +
                (repeating ? "(?:" : "") +
                listSeparatorPattern.pattern() +
                "\\s*(" + argPattern.pattern() + ")\\s*" +
                (repeating ? ")?" : "") +
                "\\)\\s*");
    }

    /**
     * Constructs a pattern for functions that take 3 values.
     *
     * @param typePattern Pattern
     * @param argPattern Pattern
     * @param argPattern2 Pattern
     * @return Pattern
     */
     public static Pattern buildTripleFunctionPattern(Pattern typePattern,
            Pattern argPattern, Pattern argPattern2) {

        // Builds name ( arg tail sep arg tail sep arg tail ), where argPattern2 is the text that
        // must follow each argument. The three arguments are groups 1 to 3 when neither pattern
        // captures. The separators are required, so only exactly three arguments match.
        return Pattern.compile("\\s*" + typePattern.pattern() + "\\s*\\(\\s*" +
                               "(" + argPattern.pattern() + ")\\s*" +
                               argPattern2.pattern() +
                               listSeparatorPattern.pattern() +
                               "\\s*(" + argPattern.pattern() + ")\\s*" +
                               argPattern2.pattern() +
                               listSeparatorPattern.pattern() +
                               "\\s*(" + argPattern.pattern() + ")\\s*" +
                               argPattern2.pattern() +
                               "\\s*\\)\\s*"
                );
    }

    /**
     * Constructs a pattern for functions that take 3 values with nothing
     * following each value.
     * @param typePattern The pattern that should match the tranformation's
     * name.
     * @param argPattern The pattern that should match each argument.
     * @return Pattern
     */
     public static Pattern buildFunctionPattern(Pattern typePattern,
            Pattern argPattern) {

        // With an empty tail each argument stands alone, so with numberPattern the function name
        // would be followed by forms such as (1 2 3) or (1,2,3).
        return buildTripleFunctionPattern(typePattern, argPattern, Pattern.compile(""));
    }


    /**
     * Parses a list of points in the format "x1,y1 ... xn,yn" where there can
     * be white space between the x and y of a point.
     *
     * @param value The points value.
     * @throws ConversionException2 This exception is thrown when points are
     * not in valid form, or blank, or when we can't convert the string value
     * of a point to a float.
     * @return The points
     */
    public static Point[] parsePoints(String value) throws ConversionException2 {

        // A null value is reported with an empty string as the offending text, and a blank value
        // is reported as given. Both are rejected before the pattern runs.
        if (value == null) {
            throw new ConversionException2("points cannot be blank." , attrPoints, "");
        }

        if (value.trim().length() == 0) {
            throw new ConversionException2(
                "Points cannot be empty", attrPoints, value);
        }

        //check new point pattern for validity
        if (!pointsPattern.matcher(value).matches()) {
            // The full pattern ensures the value is only x,y pairs of floats: "0,0 10,5" passes,
            // while "0,0 10" fails here before any token is parsed.
            throw new ConversionException2("Points are not in valid form", attrPoints, value);
        }

        float x;
        float y;
        int rx = 0,
            ry = 0;
        Vector pointList = new Vector();

        // Splits on whitespace and commas and drops the delimiters, so "1.4,2.6 3,4" yields the tokens
        // 1.4, 2.6, 3 and 4, taken two at a time as x then y.
        StringTokenizer st = new StringTokenizer(value, " ,\t\n\r\f\013", false);
        while (st.hasMoreTokens()) {
            try {
                String xs = st.nextToken();
                // When a pair is missing its y, this nextToken throws NoSuchElementException, and
                // the outer catch turns that into ConversionException2 on the whole value.
                String ys = st.nextToken();
                rx = 0;
                ry = 0;
                try {
                    x = Float.parseFloat(xs);
                    // Coordinates are rounded to whole numbers with Math.round, so 1.4 becomes 1
                    // and 2.6 becomes 3. The first point of the example above is therefore (1, 3).
                    rx = Math.round(x);
                }
                catch (NumberFormatException ex) {
                    // The message names only the token that failed, not the whole list.
                    throw new ConversionException2(ex.getMessage(), attrPoints, xs);
                }
                try {
                    y = Float.parseFloat(ys);
                    ry = Math.round(y);
                }
                catch (NumberFormatException ex) {
                    throw new ConversionException2(ex.getMessage(), attrPoints, ys);
                }
                pointList.addElement(new Point(rx, ry));

            }
            catch (NoSuchElementException ex) {
                throw new ConversionException2(ex.getMessage(), attrPoints, value);
            }
        }
        // Points come out in the order they appear in the value.
        Point[] returnedPoints = new Point[pointList.size()];
        pointList.copyInto(returnedPoints);
        return returnedPoints;
    }

    /**
     * Parses a SVG translate attribute value into a Point.
     *
     * @param element The element holding the attribute.
     * @param attributeName The attribute name.
     * @throws ConversionException2 If the value is bad format.
     * @return Point
     */
    public static Point parseTranslate(Element element, String attributeName)
        throws ConversionException2 {

        // A missing or empty attribute becomes null, which the string overload turns into (0, 0)
        // rather than an error.
        final String translateValue = getAttributeOrNull(element, attributeName);
        return parseTranslate(translateValue, attributeName);
    }

    /**
     * Parses a translate value; null gives the point (0, 0).
     * @param translateValue String
     * @throws ConversionException2
     * @return Point
     */
    public static Point parseTranslate(String translateValue, String attributeName) throws ConversionException2{

        Point translation = new Point(0, 0);
        if (translateValue != null) {
            // The whole value must match translatePattern, so the arguments are optionally signed decimals
            // without an exponent. Any other text, including another transform name, raises
            // ConversionException2 labelled with attributeName.
            Matcher matcher = translatePattern.matcher(translateValue);
            if (!matcher.matches()) {
                 throw new ConversionException2("Must be translate", attributeName, translateValue);
            }

            // Each argument is rounded to the nearest int: translate(10.6, 3) gives tx 11 and ty
            // 3, while translate(4) leaves group 2 null, so ty is 0.
            final int tx = Math.round(Float.valueOf(matcher.group(1)).floatValue());
            final int ty = matcher.group(2) == null ? 0 : Math.round(Float.valueOf(matcher.group(2)).floatValue());
            translation = new Point(tx, ty);
        }
        return translation;
    }

    /**
     * Parses a transform list such as "translate(10,20) scale(2)" into key
     * frames, one for each transform function.
     *
     * @param transformAttributeValue The attribute value.
     * @param attributeName The attribute name used in errors.
     * @throws ConversionException2
     * @return List, or null if the value is empty
     */
    public static List parseTransformList(String transformAttributeValue, String attributeName)
        throws ConversionException2 {

        // An empty value returns null rather than an empty list, so callers must check for null.
        // The value must not be null, since equals is called on it.
        ArrayList returnedValue = null;

        if (transformAttributeValue.equals("")) {
            return returnedValue;
        }

        // String.matches requires the whole value to fit the list pattern, so stray text between
        // or after functions fails here, before any key frame is built.
        if (!transformAttributeValue.matches(
            transformListPattern.pattern())) {

            throw new ConversionException2(
                    "Improperly formated transform attribute",
                    attributeName, transformAttributeValue);
        }

        returnedValue = new ArrayList();
        // find walks the functions left to right, so the key frames keep their source order.
        Matcher matcher = transformFunctionPattern.matcher(transformAttributeValue);
        while (matcher.find()) {
            // group(0) includes the surrounding whitespace the pattern allows, hence the trim.
            String match = matcher.group(0).trim();

            // Break the transform value into two pieces: transform type and values.
            String split[] = match.split("\\(|\\)");
            String transformName = null;
            String transformValue = null;
            // Splitting "translate(10,20)" on the parentheses gives ["translate", "10,20"]. For
            // "scale()", String.split drops the trailing empty piece and leaves one element, which
            // is rejected as having no values.
            if (split.length > 1) {
                transformName = split[0].trim();
                transformValue = split[1].trim();
            }
            else {
                // no values found
                throw new ConversionException2("Invalid Value", attributeName, transformAttributeValue);
            }

            TransformType type = null;
            try {
                 type = TransformType.fromName(transformName);
                // An unknown name such as foo(1) gives null. It is raised as a ParseException so
                // that it reaches the catch below and is rewrapped with the attribute name and the
                // full value.
                if (type == null) {
                    throw new ParseException("Unknown transform type: " +
                                             transformName, 0);
                }

                // KeyFrame.create builds the key frame for this type from the raw argument text; a
                // null result is treated as a format error for the whole attribute.
                KeyFrame f = KeyFrame.create(type, transformValue);
                if (f != null) {
                    returnedValue.add(f);
                } else {
                    throw new ConversionException2(
                            "Improperly formated transform attribute",
                            attributeName, transformAttributeValue);
                }
            }
            catch (ParseException ex) {
                throw new ConversionException2(ex.getMessage(), attributeName, transformAttributeValue);
            }
        }

        return returnedValue;
    }

   public static List parseTransform(Element element)
        throws ConversionException2 {
       final String transformation = attrTransform;
       // Element.getAttribute returns an empty string for a missing attribute, so after trimming,
       // a missing or blank transform yields null from parseTransformList.
       final String value = element.getAttribute(transformation).trim();
       return parseTransformList(value, transformation);
   }

   public static List parsePatternTransform(Element element)
       throws ConversionException2 {
      final String transformation = attrPatternTransform;
      // Follows the same path as parseTransform but reads patternTransform; the attribute name
      // also labels any error.
      final String value = element.getAttribute(transformation).trim();
      return parseTransformList(value, transformation);
  }

    /**
     * Converts attributes that contain a clock value.
     *
     * @param element Element
     * @param attrName String
     * @throws ConversionException2
     * @return int
     */
    public static int parseClockAttribute(Element element, String attrName)
        throws ConversionException2 {

        // A missing or empty attribute is passed on as null and gives 0 ms.
        String value = getAttributeOrNull(element, attrName);
        return parseClockValue(value, attrName);
    }

    /**
     * Converts the string to a clock value, in milliseconds.
     *
     * @throws ConversionException2
     * @return int
     */
    public static int parseClockValue(String value, String attrName)
        throws ConversionException2 {

        float f = 0f;
        int result = 0;

        // A null value skips all parsing and returns 0.
        if (value != null) {
            // Trimmed first so the suffix tests see the real end of the text; error messages also
            // show this trimmed text.
            value = value.trim();

            // The number of colon-separated tokens picks the format: one token is a plain or
            // suffixed offset, three are hh:mm:ss and two are mm:ss. Any other count leaves result
            // at 0.
            StringTokenizer st = new StringTokenizer(value, ":");

            try {

                if (st.countTokens() == 1) {
                    // ms must be tested before s because "250ms" also ends in s. The (int) cast
                    // truncates, so "1.9ms" gives 1.
                    if (value.endsWith("ms")) {
                        f = Float.parseFloat(value.substring(0, value.length() - 2));
                        result = (int) f;
                    }
                    else if (value.endsWith("min")) {
                        f = Float.parseFloat(value.substring(0, value.length() - 3));
                        // e.g. "2min" gives 2 * 60 * 1000 = 120000.
                        result = (int) (f * 60 * 1000);
                    }
                    else if (value.endsWith("h")) {
                        f = Float.parseFloat(value.substring(0, value.length() - 1));
                        // e.g. "1.5h" gives 1.5 * 3600000 = 5400000.
                        result = (int) (f * 60 * 60 * 1000);
                    }
                    else if (value.endsWith("s")) {
                        f = Float.parseFloat(value.substring(0, value.length() - 1));
                        // e.g. "1.5s" gives 1500.
                        result = (int) (f * 1000);
                    }
                    else {
                        // seconds
                        f = Float.parseFloat(value);
                        // A bare number counts as seconds, e.g. "0.25" gives 250.
                        result = (int) (f * 1000);
                    }
                }
                else
                if (st.countTokens() == 3) {
                    // hh:mm:ss.mmm
                    int hours = Integer.parseInt(st.nextToken());
                    int minutes = Integer.parseInt(st.nextToken());
                    float seconds = Float.parseFloat(st.nextToken());
                    // e.g. "01:02:03.5" gives ((1*60+2)*60+3.5)*1000 = 3723500. Hours and minutes
                    // must be integers; seconds may have a fraction.
                    result = (int) (((hours * 60 + minutes) * 60 + seconds) * 1000);
                }
                else
                if (st.countTokens() == 2) {
                    // mm:ss
                    int minutes = Integer.parseInt(st.nextToken());
                    float seconds = Float.parseFloat(st.nextToken());
                    // e.g. "02:30" gives (2*60+30)*1000 = 150000.
                    result = (int) ((minutes * 60 + seconds) * 1000);
                }

            }
            catch (Exception ex) {
                // Any parse failure becomes ConversionException2, including a suffix with no
                // number such as "ms", where the empty text fails Float.parseFloat.
                throw new ConversionException2(ex.getMessage(), attrName, value);
            }
        }

        // Negative offsets such as "-5s" (which gives -5000) are rejected; zero is allowed.
        if (result < 0) {
            throw new ConversionException2("getClockValue < 0", attrName, value);
        }

        return result;

    }


    /**
     * Gets the trimmed value of the xlink:href attribute.  This method will
     * return null if the href attribute is not set.
     *
     * @param element The element holding the attribute.
     * @return The value of the href attribute, or null.
     */
    public static String getHref(Element element) {

        // An href that is present but empty counts as unset too, because getAttributeOrNull maps
        // "" to null.
        String href = getAttributeOrNull(element, attrXlinkHref);
        if (href != null) {
            href = href.trim();
        }
        return href;
    }

    /**
     * Checks whether the element's visibility attribute is set to hidden.
     * @param e Element
     */
    public static final boolean isVisible(Element e) throws ConversionException2 {
        boolean display = true;
        // The visibility value is trimmed and compared case-sensitively. Absent gives true,
        // "hidden" gives false, "visible" gives true, and any other word, such as "collapse",
        // throws.
        String displayValue = AttributeUtil.getAttributeOrNull(e, attrVisibility);
        if (displayValue != null) {
            displayValue = displayValue.trim();
            if (attrHidden.equals(displayValue))
                display = false;
            else if (!attrVisible.equals(displayValue))
                throw new ConversionException2("invalid value", attrVisibility, displayValue);
        }
        return display;
    }

       /**
     * Checks whether shape-rendering asks for aliased rendering
     * (optimizeSpeed or crispEdges).
     * @param e Element
     */
    public static final boolean isAntialiased(Element e){
        // Starts true and turns false only for the exact values optimizeSpeed or crispEdges after
        // trimming. A missing attribute or any other value, such as geometricPrecision, leaves it
        // true.
        boolean aliased = true;
        String s = AttributeUtil.getAttributeOrNull( e, attrShapeRendering );
        if(s != null){
            s = s.trim();
            if( s.equals("optimizeSpeed") || s.equals("crispEdges")){
                aliased = false;
            }
        }
        return aliased;
    }
    // The names the callers use for the methods above.
    public static int getTime(Element element, String attrName) throws ConversionException2 { return parseClockAttribute(element, attrName); }
    public static int parseTime(Element element, String attrName) throws ConversionException2 { return parseClockAttribute(element, attrName); }
 }
