/*
 * Informational message reported when a converter finds an element: it carries the tag and element
 * name both in readable text and as arguments under the element_found key.
 */
package unnamed;

public class ElementInfo extends ConversionMessage {
	public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/vectorlab/internal/converter/svgtopme/ElementFoundEvent.java#1 $";
	private static final String eventKey = "element_found";

	/**
	 * A null name is concatenated as the text null in the readable message.
	 */
	public ElementInfo(String tagName, String name) {
		super("Found <" + tagName + "> element named '" + name + "'",
			  ElementInfo.eventKey,
			  new Object[] {tagName,
			  name});
	}

}
