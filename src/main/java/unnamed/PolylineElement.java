/*
 * Converts an XML polyline element into an open path built by PathBuilder2 from its "points"
 * attribute, and stores it through setShape. Unlike a polygon, the point list is not closed. Style
 * is read first, then visibility, points and antialiasing. Failures are reported to the context
 * and replaced by defaults. When "points" is missing or building throws, an error is reported and
 * this constructor sets no content.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

import org.w3c.dom.Element;

/**
 * Class PolylineElement
 */
public abstract class PolylineElement extends ConvertedElement {
	/** Revision id */
	public static final String REVISION_ID =
		"$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/"
			+ "svgtopme/PolylineElement.java#1 $";

	/**
	 * Constructor PolylineElement
	 *
	 * @param element the XML document node
	 * @param context the converter context
	 */
	public PolylineElement(
		final Element element,
		final ConverterEnvironment context) {
		super(element, context);

		// add to svg element info
		ElementInfo info = new ElementInfo("polyline", getId());

		// The polyline is registered before anything is validated, so it is recorded even without
		// points.
		getContext().addElementInfo(info);

		// The default is null, so the branch below can tell that the attribute is absent.
		String thePoints =
			AttributeUtil.getStringAttribute(element, "points", null);

		if (thePoints != null) {
			/*
			 * Preprocessing the style
			 */
			Color stroke = null;
			// These defaults stand when the StyleParser constructor throws: black fill, no stroke,
			// full opacity, width 1 and empty cap and join names.
			Color fill = Color.black;
			float fillOpacity = 1.0f;
			float strokeOpacity = 1.0f;
			float opacity = 1.0f;
			int strokeWidth = 1;
			String strokeLinecap = "";
			String strokeLinejoin = "";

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

				if (style.hasProblems()) {
					getContext().reportUnsupportedStyle(
						"polyline",
						getId(),
						style);
				}
			} catch (AttributeException e) {
				getContext().reportInvalidAttribute("polyline", getId(), e);
			}

			// The check runs before the points are parsed. When neither colour is set, fill is
			// forced to black and the error is still reported.
			if ((stroke == null) && (fill == null)) {
				ConversionMessage message =
					new ConversionMessage(
						"Stroke and fill cannot both be null.",
						"invalid_attribute_missing_stroke_and_fill",
						new Object[] { "polyline", getId()});
				fill = Color.black;

				getContext().reportError(message);// TODO the color is black when error happens,
													// i don't consider the background style
			}

			Point[] points = null;
			boolean visible = true;
			boolean antialiased = true;

			try {
				// The order matters. A bad visibility value skips point parsing, and any throw in
				// this try falls through to the catch, which sets the fallback points.
				visible = ElementParser.isVisible(element);
				points = ElementParser.parsePointList(thePoints);
				antialiased = ElementParser.isAntialiased(element);
			} catch (ConversionException2 e) {
				getContext().reportInvalidAttribute("polyline", getId(), e);
				// The fallback replaces even points that parsed correctly. For example, if
				// isAntialiased throws after parsePointList succeeded, the real list is dropped
				// for (0,0), (1,0) and (1,1). Visibility keeps whatever was set before the throw.
				points =
					new Point[] {
						new Point(0, 0), new Point(1, 0), new Point(1, 1)
					};
			}

			// draw shape
			PathBuilder2 pb =
				new PathBuilder2(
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

			// StrokeUtils maps the cap and join names. They are empty when style parsing failed.
			pb.setStrokeWidth(strokeWidth);
			pb.setStrokeCap(StrokeUtils.capStyle(strokeLinecap));
			pb.setStrokeJoin(StrokeUtils.joinStyle(strokeLinejoin));

			// Trimming is turned on only when the context asks for complex shapes to be split.
			if (context.isSplitComplex()) {
				pb.setTrim(true);
			}

			try {
				// A PathException is reported as self-intersecting edges, and setShape is then not
				// called.
				setShape(pb.build());
			} catch (PathException e) {
				ConversionMessage message =
					new ConversionMessage(
						"The points specified for edges must not intersect itself"
							+ " when triangulating",
						"intersecting_edges_error",
						new Object[] { "polyline", getId()});

				getContext().reportError(message);
			} catch (AttributeException e) {
				getContext().reportInvalidAttribute("polyline", getId(), e);
			}
		} else {
			// Without "points", nothing is built. The message carries the attribute name, the tag
			// and the id.
			ConversionMessage message =
				new ConversionMessage(
					"Missing points in polyline element",
					"missing_required_attribute",
					new Object[] { "points", "polyline", getId()});

			getContext().reportError(message);
		}
	}

	/**
     * Sets the shape
     * 
     * @param shape the shape being set
     */
	public void setShape(VisualNode shape) throws AttributeException {
		// Assigning to content replaces any shape set earlier.
		this.content = shape;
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
