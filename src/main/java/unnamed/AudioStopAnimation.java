/*
 * Adds nothing to AnimationNode except its own class, which alone distinguishes it from other
 * nodes.
 */
package unnamed;

public class AudioStopAnimation extends AnimationNode {
    /**
     * String indicating the Perforce revision of this file.
     */
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/mediaengine/model/object/v0_0/AudioStop.java#1 $";
}
