/*
 * Converts an SVG rect element into either a plain Rectangle assigned to content, or
 * rounded-corner path data written into the element's own d attribute, with pathDrawn recording
 * which of the two happened. The constructor reports the element, reads integer geometry,
 * visibility, style and corner radii, and clamps any negative size or radius to zero. Parse and
 * style errors go to the context and the defaults are kept, so construction does not throw for
 * them. Once both radii are known, a zero radius or a zero side selects the plain rectangle.
 */
package unnamed;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * Converts an SVG rect element into a rectangle shape, or, when it has
 * rounded corners, into path data written to the element's d attribute.
 */
public abstract class ShapeConverterBase extends ConvertedElement {

    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/vectorlab/internal/converter/svgtopme/Rect.java#2 $";

    /**
     * Set to true only after the d attribute has been written; in that case this constructor never
     * assigns content, so the stroke settings at the end are skipped.
     */
    public boolean pathDrawn = false;

    public ShapeConverterBase(Element element, ConverterEnvironment ctx) {
        super(element, ctx);

        ElementInfo ei = new ElementInfo("rect", this.getId());
        this.getContext().reportInfo(ei);

        // All four reads share one try block, so a failure on an earlier attribute leaves the
        // later ones at 0 and leaves visible and antialiased at true.
        int x = 0, y = 0, width = 0, height = 0;
        // Read before the radii are parsed so the defaulting below can tell an absent attribute
        // from one explicitly set to 0.
        boolean hasRx = AttributeUtil.hasAttribute(element, "rx");
        boolean hasRy = AttributeUtil.hasAttribute(element, "ry");

        boolean visible = true;
        boolean antialiased = true;
        float fillOpacity = 1f;
        float strokeOpacity = 1f;
        float opacity = 1f;

        int strokeWidth = 1;
        String capName = "";
        String joinName = "";

        try {
            x = AttributeUtil.getIntAttribute(element, "x", 0);
            y = AttributeUtil.getIntAttribute(element, "y", 0);
            width = AttributeUtil.getIntAttribute(element, "width", 0);
            height = AttributeUtil.getIntAttribute(element, "height", 0);
            visible = ElementParser.isVisible(element);
            antialiased = ElementParser.isAntialiased(element);
        } catch (ConversionException2 ex) {
            this.getContext().reportInvalidAttribute("rect", this.getId(), ex);
        }

        // A negative width is reported and clamped to 0, which later forces the plain-rectangle
        // branch.
        if (width < 0) {
            this.getContext().reportInvalidAttribute("rect",
                                                     this.getId(),
                                                     "width",
                                                     ("" + width));
            width = 0;
        }

        if (height < 0) {
            this.getContext().reportInvalidAttribute("rect",
                                                     this.getId(),
                                                     "height",
                                                     ("" + height));
            height = 0;
        }

        //Style params
        Color stroke = null;
        // Starting values for the style; if StyleParser throws, stroke stays null and fill stays
        // black.
        Color fill = Color.black;
        try {
            StyleParser style = new StyleParser(element,
                                                ctx.getSupportedElements(),
                                                ctx.getSupportedProperties());

            stroke = style.getStroke();
            fill = style.getFill();
            fillOpacity = style.getFillOpacity();
            strokeOpacity = style.getStrokeOpacity();
            opacity = style.getOpacity();
            strokeWidth = style.getStrokeWidth();
            capName = style.getStrokeLinecap();
            joinName = style.getStrokeLinejoin();
            if (style.hasProblems())
                this.getContext().reportUnsupportedStyle("rect", this.
                        getId(), style);
        } catch (AttributeException ex) {
            this.getContext().reportInvalidAttribute("rect", this.getId(), ex);
        }

        // With neither paint present the shape could not be drawn, so the error is reported and
        // fill falls back to black.
        if (stroke == null && fill == null) {
            ConversionMessage message = new ConversionMessage(
                    "Stroke and fill cannot both be null.",
                    "invalid_attribute_missing_stroke_and_fill",
                    new Object[] {"rect", this.getId()});

            fill = Color.black;
            this.getContext().reportError(message);
        }

        /* Determine whether we have rounded corners or not. */
        int rx, ry;
        // A radius that fails to parse gives no rounding and, unlike the geometry attributes, is
        // not reported.
        try {
            rx = AttributeUtil.getIntAttribute(element, "rx", 0);
            ry = AttributeUtil.getIntAttribute(element, "ry", 0);
        } catch (ConversionException2 ex) {
            rx = ry = 0;
        }

        if (rx < 0) {
            this.getContext().reportInvalidAttribute("rect",
                                                     this.getId(),
                                                     "rx",
                                                     ("" + rx));
            rx = 0;
        }

        if (ry < 0) {
            this.getContext().reportInvalidAttribute("rect",
                                                     this.getId(),
                                                     "ry",
                                                     ("" + ry));
            ry = 0;
        }

        /* If either rx or ry is not specified, then its value defaults
                 * to the other one.  If neither are specified, then the rectangle
                 * is a normal rectangle.
                 */
        if (!hasRx && ry != 0) {
            // Example: ry="4" with no rx gives rx=4 and ry=4, but rx="0" given explicitly with
            // ry="4" keeps rx at 0 and yields a plain rectangle.
            rx = ry;
        }
        if (!hasRy && rx != 0) {
            ry = rx;
        }

        boolean simpleRect = false;
        // Rounding needs both radii and both sides to be non-zero.
        if (rx == 0 || ry == 0) {
            /* If either dimension was 0, it's just a normal rect. */
            simpleRect = true;
        } else if (width == 0 || height == 0) {
            simpleRect = true;
        }

        if (simpleRect) {
            this.content = new Rectangle(x, y, width, height,
                                         stroke, fill,
                                         visible, antialiased,
                                         fillOpacity, strokeOpacity, opacity);
        } else {
            /* Build path data that draws the rounded corners as
                     * elliptical arcs, with radii limited to half the size.
                     */
            if (rx > width / 2) {
                // Integer division limits each radius to half its side: width 9 with rx 6 gives rx
                // 4.
                rx = width / 2;
            }
            if (ry > height / 2) {
                ry = height / 2;
            }

            // Example: x=0, y=0, width=10, height=6, rx=ry=2 gives "M 2,0 H 8 A 2,2,0,0,1,10,2 V 4
            // A 2,2,0,0,1,8,6 H 2 A 2,2,0,0,1,0,4 V 2 A 2,2,0,0,1,2,0". This traces top, right,
            // bottom and left edges, with four quarter arcs whose sweep flag is 1.
            String x0rx = Integer.toString(x + rx),
                    x1rx = Integer.toString(x + width - rx),
                    x2 = Integer.toString(x + width),
                    y0 = Integer.toString(y), y0ry = Integer.toString(
                    y + ry),
                    y1ry = Integer.toString(y + height - ry),
                    y2 = Integer.toString(y + height);
            String d = "M " + x0rx + "," + y0 + " H " + x1rx + " A " +
                    rx + "," + ry + ",0,0,1," + x2 + "," + y0ry + " V " +
                    y1ry + " A " + rx + "," + ry + ",0,0,1," + x1rx + "," +
                    y2 + " H " + x0rx + " A " + rx + "," + ry + ",0,0,1," + x +
                    "," + y1ry + " V " + y0ry + " A " + rx + "," + ry +
                    ",0,0,1," + x0rx + "," + y0;

            // The path data goes onto the DOM element itself; the Rectangle branch is the only one
            // that fills content.
            element.setAttribute("d", d);
            pathDrawn = true;
        }

        // The casts depend on content having been set to a Rectangle in the simple branch.
        if (!pathDrawn) {
            ((Rectangle)this.content).setStrokeWidth(strokeWidth);
            ((Rectangle)this.content).setStrokeCap(StrokeUtils.capStyle(capName));
            ((Rectangle)this.content).setStrokeJoin(StrokeUtils.joinStyle(joinName));
        }
    }

    public void addChild(ConvertedElement child) {
        super.addChild(child);
    }
}
