/*
 * Stores keyframe data for an interpolation: key times, key values, optional distances, repeat
 * settings, an accumulate flag, a value type and a list of media-resource steps. The setters
 * validate as they store: times must start at 0 and never decrease, values must fit a length
 * derived from the number of times, and the repeat settings have lower bounds. setKeyValues reads
 * keyTimes, so times must be set first, and the steps list needs its placeholder from
 * addInitialStep before addStep is used; the array constructor does both in that order.
 */
package unnamed;

import java.util.ArrayList;

/**
 * An interpolator that operates against key times and key values. There will
 * be a minimum of 2 key times acting as initial and final times.
 */
public class DoubleArrayNode extends AnimationNode {
    public static final String SOURCE_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Interpolator.java#1 $"; // $NON-NLS-1$

    /**
     * Valid value types are 10, 20 and 30.
     */
    public static final byte VALUE_TYPE_A = 10;
    public static final byte VALUE_TYPE_B = 20;
    public static final int DEFAULT_KEY_INDEX = 0;
    public static final byte VALUE_TYPE_C = 30;
    /**
     * Shares the value 20 with VALUE_TYPE_B, so setValueType accepts it as B and the two cannot be
     * told apart.
     */
    public static final byte VALUE_TYPE_D = 20;
    /**
     * Both the repeat duration the array constructor sets and the lowest duration
     * setRepeatDuration accepts.
     */
    public static final int DEFAULT_ORDER = 4;
    public static final int DEFAULT_REPEAT = 1;
    /**
     * Largest multiplier of the key time count allowed for the key value length, alongside 1, 2
     * and 3.
     */
    public static final int DEFAULT_CHANNELS = 4;
    public static final int MIN_INDEX = 0;
    public static final int MIN_KEY_TIMES = 10;
    public static final int KEY_LIMIT_A = 20;
    public static final int KEY_LIMIT_B = 20;
    public static final int KEY_LIMIT_C = 10;
    public static final int KEY_LIMIT_D = 20;
    public static final int KEY_LIMIT_E = 10;
    public static final int KEY_LIMIT_F = 10;
    public static final int KEY_LIMIT_G = 20;
    public static final int KEY_LIMIT_H = 10;

    /**
     * Slot 0 is reserved for the first step: addInitialStep fills it with null and the first added
     * step replaces it.
     */
    private ArrayList steps = new ArrayList();
    /**
     * Counts added steps that have a resource; null resources are not counted.
     */
    private int stepCount;
    private int repeatCount;
    private int repeatDuration;
    private int[] keyTimes;
    private double[] keyValues;
    /** The key values cut to int, as the writer stores them; the key times stay as they are. */
    private int[] doubleKey;
    private int[] distances;
    private boolean accumulate;
    private byte valueType;
    private boolean enabled = true;
    private int defaultA;
    private int defaultB;
    private int defaultC;
    private boolean finished;

    /**
     * Leaves key times, values and steps empty, so addInitialStep and setKeyTimes must run before
     * addStep or setKeyValues.
     */
    public DoubleArrayNode() {
        this.defaultA = KEY_LIMIT_A;
        this.defaultB = KEY_LIMIT_E;
        this.defaultC = KEY_LIMIT_C;
    }

    public DoubleArrayNode(final int[] times, final double[] values) {
        this.setValueType(DoubleArrayNode.VALUE_TYPE_B);
        this.addInitialStep();
        this.setRepeatCount(DoubleArrayNode.DEFAULT_REPEAT);
        this.setRepeatDuration(DoubleArrayNode.DEFAULT_ORDER);
        // Times are set before values because setKeyValues measures the values against
        // keyTimes.length.
        this.setKeyTimes(times);
        this.setKeyValues(values);
        this.setAccumulate(true);
        this.defaultA = KEY_LIMIT_A;
        this.defaultB = KEY_LIMIT_E;
        this.defaultC = KEY_LIMIT_C;
    }

