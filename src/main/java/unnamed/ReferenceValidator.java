/*
 * Decides whether an id named in an animation timing value may act as an event source or as an
 * animation target. It looks the id up both as a DOM element and as an already converted object in
 * the ConverterContext. An id found in neither place passes both checks.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * This class provides methods for validating SVG id references.
 */
public class ReferenceValidator {
    /**
     * The element lookup takes precedence, so when both exist only the element's tag decides.
     * Example: an id bound to an animation element gives true, and an id bound only to a converted
     * object gives false.
     */
    public static boolean isValidSourceReference(String reference,
            ConverterEnvironment context) {
        boolean valid = true;
        Element elem = context.getElementById(reference);
        ConvertedElement obj = context.getObject(reference);

        if (elem != null) {
            /*
             * if the reference id is tied to a known DOM element, it is a
             * valid source reference only if it is an animation element
             */
            valid = ElementTypes.isAnimation(elem.getTagName());
        } else if (obj != null) {
            /*
             * an id tied only to an already converted object cannot be a
             * source reference
             */
            valid = false;
        }

        return valid;
    }

    /**
     * Here the converted object is checked first, so an id that has both an object and an element
     * is judged only by whether the object's element tag is renderable.
     */
    public static boolean isValidTargetReference(String reference,
            ConverterEnvironment context) {
        boolean valid = true;
        ConvertedElement obj = context.getObject(reference);
        Element elem = context.getElementById(reference);

        if (obj != null) {
            /*
             * if this id is tied to an object already converted object, then
             * the object must be renderable to be valid animation target
             */
            if (ElementTypes.isRenderable(obj.getElement().getTagName())) {
                valid = true;
            } else {
                valid = false;
            }

        } else if (elem != null) {
            /*
             * if the reference id is tied to a known DOM object, but not to a
             * converted object, then it cannot be a valid animation target
             */
            valid = false;
        }

        return valid;
    }

    public static boolean isValidReference(String reference, ConverterEnvironment context) { return isValidTargetReference(reference, context); }
}
