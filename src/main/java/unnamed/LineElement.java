/*
 * Converts an XML line element into a two-point Polyline holding the element's stroke and fill
 * style, and stores it as this element's content. The constructor registers the element with the
 * context, reads endpoints, visibility and antialiasing, then the style. It reports each problem
 * to the context and keeps defaults, so construction goes on to build a shape after a reported
 * problem.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

import org.w3c.dom.Element;

/**
 * Class LineElement
 */
public abstract class LineElement extends ConvertedElement {
	/** Revision id */
	public static final String REVISION_ID =
		"$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/"
			+ "svgtopme/LineElement.java#1 $";

	/**
	 * Constructor LineElement
	 *
	 * @param element the XML document node
	 * @param context the converter context
	 */
	public LineElement(final Element element, final ConverterEnvironment context) {
		super(element, context);

		// add to svg element info
		ElementInfo info = new ElementInfo("line", getId());

		// The element is registered before parsing, so an invalid line is still recorded.
		getContext().addElementInfo(info);

		// The defaults are a zero-length line at the origin, visible, antialiased, fully opaque,
		// with stroke width 1 and empty cap and join names.
		int x1 = 0;
		int y1 = 0;
		int x2 = 0;
		int y2 = 0;
		boolean visible = true;
		boolean antialiased = true;
		float fillOpacity = 1.0f;
		float strokeOpacity = 1.0f;
		float opacity = 1.0f;
		int strokeWidth = 1;
		String strokeLinecap = "";
		String strokeLinejoin = "";

		try {
			// One try covers all six reads, so a throw keeps earlier values and skips the rest.
			// For example, a bad "x2" keeps x1 and y1 but leaves x2 and y2 at 0.
			x1 = AttributeUtil.getIntAttribute(element, "x1", 0);
			y1 = AttributeUtil.getIntAttribute(element, "y1", 0);
			x2 = AttributeUtil.getIntAttribute(element, "x2", 0);
			y2 = AttributeUtil.getIntAttribute(element, "y2", 0);

			visible = ElementParser.isVisible(element);
			antialiased = ElementParser.isAntialiased(element);
		} catch (ConversionException2 e) {
			getContext().reportInvalidAttribute("line", getId(), e);
		}

		/*
		 * Preprocessing the style
		 */
		Color stroke = null;
		// If the StyleParser constructor throws, the line keeps a black fill and no stroke.
		Color fill = Color.black;

		try {
			StyleParser style =
				new StyleParser(
					element,
					context.getSupportedElements(),
					context.getSupportedProperties());

			stroke = style.getStroke();
			fill = style.getFill();
			fillOpacity = style.getFillOpacity();
			strokeOpacity = style.getStrokeOpacity();
			opacity = style.getOpacity();
			strokeWidth = style.getStrokeWidth();
			strokeLinecap = style.getStrokeLinecap();
			strokeLinejoin = style.getStrokeLinejoin();

			// Unsupported style is reported after the values are taken, so the shape is still
			// built with what the parser returned.
			if (style.hasProblems()) {
				getContext().reportUnsupportedStyle(
					"line",
					getId(),
					style);
			}
		} catch (AttributeException e) {
			getContext().reportInvalidAttribute("line", getId(), e);
		}

		// When neither colour is set, fill is forced to black and the error is still reported.
		if ((stroke == null) && (fill == null)) {
			ConversionMessage message =
				new ConversionMessage(
					"Stroke and fill cannot both be null.",
					"invalid_attribute_missing_stroke_and_fill",
					new Object[] { "line", getId()});
			fill = Color.black;

			getContext().reportError(message);
		}

		// The endpoints are stored as absolute coordinates, and the Polyline gets offsets of 0,0.
		// For example, x1=2, y1=3, x2=8, y2=3 give points (2,3) and (8,3).
		Point[] points = new Point[2];

		points[0] = new Point(x1, y1);
		points[1] = new Point(x2, y2);

		// draw shape
		AttributedNode mediaObject =
			new Polyline(
				points,
				0,
				0,
				stroke,
				fill,
				visible,
				antialiased,
				fillOpacity,
				strokeOpacity,
				opacity);

		// Set the stroke width, cap and join method, if necessary
		mediaObject.setStrokeWidth(strokeWidth);
		// StrokeUtils maps the cap and join names. They are empty strings when style parsing
		// failed.
		mediaObject.setStrokeCap(StrokeUtils.capStyle(strokeLinecap));
		mediaObject.setStrokeJoin(StrokeUtils.joinStyle(strokeLinejoin));

		// The node reaches the rest of the converter only through the inherited content field.
		content = mediaObject;
	}

	/**
	 * Method setParent
	 *
	 * @param parent a ConvertedElement
	 *
	 */
	public void setParent(ConvertedElement parent) {
		super.setParent(parent);
	}
}
