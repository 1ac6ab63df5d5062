/*
 * Converts an XML polygon element into a shape built by PathBuilder2 from its "points" attribute,
 * closed by closePath, and stores the result through setShape. Style, points and visibility are
 * parsed in turn. Each failure is reported to the context and replaced by a default. When "points"
 * is absent, or building throws a PathException or AttributeException, an error is reported and
 * this constructor sets no content.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

import org.w3c.dom.Element;

/**
 * Class PolygonElement
 */
public abstract class PolygonElement extends ConvertedElement {
	/** Revision id */
	public static final String REVISION_ID =
		"$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/"
			+ "svgtopme/PolygonElement.java#1 $";

	/**
	 * Constructor PolygonElement
	 *
	 * @param element the XML document node
	 * @param context the converter context
	 */
	public PolygonElement(
		final Element element,
		final ConverterEnvironment context) {
		super(element, context);

		// add to svg element info
		ElementInfo info = new ElementInfo("polygon", getId());

		// Registration happens before the points check, so a polygon without points is still
		// recorded.
		getContext().addElementInfo(info);

		// The default is null, so a missing attribute is told apart from a present one.
		String thePoints =
			AttributeUtil.getStringAttribute(element, "points", null);

		if (thePoints != null) {
			/*
			 * Preprocessing the style
			 */
			Color stroke = null;
			// These defaults stand if the StyleParser constructor throws: black fill, no stroke,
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
						"polygon",
						getId(),
						style);
				}
			} catch (AttributeException e) {
				getContext().reportInvalidAttribute("polygon", getId(), e);
			}

			Point[] points = null;
			boolean antialiased = true;

			try {
				// On a parse failure, points is still null here, so it is replaced by three
				// collinear points, (0,0), (1,1) and (2,2), and building goes ahead.
				points = ElementParser.parsePointList(thePoints);
			} catch (ConversionException2 e) {
				getContext().reportInvalidAttribute("polygon", getId(), e);

				if (points == null) {
					points =
						new Point[] {
							new Point(0, 0), new Point(1, 1), new Point(2, 2)
						};
				}
			}

			boolean visible;

			// Both reads share one try. If isAntialiased throws, the catch sets visible to true
			// even when isVisible had returned false.
			try {
				visible = ElementParser.isVisible(element);
				antialiased = ElementParser.isAntialiased(element);
			} catch (ConversionException2 e) {
				getContext().reportInvalidAttribute("polygon", getId(), e);
				visible = true;
			}

			// When neither colour is set, the fill is forced to black and the error is reported.
			if ((stroke == null) && (fill == null)) {
				ConversionMessage message =
					new ConversionMessage(
						"Stroke and fill cannot both be null.",
						"invalid_attribute_missing_stroke_and_fill",
						new Object[] { "polygon", getId()});
				fill = Color.black;

				getContext().reportError(message);// TODO the color is black when error happens,
													// i don't consider the background style
			}

			// draw shape
			PathBuilder2 pb =
				new PathBuilder2(
					closePath(points),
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

			// The context's split-complex setting turns on trimming in the builder. Otherwise the
			// builder's own default applies.
			if (context.isSplitComplex()) {
				pb.setTrim(true);
			}

			try {
				// A PathException from build is reported as self-intersecting edges. In that case
				// setShape is never called, and content stays as the superclass left it.
				setShape(pb.build());
			} catch (PathException e) {
				ConversionMessage message =
					new ConversionMessage(
						"The points specified for edges must not intersect itself"
							+ " when triangulating",
						"intersecting_edges_error",
						new Object[] { "polygon", getId()});

				getContext().reportError(message);
			} catch (AttributeException e) {
				getContext().reportInvalidAttribute("polygon", getId(), e);
			}
		} else {
			// Without "points", no shape is built. The error names the missing attribute, the tag
			// and the id.
			ConversionMessage message =
				new ConversionMessage(
					"Missing points in polygon element",
					"missing_required_attribute",
					new Object[] { "points", "polygon", getId()});

			getContext().reportError(message);
		}
	}

	/**
	 * Method closePath
	 *
	 * @param src a Point[]
	 * @return the path, with the first point appended if it is not already closed
	 */
	public static Point[] closePath(Point[] src) {
		// This reads src[0], so an empty array throws ArrayIndexOutOfBoundsException.
		Point pointA = src[0];
		Point pointB = src[src.length - 1];
		Point[] points;

		// If the first and last points are equal, the same array comes back uncopied. Otherwise a
		// copy gets the first Point object appended. For example, (0,0),(5,0),(5,5) becomes four
		// points ending in (0,0).
		if ((pointA.getX() == pointB.getX())
			&& (pointA.getY() == pointB.getY())) {
			points = src;
		} else {
			points = new Point[src.length + 1];

			System.arraycopy(src, 0, points, 0, src.length);

			points[src.length] = pointA;
		}

		return points;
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
