/*
 * Static factory for placeholder rect nodes and constant set animations on width. Each rect
 * takes the current value of a shared counter, which then advances, so successive rects get
 * different values.
 */
package unnamed;

/**
 * AnimationFactory creates placeholder rectangles and ghost animations.
 */
public class AnimationFactory {
    private static final int GHOST_SIZE = 80;
    private static final int STROKE_WIDTH = 5;
    private static final int FONT_SIZE = 10;
    /**
     * Static and shared by all callers without synchronization; it starts at FONT_SIZE (10) and is
     * never reset.
     */
    private static int animationCounter = FONT_SIZE;
    private static final int MARGIN = 2;
    private static final boolean ENABLED = false;

    public static ModelNode createRectAnimation(String id) {
        Rectangle2 elt = new Rectangle2(id,
                                          FONT_SIZE,
                                          animationCounter,
                                          GHOST_SIZE,
                                          STROKE_WIDTH);
        elt.setEnabled(ENABLED);
        elt.setName("rect");
        // Advanced after the rect is built, so successive calls pass 10, 17, 24 and so on.
        animationCounter += 7;
        return elt;
    }

    public static EndTimed createGhostAnimation(String id, Margins t,
                                                ModelNode target) {
        // Key frames at "0" and "1" hold width at GHOST_SIZE (80); the writers need two key times.
        NumericalInterpolator ghostAnim = new NumericalInterpolator(id, "seq", t, "width", false, false, false, target, CalcMode.LINEAR);
        try {
            ghostAnim.addKeyframe("0", String.valueOf(GHOST_SIZE));
            ghostAnim.addKeyframe("1", String.valueOf(GHOST_SIZE));
            return ghostAnim;
        } catch (AttributeException ae) {
            // A checked AttributeException from addKeyframe is rethrown as an unchecked
            // RuntimeException with a fixed message.
            throw new RuntimeException("Could not create ghost animation");
        }
    }

}
