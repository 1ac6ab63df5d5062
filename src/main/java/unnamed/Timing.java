package unnamed;

/**
 * The timing values of a behavior: simple duration, repeat count and repeat
 * duration, in milliseconds. A negative value stands for "indefinite".
 */
public class Timing {

    /** The value that stands for an indefinite time or repeat count. */
    public static final float INDEFINITE = -1.0f;

    private final float duration;
    private final float repeatCount;
    private final float repeatDur;

    public Timing(float duration, float repeatCount, float repeatDur) {
        this.duration = duration;
        this.repeatCount = repeatCount;
        this.repeatDur = repeatDur;
    }

    public float getDuration() {
        return duration;
    }

    public float getRepeatCount() {
        return repeatCount;
    }

    public float getRepeatDur() {
        return repeatDur;
    }

    public static float indefinite() {
        return INDEFINITE;
    }

    public static boolean isIndefinite(float time) {
        return time < 0;
    }

    public static boolean isDefinite(float time) {
        return time >= 0;
    }

    public static boolean isInfiniteRepeat(float repeatCount) {
        return isIndefinite(repeatCount);
    }

    public static boolean isFiniteRepeat(float repeatCount) {
        return isDefinite(repeatCount);
    }

    /** Indefinite is later than any definite time. */
    public static boolean isLess(float a, float b) {
        return isDefinite(a) && (isIndefinite(b) || a < b);
    }

    public static float min(float a, float b) {
        return isLess(b, a) ? b : a;
    }

    public static float add(float a, float b) {
        return (isIndefinite(a) || isIndefinite(b)) ? INDEFINITE : a + b;
    }

    public static float subtract(float a, float b) {
        return (isIndefinite(a) || isIndefinite(b)) ? INDEFINITE : a - b;
    }

    public static Timing withDuration(Timing timing, float duration) {
        return new Timing(duration, timing.getRepeatCount(), timing.getRepeatDur());
    }
}
