/*
 * Defines a closed set of animation target constants, each wrapping a fixed integer code.
 * AnimationValues maps an attribute name such as "stroke-width" to one of these constants and
 * keeps that constant's code as its target id. Because the constructor is private, the static
 * constants declared here are the only instances, so code elsewhere can compare targets by
 * reference.
 */
package unnamed;

public class TargetType {
    /**
     * Codes run upward from 0, but no constant uses 21: SCALE_X is 20 and SCALE_Y is 22. The
     * UNUSED and RESERVED constants take 15, 19 and 25 to 28, which places VIEW_BOX at 29.
     */
    public static final TargetType OPACITY = new TargetType(0);
    public static final TargetType VISIBILITY = new TargetType(1);
    public static final TargetType FILL_OPACITY = new TargetType(2);
    public static final TargetType FILL = new TargetType(3);
    public static final TargetType STROKE_OPACITY = new TargetType(4);
    public static final TargetType STROKE = new TargetType(5);
    public static final TargetType X = new TargetType(6);
    public static final TargetType Y = new TargetType(7);
    public static final TargetType WIDTH = new TargetType(8);
    public static final TargetType HEIGHT = new TargetType(9);
    public static final TargetType RX = new TargetType(10);
    public static final TargetType RY = new TargetType(11);
    public static final TargetType R = new TargetType(12);
    public static final TargetType CURRENT_CHILD = new TargetType(13);
    public static final TargetType TRANSLATE_X = new TargetType(14);
    public static final TargetType UNUSED_TRANSFORM = new TargetType(15);
    public static final TargetType TRANSLATE_Y = new TargetType(16);
    public static final TargetType ROTATE = new TargetType(17);
    public static final TargetType SKEW_X = new TargetType(18);
    public static final TargetType UNUSED_TRANSFORM2 = new TargetType(19);
    public static final TargetType SCALE_X = new TargetType(20);
    public static final TargetType SCALE_Y = new TargetType(22);
    public static final TargetType SKEW_Y_ROTATE_A = new TargetType(23);
    public static final TargetType SKEW_Y_ROTATE_B = new TargetType(24);
    public static final TargetType RESERVED_25 = new TargetType(25);
    public static final TargetType RESERVED_26 = new TargetType(26);
    public static final TargetType RESERVED_27 = new TargetType(27);
    public static final TargetType RESERVED_28 = new TargetType(28);
    public static final TargetType VIEW_BOX = new TargetType(29);
    public static final TargetType STROKE_WIDTH = new TargetType(30);
    public static final TargetType SHAPE_RENDERING = new TargetType(31);
    public static final TargetType TEXT_RENDERING = new TargetType(32);
    public static final TargetType IMAGE_RENDERING = new TargetType(33);
    public static final TargetType PRESERVE_ASPECT_RATIO = new TargetType(34);
    public static final TargetType STROKE_LINECAP = new TargetType(35);
    public static final TargetType STROKE_LINEJOIN = new TargetType(36);
    public static final TargetType FONT_FAMILY = new TargetType(37);
    public static final TargetType FONT_SIZE = new TargetType(38);
    public static final TargetType FONT_STYLE = new TargetType(39);
    public static final TargetType FONT_WEIGHT = new TargetType(40);
    public static final TargetType TEXT_DECORATION = new TargetType(41);
    public static final TargetType DISPLAY = new TargetType(42);

    /**
     * The integer code for this target. It is set once in the constructor and nothing in this
     * class changes it afterwards.
     */
    private int value;

    /**
     * Only this class can call the constructor, so two references name the same target exactly
     * when they point to the same constant object.
     */
    private TargetType(int value) {
        this.value = value;
    }

    /**
     * Returns the raw code, for example 30 for STROKE_WIDTH.
     */
    public int getValue() {
        return this.value;
    }

}
