package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Base of the interpolating behaviors: animates one attribute of a target
 * element through a list of values, at the given key times.
 */
public abstract class Animation2 extends EndTimed {

    private String attributeName;
    private boolean freeze;
    private boolean additive;
    private boolean accumulate;
    private boolean relative;
    private ModelNode target;
    private String targetId;
    private CalcMode calcMode;
    private AnimateMode animateMode;
    private double[] keyTimes;
    private List frames = new Vector();

    public Animation2(String id, String elementName, Timing timing, String attributeName,
            boolean freeze, boolean additive, boolean accumulate,
            ModelNode target, CalcMode calcMode) {
        super(id, elementName, timing);
        this.attributeName = attributeName;
        this.freeze = freeze;
        this.additive = additive;
        this.accumulate = accumulate;
        this.target = target;
        this.calcMode = calcMode;
    }

    public Animation2(String id, String elementName, Timing timing, String attributeName,
            boolean freeze, boolean additive, boolean accumulate,
            String targetId, CalcMode calcMode) {
        this(id, elementName, timing, attributeName, freeze, additive, accumulate,
                (ModelNode) null, calcMode);
        this.targetId = targetId;
    }

    public abstract void parseValues(String values) throws ConversionException2;

    public abstract void parseFromTo(String from, String to) throws ConversionException2;

    public abstract void parseFromBy(String from, String by) throws ConversionException2;

    public abstract void parseTo(String to) throws ConversionException2;

    public abstract void parseBy(String by) throws ConversionException2;

    /** The distance between two values, for paced key times. */
    public abstract double getPacedDistance(int fromIndex, int toIndex);

    public void setValues(String values) throws ConversionException2 {
        parseValues(values);
    }

    public void setFromTo(String from, String to) throws ConversionException2 {
        parseFromTo(from, to);
    }

    public void setFromBy(String from, String by) throws ConversionException2 {
        parseFromBy(from, by);
    }

    public void setTo(String to) throws ConversionException2 {
        parseTo(to);
    }

    public void setBy(String by) throws ConversionException2 {
        parseBy(by);
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public boolean isFreeze() {
        return freeze;
    }

    public boolean isAdditive() {
        return additive;
    }

    public void setAdditive(boolean additive) {
        this.additive = additive;
    }

    public boolean isAccumulate() {
        return accumulate;
    }

    public void setAccumulate(boolean accumulate) {
        this.accumulate = accumulate;
    }

    /** to and by animations are relative: their first value is the target's own. */
    public void setRelative(boolean relative) {
        this.relative = relative;
    }

    public boolean hasLeadingValue() {
        return relative;
    }

    public ModelNode getTarget() {
        return target;
    }

    public void setTarget(ModelNode target) {
        this.target = target;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public CalcMode getCalcMode() {
        return calcMode;
    }

    public void setCalcMode(CalcMode calcMode) {
        this.calcMode = calcMode;
    }

    public AnimateMode getAnimateMode() {
        return animateMode;
    }

    public void setAnimateMode(AnimateMode animateMode) {
        this.animateMode = animateMode;
    }

    /** Returns the key times themselves (not a copy), or null. */
    public double[] getKeyTimes() {
        return keyTimes;
    }

    public void setKeyTimes(double[] keyTimes) {
        this.keyTimes = keyTimes;
    }

    public int getKeyTimeCount() {
        return keyTimes == null ? 0 : keyTimes.length;
    }

    /**
     * Ends the key times at 1.0 by holding the last value until the end (for
     * discrete animations whose last key time is below 1).
     */
    public void clampKeyTimes() {
        double[] times = new double[keyTimes.length + 1];
        System.arraycopy(keyTimes, 0, times, 0, keyTimes.length);
        times[keyTimes.length] = 1.0;
        keyTimes = times;
        addFrame(getFrame(getFrameCount() - 1));
    }

    /** Key times spaced by the distance between successive values. */
    public double[] computePacedKeyTimes() {
        int count = getFrameCount();
        double[] times = new double[count];
        double total = 0;
        for (int i = 1; i < count; i++) {
            total += getPacedDistance(i - 1, i);
            times[i] = total;
        }
        for (int i = 1; i < count; i++) {
            times[i] = total == 0 ? (double) i / (count - 1) : times[i] / total;
        }
        return times;
    }

    public void addFrame(Object value) {
        frames.add(value);
    }

    /** Inserts the value at the index. */
    public void putFrame(int index, Object value) {
        frames.add(index, value);
    }

    public Object getFrame(int index) {
        return frames.get(index);
    }

    public void removeFrame(int index) {
        frames.remove(index);
    }

    public void clearFrames() {
        frames.clear();
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Iterator getValues() {
        return frames.iterator();
    }

    public Object[] getValuesArray() {
        return frames.toArray();
    }

    /**
     * Copies the values, key times, mode, begin and end triggers and restart mode of one animation
     * to another.
     *
     * @return the copy
     */
    public static Animation2 copyProperties(Animation2 src, Animation2 copy) {
        for (Iterator it = src.triggerIterator(); it.hasNext();) {
            copy.addTrigger((DataEntry) it.next());
        }
        for (Iterator it = src.endTriggerIterator(); it.hasNext();) {
            copy.addEndTrigger((DataEntry) it.next());
        }
        copy.setRestartMode(src.getRestartMode());
        copy.frames.addAll(src.frames);
        copy.keyTimes = src.keyTimes;
        copy.animateMode = src.animateMode;
        copy.relative = src.relative;
        copy.targetId = src.targetId;
        return copy;
    }

    // Other names of the accessors above, as the subclasses, builders and writers call them.

    public void addValue(Object value) { addFrame(value); }

    public void addKeyFrame(Object value) { addFrame(value); }

    public Object getValue(int index) { return getFrame(index); }

    public Object getKeyFrame(int index) { return getFrame(index); }

    public Object[] getKeyFrames() { return getValuesArray(); }

    public void clearKeyFrames() { clearFrames(); }

    public int getCount() { return getFrameCount(); }

    public int getKeyCount() { return getFrameCount(); }

    public int getValueCount() { return getFrameCount(); }

    public int getKeyFrameCount() { return getFrameCount(); }

    public boolean getAdditive() { return isAdditive(); }

    public boolean isAccumulated() { return isAccumulate(); }

    public boolean getAccumulate() { return isAccumulate(); }

    public ModelNode getTargetObject() { return getTarget(); }

    public String getTargetName() { return getTargetId(); }

    public AnimateMode getMode() { return getAnimateMode(); }

    /** True for to and by animations, whose values are relative. */
    public boolean isModeSet() { return hasLeadingValue(); }


    public void clearValues() { clearFrames(); }

    public Iterator valueIterator() { return getValues(); }

    public String getAttribute() { return getAttributeName(); }

    public void setAttribute(String attributeName) { setAttributeName(attributeName); }

    public boolean isRelative() { return hasLeadingValue(); }

    public AnimateMode getValuesType() { return getAnimateMode(); }

    // Called by the PME 1.x builders.

    /** Values parsed but not used, by attribute; none are kept here. */
    public Map getIgnoredValues() { return null; }

    /** Readies the values before paced key times are computed; the parsed values need nothing more. */
    public void prepare() { }
}