    /**
     * @return the valueType
     */
    public byte getValueType() {
        return this.valueType;
    }

    /**
     * @param valueType
     *            the valueType to set
     */
    public void setValueType(final byte valueType) {
        // Only 10, 20 and 30 pass; any other byte, including the field's default 0, throws
        // IllegalArgumentException and leaves the current type unchanged.
        switch (valueType) {
            case DoubleArrayNode.VALUE_TYPE_A:
            case DoubleArrayNode.VALUE_TYPE_B:
            case DoubleArrayNode.VALUE_TYPE_C:
                this.valueType = valueType;
                break;
            default:
                throw new IllegalArgumentException(valueType + " is not valid. (13)"); // $NON-NLS-1$
        }
    }

    public VisualNode getFirstStep() {
        // Fails on an empty list and on the null placeholder, so call it only after addStep has
        // stored a step.
        return ((Step) this.steps.get(0)).resource;
    }

    public VisualNode getStep(final int mRes) {
        return ((Step) this.steps.get(mRes)).resource;
    }

    public AttributeType getStepValue(final int mRes) {
        final AttributeType result = ((Step) this.steps.get(mRes)).type;
        return result;
    }

    public int getStepIndex(final int mRes) {
        // Returns the int value of the step's attribute type, so the step must have a non-null
        // type.
        return ((Step) this.steps.get(mRes)).type.getValue();
    }

    public void addInitialStep() {
        // Inserting at index 0 shifts any existing steps right and gives addStep's first call a
        // slot to overwrite.
        this.steps.add(DoubleArrayNode.DEFAULT_KEY_INDEX, null);
    }

    /**
     * Adds a step. The first step replaces the initial placeholder; a null
     * resource marks this node as finished.
     */
    public void addStep(final VisualNode stepResource, final AttributeType stepType) {
        if (stepResource == null) {
            this.finished = true;
        }
        if (stepResource != null) {
            // The first resource overwrites the placeholder with set, which needs a non-empty
            // list; later resources are appended. E.g. after the array constructor, adding r1 then
            // r2 gives steps [r1, r2] and stepCount 2.
            if (this.stepCount == 0) {
                this.steps.set(DoubleArrayNode.DEFAULT_KEY_INDEX, new Step(stepResource, stepType));
                final Step init = (Step) this.steps.get(DoubleArrayNode.DEFAULT_KEY_INDEX);
            } else {
                this.steps.add(new Step(stepResource, stepType));
            }
            ++this.stepCount;
        } else {
            // A null resource sets finished and writes a step with no resource into slot 0 without
            // changing stepCount.
            this.steps.set(DoubleArrayNode.DEFAULT_KEY_INDEX, new Step(null, stepType));
        }
    }

    public void removeStep(final VisualNode stepResource, final AttributeType stepType) {
        final int delta = this.steps.indexOf(new Step(stepResource, stepType));
        if (delta >= 0) {
            this.steps.remove(delta);
            --this.stepCount;
        }
    }

    public boolean isFinished() {
        return this.finished;
    }

    public int getStepCount() {
        return this.stepCount;
    }

    /**
     * @return the repeatCount
     */
    public int getRepeatCount() {
        return this.repeatCount;
    }

