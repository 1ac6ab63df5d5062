/*
 * Turns a motion path into translate key frames and retimes them so that keyPoints, which are
 * fractions of the path length, map to points reached at the matching keyTimes. The points come
 * either from setPath, which converts a GeneralPath, or from values, from-to and from-by strings
 * that must be X,Y pairs. prepareAnimation must run after the points are set: computeDistances
 * measures cumulative normalized lengths, then buildKeyPoints rewrites the frames and times and
 * fills pathObjects, visibleFlags and reversedFlags. fillAngles reads those lists afterwards to
 * give a companion animation, made with the first constructor, rotate values that follow the
 * direction of travel.
 */
package unnamed;

import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class MotionAnimation extends KeyFrameAnimation {
    
    // ----------        member data        ---------- //
    
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/AnimateMotionInterpolator.java#6 $";
    
    /**
     * Every constructor passes this translate type to the superclass, so the key frames here are
     * expected to be TranslateOperation instances, as the casts below assume.
     */
    public static final TransformType defaultType = TransformType.TRANSLATE;
    
    /**
     * Id of the referenced path element, kept without a leading '#'.
     */
    private String pathRef;
    private GeneralPath path;
    /**
     * Raw rotate text, stored even when it is "auto" or "auto-reverse"; the last two constructors
     * start it as an empty string.
     */
    private String rotateSpec;
    /**
     * Rotation in degrees from a numeric rotate value; stays -1 from construction until
     * parseRotate succeeds.
     */
    private double rotateAngle;
    /**
     * Fractions of the total path length, each in [0, 1], one per key time; null until parsed,
     * set, or derived in prepareAnimation.
     */
    private double[] keyPoints;
    /**
     * Per key frame, the cumulative straight-line length up to that frame divided by the total:
     * frames (0,0), (3,4), (3,10) have lengths 0, 5, 11 and give 0, 5/11, 1.
     */
    private double[] distances;
    /**
     * Starts at -1 and is only read back through getInitialLength in this class.
     */
    private double initialLength = -1;
    /**
     * Points where keyDistances are measured: the moveTo points of path, or each key frame
     * truncated to ints when there is no path.
     */
    private Point[] samplePoints;
    /**
     * Normalized path distance at each sample point, filled in sample order as matching frames are
     * met.
     */
    private double[] keyDistances;
    /**
     * Every path point buildKeyPoints passes or lands on, including those left out as frames in
     * discrete mode; index-aligned with visibleFlags.
     */
    private List pathObjects;
    /**
     * TRUE where the matching pathObjects entry also became a key frame, FALSE where discrete mode
     * skipped it.
     */
    private List visibleFlags;
    /**
     * Built alongside the rebuilt frames and times; TRUE marks the first passed path point after
     * each change of direction along the path.
     */
    private List reversedFlags;
    
    
    // ----------       constructors        ---------- //
    
    
    public MotionAnimation(MotionAnimation master, String targetId)
    {
        // Copies the master's element name, timing, attribute name, flags, target and calc mode
        // into the superclass, with the translate type.
        super(targetId, master.getElementName(), defaultType,
            master.getTiming(), master.getAttributeName(), master.isFreeze(),
            master.isAdditive(), master.isAccumulate(), master.getTarget(),
            master.getCalcMode());
        
        // The timing is then replaced by a new Margins built from only the master's duration,
        // repeat count and repeat duration.
        Timing timing = master.getTiming();
        setTiming(new Margins(timing.getDuration(), timing.getRepeatCount(),
            timing.getRepeatDur()));
        
        // Copies the path reference; the next step shares the master's distances array itself
        // rather than a copy.
        setPathRef(master.getPathRef());
        
        // The companion starts without values: fillAngles gives it the rotations.
        distances = master.distances;
        // Without a resolved target object, fall back to the master's target id.
        if (master.getTarget() == null) {
            setTargetId(master.getTargetId());
        }
    }
    
    /**
     * Starts with no path, no path reference, no key points, an empty rotate text and rotateAngle
     * -1; the next constructor does the same but takes a target id instead of a parent node.
     */
    public MotionAnimation(String id, String targetName, Margins timing,
        String from, boolean additive, boolean accumulative, boolean autoreverse,
        ModelNode parent, CalcMode calcMode)
    {
        super(id, targetName, defaultType, timing, from, additive,
            accumulative, autoreverse, parent, calcMode);
        pathRef = null;
        rotateSpec = "";
        rotateAngle = -1;
        keyPoints = null;
        path = null;
    }
    
    public MotionAnimation(String id, String targetName, Margins timing,
        String from, boolean additive, boolean accumulative, boolean autoreverse,
        String targetId, CalcMode calcMode)
    {
        super(id, targetName, defaultType, timing, from, additive,
            accumulative, autoreverse, targetId, calcMode);
        pathRef = null;
        rotateSpec = "";
        rotateAngle = -1;
        keyPoints = null;
        path = null;
    }
    
    /**
     * A null ref leaves the current value; "#p1" is stored as "p1", and any other text as given.
     */
    public void setPathRef(String ref) {
        if (ref == null) {
            return;
        }
        if (ref.startsWith("#")) {
            pathRef = ref.substring(1);
        }
        else {
            pathRef = ref;
        }
    }
    
    public String getPathRef() {
        return pathRef;
    }
    
    public void setRotate(String rotate)
    throws AttributeException {
        // The raw text is stored before parsing, so it stays even if parsing throws; null, "auto"
        // and "auto-reverse" skip parsing and leave rotateAngle unchanged.
        rotateSpec = rotate;
        try {
            if (rotate != null && !rotate.equals("auto") &&
                !rotate.equals("auto-reverse")) {
                parseRotate(rotate);
            }
        }
        catch (AttributeException e) {
            // Any parse failure is rethrown naming the rotate attribute and the original text.
            throw new AttributeException(e.getMessage(), "rotate", rotate);
        }
    }
    
    public String getRotate() {
        return rotateSpec;
    }
    
    public double getRotateAngle() {
        return rotateAngle;
    }
    
    
    // ----------    path-parsing methods    ---------- //
    
    
    private void parseRotate(String rotate)
    throws AttributeException {
        double value = 0;
        try {
            // Angle units are converted to degrees, absolute or unitless numbers are taken as they
            // are, and any other unit is rejected; rotateAngle is written only when all of this
            // succeeds.
            Length length = Length.parse(rotate);
            if (length.isAngle()) {
                value = Length.toDegrees(length.getValue(), length.getUnit());
            }
            else if (length.isAbsolute() || length.isUnitless()) {
                value = length.getValue();
            }
            else {
                throw new AttributeException("The argument given has an unknown unit",
                    "rotate", rotate);
            }
        }
        catch (NumberFormatException e) {
            throw new AttributeException(e.getMessage(), "rotate",
                Double.toString(value));
        }
        catch (ParseException e) {
            throw new AttributeException(e.getMessage(), "rotate",
                Double.toString(value));
        }
        
        rotateAngle = value;
    }
    
    /**
     * Each number becomes one ROTATE key frame appended after the existing frames; fillAngles
     * calls this on the companion animation.
     */
    public void appendValues(double[] values)
    throws AttributeException {
        // Holds the text of the number being converted, so a failure reports that number.
        String value = "";
        try {
            for (int i = 0; i < values.length; i++) {
                value = Double.toString(values[i]);
                addKeyFrame(KeyFrame.create(TransformType.ROTATE, value));
            }
        }
        catch (ParseException e) {
            throw new AttributeException(e.getMessage(), "rotate", value);
        }
    }
    
    public void parseKeyPoints(String valueStr)
    throws AttributeException {
        // A null string leaves keyPoints untouched.
        if (valueStr == null) {
            return;
        }
        // Semicolon-separated fractions: "0;0.5;1" gives {0, 0.5, 1}; the array is sized from the
        // token count before any token is checked.
        StringTokenizer tokens = new StringTokenizer(valueStr, ";");
        keyPoints = new double[tokens.countTokens()];
        int i = 0;
        
        while (tokens.hasMoreTokens()) {
            try {
                keyPoints[i] = Double.parseDouble(tokens.nextToken());
                // Values outside [0, 1] are rejected, as are tokens that are not numbers.
                if (keyPoints[i] < 0 || keyPoints[i] > 1.0) {
                    throw new AttributeException(
                    "key points must be between 0 and 1, inclusive","keyPoints",valueStr);
                }
            }
            catch (NumberFormatException e) {
                throw new AttributeException("invalid key points",
                "keyPoints", valueStr);
            }
            i++;
        }
    }
    
    public void setKeyPoints(double[] keyPoints) {
        this.keyPoints = keyPoints;
    }
    
    
    // ----------    animation methods    ---------- //
    
    
    public void setTo(String ignored)
    throws AttributeException {
        // The to and by forms are always refused; only values, from-to and from-by reach the
        // superclass.
        throw new AttributeException("to is not supported with animateMotion",
            "to", ignored);
    }
    
    public void setBy(String ignored)
    throws AttributeException {
        throw new AttributeException("by is not supported with animateMotion",
            "by", ignored);
    }
    
    public void setFromBy(String from, String by)
    throws ConversionException2 {
        // checkCoordinates returns true or throws, so the superclass sees from and by only when
        // every token is an X,Y pair.
        if (checkCoordinates(from, "from") && checkCoordinates(by, "by")) {
            super.setFromBy(from, by);
        }
    }
    
    public void setValues(String values)
    throws ConversionException2 {
        if (checkCoordinates(values, "values")) {
            super.setValues(values);
        }
    }
    
    public void setFromTo(String from, String to)
    throws ConversionException2 {
        if (checkCoordinates(from, "from") && checkCoordinates(to, "to")) {
            super.setFromTo(from, to);
        }
    }
    
    public void prepareAnimation()
    throws ParseAttributeException {
        
        // First check to ensure the number of keyPoints, distances should equal values 
        if (getKeyTimes() != null && keyPoints != null) {
            if (getKeyTimes().length != keyPoints.length) {
                throw new ParseAttributeException("Number of keyTimes does not match number of values",
                    "keyTimes", "", "keyPoints", "");
            }
        }
        
        // Calculate the total distance of the path length
        computeDistances(true);
        
        // With no keyTimes, discrete and linear modes default keyPoints to the sample-point
        // distances and spread the key times evenly, so three key points get times 0, 0.5, 1.
        if (getKeyTimes() == null) {
            if (getCalcMode() == CalcMode.DISCRETE ||
                getCalcMode() == CalcMode.LINEAR) {
                if (keyPoints == null) {
                    keyPoints = keyDistances;
                }
                setKeyTimes(evenlySpacedKeyTimes(keyPoints.length));
                buildKeyPoints(); // creates keyframes
            }
            else {
                // Other modes with no keyPoints run the whole path, 0 to 1, over the whole
                // duration; buildKeyPoints then inserts each path point at a time proportional to
                // the distance reached.
                if (keyPoints == null) { // transform points into e/s values
                    setKeyTimes(new double[]{0.0, 1.0});
                    keyPoints = new double[]{0.0, 1.0};
                    buildKeyPoints(); // creates keyframes
                }
                else {
                    // With keyPoints given, frames are rebuilt with evenly spaced times, then
                    // distances are measured again over the new frames and used as the key times,
                    // so time follows distance travelled.
                    setKeyTimes(evenlySpacedKeyTimes(keyPoints.length));
                    buildKeyPoints(); // creates keyframes
                    computeDistances(false);
                    setKeyTimes(distances);
                }
            }
        }
        else { // keyTimes is specified
            // Given keyTimes but no keyPoints, keyPoints become the sample-point distances, whose
            // count must equal the value count.
            if (keyPoints == null) { // transform keyTimes into distance values
                keyPoints = keyDistances;
                // Check to ensure the number of values equals number of keyPoints
                validateKeyTimes();
            }
            buildKeyPoints(); // creates keyframes
        }
        
        // PACED is replaced by LINEAR
        if (getCalcMode() == CalcMode.PACED) {
            // Done last so the branches above still see the paced mode and take the distance-based
            // timing.
            setCalcMode(CalcMode.LINEAR);
        }
    }
    
    private void validateKeyTimes()
    throws ParseAttributeException {
        // The error names values or path, depending on where the points came from.
        if (keyPoints.length != getValueCount()) {
            if (path == null) {
                throw new ParseAttributeException("Number of keyTimes does not match number of values",
                    "keyTimes", "", "values", "");
                }
            else {
                throw new ParseAttributeException("Number of keyTimes does not match number of values",
                    "keyTimes", "", "path", "");
            }
        }
    }
    
    /**
     * Size 4 gives 0, 1/3, 2/3, 1; a single entry gets 0 so size - 1 is never used as a divisor;
     * size 0 gives an empty array.
     */
    private double[] evenlySpacedKeyTimes(int size) {
        
        double[] result = new double[size];
        
        // Evenly space the key times (same number as points in keyPoints array)
        if (size != 1) {
            for (int i = 0; i < size; i++) {
                result[i] = (double)i / (double)(size - 1);
            }
        }
        else {
            result[0] = 0;
        }
        return result;
    }
    
    private void appendPoints(Point[] points) {
        // Existing frames are cleared first, then each point becomes a translate frame built from
        // its "x,y" text, in order.
        clearKeyFrames();
        KeyFrame keyFrame = null;
        for (int i = 0; i < points.length; i++) {
            try {
                keyFrame = KeyFrame.create(TransformType.TRANSLATE,
                    new StringBuffer().append(points[i].x).append(",")
                    .append(points[i].y).toString());
            }
            catch (ParseException pe) {
            }
            addKeyFrame(keyFrame);
        }
    }
    
    /**
     * Returns the total unnormalized length and leaves distances, and keyDistances when sample
     * points are rebuilt, normalized to [0, 1].
     */
    private double computeDistances(boolean buildSamplePoints) {
        int j = 0;
        double firstx = 0,
        firsty = 0,
        totalDistance = 0;
        
        if (buildSamplePoints) {
            // Sample points and keyDistances are rebuilt only when asked; a false call reuses the
            // previous arrays.
            samplePoints = buildSamplePoints();
            keyDistances = new double[samplePoints.length];
        }
        
        Object[] frames = getKeyFrames();
        boolean firstPass = true;
        Point2D curPoint = new Point2D.Double();
        Point2D prevPoint = new Point2D.Double();
        
        distances = new double[getKeyFrameCount()];
        
        // step through each KeyFrame and compute incremental distances
        for (int i = 0; i < frames.length; i++) {
            TranslateOperation keyFrame = (TranslateOperation)frames[i];
            // prevPoint lags one frame behind; on the first frame it equals the current point, so
            // the first distance is 0.
            if (!firstPass) {
                prevPoint.setLocation(firstx, firsty);
            }
            firstx = keyFrame.getX();
            firsty = keyFrame.getY();
            if (firstPass) {
                firstPass = false;
                prevPoint.setLocation(firstx, firsty);
            }
            curPoint.setLocation(firstx, firsty);
            totalDistance += curPoint.distance(prevPoint);
            distances[i] = totalDistance;
            // Samples are matched in order against frames truncated to ints, so each sample is
            // recorded at the first later frame that lands on it; once a sample finds no match, it
            // and all later samples keep 0.
            if (buildSamplePoints && j < samplePoints.length &&
                new Point((int)firstx, (int)firsty).equals(samplePoints[j])) {
                keyDistances[j] = distances[i];
                j++;
            }
        }
        
        normalizeDistances(totalDistance);
        
        return totalDistance;
    }
    
    /**
     * Divides by the total, so 5 of 11 becomes about 0.4545.
     */
    private void normalizeDistances(double totalDistance) {
        // normalize distances to 0...1 value
        for (int i = 0; i < distances.length; i++) {
            if (totalDistance == 0) {
                distances[i] = 0;
            }
            else {
                distances[i] = distances[i] / totalDistance;
            }
        }
        for (int i = 0; i < keyDistances.length; i++) {
            if (totalDistance == 0) {
                keyDistances[i] = 0;
            }
            else {
                keyDistances[i] = keyDistances[i] / totalDistance;
            }
        }
        // A zero-length path still ends at 1: its last distance and last key distance are forced
        // to 1 after all others become 0.
        if (totalDistance == 0) {
            distances[distances.length - 1] = 1;
            keyDistances[keyDistances.length - 1] = 1;
        }
    }
    
    
    // ----------    path methods    ---------- //
    
    
    public void setPath(GeneralPath newPath) {
        
        // Relative mode is switched off and the animation is driven by a values list built from
        // the path's points, replacing any earlier frames.
        path = newPath;
        
        setRelative(false);
        
        setAnimateMode(AnimateMode.VALUES);
        appendPoints(PathParser.toPathData(newPath));
    }
    
    public void applyPathElement(Path ref)
    throws ConversionException2, ParseAttributeException {
        // A path element with no GeneralPath leaves this animation unchanged; otherwise the frames
        // are rebuilt and prepared at once.
        GeneralPath motionPath = ref.getPath();
        if (motionPath != null) {
            setPath(motionPath);
            prepareAnimation();
        }
    }
    
    
    // ----------   path-processing methods   ---------- //
    
    
    private Point[] buildSamplePoints() {
        Point[] points = null;
        // Without a path, each key frame is a sample, truncated to ints: (2.7, 5.9) becomes (2,
        // 5).
        if (path == null) {
            points = new Point[getKeyFrameCount()];
            for (int i = 0; i < points.length; i++) {
                TranslateOperation keyFrame =
                    (TranslateOperation)getKeyFrame(i);
                double x = keyFrame.getX();
                double y = keyFrame.getY();
                points[i] = new Point((int)x, (int)y);
            }
        }
        else {
            points = pathSamplePoints();
        }
        return points;
    }
    
    private Point[] pathSamplePoints() {
        ArrayList samplePoints = new ArrayList();
        // Only the moveTo points of the split parts are kept, so a path with two moveTo points
        // gives two samples, in order.
        PathPointList[] childList = PathParser.split(path);
        
        for (int i = 0; i < childList.length; i++) {
            int[] types = childList[i].getTypes();
            int[] x = childList[i].getXs();
            int[] y = childList[i].getYs();
            
            for (int j = 0; j < types.length; j++) {
                if (types[j] == PathPoint.TYPE_MOVE) {
                    samplePoints.add(new Point(x[j], y[j]));
                }
            }
        }
        Point[] result = new Point[samplePoints.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (Point)samplePoints.get(i);
        }
        
        return result;
    }
    
    /**
     * Rewrites the key frames and key times so each keyPoints entry lands on its spot along the
     * path at its key time. A cursor index walks distances up or down from the previous key point;
     * each path point passed on the way is added at a time shared out in proportion to distance,
     * then the exact point for the key point is added, either an existing frame or one
     * interpolated between neighbours. With distances {0, 0.5, 1}, keyPoints {0, 1} and keyTimes
     * {0, 1}, the frames become the three path points at times 0, 0.5, 1.
     */
    private void buildKeyPoints() {
        // Add new keyframes based on keyPoints
        double totalAddedTime = 0;
        ArrayList frames = new ArrayList();
        ArrayList times = new ArrayList();
        reversedFlags = new ArrayList();
        pathObjects = new ArrayList();
        visibleFlags = new ArrayList();
        double dDistance = 0.0;
        int index = 0,
            i;
        double incTime = 0.0; // Amount to increment when adding a new keyframe
        // In discrete mode passed path points are recorded as hidden in pathObjects but not
        // emitted as frames, so the motion jumps from key point to key point.
        boolean discrete = getCalcMode() == CalcMode.DISCRETE ? true : false;
        boolean descendingDistances = true;
        double previousDistance = 0.0;
        boolean firstDescending = true;
        double keyDistance = 0.0;
        
        // Step through all of the keypoints
        for (i = 0; i < keyPoints.length; i++) {
            // incTime and keyDistance are the time and path fraction between this key point and
            // the previous one; on the first key point both are 0.
            if (i > 0) {
                incTime = getKeyTimes()[i] - getKeyTimes()[i - 1];
                keyDistance = Math.abs(keyPoints[i] - keyPoints[i - 1]);
            }
            if (!(keyPoints[i] >= distances[index])) { // keyPoints[i] < distances[index]
                // On a change from going up to going down, the cursor steps back one unless the
                // previous key point sat exactly on that path point.
                if (descendingDistances) {
                    if (keyPoints[i - 1] != distances[index]) {
                        index--;
                    }
                    descendingDistances = false;
                }
                // add a keyFrame for each path point passed on the way down
                while (keyPoints[i] < distances[index]) {
                    // Find distance from last keyPoint to this point
                    dDistance = Math.abs(distances[index] - previousDistance);
                    // Advance the time in proportion to the distance covered
                    totalAddedTime += incTime * (dDistance / keyDistance);
                    if (!discrete) {
                        frames.add(getKeyFrame(index));
                        times.add(new Double(totalAddedTime));
                        // The first path point passed while going down is flagged as reversed;
                        // later ones are not, until the direction flips again.
                        if (firstDescending) {
                            firstDescending = false;
                            reversedFlags.add(Boolean.TRUE);
                        }
                        else {
                            reversedFlags.add(Boolean.FALSE);
                        }
                        visibleFlags.add(Boolean.TRUE);
                    }
                    else {
                        visibleFlags.add(Boolean.FALSE);
                    }
                    pathObjects.add(getKeyFrame(index));
                    previousDistance = distances[index];
                    index--;
                }
                KeyFrame frame;
                // If the key point sits exactly on a path point, that frame is reused, and the
                // cursor steps once more unless the next key point is at the same distance.
                if (keyPoints[i] == distances[index]) {
                    frame = (KeyFrame)getKeyFrame(index);
                    previousDistance = distances[index];
                    if (i < keyPoints.length - 1 && index < distances.length - 1 && keyPoints[i + 1] != distances[index]) {
                        index--;
                    }
                }
                else {
                    // Otherwise interpolate from the point above the cursor to the cursor's point;
                    // both differences are negative going down, so fraction comes out positive.
                    double delta = distances[index] - distances[index + 1];
                    double intervalDistance = keyPoints[i] - distances[index + 1];
                    
                    if (delta == 0) { // keyFrames, same point
                        frame = (KeyFrame)getKeyFrame(index);
                    }
                    else { // interpolate between the two values
                        double fraction = intervalDistance / delta;
                        TranslateOperation frame1, frame2;
                        frame1 = (TranslateOperation)getKeyFrame(index + 1);
                        frame2 = (TranslateOperation)getKeyFrame(index);
                        frame = interpolatePoint(frame1, frame2, fraction);
                    }
                    previousDistance = keyPoints[i];
                }
                // The key point's own frame always gets exactly keyTimes[i], and later passed
                // points count their time from there.
                totalAddedTime = getKeyTimes()[i];
                frames.add(frame);
                visibleFlags.add(Boolean.TRUE);
                pathObjects.add(frame);
                times.add(new Double(totalAddedTime));
                reversedFlags.add(Boolean.FALSE);
            }
            else { // keyPoints[i] >= distances[index]
                // On a change back to going up, the cursor steps forward one unless the previous
                // key point sat exactly on that path point.
                if (!descendingDistances) {
                    if (keyPoints[i - 1] != distances[index]) {
                        index++;
                    }
                    descendingDistances = true;
                }
                
                // add a new keyFrame for the current keyPoint
                while (index < distances.length && keyPoints[i] > distances[index]) {
                    // For each path point strictly between the previous key point and this one,
                    // time advances by incTime times the share of keyDistance covered: with
                    // incTime 1 and keyDistance 1, a point 0.5 further on lands at 0.5. The first
                    // key point skips this and only moves the cursor.
                    if (i > 0) {
                        // Find distance from last keyPoint to this point
                        dDistance = distances[index] - previousDistance;
                        
                        // Advance the time in proportion to the distance covered
                        totalAddedTime += incTime * (dDistance / keyDistance);
                        
                        previousDistance = distances[index];
                        
                        if (!discrete) {
                            frames.add(getKeyFrame(index));
                            times.add(new Double(totalAddedTime));
                            // The first path point passed going up after a descent is flagged as
                            // reversed.
                            if (!firstDescending) {
                                firstDescending = true;
                                reversedFlags.add(Boolean.TRUE);
                            }
                            else {
                                reversedFlags.add(Boolean.FALSE);
                            }
                            visibleFlags.add(Boolean.TRUE);
                        }
                        else {
                            visibleFlags.add(Boolean.FALSE);
                        }
                        pathObjects.add(getKeyFrame(index));
                    }
                    index++;
                }
                
                KeyFrame frame;
                if (keyPoints[i] == distances[index]) {
                    frame = (KeyFrame)getKeyFrame(index);
                    previousDistance = distances[index];
                    if (i < keyPoints.length - 1 && index < distances.length - 1 && keyPoints[i + 1] != distances[index]) {
                        index++;
                    }
                }
                else {
                    // Interpolate from the point below the cursor to the cursor's point: with
                    // distances 0.4 and 0.8 and a key point of 0.5, fraction is 0.1 / 0.4 = 0.25.
                    double delta = distances[index] - distances[index - 1];
                    double intervalDistance = keyPoints[i] - distances[index - 1];
                    
                    if (delta == 0) { // keyFrames, same point
                        frame = (KeyFrame)getKeyFrame(index);
                    }
                    else { // interpolate between the two values
                        double fraction = intervalDistance / delta;
                        TranslateOperation frame1, frame2;
                        frame1 = (TranslateOperation)getKeyFrame(index - 1);
                        frame2 = (TranslateOperation)getKeyFrame(index);
                        frame = interpolatePoint(frame1, frame2, fraction);
                    }
                    previousDistance = keyPoints[i];
                }
                totalAddedTime = getKeyTimes()[i];
                frames.add(frame);
                pathObjects.add(frame);
                visibleFlags.add(Boolean.TRUE);
                times.add(new Double(totalAddedTime));
                reversedFlags.add(Boolean.FALSE);
            }
            
            if (index < 0) { // set index to 0 if it walks negative
                index = 0;
            }
            if (index >= distances.length) { // set index to length-1 if needed
                index = distances.length - 1;
            }
        }
        
        // remove duplicate keyFrames
        for (i = 1; i < frames.size(); i++) {
            TranslateOperation frame1, frame2;
            frame1 = (TranslateOperation)frames.get(i);
            frame2 = (TranslateOperation)frames.get(i - 1);
            
            double x1 = frame1.getX();
            double y1 = frame1.getY();
            double x2 = frame2.getX();
            double y2 = frame2.getY();
            
            // Neighbours with the same coordinates, time and reversed flag collapse to the later
            // one; the flags are only ever the Boolean.TRUE and Boolean.FALSE constants, so == is
            // enough, and i steps back to recheck the new neighbour.
            if (x1 == x2 && y1 == y2 && times.get(i).equals(times.get(i - 1)) &&
                reversedFlags.get(i) == reversedFlags.get(i - 1)) {
                frames.remove(i - 1);
                pathObjects.remove(i - 1);
                visibleFlags.remove(i - 1);
                times.remove(i - 1);
                reversedFlags.remove(i - 1);
                i--;
            }
        }
        
        // replace old operations with new ones
        clearKeyFrames();
        // The old frames were cleared just before; the kept frames are added back in order, then
        // the key times are rebuilt from times at the same indexes.
        Iterator iterator = frames.iterator();
        while (iterator.hasNext()) {
            addKeyFrame(iterator.next());
        }
        
        // replace old times with new ones
        setKeyTimes(new double[times.size()]);
        for (i = 0; i < times.size(); i++) {
            getKeyTimes()[i] = ((Double)times.get(i)).doubleValue();
        }
    }
    
    /**
     * Linear interpolation from f1 to f2: (0,0) to (10,20) at 0.25 gives (2.5, 5); the new frame
     * takes f1's type, and null is returned if its text fails to parse.
     */
    private KeyFrame interpolatePoint(TranslateOperation f1,
        TranslateOperation f2, double fraction)
    {
        double x1, y1,
        x2, y2,
        delta,
        x, y;
        
        x1 = f1.getX();
        y1 = f1.getY();
        x2 = f2.getX();
        y2 = f2.getY();
        
        delta = x2 - x1;
        
        x = x1 + fraction * delta;
        
        delta = y2 - y1;
        
        y = y1 + fraction * delta;
        
        try {
            return (KeyFrame.create(f1.getType(), new StringBuffer().append(x)
                .append(",").append(y).toString()));
        }
        catch (ParseException e) {
            return null;
        }
    }
    
    /**
     * Builds rotate key times and values for animation from the headings of the pathObjects
     * segments plus angle, after buildKeyPoints has run. Each visible change of heading becomes a
     * step: the old angle is held until 0.001 before the key time, clamped at 0, then jumps to the
     * new one, and the last angle is held to 1.0. With key times {0, 0.5, 1} the result has times
     * 0, 0.499, 0.5, 1.0, which fills the 2n - 2 slots.
     */
    public void fillAngles(int angle, MotionAnimation animation)
    throws AttributeException {
        double x = 0, y = 0, prevX, prevY, dX, dY, result, prevResult = 0.0;
        double epsilon = 0.0000001;
        int frameCount = 0;
        int index = 0;
        Object[] frames = getKeyFrames();
        int size = frames.length;
        Object[] objects = pathObjects.toArray();
        List frameVisibles = visibleFlags;
        double[] times = getKeyTimes();
        double[] newKeyTimes = new double[2 * times.length - 2];
        double[] newValues = new double[2 * size - 2];
        
        // angle turns by 180 whenever a reversed flag is met, starting with the first frame, so
        // the heading offset flips with direction.
        if (reversedFlags.get(0) == Boolean.TRUE) {
            angle = (angle + 180) % 360;
        }
        TranslateOperation firstKeyFrame = (TranslateOperation)objects[0];
        x = firstKeyFrame.getX();
        y = firstKeyFrame.getY();
        
        for (int i = 1; i < objects.length; i++) {
            TranslateOperation keyFrame = (TranslateOperation)objects[i];
            prevX = x;
            prevY = y;
            x = keyFrame.getX();
            y = keyFrame.getY();
            dX = x - prevX;
            dY = y - prevY;
            // A segment shorter than epsilon on both axes reuses the last heading instead of
            // taking atan2 of near-zero values.
            if (Math.abs(dX) < epsilon && Math.abs(dY) < epsilon) {
                result = prevResult;
            }
            else {
                result = Math.toDegrees(Math.atan2(dY, dX));
                prevResult = result;
            }
            
            // atan2 gives -180 to 180 degrees; negatives are shifted into [0, 360), so a step
            // straight toward negative y gives -90, stored as 270.
            if (result < 0) {
                result = 360 + result;
            }
            if (reversedFlags.get(i) == Boolean.TRUE) {
                angle = (angle + 180) % 360;
            }
            // Only segments whose start point became a frame add values; index walks the key times
            // in step with them.
            if (frameVisibles.get(i - 1) == Boolean.TRUE) {
                if (i != 1) { // add two angle values for non-start
                    
                    // subtract a very small value to simulate discrete
                    newKeyTimes[frameCount] = times[index] - 0.001;
                    if (newKeyTimes[frameCount] < 0) {
                        newKeyTimes[frameCount] = 0;
                    }
                    newValues[frameCount] = newValues[frameCount - 1];
                    frameCount++;
                    newKeyTimes[frameCount] = times[index];
                    newValues[frameCount] = result + angle;
                    frameCount++;
                }
                else { // add one angle value for start
                    newValues[frameCount] = result + angle;
                    newKeyTimes[frameCount] = times[index];
                    frameCount++;
                }
                index++;
            }
        }
        // The last angle is held until the end of the animation, time 1.0.
        newValues[frameCount] = newValues[frameCount - 1];
        newKeyTimes[frameCount] = 1.0;
        animation.setKeyTimes(newKeyTimes);
        animation.appendValues(newValues);
    }
    
    private static boolean checkCoordinates(String coords, String attr)
    throws AttributeException {
        boolean result = true;
        // Every semicolon-separated token must contain a comma: "10,20;30,40" passes, while
        // "10;20" throws naming the attribute and the token "10"; otherwise the result is always
        // true.
        StringTokenizer tok = new StringTokenizer(coords, ";");
        while (tok.hasMoreTokens()) {
            String[] coord = tok.nextToken().split(",");
            if (coord.length == 1) {
                throw new AttributeException("Values should be in X,Y format",
                    attr, coord[0]);
            }
        }
        return result;
    }

    // Used by SvgAnimationParser.appendReversedFrames.

    public double getInitialLength() { return initialLength; }

    /** The length along the path, as given. */
    public double lengthAt(double length) { return length; }

    /** Recomputes the normalized distances once the sample points are known. */
    public void normalize() { if (keyDistances != null) computeDistances(false); }

    /**
     * After prepareAnimation these are the rebuilt translate frames.
     */
    public Object[] getStartValues() { return getKeyFrames(); }

    /** The motion's samples are its key frames (translations). */
    public int getSampleCount() { return getKeyFrameCount(); }

    /**
     * Indexes into the same key frames that getSampleCount counts.
     */
    public Object getSample(int index) { return getKeyFrame(index); }
}
