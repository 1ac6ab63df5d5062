/*
 * Models an ellipse as an AttributedNode holding a centre offset, two radii that are never
 * negative, colours and opacities. It can approximate itself as a 64-point ClosedPolygon. The
 * circle constructor passes one radius for both axes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * The Ellipse class.
 */
public class EllipseShape extends AttributedNode {
	/** Revision id */
	public static final String REVISION_ID =
		"$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/" +
			"object/v0_0/Ellipse.java#2 $";

	/** Horizontal radius. */
	private int radiusX;

	/** Vertical radius. */
	private int radiusY;

	/**
	 * Model for EllipseShape
	 */
	public EllipseShape(
		int offsetX,
		int offsetY,
		int radiusX,
		int radiusY,
		Color strokeColor,
		Color fillColor,
		boolean visible,
		boolean antialiased,
		float fillOpacity,
		float strokeOpacity,
		float opacity) {
		// The offsets place the centre, and the radii are measured from it.
		setOffsetX(offsetX);
		setOffsetY(offsetY);

		this.radiusX = radiusX;
		this.radiusY = radiusY;

		// Negative radii are clamped to 0 here, whatever the caller passed.
		if (this.radiusX < 0) {
			this.radiusX = 0;
		}

		if (this.radiusY < 0) {
			this.radiusY = 0;
		}

		setStrokeColor(strokeColor);
		setFillColor(fillColor);
		setVisible(visible);
		setSmooth(antialiased);
		// Opacities arrive as floats and are stored through toColorComponent. toPolygon divides
		// the stored values by 255f to turn them back into floats.
		setFillOpacity(toColorComponent(fillOpacity));
		setStrokeOpacity(toColorComponent(strokeOpacity));
		setOpacity(toColorComponent(opacity));
	}

	/**
	 * Model for EllipseShape
	 * Uses the same radius for both axes (circle)
	 */
	public EllipseShape(
		int centreX,
		int centreY,
		int radius,
		Color theStrokeColour,
		Color theFillColour,
		boolean visible,
		boolean antialiased,
		float fillOpacity,
		float strokeOpacity,
		float opacity) {
		this(
			centreX,
			centreY,
			radius,
			radius,
			theStrokeColour,
			theFillColour,
			visible,
			antialiased,
			fillOpacity,
			strokeOpacity,
			opacity);
	}

	/**
	 * Approximates the ellipse by a closed polygon of 64 points
	 *
	 * @return the closed polygon
	 */
	public ClosedPolygon toPolygon() {
		// The step is 2·π/64, about 0.0982 radians. Points are taken relative to the centre and
		// rounded to integers. For example, radiusX 10 and radiusY 5 at i=16 (about π/2) give
		// (0,5).
		int nSides = 64;
		double fStep = 2 * 3.14159265 / nSides;
		Point pt[] = new Point[nSides];
		double Xi;
		double Yi;
		double c0 = 0.0, s0 = 0.0;

		for (int i = 0; i < nSides; i++) {
			Xi = radiusX * Math.cos(fStep * i);
			Yi = radiusY * Math.sin(fStep * i);

			int Xi0 = (int) Math.round(Xi);
			int Yi0 = (int) Math.round(Yi);

			pt[i] = new Point(Xi0, Yi0);
		}

		// The polygon's origin is the offset plus the current position, so the relative points
		// land around the ellipse's centre.
		return new ClosedPolygon(
			pt,
			getOffsetX() + getCurrentX(),
			getOffsetY() + getCurrentY(),
			getStrokeColor(),
			getFillColor(),
			isVisible(),
			isSmooth(),
			getFillOpacity() / 255f,
			getStrokeOpacity() / 255f,
			getOpacity() / 255f);
	}
}
