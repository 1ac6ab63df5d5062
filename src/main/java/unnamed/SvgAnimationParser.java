/*
 * Turns SVG/SMIL animation, timing, audio, hyperlink and font-face elements from a DOM tree into
 * the program's animation model objects. Each public parse method reads one element's attributes
 * through AttributeUtil, builds the matching model object and reports problems to the
 * SvgEnvironment, often returning null when the element cannot be used. Shared private helpers
 * parse timing (dur, repeatCount, repeatDur), the fill/additive/accumulate flags, keyTimes, the
 * values/from/to/by attributes and begin/end triggers. parseAnimationElement drives animate,
 * animateColor, animateTransform and set, choosing an Animation2 subclass from the AttributeType
 * of attributeName. Motion goes through parseMotionPath, which wraps parseAnimateMotion and then
 * resolves the path, while createAutoReverse and appendReversedFrames derive rotation and combined
 * key-frame animations from an existing MotionAnimation. The only instance state is the
 * environment given to the constructor, which receives every report.
 */
package unnamed;

import java.awt.geom.GeneralPath;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xerces.dom.TreeWalkerImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;

public class SvgAnimationParser {
    public static final String SVG_ID_VERSION =
            "$Id: //depot/projects/workshop/3.0/src/net/example/media/internal/converter/svgtopme/svgtopme_383/SceneElementBuilder.java#10 $";

    /**
     * Each constant aliases one AttributeType value, and parseAnimationElement compares the
     * looked-up type of attributeName against them to pick a factory: COLOR gives ColorAnimation,
     * STRING gives StringAnimation, ENUMERATED gives DoubleValueAnimation, FONT_SIZE gives
     * FontSizeInterpolator, BOOLEAN gives BooleanInterpolator, NUMERIC gives
     * NumericalInterpolator, TRANSFORM gives KeyFrameAnimation and VIEWBOX gives
     * TransformAnimation; the constant names do not describe these pairings, so follow the values
     * when changing the dispatch.
     */
    private static final AttributeType SET_ATTRIBUTE        = AttributeType.BOOLEAN;
    private static final AttributeType ANIMATE_ATTRIBUTE    = AttributeType.COLOR;
    private static final AttributeType ANIMATE_COLOR_ATTRIBUTE = AttributeType.ENUMERATED;
    private static final AttributeType ANIMATE_TRANSFORM_ATTRIBUTE = AttributeType.FONT_SIZE;
    private static final AttributeType ANIMATE_MOTION_ATTRIBUTE    = AttributeType.NUMERIC;
    private static final AttributeType ANIMATE_ATTRIBUTE_NAME      = AttributeType.STRING;
    private static final AttributeType ANIMATE_VALUE_ATTRIBUTE     = AttributeType.TRANSFORM;
    private static final AttributeType ANIMATE_FONT_ATTRIBUTE      = AttributeType.VIEWBOX;

    /**
     * Sink for every error, missing-attribute and unsupported-value report made by the parsers;
     * most methods report here and return null or a default instead of throwing.
     */
    private SvgEnvironment environment;


    public SvgAnimationParser(SvgEnvironment environment) {
        this.environment = environment;

    }

    // The names SceneBuilder2 calls these parsers by.

    public MotionAnimation buildMotion(Element element, ModelNode parent) {
        return parseMotionPath(element, parent);
    }

    /**
     * Delegates to createAutoReverse, so the result is null whenever the source motion has no
     * rotate value.
     */
    public MotionAnimation createRotate(MotionAnimation sourceMotion) {
        return createAutoReverse(sourceMotion);
    }

    /**
     * Delegates to parseAudio; a volume or href problem is reported but still yields an
     * AudioBehavior.
     */
    public AudioBehavior buildSound(Element element, ModelNode parent) {
        return parseAudio(element, parent);
    }

    /**
     * Delegates to parseFontFace, which returns null unless both a font-family and a font-face-uri
     * href are found.
     */
    public FontFaceSource buildFont(Element element, ModelNode parent) {
        return parseFontFace(element, parent);
    }

    /**
     * Adds one derived KeyFrameAnimation to childrenList by way of appendReversedFrames.
     */
    public void combineMotion(KeyFrameAnimation startTransform,
            MotionAnimation animTransition, List childrenList) {
        appendReversedFrames(startTransform, animTransition, childrenList);
    }

    /**
     * Returns the same animation after applying the target's path, or null when the target is not
     * a Path or applying it fails.
     */
    public MotionAnimation attachPath(ModelNode targetElement, MotionAnimation animation) {
        return applyEventTarget(targetElement, animation);
    }



    /**
     * The tag name passed on decides which attributeName values isAnimatableAttribute accepts,
     * independent of the element's real tag.
     */
    public Animation2 parseAnimate(Element a_animateElement, ModelNode parent)
    {
        return parseAnimationElement(a_animateElement, parent, "animate");
    }

    /**
     * Builds a Sequence from a <seq> element: repeatDur, end, restart and more than one begin
     * value are each rejected with a ConversionException2 that the catch block reports, so every
     * rejection ends in a null result.
     */
    public Sequence parseSeq(Element a_seqElement, ModelNode parent) {
        String id = AttributeUtil.getString(a_seqElement, "id");
        try {
            // check for invalid attributes
            if (AttributeUtil.hasAttribute(a_seqElement, "repeatDur")) {
                // Checked before parseTiming so a seq carrying repeatDur is rejected without
                // parseRepeatDur also reporting it as unsupported.
                throw new ConversionException2("repeatDur attribute is not valid for" +
                    " <seq> elements",
                    "repeatDur", AttributeUtil.getString(a_seqElement, "repeatDur"));

            }
            // Timing is optional here, so a missing dur falls back to the default duration; null
            // only comes back when parsing dur itself failed.
            Margins timing = parseTiming(a_seqElement, false);
            if (timing == null) {
                // error already reported; abort.
                return null;
            }
            Sequence seq = new Sequence(id, timing);

            // end and restart are each reported twice: once here as unsupported, then again as
            // invalid by the catch block that receives the thrown exception.
            if (a_seqElement.hasAttribute("end"))
            {
                environment.reportUnsupportedAttribute(
                    a_seqElement.getTagName(), id, "end");
                throw new ConversionException2("\"end\" is not valid for <seq>",
                    "end", AttributeUtil.getString(a_seqElement, "end"));
            }
            if (a_seqElement.hasAttribute("restart"))
            {
                environment.reportUnsupportedAttribute(
                    a_seqElement.getTagName(), id, "restart");
                throw new ConversionException2("\"restart\" is not valid for <seq>",
                    "restart", AttributeUtil.getString(a_seqElement, "restart"));
            }

            // apply begin, end and restart attributes
            applyEndTimes(seq, a_seqElement, parent);
            // Runs after applyEndTimes has added the triggers; a value such as "0s;2s" yields two
            // begin entries and the already built Sequence is discarded.
            if (seq.getBeginCount() > 1)
                throw new ConversionException2("Multiple values for \"begin\" are not permitted.",
                    "begin", AttributeUtil.getString(a_seqElement, "begin"));
            return seq;
        }
        catch (ConversionException2 e) {
            // Every rejection above lands here, so callers see null and one invalid-attribute
            // report per thrown exception.
            environment.reportInvalidAttribute(a_seqElement.getTagName(), id, e);
            return null;
        }
    }

