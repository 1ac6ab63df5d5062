package unnamed;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Class Polygon20Element
 */
public class Polygon20Element extends PolygonElement {
	/** Revision id */
	public static final String REVISION_ID =
		"$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/"
			+ "svgtopme/svgtopme_20/PolygonElement_20.java#1 $";

	/**
	 * Constructor Polygon20Element
	 *
	 * @param element the XML document node
	 * @param context the converter context
	 */
	public Polygon20Element(
		final Element element,
		final ConverterEnvironment context) {
		super(element, context);

		try {
			List transforms = ElementParser.parseTransform(element);

			if (transforms != null) {
				int size = transforms.size();

				removeUnsupportedTransforms(transforms);

				if (transforms.size() == size) {
					applyTransforms(transforms);
				}
			}
		} catch (Exception e) {
			reportError(e);
		}
	}
}
