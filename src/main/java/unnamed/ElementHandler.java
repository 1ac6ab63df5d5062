/*
 * Holds an id together with the list of animations supplied for it. The list is stored by
 * reference, so later changes the caller makes to it are visible through getAnimations.
 */
package unnamed;

import java.util.List;

public class ElementHandler {
    /**
     * String indicating the Perforce revision of this file.
     */
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/svgtopme/AElementAnimation.java#1 $";

    private String id = null;
    private List animations = null;

    public ElementHandler(String id, List animations) {
        this.id = id;
        this.animations = animations;
    }

    // Instance methods

    public List getAnimations() {
        return animations;
    }
}