    public Animation2 parseAnimateColor(Element a_animateColorElement, ModelNode parent)
    {
        return parseAnimationElement(a_animateColorElement,parent, "animateColor");
    }

    /**
     * With the "animateTransform" tag name only attributeName="transform" passes the animatable
     * check.
     */
    public Animation2 parseAnimateTransform(Element a_animateTransformElement, ModelNode parent)
    {
        return parseAnimationElement(a_animateTransformElement, parent, "animateTransform");
    }

    /**
     * Builds the MotionAnimation for an <animateMotion> element without resolving its path;
     * parseMotionPath calls this first and then attaches the path, so this method alone leaves the
     * path unset.
     */
    private MotionAnimation parseAnimateMotion(Element a_animateMotionElement, ModelNode parent)
    {
        String id = AttributeUtil.getString(a_animateMotionElement, "id");
        String keyPointStr = AttributeUtil.getString(a_animateMotionElement, "keyPoints");
        // use href, if present, to set the path source.
        String href = AttributeUtil.getString(a_animateMotionElement, "xlink:href");

        // A dur attribute is required; without it parseTiming reports the missing attribute and
        // this method returns null.
        Margins timing = parseTiming(a_animateMotionElement, true);
        if (timing == null) {
            return null;
        }
        MotionAnimation result = null;
        boolean isFreeze = parseFill(a_animateMotionElement);
        boolean isAccumulate = parseAccumulate(a_animateMotionElement);
        boolean isAdditive = parseAdditive(a_animateMotionElement);
        CalcMode calcMode = CalcMode.fromName(AttributeUtil.getString(a_animateMotionElement, "calcMode"));

        // Spline interpolation is not supported; it is reported and then treated as linear so
        // parsing can go on.
        if (calcMode == CalcMode.SPLINE) {
            environment.reportUnsupportedAttributeValue("animateMotion", id, "calcMode", calcMode.toString());
            calcMode = CalcMode.LINEAR;
        }

        // An href that is present but read as null by AttributeUtil.getString is an error; with no
        // href attribute at all the motion targets the parent node and the path must come from an
        // <mpath> child, a path attribute or values/from/to/by.
        if (href == null) {
            if (a_animateMotionElement.hasAttribute("xlink:href")) {
                environment.reportInvalidAttribute(a_animateMotionElement.getTagName(), id, "xlink:href", "");
                return null;
            } else {    // path is either completely unspecified, or contained in child <mpath>
                result = new MotionAnimation(id, "animateMotion", timing, "transform", isFreeze, isAdditive, isAccumulate, parent, calcMode);
            }
        } else {
            // Only a leading '#' is stripped, so "#p1" becomes "p1"; unlike parseAnimationElement,
            // an href without '#' is kept as written rather than rejected.
            if (href.startsWith("#")) {
                href = href.substring(1, href.length());
            }
            result = new MotionAnimation(id, "animateMotion", timing, "transform", isFreeze, isAdditive, isAccumulate, href, calcMode);
        }
        // fix the element name of the animation
        result.setElementName("animateMotion");

        // get keyTimes
        double[] keyTimesArray = parseKeyTimes(a_animateMotionElement);
        // Key times must be on the animation before keyPoints are parsed, because parseKeyPoints
        // runs after them and the fallback below sizes itself from this array.
        result.setKeyTimes(keyTimesArray);

        // this must parse after the keytimes have been set
        try {
            // On a keyPoints error the fallback gives evenly spaced points with one per key time,
            // so three key times give 0, 0.5 and 1; with no key times the key points become null.
            result.parseKeyPoints(keyPointStr);
        }
        catch (ConversionException2 e) {
            environment.reportInvalidAttribute(a_animateMotionElement.getTagName(), id, e);
            // use default values
            result.setKeyPoints((keyTimesArray == null) ? null : evenKeyTimes(keyTimesArray.length));
        }

        // apply begin/end/restart attributes
        applyEndTimes(result, a_animateMotionElement, parent);
        return result;
    }

    /**
     * Resolves where an animateMotion gets its path: an <mpath> child wins over the path
     * attribute, which wins over values or from/to/by; the rotate string is stored only on
     * success, and any failure is reported and yields null.
     */
    public MotionAnimation parseMotionPath(Element motionPathElement, ModelNode parent) {
        String id = AttributeUtil.getString(motionPathElement, "id");
        String path = AttributeUtil.getString(motionPathElement, "path");
        String rotate = AttributeUtil.getString(motionPathElement, "rotate");
        MotionAnimation result = null;
        // Looked up before parseAnimateMotion runs; only direct children are searched, and the
        // first match is used.
        Element mpath = findMpathChild(motionPathElement);

        try {
            result = parseAnimateMotion(motionPathElement, parent);
            if (result == null) {
                // any error reported by parseAnimateMotion, abort.
                return null;
            }
            // An <mpath> takes precedence, so a path attribute on the same element is never parsed
            // when an <mpath> child exists.
            if (mpath != null) {
                String pathId = AttributeUtil.getString(mpath, "xlink:href");
                // The report names the <mpath> element's own id rather than the animateMotion's,
                // and passes the null href as the value.
                if (pathId == null) {
                    id = AttributeUtil.getString(mpath, "id");
                    environment.reportInvalidAttribute(mpath.getTagName(), id, "xlink:href", pathId);
                    // this has an id, but xlink:href invalid;
                    return null;
                } else {
                    result.setPathRef(pathId);
                }
            } else {
                // test for path attribute
                if (path != null) {
                    // the result
                    GeneralPath generalPath;
                    // A malformed path is reported but not fatal: an empty path is used so the
                    // animation still exists and the later steps still run.
                    try {
                        generalPath = PathBuilder.parse(path, "path");
                    } catch (ConversionException2 e) {
                        environment.reportInvalidAttribute(motionPathElement.getTagName(), id, e);
                        // continue, by substituting empty path.
                        generalPath = PathBuilder.empty();
                    }
                    result.setPath(generalPath);
                    // Called after setPath so the animation is built from the newly set path.
                    result.prepareAnimation();
                } else {
                    // neither mpath, nor path, ref or value ...
                    //  .. but maybe from-by or from-to ...
                    if (hasValues(motionPathElement, result)
                            || hasFromToBy(motionPathElement, result)) {
                        // hasValues and hasFromToBy store their values on result as a side effect;
                        // because of the short-circuit, from/to/by is not read at all when values
                        // is present.
                        result.prepareAnimation();   // force the rebuild now
                    } else {
                        // The error names "by" and "to" as the attributes of which at least one
                        // was needed.
                        ErrorEvent error = new ErrorEvent("missing_required_attributes_or_2",
                            "missing_required_attributes_or_2",
                            new Object[] {
                                motionPathElement.getTagName(),
                                ConverterEnvironment.nameOrUnnamed(AttributeUtil.getString(motionPathElement, "id")),
                                "by", "to"
                            });
                        environment.reportError(error);
                        // no valid path means the following elements can't be added
                        return null;
                    }
                }
            }
            // Reached only when a path source was found; createAutoReverse later reads this value
            // back through getRotate.
            result.setRotate(rotate);
        }
        catch (ConversionException2 e) {
            environment.reportInvalidAttribute(motionPathElement.getTagName(), id, e);
            result = null;
        } catch (ParseAttributeException e) {
            // Rebuilds the exception so the report carries the actual attribute values read from
            // the element alongside the two attribute names.
            ParseAttributeException megaException = new ParseAttributeException(e.getMessage(), e.getAttribute1(), AttributeUtil.getString(motionPathElement, e.getAttribute1()), e.getAttribute2(), AttributeUtil.getString(motionPathElement, e.getAttribute2()));
            environment.reportInvalidAttribute(motionPathElement.getTagName(), id, megaException);
            result = null;
        }
        return result;
    }

