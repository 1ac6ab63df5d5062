/*
 * Converts an XML ellipse element into an EllipseShape and stores it as this element's content.
 * The constructor registers the element with the context, reads the centre, both radii, visibility
 * and antialiasing, then reads the style. Every problem is passed to the context's reporting
 * methods and replaced by a default, so construction goes on to build a shape rather than stopping
 * at the first fault.
 */
package unnamed;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * Class EllipseElement
 */
public abstract class EllipseElement extends ConvertedElement {
	/** Revision id */
	public static final String REVISION_ID =
		"$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/"
			+ "svgtopme/EllipseElement.java#1 $";

	/**
	 * Constructor EllipseElement
	 *
	 * @param element the XML document node
	 * @param context the converter context
	 */
	public EllipseElement(final Element element, final ConverterEnvironment context) {
		super(element, context);

		// add to svg element info
		ElementInfo info = new ElementInfo("ellipse", getId());

		// Registration comes first, so the ellipse is listed even when every attribute below is
		// invalid.
		getContext().addElementInfo(info);

		// These defaults apply when parsing throws: a zero-size ellipse at the origin, visible,
		// antialiased, fully opaque, stroke width 1, with empty cap and join names.
		int centreX = 0;
		int centreY = 0;
		int radiusX = 0;
		int radiusY = 0;
		boolean visible = true;
		boolean antialiased = true;
		float fillOpacity = 1.0f;
		float strokeOpacity = 1.0f;
		float opacity = 1.0f;
		int strokeWidth = 1;
		String strokeLinecap = "";
		String strokeLinejoin = "";

		try {
			// The six reads share one try, so a throw keeps earlier values and skips later ones.
			// For example, a bad "rx" keeps cx and cy but leaves ry at 0.
			centreX = AttributeUtil.getIntAttribute(element, "cx", 0);
			centreY = AttributeUtil.getIntAttribute(element, "cy", 0);
			radiusX = AttributeUtil.getIntAttribute(element, "rx", 0);
			radiusY = AttributeUtil.getIntAttribute(element, "ry", 0);
			visible = ElementParser.isVisible(element);
			antialiased = ElementParser.isAntialiased(element);
		} catch (ConversionException2 e) {
			getContext().reportInvalidAttribute("ellipse", getId(), e);
		}

		// Each radius is checked on its own. For example, rx=-3 and ry=4 give one report for "rx"
		// and an ellipse drawn with radii 0 and 4.
		if (radiusX < 0) {
			getContext().reportInvalidAttribute(
				"ellipse",
				getId(),
				"rx",
				radiusX + "");

			radiusX = 0;
		}

		if (radiusY < 0) {
			getContext().reportInvalidAttribute(
				"ellipse",
				getId(),
				"ry",
				radiusY + "");

			radiusY = 0;
		}

		/*
		 * Pre-processing the style
		 */
		Color stroke = null;
		// If the StyleParser constructor throws, the ellipse is drawn filled black with no stroke.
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

			// The report comes after all values are taken, so an unsupported style does not stop
			// the shape from being built.
			if (style.hasProblems()) {
				getContext().reportUnsupportedStyle(
					"ellipse",
					getId(),
					style);
			}
		} catch (AttributeException e) {
			getContext().reportInvalidAttribute("ellipse", getId(), e);
		}

		// When neither colour is set, nothing would be painted, so fill is forced to black and the
		// error is still reported.
		if ((stroke == null) && (fill == null)) {
			ConversionMessage message =
				new ConversionMessage(
					"Stroke and fill cannot both be null.",
					"invalid_attribute_missing_stroke_and_fill",
					new Object[] { "ellipse", getId()});
			fill = Color.black;

			getContext().reportError(message);// TODO the color is black when error happens,
												// i don't consider the background style
		}

		// draw shape
		AttributedNode mediaObject =
			new EllipseShape(
				centreX,
				centreY,
				radiusX,
				radiusY,
				stroke,
				fill,
				visible,
				antialiased,
				fillOpacity,
				strokeOpacity,
				opacity);

		// Set the stroke width, cap and join method, if necessary
		mediaObject.setStrokeWidth(strokeWidth);
		// StrokeUtils turns the cap and join names into stroke styles. The names are empty when
		// style parsing failed.
		mediaObject.setStrokeCap(StrokeUtils.capStyle(strokeLinecap));
		mediaObject.setStrokeJoin(StrokeUtils.joinStyle(strokeLinejoin));

		// The shape becomes visible to the rest of the converter only through the inherited
		// content field.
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