    /**
     * @param repeatCount
     *            the repeatCount to set
     * @throws IllegalArgumentException
     *             If repeatCount is negative.
     */
    public void setRepeatCount(final int repeatCount) throws IllegalArgumentException {
        // Zero is allowed; only negative counts are refused.
        if (repeatCount >= 0) {
            this.repeatCount = repeatCount;
        } else {
            throw new IllegalArgumentException("repeatCount " + repeatCount + "must be non-negative. (16)"); // $NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * @param repeatDuration
     *            the repeatDuration to set
     * @throws IllegalArgumentException
     *             If repeatDuration is less than 4.
     */
    public void setRepeatDuration(final int repeatDuration) throws IllegalArgumentException {
        // With DEFAULT_ORDER at 4, a duration of 3 throws and 4 is accepted.
        if (repeatDuration >= DoubleArrayNode.DEFAULT_ORDER) {
            this.repeatDuration = repeatDuration;
        } else {
            throw new IllegalArgumentException(repeatDuration + " is less than " // $NON-NLS-1$
                    + DoubleArrayNode.DEFAULT_ORDER + ". (17)"); // $NON-NLS-1$
        }
    }

    /**
     * @return the keyTimes
     */
    public int[] getKeyTimes() {
        return this.keyTimes;
    }

    /**
     * Sets key times for morphing.
     *
     * @param keyTimes
     *            times[i] is time when values[i] should be used.
     * @throws IllegalArgumentException
     *             if times is null; if times.length < 2; times[0] != 0; if
     *             times are not monotonic.
     * @see #setKeyValues(double[])
     */
    public void setKeyTimes(final int[] keyTimes) throws IllegalArgumentException {
        if (keyTimes == null) {
            throw new IllegalArgumentException("keyTimes must be non-null. (18)"); // $NON-NLS-1$
        }
        if (keyTimes.length < 2) {
            throw new IllegalArgumentException("a minimum of 2 keytimes must be specified. (19)"); // $NON-NLS-1$
        }
        // The first time must equal DEFAULT_KEY_INDEX, which is 0; e.g. {0, 50, 100} passes and
        // {10, 50} throws.
        if (keyTimes[0] != DoubleArrayNode.DEFAULT_KEY_INDEX) {
            throw new IllegalArgumentException("first keytime must be 0. (20)"); // $NON-NLS-1$
        }
        for (int i = 1; i < keyTimes.length; ++i) {
            // Only a decrease is refused, so equal neighbours such as {0, 5, 5} pass this check.
            if (keyTimes[i] < keyTimes[i - 1]) {
                throw new IllegalArgumentException("keytimes must be strictly increasing. (21)"); // $NON-NLS-1$
            }
        }
        // Stores the caller's array itself, so later edits to it bypass these checks.
        this.keyTimes = keyTimes;
    }

    /**
     * @return the keyValues
     */
    public double[] getKeyValues() {
        return this.keyValues;
    }

    /**
     * Sets key values for morphing.
     *
     * @param keys
     *            double array of values.
     * @throws IllegalArgumentException
     *             if keys is null, or if the length of values doesn't match
     *             times.length, 2*times.length, 3*times.length or
     *             4*times.length and {@link #hasDistanceKeys()} is false
     * @see #setKeyTimes(int[])
     */
    public void setKeyValues(final double[] keys) throws IllegalArgumentException {
        if (keys == null) {
            throw new IllegalArgumentException("key values can not be null. (22)"); // $NON-NLS-1$
        }
        // Stored before the length check because hasDistanceKeys reads this field, not the
        // argument.
        this.keyValues = keys;
        // With n key times the accepted lengths are n, 2n, 3n and 4n, or a distance-key length;
        // e.g. for n = 3, lengths 3, 6, 9 and 12 pass directly, 4 passes as 2 times (n minus 1),
        // and 5 throws.
        if ((keys.length != this.keyTimes.length) && (keys.length != this.keyTimes.length * 2)
                && (keys.length != this.keyTimes.length * DoubleArrayNode.DEFAULT_CHANNELS)
                && (keys.length != this.keyTimes.length * 3) && !this.hasDistanceKeys()) {
            throw new IllegalArgumentException("number of values must either match, double or triple the number of keyTimes. (23)"); // $NON-NLS-1$
        }
    }

    /**
     * @return true if the number of key values is one to four times the number
     *         of key times minus one, but not one to four times the number of
     *         key times
     */
    public boolean hasDistanceKeys() {
        boolean result = false;

        // First test: the length is 1 to 4 times (n minus 1), where n is the number of key times.
        if ((this.keyValues.length == (this.keyTimes.length - 1))
                || (this.keyValues.length == (2 * (this.keyTimes.length - 1)))
                || (this.keyValues.length == (3 * (this.keyTimes.length - 1)))
                || (this.keyValues.length == (DoubleArrayNode.DEFAULT_CHANNELS * (this.keyTimes.length - 1)))) {
            // The second test drops lengths that are also a plain multiple of n; e.g. for n = 3,
            // length 6 is 3 times 2 but also 2 times 3, so it does not count as distance keys.
            if ((this.keyValues.length != this.keyTimes.length) && (this.keyValues.length != (2 * this.keyTimes.length))
                    && (this.keyValues.length != (3 * this.keyTimes.length))
                    && (this.keyValues.length != (DoubleArrayNode.DEFAULT_CHANNELS * this.keyTimes.length))) {
                result = true;
            }
        }

        return result;
    }

    public void setIndexes(final int[] values) {
        this.doubleKey = values;
    }

    public int[] getDoubleKey() {
        return this.doubleKey;
    }

    /**
     * Sets an optional set of keyframe distances.
     *
     * @param distances
     *            new array of keyframe distances
     */
    public void setDistances(final int[] distances) {
        // Stored as given, with no length check against the key times; null is allowed.
        this.distances = distances;
    }

    /**
     * Gets distances. This may be null.
     *
     * @return array of distance values
     * @see #setDistances
     */
    public int[] getDistances() {
        return this.distances;
    }

    /**
     * @return the accumulate
     */
    public boolean isAccumulate() {
        return this.accumulate;
    }

    /**
     * @param accumulate
     *            the accumulate to set
     */
    public void setAccumulate(final boolean accumulate) {
        this.accumulate = accumulate;
    }

    /**
     * A step's media resource and attribute type.
     */
    private class Step {
        public VisualNode resource;
        public AttributeType type;

        Step(final VisualNode resource, final AttributeType type) {
            this.resource = resource;
            this.type = type;
        }

        public boolean equals(final Object other) {
            return other instanceof Step && ((Step) other).resource == this.resource && ((Step) other).type == this.type;
        }
    }

    // The names the 0.2 converters use for the members above.
    public void setOperation(final byte valueType) { setValueType(valueType); }
    public void setCalcMode(final byte valueType) { setValueType(valueType); }
    public void setMode(final byte valueType) { setValueType(valueType); }
    public void setRepeat(final int repeatCount) { setRepeatCount(repeatCount); }
    public void bind(final VisualNode stepResource, final AttributeType stepType) { addStep(stepResource, stepType); }
    public void setTarget(final VisualNode stepResource, final AttributeType stepType) { addStep(stepResource, stepType); }
    public void addEntry(final VisualNode stepResource, final AttributeType stepType) { addStep(stepResource, stepType); }
    public void putEntry(final VisualNode stepResource, final AttributeType stepType) { removeStep(stepResource, stepType); }
    public VisualNode getTarget(final int mRes) { return getStep(mRes); }
    public int getAttributeName(final int mRes) { return getStepIndex(mRes); }
    public AttributeType getValue(final int mRes) { return getStepValue(mRes); }
    public VisualNode getOwner() { return getFirstStep(); }
    public boolean isResolved() { return isFinished(); }

    // The names MediaEngineWriter uses for the members above.
    public int getKind() { return getRepeatCount(); }
    public int getCount() { return getStepCount(); }
    public int[] getIndexes() { return getKeyTimes(); }
    public double[] getDoubles() { return getKeyValues(); }
    public boolean isMerged() { return isAccumulate(); }
    public byte getValue() { return getValueType(); }
    public int getPaintType(final int mRes) { return getStepIndex(mRes); }
    public VisualNode getChild(final int mRes) { return getStep(mRes); }
}