    /**
     * Scans only direct children, in document order, comparing the element code of each node name
     * and returning the first <mpath> found, or null.
     */
    private Element findMpathChild(Element motionPathElement) {
        NodeList nl = motionPathElement.getChildNodes();
        for (int i=0; i<nl.getLength(); i++) {
            int elementCode = SvgElements.getElementCode(nl.item(i).getNodeName());
            // 51 is the element code of <mpath>
            if (elementCode == 51) {
                return (Element) nl.item(i);
            }
        }
        return null;
    }

    /**
     * Derives a rotation animation from a motion's rotate value: "auto" and "auto-reverse" follow
     * the path angles, any other value holds one fixed angle; returns null when rotate is null.
     */
    public MotionAnimation createAutoReverse(MotionAnimation sourceMotion) {
        String rotate = sourceMotion.getRotate();
        if (rotate == null) {
            return null;
        }
        // create an new animation from the source motion
        MotionAnimation animateTransition = new MotionAnimation(sourceMotion, null);
        animateTransition.setAccumulate(true);
        animateTransition.setTransformType(TransformType.ROTATE);
        try {
            // "auto-reverse" passes an offset of 180 to fillAngles and "auto" passes 0, so both
            // fill the angles from the path.
            if (rotate.equals("auto") || rotate.equals("auto-reverse")) {
                sourceMotion.fillAngles(rotate.equals("auto-reverse") ? 180 : 0, animateTransition);
            } else {
                // A fixed angle becomes two key frames at times 0 and 1 with the same value, so
                // rotate="45" holds 45 for the whole duration.
                double angle = sourceMotion.getRotateAngle();
                animateTransition.setKeyTimes(new double[] { 0.0, 1.0 });
                animateTransition.appendValues(new double[] { angle, angle });
            }
        } catch (ConversionException2 e) {
            // An error is reported but the partly filled transition is still returned below.
            environment.reportInvalidAttribute(sourceMotion.getTagName(), sourceMotion.getId(), e);
        }

        // Accumulate and VALUES mode are set again after the filling step, so they hold whatever
        // fillAngles or appendValues changed.
        animateTransition.setAccumulate(true);
        animateTransition.setAnimateMode(AnimateMode.VALUES);
        return animateTransition;
    }

    /**
     * Copies startTransform with a null id, gives the copy the start values of animTransition and,
     * when the last value of startTransform exceeds the motion length, replaces all of the copy's
     * frames with the samples of animTransition; the copy is then added to childrenList.
     */
    public void appendReversedFrames(KeyFrameAnimation startTransform,
            MotionAnimation animTransition, List childrenList) {
        KeyFrameAnimation resultingAnimation = KeyFrameAnimation.copyWithId(startTransform, null);

        // Both quantities are read before normalize() runs, so the length is taken from the
        // un-normalized motion.
        double beforeTransform = startTransform.getValueAt(startTransform.getLastIndex());
        double motionTransform = animTransition.lengthAt(animTransition.getInitialLength());
        double start = startTransform.getTimeOffset();
        animTransition.normalize();
        double duration = startTransform.getTiming().getDuration();
        resultingAnimation.setStartValues(animTransition.getStartValues());
        // For example, a last value of 10 and a motion length of 6 takes this branch; with 6 and
        // 10 the copy keeps its own frames.
        if (beforeTransform > motionTransform)
        {
            resultingAnimation.addFrame(start + beforeTransform, beforeTransform);
            // Frames are removed from the last index down so the remaining indices stay valid; the
            // loop clears every frame, including the one just added.
            for (int i = resultingAnimation.getFrameCount()-1; i >= 0; --i)
                resultingAnimation.removeFrame(i);
            for (int i = 0; i < animTransition.getSampleCount(); i++)
                resultingAnimation.addSample(animTransition.getSample(i));
        }
        // The copy is added whether or not the frames were replaced.
        childrenList.add(resultingAnimation);
    }

    /**
     * Writes calcMode="discrete" into the DOM element itself before parsing, overriding any
     * authored calcMode, so applyValues can clamp key times whose last value is below 1.
     */
    public Animation2 parseSet(Element a_setElement, ModelNode parent)
    {
        // set only supports discrete animation
        a_setElement.setAttribute("calcMode", "discrete");
        return parseAnimationElement(a_setElement, parent, "set");
    }

    /**
     * Builds an AudioBehavior from an <audio> element; href and volume problems are reported but
     * do not stop the result from being built.
     */
    public AudioBehavior parseAudio(Element a_audioElement, ModelNode parent)
    {
        String id = AttributeUtil.getString(a_audioElement, "id");

        String ref = AttributeUtil.getString(a_audioElement, "xlink:href");
        // Reported only; the behavior is still created with a null reference.
        if (ref == null && a_audioElement.hasAttribute("xlink:href")) {
            environment.reportInvalidAttribute(a_audioElement.getTagName(), id, "xlink:href", "");
        }

        // parse timing info (begin/end, dur, repeat...)
        // this isn't required for audio
        Margins timing = parseTiming(a_audioElement, false);

        // Stays 1 when getFloat throws, because the assignment never happens.
        float volume = 1;
        try {
            volume = AttributeUtil.getFloat(a_audioElement, "volume", 1);
            // Out-of-range values are reported but kept, so a volume of 1.5 is passed on
            // unchanged.
            if (volume < 0 || 1 < volume) {
                environment.reportInvalidAttribute(a_audioElement.getTagName(), id, "volume", Float.toString(volume));
            }
        } catch (ConversionException2 e) {
            environment.reportInvalidAttribute(a_audioElement.getTagName(), id, e);
        }

        // The timing may be null here, since a dur failure is only reported by parseTiming.
        AudioBehavior result = new AudioBehavior(AttributeUtil.getString(a_audioElement, "id"),
                a_audioElement.getTagName(), ref, timing, volume);

        applyEndTimes(result, a_audioElement, parent);
        return result;
    }

    /**
     * A loadScene gets begin times and restart mode only; its end attribute is never read.
     */
    public Hyperlink parseLoadScene(Element a_loadSceneElement, ModelNode parent) {
        String id = AttributeUtil.getString(a_loadSceneElement, "id");
        String ref = AttributeUtil.getString(a_loadSceneElement, "xlink:href");
        if (ref == null && a_loadSceneElement.hasAttribute("xlink:href")) {
            environment.reportInvalidAttribute(a_loadSceneElement.getTagName(), id, "xlink:href", "");
        }

        Hyperlink result = new Hyperlink(id, "loadScene", ref);
        applyBeginTimes(result, a_loadSceneElement, parent);
        return result;
    }


