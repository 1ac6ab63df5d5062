package unnamed;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Class Circle20Element
 */
public class Circle20Element extends CircleElement {
	/** Revision id */
	public static final String REVISION_ID =
		"$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/"
			+ "svgtopme/svgtopme_20/CircleElement_20.java#1 $";

	/**
	 * Constructor Circle20Element
	 *
	 * @param element the XML document node
	 * @param context the converter context
	 */
	public Circle20Element(final Element element, final ConverterEnvironment context) {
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
