/*
 * Resolves the source id of an end-event trigger from a reference such as "id.end", checks it with
 * ReferenceValidator, and either keeps it or reports a conversion error. The constructor does all
 * of this work. Afterwards getReferenceId returns the resolved id, or null when validation failed
 * and an error went to the context.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * The End trigger used for accommodating animation end events.
 */
public class AnimationEndTrigger extends Trigger {
    /**
     * String indicating the Perforce revision of this file.
     */
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/svgtopme/animation/AnimationEndTrigger.java#1 $";

    /**
     * The id of the referenced source animation element (e.g. "id" in
     * begin="id.end").
     */
    public String referenceId = null;

    /**
     * Constructs an <code>AnimationEndTrigger</code> object from the given
     * reference and animation element. If the reference contains no dot, it
     * refers to the parent of the given element.
     * 
     * @param reference the string describing the reference id and the animation
     *            event id
     * @param animation a non-null reference to the animation element declaring
     *            this trigger
     * @param context the non-null <code>ConverterContext</code> used for
     *            reporting potential problems
     */
    public AnimationEndTrigger(String reference, Element animation,
            ConverterEnvironment context) {
        String id = null;

        if (reference != null) {
            // Only the first dot splits the value, so "a.b.end" yields "a".
            int dotPos = reference.indexOf(".");

            // Without a dot the parent's id attribute is used; the parent must be an Element, or
            // the cast fails.
            if (dotPos == -1) {
                // no dot, the reference is to the parent element
                id = ((Element) animation.getParentNode()).getAttribute("id");
            } else {
                id = reference.substring(0, dotPos);
            }
        }

        // A null reference leaves id null, and the validator decides what to do with that value.
        if (ReferenceValidator.isValidSourceReference(id, context)) {
            referenceId = id;
        } else {
            // we need to prepare necessary args
            String elemName = animation.getTagName();
            // On this path referenceId keeps its null default, which getReferenceId later returns
            // to mark the trigger as unresolved.
            String elemId = animation.getAttribute("id");

            // 0: reference, 1: attrName, 2: elemName, 3: elemId, 4: refId
            context.reportError(new ConversionMessage(
                    "Invalid reference id: " + reference,
                    "invalid_reference_id", new Object[] { reference, "begin",
                            elemName, elemId, id }));
        }
    }

    /**
     * @return the id of the animation element that this end-trigger refers to,
     *         or null if the reference was not valid
     */
    public String getReferenceId() {
        return referenceId;
    }

    public String getSourceId() { return getReferenceId(); }
}