    /**
     * Finds the first font-face-src/font-face-uri pair below the element and pairs its xlink:href
     * with font-family; returns null unless both are found.
     */
    public FontFaceSource parseFontFace(Element a_fontFaceElement,  ModelNode parent) {
        String id = AttributeUtil.getString(a_fontFaceElement, "id");

        String family = AttributeUtil.getString(a_fontFaceElement, "font-family");
        // look for font-face-uri
        String src = null;
        // Walks element nodes only, rooted at the font-face element; the walker is local, so its
        // final position matters only inside this method.
        TreeWalker w = new TreeWalkerImpl(a_fontFaceElement, NodeFilter.SHOW_ELEMENT, null, true);
        // search for font-face-src/font-face-uri
        if (w.firstChild() != null) {
            do {
                // firstChild() moves the walker only when the name matches, due to the
                // short-circuit; the inner loop then scans that element's children for a
                // font-face-uri.
                if (isElementNamed(w.getCurrentNode(), SvgElements.SVG_NAMESPACE, "font-face-src")
                        && w.firstChild() != null) {
                    do {
                        if (isElementNamed(w.getCurrentNode(), SvgElements.SVG_NAMESPACE, "font-face-uri"))
                        {
                            src = AttributeUtil.getString((Element) w.getCurrentNode(), "xlink:href");
                            break;
                        }
                    } while (w.nextSibling() != null);
                    // Returns from the font-face-src children to the font-face-src itself so the
                    // outer loop continues with its siblings.
                    w.parentNode();
                }
            } while (src == null && w.nextSibling() != null);

            w.parentNode();
        }
        FontFaceSource result = null;
        // A font-face-uri without an href leaves src null, and the outer loop keeps searching
        // later font-face-src siblings.
        if (family != null && src != null) {
            result = new FontFaceSource(id, family, src);
        }
        return result;
    }

    /**
     * parses timing information for this animation.  If it cannot parse timing
     * information required for an animation, Notify the listener that we cannot
     * parse this element (set result to null) and return.
     *
     * @param a_animationElement the element being parsed
     * @param a_requireTime whether timing is required for this animation
     * @return the Margins object or null to indicate failure
     */
    private Margins parseTiming(Element a_animationElement, boolean a_requireTime)
    {
        Margins result = null;
        try {
            // Without dur and with timing optional, parseDur supplies the default duration; a
            // missing dur with timing required is reported and null is returned.
            if (AttributeUtil.getString(a_animationElement, "dur") == null && a_requireTime == true) {
                environment.reportMissingAttribute(a_animationElement.getTagName(),
                    AttributeUtil.getString(a_animationElement, "id"), "dur");
            } else {
                // get the duration
                float minDuration = parseDur(a_animationElement);
                // repeat info
                float repeatCount = parseRepeatCount(a_animationElement);
                // Always yields the unspecified repeat duration; a repeatDur attribute is reported
                // but never used.
                float repeatDuration = parseRepeatDur(a_animationElement);
                // build the timing
                result = new Margins(minDuration, repeatCount, repeatDuration);
            }
        } catch (ConversionException2 e) {
            environment.reportInvalidAttribute(a_animationElement.getTagName(),
                AttributeUtil.getString(a_animationElement, "id"), e);
        }
        return result;
    }


