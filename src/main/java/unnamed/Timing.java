package unnamed;

/**
 * The timing values of a behavior: simple duration, repeat count and repeat
 * duration, in milliseconds. A negative value stands for "indefinite". The
 * values are held by a Margins; the static methods compute with times that
 * may be indefinite.
 */
public abstract class Timing {

    /** The value that stands for an indefinite time or repeat count. */
    public static final float INDEFINITE = -1.0f;

    private final float duration;
    private final float repeatCount;
    private final float repeatDur;

    protected Timing(float duration, float repeatCount, float repeatDur) {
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

    public static float getIndefinite() { return indefinite(); }

    public static float getDefaultDuration() { return indefinite(); }

    public static float getDefaultEnd() { return indefinite(); }

    public static float getIndefiniteRepeat() { return indefinite(); }

    public static float getUnspecifiedRepeatDur() { return indefinite(); }

    public static boolean isIndefinite(float time) {
        return time < 0;
    }

    public static boolean isIndefiniteDuration(float time) { return isIndefinite(time); }

    public static boolean isIndefiniteRepeatCount(float count) { return isIndefinite(count); }

    public static boolean isIndefiniteRepeatDur(float time) { return isIndefinite(time); }

    public static boolean isInfiniteRepeat(float count) { return isIndefinite(count); }

    public static boolean isDefinite(float time) {
        return time >= 0;
    }

    public static boolean isResolvedDuration(float time) { return isDefinite(time); }

    public static boolean isResolvedCount(float count) { return isDefinite(count); }

    public static boolean isResolvedTime(float time) { return isDefinite(time); }

    public static boolean isFiniteRepeat(float count) { return isDefinite(count); }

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

    public static Margins withDuration(Timing timing, float duration) {
        return new Margins(duration, timing.getRepeatCount(), timing.getRepeatDur());
    }
}
