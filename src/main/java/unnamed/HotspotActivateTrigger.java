/*
 * Anchor trigger fixed to the ACTIVATE hotspot action. Reference handling is left entirely to the
 * AnchorTrigger constructor.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * The Hotspot Activate trigger.
 */
public class HotspotActivateTrigger extends AnchorTrigger {
    /**
     * String indicating the Perforce revision of this file.
     */
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/svgtopme/animation/HotspotActivateTrigger.java#1 $";

    public HotspotActivateTrigger(String reference, Element animation,
            ConverterEnvironment context) {
        super(reference, animation, context);
    }

    /**
     * Returns the same shared constant on every call, whatever reference was given.
     */
    public EventCategory getAction() {
        return EventCategory.ACTIVATE;
    }
}