    /**
     * parses the timing information common to all animation elements and
     * creates an Animation2 object of the correct type.  Returns null if an
     * Animation2 object can't be constructed.
     *
     * @param a_animationElement the animation element to parse
     * @return the Animation2-derived object to apply values to, or null
     */
    private Animation2 parseAnimationElement(Element a_animationElement, ModelNode parent, String tagName)
    {
        // Shared path for animate, animateColor, animateTransform and set: checks the attribute,
        // timing, flags, calcMode and href, picks a subclass from the attributeName's type, then
        // applies values and triggers.
        Animation2 result = null;
        String attributeName  = AttributeUtil.getString(a_animationElement, "attributeName");
        // test if the animation is on an animatable attribute
        String id = AttributeUtil.getString(a_animationElement, "id");
        // Uses the tagName argument, so the list of allowed attributes follows the caller's tag
        // rather than the element's own name.
        if (!isAnimatableAttribute(tagName, attributeName)) {
            environment.reportInvalidAttribute(a_animationElement.getTagName(), id, "attributeName", attributeName);
            return null;
        } else {
            // get the timing information
            Margins timing = parseTiming(a_animationElement, true);
            if (timing == null) {
                // error already reported; abort.
                return null;
            }
            boolean isFreeze = parseFill(a_animationElement);
            boolean isAdditive = parseAdditive(a_animationElement);
            boolean isAccumulate = parseAccumulate(a_animationElement);
            CalcMode calcMode = CalcMode.fromName(AttributeUtil.getString(a_animationElement, "calcMode"));
            if (calcMode == CalcMode.SPLINE) {
                environment.reportUnsupportedAttributeValue(a_animationElement.getTagName(), id,
                                "calcMode", AttributeUtil.getString(a_animationElement, "calcMode"));
                calcMode = CalcMode.LINEAR;
            }
            // Only document-local references are accepted: "#rect1" becomes "rect1", while an href
            // without a leading '#' is reported and yields null.
            String href = AttributeUtil.getString(a_animationElement, "xlink:href");
            if (href == null) {
                if (a_animationElement.hasAttribute("xlink:href")) {
                    environment.reportInvalidAttribute(a_animationElement.getTagName(), id, "xlink:href", "");
                    return null;
                }
            } else { // href != null
                // only accept internal ids
                if (!href.startsWith("#")) {
                    environment.reportInvalidAttribute(a_animationElement.getTagName(), id, "xlink:href", href, 3);
                    // skip the rest of the parsing
                    return null;
                } else {
                    // strip the "#"
                    href = href.substring(1, href.length());
                }
            }
            // Create an appropriate Animation2 type
            AttributeType type = AttributeType.fromName(attributeName);
            // An unknown attribute type is reported and result stays null, so the method ends
            // returning null; a type matched by none of the branches also gives null, but without
            // a report.
            if (type == null) {
                environment.reportInvalidAttribute(a_animationElement.getTagName(),
                    id, "attributeName", attributeName);
            } else if (type == ANIMATE_ATTRIBUTE) {
                // Unlike parseMotionPath, the factories receive both href and parent and use the
                // parent only when href is null.
                result = createAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, parent, calcMode);
            } else if (type == ANIMATE_ATTRIBUTE_NAME) {
                result = createNumericAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, parent, calcMode);
            } else if (type == ANIMATE_COLOR_ATTRIBUTE) {
                result = createMotionAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, parent, calcMode);
            } else if (type == ANIMATE_TRANSFORM_ATTRIBUTE) {
                result = createColorAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, parent, calcMode);
            } else if (type == SET_ATTRIBUTE) {
                result = createEnumAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, parent, calcMode);
            } else if (type == ANIMATE_MOTION_ATTRIBUTE) {
                result = createSetAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, parent, calcMode);
            } else if (type == ANIMATE_VALUE_ATTRIBUTE ) {
                // get the transform type
                TransformType transformType = null;
                // With no type attribute the transform defaults to translate; an unknown or
                // UNKNOWN type stops parsing, since the key-frame animation needs one.
                String typeStr = AttributeUtil.getString(a_animationElement, "type");
                if (typeStr == null) {
                    transformType =  TransformType.TRANSLATE;
                } else {
                    transformType = TransformType.fromName(typeStr);
                    if (transformType == null || transformType.equals(TransformType.UNKNOWN)) {
                        environment.reportInvalidAttribute(a_animationElement.getTagName(), id, "type", typeStr);
                        // continuing here doesn't make any sense, as the transformType is required.
                        return null;
                    }
                }
                result = createValueAnimation(id, tagName, transformType, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, parent, calcMode);
            } else if (type == ANIMATE_FONT_ATTRIBUTE) {
                result = createFontAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, parent, calcMode);
            }
            // Values are applied only to a created animation, and a ConversionException2 from
            // applyValues is reported while the animation is still returned with its triggers.
            if (result != null) {
                // apply values to the new Animation2

      try
      {
          applyValues(result, a_animationElement);

          // report any ignored values
          HashMap ignoredValues = (HashMap) result.getIgnoredValues();
          // Each entry the animation recorded as ignored during applyValues gets its own
          // invalid-attribute report.
          if (ignoredValues != null)
          {
              for (String key : (Set<String>) ignoredValues.keySet())
              {
                  String value = (String) ignoredValues.get(key);
                  environment.reportInvalidAttribute(a_animationElement.getNodeName(), AttributeUtil.getString(a_animationElement, "id"), value, key, 3);
              }
          }
      }
      catch (ConversionException2 e)
      {
          environment.reportInvalidAttribute(a_animationElement.getTagName(), id, e);
      }

       // apply begin/end/restart attributes
      applyEndTimes(result, a_animationElement, parent);
            }
        }
        return result;
    }

    /**
     * Each create* factory follows the same shape: with no href the new animation targets the
     * parent node, otherwise it targets the element with that id. This one builds a ColorAnimation
     * and is chosen for the COLOR type.
     */
    private ColorAnimation createAnimation(String id, String tagName, Margins timing, String attributeName, boolean isFreeze, boolean isAdditive, boolean isAccumulate, String href, ModelNode parent, CalcMode calcMode) {
        ColorAnimation result = null;
        if (href == null) {
            result = new ColorAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, parent, calcMode);
        } else {
            result = new ColorAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, calcMode);
        }
        return result;
    }

    /**
     * Builds a NumericalInterpolator; chosen for the NUMERIC type.
     */
    private NumericalInterpolator createSetAnimation(String id, String tagName, Margins timing, String attributeName, boolean isFreeze, boolean isAdditive, boolean isAccumulate, String href, ModelNode parent, CalcMode calcMode) {
        NumericalInterpolator result = null;
        if (href == null) {
            result = new NumericalInterpolator(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, parent, calcMode);
        } else {
            result = new NumericalInterpolator(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, calcMode);
        }
        return result;
    }

    /**
     * Builds a FontSizeInterpolator; chosen for the FONT_SIZE type.
     */
    private FontSizeInterpolator createColorAnimation(String id, String tagName, Margins timing, String attributeName, boolean isFreeze, boolean isAdditive, boolean isAccumulate, String href, ModelNode parent, CalcMode calcMode) {
        FontSizeInterpolator result = null;
        if (href == null) {
            result = new FontSizeInterpolator(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, parent, calcMode);
        } else {
            result = new FontSizeInterpolator(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, calcMode);
        }
        return result;
    }

    /**
     * Builds a TransformAnimation; chosen for the VIEWBOX type.
     */
    private TransformAnimation createFontAnimation(String id, String tagName, Margins timing, String attributeName, boolean isFreeze, boolean isAdditive, boolean isAccumulate, String href, ModelNode parent, CalcMode calcMode) {
        TransformAnimation result = null;
        if (href == null) {
            result = new TransformAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, parent, calcMode);
        } else {
            result = new TransformAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, calcMode);
        }
        return result;
    }

    /**
     * Builds a StringAnimation; chosen for the STRING type.
     */
    private StringAnimation createNumericAnimation(String id, String tagName, Margins timing, String attributeName, boolean isFreeze, boolean isAdditive, boolean isAccumulate, String href, ModelNode parent, CalcMode calcMode) {
        StringAnimation result = null;
        if (href == null) {
            result = new StringAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, parent, calcMode);
        } else {
            result = new StringAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, calcMode);
        }
        return result;
    }

    /**
     * Builds a BooleanInterpolator; chosen for the BOOLEAN type.
     */
    private BooleanInterpolator createEnumAnimation(String id, String tagName, Margins timing, String attributeName, boolean isFreeze, boolean isAdditive, boolean isAccumulate, String href, ModelNode parent, CalcMode calcMode) {
        BooleanInterpolator result = null;
        if (href == null) {
            result = new BooleanInterpolator(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, parent, calcMode);
        } else {
            result = new BooleanInterpolator(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, calcMode);
        }
        return result;
    }

    /**
     * Builds a DoubleValueAnimation; chosen for the ENUMERATED type.
     */
    private DoubleValueAnimation createMotionAnimation(String id, String tagName, Margins timing, String attributeName, boolean isFreeze, boolean isAdditive, boolean isAccumulate, String href, ModelNode parent, CalcMode calcMode) {
        DoubleValueAnimation result = null;
        if (href == null) {
            result = new DoubleValueAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, parent, calcMode);
        } else {
            result = new DoubleValueAnimation(id, tagName, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, calcMode);
        }
        return result;
    }

    /**
     * Builds a KeyFrameAnimation and is the only factory that takes a transform type; chosen for
     * the TRANSFORM type.
     */
    private KeyFrameAnimation createValueAnimation(String id, String tagName, TransformType transformType, Margins timing, String attributeName, boolean isFreeze, boolean isAdditive, boolean isAccumulate, String href, ModelNode parent, CalcMode calcMode) {
        KeyFrameAnimation result = null;
        if (href == null) {
            result = new KeyFrameAnimation(id, tagName, transformType, timing, attributeName, isFreeze, isAdditive, isAccumulate, parent, calcMode);
        } else {
            result = new KeyFrameAnimation(id, tagName, transformType, timing, attributeName, isFreeze, isAdditive, isAccumulate, href, calcMode);
        }
        return result;
    }

    /**
     * Only a Path target is applied; it changes and returns the same MotionAnimation. Any other
     * target gives null without a report, and a parse failure is reported under the target's tag
     * and id before returning null.
     */
    public MotionAnimation applyEventTarget(ModelNode targetElement, MotionAnimation animation) {
        try {
            if (targetElement instanceof Path) {
                animation.applyPathElement((Path) targetElement);
                return animation;
            } else {
                // only a path can be applied
                return null;
            }
        } catch (ConversionException2 e) {
            environment.reportInvalidAttribute(targetElement.getTagName(), targetElement.getId(), e);
        } catch (ParseAttributeException e) {
            environment.reportInvalidAttribute(targetElement.getTagName(), targetElement.getId(), e);
        }
        // error condition
        return null;
    }

    /**
     * Decodes the values and key times of the given Animation2 from the
     * attributes of the animation element.
     *
     * @param a_animation the animation to apply values to
     * @param a_animationElement the animation element
     */
    private void applyValues(Animation2 a_animation, Element a_animationElement)
        throws ConversionException2
    {

        // Values come from "values" first and from/to/by second; key times are computed for paced
        // mode, otherwise read from keyTimes in the values case only, and then checked against the
        // value count and the final time.
        double[] keyTimesArray = null;
        // determine how the animation gets its values

        String calcMode = AttributeUtil.getString(a_animationElement, "calcMode");
        // With neither source the error is only reported, not thrown, so keyTimesArray stays null
        // and the checks below are skipped.
        if (!hasValues(a_animationElement, a_animation)) { // set "values"
            if (!hasFromToBy(a_animationElement, a_animation)) { // set "from-to", "from-by", "to", "by"
                ErrorEvent error = new ErrorEvent("missing_required_attributes_or_2",
                    "missing_required_attributes_or_2",
                    new Object[] {
                        a_animationElement.getTagName(),
                        AttributeUtil.getString(a_animationElement, "id"),
                        "by",
                        "to"
                    });
                environment.reportError(error);
            } else {
                // For from/to/by, key times are set only for paced mode; otherwise they stay null
                // and any keyTimes attribute is ignored.
                if (calcMode != null && calcMode.equals("paced")) {
                    keyTimesArray = computeKeyTimes(a_animation, a_animationElement);
                    a_animation.setCalcMode(CalcMode.LINEAR);
                }
            }
        } else { // hasValues
            // Paced key times replace the authored keyTimes attribute, and the animation is then
            // run as linear over those computed times.
            if (calcMode != null && calcMode.equals("paced")) {
                // for a paced calcMode, the keyTimesArray are computed
                keyTimesArray = computeKeyTimes(a_animation, a_animationElement);
                // the animation itself is linear
                a_animation.setCalcMode(CalcMode.LINEAR);
            }
            // when calcMode is paced, KeyTimes can't be specified
            if (keyTimesArray == null) {
                // A malformed keyTimes attribute is reported inside parseKeyTimes and yields null,
                // so the checks below do not run.
                keyTimesArray = parseKeyTimes(a_animationElement);
            }
        }


        // Set even when null, so the animation never keeps key times from an earlier step.
        a_animation.setKeyTimes(keyTimesArray);

        if (keyTimesArray != null) {
          int keyCnt = a_animation.getKeyCount();
          int keyTimeCnt = keyTimesArray.length;
          AnimateMode mode = a_animation.getAnimateMode();

          // values="0;5;10" with keyTimes="0;0.5" has 3 values and 2 times and throws; TO and BY
          // modes are exempt from this count check.
          if (keyCnt != keyTimeCnt && AnimateMode.TO.equals(mode) == false
                                   && AnimateMode.BY.equals(mode) == false) {
              throw new ConversionException2("The number of values does not match the number of keys.",
                  "values", AttributeUtil.getString(a_animationElement, "values"));
          }
          // keyTimes="0;0.5;0.8" is clamped when calcMode is discrete and throws for any other
          // calcMode, since interpolation needs the last time at 1.0.
          if (keyTimesArray[keyTimesArray.length-1] != 1.0) {
            // only calcMode=discrete can deal with incomplete key times
            if ("discrete".equals(calcMode)) {
                a_animation.clampKeyTimes();
            } else {
                throw new ConversionException2("The last key time must be 1.0 for a cubic or linear interpolation",
                "keyTimes", AttributeUtil.getString(a_animationElement, "keyTimes"));
            }
          }
        }
    }

     /**
     * Parses the "values" attribute into the animation; for &lt;set&gt;
     * elements the "to" attribute is used instead.
     *
     * @param a_animationElement the animation element
     * @param a_animation the animation to apply values to
     *
     * @return true if the animation has values specified for it
     */
    private static boolean hasValues(Element a_animationElement, Animation2 a_animation)
        throws ConversionException2
    {

        // For <set>, the to attribute stands in for values, so from and by are never read for a
        // set.
        if (a_animationElement.getTagName().equals("set")) {
            return hasTo(a_animationElement, a_animation);
        }

        boolean result = false;

        String attrName = "values";
        // discard zero-length strings
        String valueStr = AttributeUtil.getString(a_animationElement, attrName);
        // set values
        if (valueStr != null) {
                // if set fails, allow the throws to propagate (we can't apply animation to
                // the attribute without values)
                a_animation.setValues(valueStr);

            // handle single value error case
            if (a_animation.getValuesArray().length == 1) {
                // values="5" is rejected, because interpolation needs at least two values.
                throw new ConversionException2("Values must have more than one value.",
                        attrName, valueStr);
            }
            // An explicit values list is absolute, not relative to the underlying value.
            a_animation.setRelative(false);
            a_animation.setAnimateMode(AnimateMode.VALUES);
            result = true;
        }
        return result;
    }

    /**
     * Precedence is from+to, then from+by, then to alone, then by alone: from="0" to="10" by="5"
     * is taken as FROM_TO and by is ignored, and from alone returns false.
     */
    private static boolean hasFromToBy(Element a_animationElement, Animation2 a_animation) throws ConversionException2{
        // discard zero-length strings
        String fromStr = AttributeUtil.getString(a_animationElement, "from");
        String toStr = AttributeUtil.getString(a_animationElement, "to");
        String byStr = AttributeUtil.getString(a_animationElement, "by");

        boolean result = false;
        // Nothing is set unless to or by is present, so from by itself never counts.
        if (toStr != null || byStr != null) {

            if (fromStr != null && toStr != null) {
                a_animation.setFromTo(fromStr, toStr);
                a_animation.setRelative(false);
                a_animation.setAnimateMode(AnimateMode.FROM_TO);
                result = true;
            } else if (fromStr != null && byStr != null) {
                a_animation.setFromBy(fromStr, byStr);
                a_animation.setRelative(false);
                a_animation.setAnimateMode(AnimateMode.FROM_BY);
                result = true;
            } else if (toStr != null) {
                a_animation.setTo(toStr);
                // to or by without from is relative, because it starts from the attribute's
                // current value.
                a_animation.setRelative(true);
                a_animation.setAnimateMode(AnimateMode.TO);
                result = true;
            } else if (byStr != null) {
                a_animation.setBy(byStr);
                a_animation.setRelative(true);
                a_animation.setAnimateMode(AnimateMode.BY);
                result = true;
            }
        }
        return result;
    }
    /**
     * Parses the "keyTimes" attribute of the given animation element
     *
     */
    private double[] parseKeyTimes(Element a_animationElement) {
        // Wraps parseKeyTimeList so a syntax or constraint error is reported and null returned
        // instead of thrown.
        double[] result = null;
        try {
            result = parseKeyTimeList(AttributeUtil.getString(a_animationElement, "keyTimes"));
        } catch(ConversionException2 e) {
            environment.reportInvalidAttribute(a_animationElement.getTagName(),
                    AttributeUtil.getString(a_animationElement, "id"), e);
        }
        return result;
    }

    /**
     * Parses a keyTimes string and enforces constraints relating to animation.
     * keyTimes values must be strictly ascending.
     * The first key time must be zero.
     * key times must be within the range 0 to 1.
     * There must be at least two key times.
     */
    public static double[] parseKeyTimeList(String keyTimesStr) throws ConversionException2 {
        // Returns null for a null string; otherwise parses each ';'-separated number and rejects
        // the list when any check fails. "0;0.5;1" passes, "0;0.5;0.5" and "0.1;1" fail, and "0"
        // fails for having one value.
        double[] keyTimeArray;
        try {
            // discard zero-length strings
            if (keyTimesStr == null) {
                return null;
            }

            boolean constraintsViolated = false;
            // StringTokenizer skips empty tokens, so "0;;1" sizes the array at 2 and yields 0 and
            // 1.
            StringTokenizer st = new StringTokenizer(keyTimesStr, ";");
            keyTimeArray = new double[st.countTokens()];
            int i = 0;
            // must be a list of doubles in ascending order, no two same, between 0 and 1
            try {
                while (st.hasMoreTokens()) {
                    keyTimeArray[i] = Double.parseDouble(st.nextToken());
                    // && binds tighter than ||, so the ordering test applies only from the second
                    // value, while the range test applies to every value; violations are collected
                    // rather than stopping the loop.
                    if (i > 0 && keyTimeArray[i] <= keyTimeArray[i-1] || keyTimeArray[i] < 0 || keyTimeArray[i] > 1) {
                        constraintsViolated = true;
                    }
                    // the first element must be strictly zero, or an error is reported.
                    if (i == 0 && Math.abs(keyTimeArray[0]) > Float.MIN_VALUE) {
                        // Float.MIN_VALUE is the smallest positive float, so this accepts only a
                        // first value of zero or one that small.
                        constraintsViolated = true;
                    }
                    i++;
                }
            } catch (NumberFormatException e) {
                throw new ConversionException2("invalid key times",
                "keyTimes", keyTimesStr);
            }
            // The same message is used for every constraint failure, even when all values are
            // numbers.
            if (constraintsViolated || keyTimeArray.length < 2) {
                throw new ConversionException2("One of the key times is not a number",
                        "keyTimes", keyTimesStr);
            }
        } catch (ConversionException2 e) {
            // Re-thrown with the keyTimes attribute name and the full string, whichever check
            // failed.
            throw new ConversionException2(e.getMessage(), "keyTimes", keyTimesStr);
        }
        return keyTimeArray;
    }

    /**
     * Returns true if a value was specified using the "to" attribute.
     * Deals with SMIL requirement that to attribute be treated like values.
     */
    private static boolean hasTo(Element a_animationElement, Animation2 a_animation)
                    throws ConversionException2
    {
        // A to value is stored as a from/to pair with equal ends, so the value stays constant;
        // additive, accumulate and relative are switched off even when to is absent.
        boolean result = false;
        String toStr = AttributeUtil.getString(a_animationElement, "to");
        if (toStr != null) {
            try {
                // A failure is re-thrown under the "to" attribute name while keeping the original
                // message and value.
                a_animation.setFromTo(toStr, toStr);

                result = true;
            } catch (ConversionException2 e) {
                throw new ConversionException2(e.getMessage(),
                        "to", e.getValue());
            }
        }
        // Reached whether or not to was present, so a set never adds to or accumulates onto the
        // attribute.
        a_animation.setAdditive(false);
        a_animation.setAccumulate(false);
        a_animation.setRelative(false);
        return result;
    }

    /**
     * Chooses key times by the animation's calcMode: evenly spaced for discrete or linear, paced
     * from the animation for paced, {0, 1} for spline (after reporting and switching to linear) or
     * for a set, and null with a missing keyTimes report otherwise.
     */
    private double[] computeKeyTimes(Animation2 a_animation, Element a_animationElement) {
        double[] result;
        CalcMode calcMode = a_animation.getCalcMode();
        // prepare() runs before getKeyCount() or computePacedKeyTimes() so they see the parsed
        // values.
        a_animation.prepare();
        result = null;

        // calcMode is read before prepare(), so any change prepare makes to it does not affect
        // this choice.
        if (calcMode == CalcMode.DISCRETE || calcMode == CalcMode.LINEAR) {
            // for discrete and linear, generate list of keyframe times
            result = evenKeyTimes(a_animation.getKeyCount());
        } else if (calcMode == CalcMode.PACED){
            result = a_animation.computePacedKeyTimes();
        } else if (calcMode == CalcMode.SPLINE) {
            // Spline is reported as unsupported and turned into linear interpolation from 0 to 1.
            environment.reportUnsupportedAttribute(a_animationElement.getTagName(),
            AttributeUtil.getString(a_animationElement, "id"), "calcMode");
            a_animation.setCalcMode(CalcMode.LINEAR);
            result = new double[] { 0, 1};
        } else if (a_animation.getTagName().equals("set")) {
            // compatibility fix for set elements
            result = new double[] { 0, 1 };
        } else {
            // keyTimes can't be calculated, report it and return null
            environment.reportMissingAttribute(a_animationElement.getTagName(),
                    AttributeUtil.getString(a_animationElement, "id"), "keyTimes");
        }
        return result;
    }

    /**
     * Returns keyCount times spread evenly from 0 to 1: 4 keys give 0, 1/3, 2/3 and 1. A count of
     * 1 divides 0 by 0.0 and yields NaN, and a count of 0 yields an empty array.
     */
    private double[] evenKeyTimes(int keyCount) {
        double[] result = new double[keyCount];
        for (int i = 0; i < result.length; i++) {
            result[i] = i / (double) (result.length - 1);
        }
        return result;
    }

    /**
     * Parses dur attribute of given element.
     */
    private float parseDur(Element a_animationElement)
        throws ConversionException2
    {
        // A missing dur and the value "indefinite" both give the default duration; any other value
        // goes through DomUtil.getTime, whose ConversionException2 reaches the caller.
        float result =Margins.getDefaultDuration();
        if (AttributeUtil.hasAttribute(a_animationElement, "dur")
                && !a_animationElement.getAttribute("dur").equals("indefinite")) {
            result = DomUtil.getTime(a_animationElement, "dur");
        }
        return result;
    }

    private float parseRepeatCount(Element a_animationElement)
    {
        // Starts at -1 as a marker for an unusable value; absent gives 1 and "indefinite" gives
        // the indefinite repeat value from Margins.
        String repeatStr = AttributeUtil.getString(a_animationElement, "repeatCount");
        float result = -1;
        if (repeatStr == null) {
            result = 1;
        } else if (repeatStr.equals("indefinite")) {
            result = Margins.getIndefiniteRepeat();
        } else {
            try {
                result = Float.parseFloat(repeatStr);
                // A count of 0 is quietly treated as 1.
                if (result == 0) {
                    result = 1;
                }
            } catch (NumberFormatException e) {
                result = -1;
            }
            // "-2" and "abc" both end here, are reported and become 1; a fractional count such as
            // 2.5 is kept but reported as unsupported.
            if (result < 0) {
                result = 1;
                environment.reportInvalidAttribute(a_animationElement.getTagName(),
                        AttributeUtil.getString(a_animationElement, "id"), "repeatCount", repeatStr);
            } else if (Math.round(result) != result) {
                environment.reportUnsupportedAttributeValue(a_animationElement.getTagName(),
                    AttributeUtil.getString(a_animationElement, "id"), "repeatCount", Float.toString(result));
            }
        }
        return result;
    }

    private float parseRepeatDur(Element a_animationElement)
        throws ConversionException2
    {
        // repeatDur is never honoured: its presence is only reported, and the unspecified value is
        // returned in all cases.
        if (AttributeUtil.hasAttribute(a_animationElement, "repeatDur")) {
            environment.reportUnsupportedAttribute(a_animationElement.getTagName(),
                AttributeUtil.getString(a_animationElement, "id"), "repeatDur");
        }
        return Margins.getUnspecifiedRepeatDur();
    }


    /**
     * Only "freeze" gives true; "remove" and absence give false, and any other value is reported
     * and also gives false.
     */
    private boolean parseFill(Element a_animationElement)
    {
        String fillStr = AttributeUtil.getString(a_animationElement, "fill");
        boolean result = false;
        if (fillStr != null) {
            if (fillStr.equals("freeze")) {
                result = true;
            } else if (fillStr.equals("remove")) {
                result = false;
            } else {
                environment.reportInvalidAttribute(a_animationElement.getTagName(),
                        AttributeUtil.getString(a_animationElement, "id"), "fill", fillStr);
            }
        }
        return result;
    }

    /**
     * Only "sum" gives true; "replace" and absence give false, and other values are reported and
     * give false.
     */
    private boolean parseAdditive(Element a_animationElement)
    {
        String additiveStr = AttributeUtil.getString(a_animationElement, "additive");
        boolean result = false;
        if (additiveStr != null) {
            if (additiveStr.equals("replace")) {
                result = false;
            } else if (additiveStr.equals("sum")) {
                result = true;
            } else {
                environment.reportInvalidAttribute(a_animationElement.getTagName(),
                        AttributeUtil.getString(a_animationElement, "id"), "additive", additiveStr);
            }
        }
        return result;
    }

    /**
     * Only "sum" gives true; "none" and absence give false, and other values are reported and give
     * false.
     */
    private boolean parseAccumulate(Element a_animationElement)
    {
        String accumulateStr = AttributeUtil.getString(a_animationElement, "accumulate");
        boolean result = false;
        if (accumulateStr != null) {
            if (accumulateStr.equals("none")) {
                result = false;
            } else if (accumulateStr.equals("sum")) {
                result = true;
            } else {
                environment.reportInvalidAttribute(a_animationElement.getTagName(),
                        AttributeUtil.getString(a_animationElement, "id"), "accumulate", accumulateStr);
            }
        }
        return result;
    }

    /**
     * Applies the end time and restart mode from the given element to the
     * given behavior.
     * Handles parsing and adding multiple end times.
     * Reports syntax errors to the listener.
     *
     * @param a_behaviorBase the behavior to apply attributes to
     * @param a_animationElement the animation element containing begin/end and restart attributes.
     */
    private void applyEndTimes(EndTimed a_behaviorBase, Element a_animationElement, ModelNode parent)
    {
        // Begin times and restart mode are applied first, so they are set even when no end
        // attribute exists.
        applyBeginTimes(a_behaviorBase, a_animationElement, parent);

        // retrieve string, return if null
        String endStr = AttributeUtil.getString(a_animationElement, "end");
        if (endStr == null) {
            return;
        }
        // parse and add end triggers to animation
        List endList = parseTriggers(endStr, "end", a_animationElement, parent);
        // Triggers parsed before an error are still added, since parseTriggers returns its partial
        // list.
        for (int i = 0; i < endList.size(); i++) {
            a_behaviorBase.addEnd((DataEntry)endList.get(i));
        }


    }

    /**
     * Restart is set from the attribute even when begin is absent, so RestartMode.fromName
     * receives null when restart is missing.
     */
    private void applyBeginTimes(AnimationBehavior a_behavior, Element a_animationElement, ModelNode parent)
    {
        // select correct restart mode
        a_behavior.setRestart(RestartMode.fromName(AttributeUtil.getString(a_animationElement, "restart")));
        // retrieve string, return if null
        String beginStr = AttributeUtil.getString(a_animationElement, "begin");
        if (beginStr == null) {
            return;
        }
        // parse and add begin triggers to animation
        List beginList = parseTriggers(beginStr, "begin", a_animationElement, parent);
        for (int i = 0; i < beginList.size(); i++) {
            a_behavior.addBegin((DataEntry)beginList.get(i));
        }
    }

    /**
     * Splits the string on ';' and builds one trigger per token through TriggerFactory; a
     * ConversionException2 is reported, and the triggers built so far are returned rather than an
     * empty list.
     */
    private List parseTriggers(String triggerString, String beginOrEnd, Element a_animationElement,
            ModelNode parent)
    {
        List triggerList = new Vector();
        // attempt to parse values, log problems
        try {
            StringTokenizer st = new StringTokenizer(triggerString, ";");
            while(st.hasMoreTokens()) {
                // discard blank
                String token = st.nextToken().trim();
                // "0s; ;5s" yields tokens "0s", " " and "5s"; the second trims to "" and throws,
                // so only the "0s" trigger is returned.
                if (token.equals("")) {
                    throw new ConversionException2("The value for a trigger cannot be blank.", beginOrEnd, triggerString);
                }
                triggerList.add(TriggerFactory.create(token, beginOrEnd, parent));
            }
            // A string made only of separators, such as ";", produces no tokens and is reported as
            // blank.
            if (triggerList.isEmpty()) {
                throw new ConversionException2("The value for a trigger cannot be blank.", beginOrEnd, triggerString);
            }
        } catch (ConversionException2 e) {
            // The report uses the element's own tag and id, not the "begin" or "end" name passed
            // in.
            environment.reportInvalidAttribute(a_animationElement.getTagName(),
                    AttributeUtil.getString(a_animationElement, "id"), e);
        }
        return triggerList;
    }

    /**
     * Decides whether the given tag may animate attributeName; tags not named here, and a null
     * attributeName for any tag other than animateMotion, give false.
     */
    private boolean isAnimatableAttribute(String elementName, String attributeName)
    {
        // attributes animatable via the animate element


        List animatableAttrs = Arrays.asList(new String[] { "currentChild", "cx",
                "cy", "display", "fill", "fill-opacity", "font-family", "font-size",
                    "font-style", "font-weight", "height", "image-rendering", "opacity",
                    "preserveAspectRatio", "r", "rx", "ry", "shape-rendering",
                    "stroke", "stroke-linecap", "stroke-linejoin", "stroke-miterlimit",
                    "stroke-opacity", "stroke-width", "text-decoration", "text-rendering",
                    "transform", "viewBox", "visibility", "width", "x", "y",
                    "zoomAndPan"
                    });

        List subAttributes = Arrays.asList(new String[] { "scale", "rotate", "translate", "skewX", "skewY" });

        boolean result = false;

        // animateMotion is accepted only without attributeName; naming any attribute on it is
        // rejected by the branch below.
        if (attributeName == null && elementName.equals("animateMotion")) {
            result = true;
        } else if (attributeName != null) {
            // animateColor accepts only fill and stroke, and animateTransform accepts only
            // transform.
            if (elementName.equals("animateColor")) {
                result = attributeName.equals("fill") || attributeName.equals("stroke");
            } else if (elementName.equals("animateTransform")) {
                result = attributeName.equals("transform");
            } else if (elementName.equals("animateMotion")) {
                result = false; // not currently supported
            } else if (elementName.equals("animate")) {
                result = animatableAttrs.contains(attributeName);
            } else if (elementName.equals("set") && !attributeName.equals("transform")) {
                // set uses the same list as animate, minus transform, which the earlier condition
                // excludes.
                result = animatableAttrs.contains(attributeName);
            }
        }

        return result;
    }

    /**
     * A node matches only if it is an Element whose namespace URI and local name both match, so an
     * element created without a namespace has a null URI and never matches.
     */
    private static boolean isElementNamed(Node a_node, String a_namespace, String a_name)
{
   return a_node instanceof Element && a_namespace.equals(a_node.getNamespaceURI())
       && a_name.equals(a_node.getLocalName());
}

}
