/*
 * Anchor trigger fixed to the OUT hotspot action. Reference handling is left entirely to the
 * AnchorTrigger constructor.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * The Hotspot Outtrigger.
 */
public class HotspotOutTrigger extends AnchorTrigger {
    /**
     * String indicating the Perforce revision of this file.
     */
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/svgtopme/animation/HotspotOutTrigger.java#1 $";

    public HotspotOutTrigger(String reference, Element animation,
            ConverterEnvironment context) {
        super(reference, animation, context);
    }

    /**
     * Returns the same shared constant on every call, whatever reference was given.
     */
    public EventCategory getAction() {
        return EventCategory.OUT;
    }
}
