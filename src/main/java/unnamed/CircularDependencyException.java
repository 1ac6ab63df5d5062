/*
 * Checked exception that carries the id and tag name of an animation element found in a dependency
 * cycle, so a caller that catches it can report which element is at fault. Both values are exposed
 * through getters, but only the id appears in the exception message.
 */
package unnamed;

/**
 * This exception is thrown if a circular dependency in the animation elements
 * is detected. It carries the id and the name of the offending element.
 */
public class CircularDependencyException extends Exception {
    /**
     * String indicating the Perforce revision of this file
     */
    public static final String revisionId =
        "$Id: //depot/dev/advancedgraphics/src/net.example.vendor.internal.converter/svgtopme/animation/CircularDependencyExcepton.java#1 $";

    /** The id of the element that was the cause of the circular dependency */
    private String elementId;

    /** The name of the element that was the cause of the circular dependency */
    private String elementName;

    /**
     * Constructs the exception object.
     * 
     * @param elementId the id of the element that caused the circular
     *            dependency
     * @param elementName the name of the element that caused the circular
     *            dependency
     */
    public CircularDependencyException(String elementId, String elementName) {
        // The id is joined into the message by string concatenation, so a null id appears as the
        // text "null".
        super("The animation element with id " + elementId + " is the cause "
                + "of circular dependency.");
        // Both fields are kept exactly as passed, including null, and never change afterwards.
        this.elementId = elementId;
        this.elementName = elementName;
    }

    /**
     * @return the id of the element that caused the circular dependency
     */
    public String getElementId() {
        return elementId;
    }

    /**
     * @return the name of the element that caused the circular dependency
     */
    public String getElementName() {
        return elementName;
    }

    public String getAnimationId() { return getElementId(); }
    public String getReferencedId() { return getElementName(); }
}
