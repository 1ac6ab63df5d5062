package unnamed;

import java.awt.Color;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This class converts an {@link Animation2} object to data that is properly optimized for a PME file.
 */
public class AnimationValues {
    /**
     * The source animation interpolator object
     */
    private Animation2 source;
    /**
     * The target id for the affected element
     */
    private int targetId = -1;
    /**
     * The converted values from the interpolator
     */
    private Object value;
    /**
     * The optional child index for transform values.
     */
    private int childIndex;

    /**
     * Constructor.  Converts the supplied animation data to values that will be stored in a PME file.  The conversion
     * process will optimize the data based upon the type of values supplied.
     *
     * @param animation         the animation data.
     * @param s                 a pme state instance that helps manage resolving of strings and element ids
     */
    public AnimationValues(Animation2 animation, PmeState s) {
        this.source = animation;
        this.value = this.convertValues(s);
        this.targetId = this.resolveTarget().getValue();
    }

    /**
     * Gets the target id.
     *
     * @return the target id
     */
    public int getTargetId() {
        return this.targetId;
    }

    /**
     * Gets the Interpolator type.  The value will be mapped to the correct value for the PME specification.
     *
     * @return the interpolator type
     */
    public int getCalcModeCode() {
        if (this.source.getCalcMode() == CalcMode.LINEAR) {
            return 20;
        } else if (this.source.getCalcMode() == CalcMode.DISCRETE) {
            return 10;
        } else {
            throw new RuntimeException("Not supported interpolator type " + this.source.getCalcMode());
        }
    }

    /**
     * Gets the value.  The value will be a mapped to its descriptor based upon the type of enent (int, double, ...
     * etc).
     *
     * @return the value
     */
    public Object getValue() {
        return this.value;
    }

    /**
     * The main conversion utility that will delegate the the value specific conversion based upon the type.
     *
     * @param s a pme state instance that helps manage resolving of strings and element ids
     * @return the properly mapped value of the interpolator object.
     */
    private Object convertValues(PmeState s) {
        Object r = null;
        if (this.source instanceof TransformAnimation) {
            r = this.encodeTransformValues((TransformAnimation) this.source, s);
        } else if (this.source instanceof NumericalInterpolator) {
            r = this.encodeDoubleObjects((NumericalInterpolator) this.source, s);
        } else if (this.source instanceof KeyFrameAnimation) {
            r = this.encodeKeyValues((KeyFrameAnimation) this.source, s);
        } else if (this.source instanceof BooleanInterpolator) {
            r = this.encodeBooleanValues((BooleanInterpolator) this.source, s);
        } else if (this.source instanceof DoubleValueAnimation) {
            r = this.encodeStringValues((DoubleValueAnimation) this.source, s);
        } else if (this.source instanceof ColorAnimation) {
            r = this.encodeColorValues((ColorAnimation) this.source, s);
        } else if (this.source instanceof StringAnimation) {
            r = this.encodeChildValues((StringAnimation) this.source, s);
        } else if (this.source instanceof FontSizeInterpolator) {
            r = this.encodeNumberObjects((FontSizeInterpolator) this.source, s);
        } else {
            throw new IllegalArgumentException("Unknown Object : " + this.source.getClass().getName());
        }

        return r;
    }

    /**
     * Encodes a String Value animation into its properly optimized data type.  A map of constants is used to store
     * the string values as their mapped int values.
     *
     * @param a the animation to analyze and optimize values
     * @param s pme state instance that helps manage resolving of strings and element ids
     * @return an object array of all the mapped values
     */
    private Object encodeStringValues(Animation2 a, PmeState s) {
        Object[] values = a.getValuesArray();
        int[] attrValues = new int[values.length];
        String name = a.getAttributeName();
        for (int i = 0; i < attrValues.length; i++) {
            if (values[i] != null) {
                attrValues[i] = this.mapKeywordValue(name, values[i].toString());
            } else {
                attrValues[i] = this.mapKeywordValue(name, "none");
            }

        }

        if (a.hasLeadingValue()) {
            int[] newValues = new int[attrValues.length + 1];
            System.arraycopy(attrValues, 0, newValues, 1, attrValues.length);
            attrValues = newValues;
        }
        return attrValues;
    }

    /**
     * Convert a string value pair to its int value.
     *
     * @param s the attribute name
     * @param k the keyword value
     * @return the int value; -1 where the keyword has no int value
     */
    static int mapKeywordValue(String s, String k) {
        int value = 0;
        if (s.equalsIgnoreCase("stroke-linecap")) {
            if (k.equalsIgnoreCase("butt")) {
                value = 16;
            } else if (k.equalsIgnoreCase("round")) {
                value = 32;
            } else if (k.equalsIgnoreCase("square")) {
                value = 48;
            } else if (k.equalsIgnoreCase("none")) {
                value = -1;
            } else {
                throw new IllegalArgumentException("Unsupported string value for stroke-linecap: " + k);
            }
        } else if (s.equalsIgnoreCase("stroke-linejoin")) {
            if (k.equalsIgnoreCase("bevel")) {
                value = 3;
            } else if (k.equalsIgnoreCase("miter")) {
                value = 1;
            } else if (k.equalsIgnoreCase("round")) {
                value = 2;
            } else if (k.equalsIgnoreCase("none")) {
                value = -1;
            } else {
                throw new IllegalArgumentException("Unsupported string value for stroke-linejoin: " + k);
            }
        } else if (s.equalsIgnoreCase("text-decoration")) {
            if (k.equalsIgnoreCase("underline")) {
                value = 2;
            } else if (k.equalsIgnoreCase("line-through")) {
                value = 5;
            } else if (k.equalsIgnoreCase("none")) {
                value = 1;
            } else {
                throw new IllegalArgumentException("Unsupported string value for text-decoration: " + k);
            }
        } else if (s.equalsIgnoreCase("font-weight")) {
            if (k.equalsIgnoreCase(FontWeight.W100.toString())) {
                value = 100;
            } else if (k.equalsIgnoreCase(FontWeight.W200.toString())) {
                value = 200;
            } else if (k.equalsIgnoreCase(FontWeight.W300.toString())) {
                value = 300;
            } else if (k.equalsIgnoreCase(FontWeight.W400.toString())) {
                value = 400;
            } else if (k.equalsIgnoreCase(FontWeight.W500.toString())) {
                value = 500;
            } else if (k.equalsIgnoreCase(FontWeight.W600.toString())) {
                value = 600;
            } else if (k.equalsIgnoreCase(FontWeight.W700.toString())) {
                value = 700;
            } else if (k.equalsIgnoreCase(FontWeight.W800.toString())) {
                value = 800;
            } else if (k.equalsIgnoreCase(FontWeight.W900.toString())) {
                value = 900;
            } else if (k.equalsIgnoreCase("bold")) {
                value = 700;
            } else if (k.equalsIgnoreCase("bolder")) {
                value = 900;
            } else if (k.equalsIgnoreCase("normal")) {
                value = 400;
            } else if (k.equalsIgnoreCase("lighter")) {
                value = 100;
            } else {
                throw new IllegalArgumentException("Unsupported string value for font-weight: " + k);
            }
        } else if (s.equalsIgnoreCase("font-style")) {
            if (k.equalsIgnoreCase(FontStyle.NORMAL.toString())) {
                value = 1;
            } else if (k.equalsIgnoreCase(FontStyle.ITALIC.toString())) {
                value = 2;
            } else if (k.equalsIgnoreCase(FontStyle.OBLIQUE.toString())) {
                value = 3;
            } else {
                throw new IllegalArgumentException("Unsupported string value for font-style: " + k);
            }
        } else if (s.equalsIgnoreCase("text-rendering") ||
                s.equalsIgnoreCase("shape-rendering") ||
                s.equalsIgnoreCase("image-rendering")) {
            if (k.equalsIgnoreCase("auto")) {
                value = 0;
            } else if (k.equalsIgnoreCase("optimizeSpeed")) {
                value = 1;
            } else if (k.equalsIgnoreCase("geometricPrecision")) {
                value = 2;
            } else if (k.equalsIgnoreCase("none")) {
                value = -1;
            } else if (k.equalsIgnoreCase("optimizeLegibility") ||
                    k.equalsIgnoreCase("optimizeQuality") ||
                    k.equalsIgnoreCase("crispEdges")) {
                value = 3;
            } else {
                throw new IllegalArgumentException("Unsupported rendering hint " + k);
            }
        } else if (s.equalsIgnoreCase("preserveAspectRatio")) {
            StringTokenizer tokenizer = new StringTokenizer(k, " ");
            String align = tokenizer.nextToken();
            if (align.equalsIgnoreCase("xMinYMin")) {
                value |= 5;
            } else if (align.equalsIgnoreCase("xMinYMid")) {
                value |= 6;
            } else if (align.equalsIgnoreCase("xMinYMax")) {
                value |= 7;
            } else if (align.equalsIgnoreCase("xMidYMin")) {
                value |= 9;
            } else if (align.equalsIgnoreCase("xMidYMid")) {
                value |= 0xa;
            } else if (align.equalsIgnoreCase("xMidYMax")) {
                value |= 0xb;
            } else if (align.equalsIgnoreCase("xMaxYMin")) {
                value |= 0xd;
            } else if (align.equalsIgnoreCase("xMaxYMid")) {
                value |= 0xe;
            } else if (align.equalsIgnoreCase("xMaxYMax")) {
                value |= 0xf;
            } else if (align.equalsIgnoreCase("none")) {
                value = 0;
                return value;
            } else {
                throw new IllegalArgumentException("Unsupported preserve aspect ratio align: " + align);
            }
            try {
                String meetOrSlice = tokenizer.nextToken();
                if (meetOrSlice.equalsIgnoreCase("slice")) {
                    value |= 0x80;
                } else {
                    value |= 0;
                }
            } catch (Exception e) {
                value |= 0;    //the default
            }
        } else {
            throw new IllegalArgumentException("Unsupported String animation attributeName: " + s);
        }
        return value;
    }

    /**
     * Encodes the 3 color values as an array of int values.
     *
     * @param a the animation to optimize and encode
     * @param s pme state instance that helps manage resolving of strings and element ids
     * @return the optimized integer array.
     */
    private Object encodeColorValues(Animation2 a, PmeState s) {
        int[] colorValues = new int[this.source.getCount() * 3];
        int i = 0;
        Color c = null;
        Iterator iter = this.source.getValues();
        while (iter.hasNext()) {
            c = (Color) iter.next();
            if (c != null) {
                colorValues[i++] = c.getRed();
                colorValues[i++] = c.getGreen();
                colorValues[i++] = c.getBlue();
            } else {
                colorValues[i++] = -1;
                colorValues[i++] = -1;
                colorValues[i++] = -1;
            }
        }

        if (a.hasLeadingValue()) {
            int[] newValues = new int[colorValues.length + 3];
            System.arraycopy(colorValues, 0, newValues, 3, colorValues.length);
            colorValues = newValues;
        }

        return colorValues;
    }

    /**
     * Encodes values from a {KeyFrameAnimation} into its properly optimized data type.
     *
     * @param a the animation to analyze and optimize values
     * @param s pme state instance that helps manage resolving of strings and element ids
     * @return an object array of all the mapped values
     */
    private Object encodeKeyValues(KeyFrameAnimation a, PmeState s) {
        int keyCount = a.getCount();
        Iterator iter = a.getValues();
        int valuesPerKeyFrame = 0;
        while (iter.hasNext()) {
            KeyFrame keyFrame = (KeyFrame) iter.next();
            if (keyFrame.getValueCount() > valuesPerKeyFrame) {
                valuesPerKeyFrame = keyFrame.getValueCount();
            }
        }

        //The key value array is treated the same as any other number array: its data is stored
        //as a continous array of values.  Thus, the key values will be stored as a 1D array.  A key frame array
        //will be splayed out so there are keyCount * valuesPerKeyFrame values.
        iter = a.getValues();

        double[] keyFrameData = new double[keyCount*valuesPerKeyFrame];
        int i = 0;
        Iterator keyFrameIter = null;
        while (iter.hasNext()) {
            KeyFrame keyFrame = (KeyFrame) iter.next();
            if (keyFrame.getValueCount() == valuesPerKeyFrame) {
                keyFrameIter = keyFrame.getValues();
            } else if (keyFrame.getAlternateValueCount() == valuesPerKeyFrame) {
                keyFrameIter = keyFrame.getAlternateValues();
            } else {
                throw new RuntimeException(keyFrame.getClass().getName() + " must have " + valuesPerKeyFrame + " values.");
            }
            Double d = null;
            while (keyFrameIter.hasNext()) {
                d = (Double) keyFrameIter.next();
                keyFrameData[i++] = d.doubleValue();
            }
        }
        if (i != keyFrameData.length) {
            throw new RuntimeException("The key value array was not fully populated!");
        }
        if (a.hasLeadingValue()) {
            double[] newValues = new double[keyFrameData.length + valuesPerKeyFrame];
            System.arraycopy(keyFrameData, 0, newValues, valuesPerKeyFrame, keyFrameData.length);
            keyFrameData = newValues;
        }
        //Encode the double values as fixed values.
        int[] encodedKeyFrameData = new int[keyFrameData.length];
        for (int j = 0; j < keyFrameData.length; j++) {
            encodedKeyFrameData[j] = (int) (keyFrameData[j] * 65536d);
        }
        //Set the childIndex based upon the number of values in the keyframe data
        this.setChildIndex(valuesPerKeyFrame);
        return encodedKeyFrameData;
    }

    /**
     * Set the optional child index.
     *
     * @param index the index
     */
    private void setChildIndex(int index) {
        this.childIndex = index;
    }

    /**
     * Encodes a boolean as an int value.  All boolean values are also stored as
     * an int (1=true, 0=false).
     *
     * @param s a pme state instance that helps manage resolving of strings and element idz
     */
    private Object encodeBooleanValues(Animation2 a, PmeState s) {
        int[] booleanValues = new int[a.getCount()];
        Iterator iter = ((BooleanInterpolator) a).getValues();
        int i = 0;
        Boolean b = null;
        while (iter.hasNext()) {
            b = (Boolean) iter.next();
            booleanValues[i] = (b.booleanValue() == true) ? 1 : 0;
            i++;
        }
        if (a.hasLeadingValue()) {
            int[] newValues = new int[booleanValues.length + 1];
            System.arraycopy(booleanValues, 0, newValues, 1, booleanValues.length);
            booleanValues = newValues;
        }
        return booleanValues;
    }

    /**
     * Encodes a String as an element child id.  Used with the currentChild interpolator.
     *
     * @param a The animation to encode
     * @param s the pme state
     * @return the child element id
     */
    private Object encodeChildValues(Animation2 a, PmeState s) {
        if (a.getAttributeName().equals("currentChild")) {
            Object[] children = a.getValuesArray();
            int[] childIds = new int[children.length];
            for (int i = 0; i < children.length; i++) {
                if (children[i].equals("none")) {
                    childIds[i] = 0;
                } else {
                    childIds[i] = s.lookupIndex((String) children[i]);
                }
            }
            if (a.hasLeadingValue()) {
                int[] newValues = new int[childIds.length + 1];
                System.arraycopy(childIds, 0, newValues, 1, childIds.length);
                childIds = newValues;
            }
            return childIds;
        } else {
            Object[] values = a.getValuesArray();
            String[] resources = new String[values.length];
            for (int i = 0; i < resources.length; i++) {
                resources[i] = (String) values[i];
            }
            if (a.hasLeadingValue()) {
                String[] newValues = new String[resources.length + 1];
                System.arraycopy(resources, 0, newValues, 1, resources.length);
                resources = newValues;
            }
            return resources;
        }
    }

    /**
     * Encodes the values of a TransformAnimation.  The values are converted to a numerical array based upon the {@link
     * CurvePoint} values within the interpolator.
     *
     * @param a the TransformAnimation to encode
     * @param s pme state
     * @return the converted values.
     */
    private Object encodeTransformValues(TransformAnimation a, PmeState s) {
        Animation2 newA = TransformAnimation.toAnimation(a);
        newA.clearValues();
        Iterator iter = a.getValues();
        CurvePoint p = null;
        while (iter.hasNext()) {
            p = (CurvePoint) iter.next();
            newA.addValue(new Double(p.getX1()));
            newA.addValue(new Double(p.getY1()));
            newA.addValue(new Double(p.getX2()));
            newA.addValue(new Double(p.getY2()));
        }
        return this.encodeDoubleObjects(newA, s);
    }

    /**
     * Encodes a fontSize value.  Length values are converted to doubles.
     *
     * @param a    the number object to encode.
     * @param s the pme state
     * @return the encoded values.
     */
    private Object encodeNumberObjects(Animation2 a, PmeState s) {
        double[] numericalValues = new double[a.getCount()];
        Iterator iter = a.getValues();
        int i = 0;
        Length n = null;
        while (iter.hasNext()) {
            n = (Length) iter.next();
            numericalValues[i] = n.getValue();
            i++;
        }
        return this.scaleValues(a, numericalValues);
    }

    /**
     * Encodes Widths, heights, radius values, etc.
     *
     * @param a the animation to encode.
     * @param s the pme state.
     * @return an encoded array of values.
     */
    private Object encodeDoubleObjects(Animation2 a, PmeState s) {
        double[] numericalValues = new double[a.getCount()];
        Iterator iter = a.getValues();
        int i = 0;
        Double d = null;
        while (iter.hasNext()) {
            d = (Double) iter.next();
            numericalValues[i] = d.doubleValue();
            i++;
        }
        return this.scaleValues(a, numericalValues);
    }

    /**
     * Scales double values into fixed values.
     *
     * @param a                the animation to encode
     * @param numericalValues the values to scale
     * @return the scaled values.
     */
    private int[] scaleValues(Animation2 a, double[] numericalValues) {
        String name = a.getAttributeName();
        int id = this.getTargetId();
        if (a.hasLeadingValue()) {
            int valueCount = 1;
            if (name.equals("viewBox")) {
                valueCount = 4;
            }
            double[] newValues = new double[numericalValues.length + valueCount];
            System.arraycopy(numericalValues, 0, newValues, valueCount, numericalValues.length);
            numericalValues = newValues;
        }
        int[] fixedValues = new int[numericalValues.length];
        if (name.equals("opacity") || name.equals("fill-opacity") || name.equals("stroke-opacity")) {
            for (int i = 0; i < numericalValues.length; i++) {
                fixedValues[i] = (int) (numericalValues[i] * 255);
            }
        } else if (name.equals("width") && a.getTarget() instanceof Image) {
            Image img = (Image) a.getTarget();
            for (int i = 0; i < numericalValues.length; i++) {
                fixedValues[i] = IntMaps.toFixed((int) numericalValues[i], img.isWidthRelative());
            }
        } else if (name.equals("height") && a.getTarget() instanceof Image) {
            Image img = (Image) a.getTarget();
            for (int i = 0; i < numericalValues.length; i++) {
                fixedValues[i] = IntMaps.toFixed((int) numericalValues[i], img.isHeightRelative());
            }
        } else {
            for (int i = 0; i < numericalValues.length; i++) {
                //Values are truncated, not scaled.
                fixedValues[i] = (int) (numericalValues[i]);
            }
        }
        return fixedValues;
    }

    /**
     * Gets the array key frame times or <tt>null</tt> if the interpolator does not contain key
     * frame times.  The key times are raised to 16.16
     *
     * @return the key frame times.
     */
    public int[] getKeyTimes() {
        double[] keyTimes = this.source.getKeyTimes();
        int[] fixedKeyTimes = null;
        if (keyTimes != null) {
            if (keyTimes.length < 2) {
                throw new RuntimeException("Invalid KeyTimes array");
            }
            fixedKeyTimes = new int[keyTimes.length];
            for (int i = 0; i < fixedKeyTimes.length; i++) {
                fixedKeyTimes[i] = (int) (keyTimes[i] * 65536d);
            }
        }
        return fixedKeyTimes;
    }

    /**
     * The main attribute name mapper.  Based upon the name (the value of the attributeName attribute or propery name)
     * the target value will be associated with the mapped animation values.
     *
     * @return the target type
     */
    private TargetType resolveTarget() {
        TargetType t = null;
        String name = this.source.getAttributeName();
        if (name.equals("r")) {
            t = TargetType.R;
        } else if (name.equals("width")) {
            t = TargetType.WIDTH;
        } else if (name.equals("rx")) {
            t = TargetType.RX;
        } else if (name.equals("height")) {
            t = TargetType.HEIGHT;
        } else if (name.equals("ry")) {
            t = TargetType.RY;
        } else if (name.equals("x") || name.equals("cx")) {
            t = TargetType.X;
        } else if (name.equals("y") || name.equals("cy")) {
            t = TargetType.Y;
        } else if (name.equals("currentChild")) {
            t = TargetType.CURRENT_CHILD;
        } else if (name.equals("fill-opacity")) {
            t = TargetType.FILL_OPACITY;
        } else if (name.equals("stroke-opacity")) {
            t = TargetType.STROKE_OPACITY;
        } else if (name.equals("opacity")) {
            t = TargetType.OPACITY;
        } else if (name.equals("visibility")) {
            t = TargetType.VISIBILITY;
        } else if (name.equals("stroke")) {
            t = TargetType.STROKE;
        } else if (name.equals("fill")) {
            t = TargetType.FILL;
        } else if (name.equals("stroke-width")) {
            t = TargetType.STROKE_WIDTH;
        } else if (name.equals("text-rendering")) {
            t = TargetType.TEXT_RENDERING;
        } else if (name.equals("shape-rendering")) {
            t = TargetType.SHAPE_RENDERING;
        } else if (name.equals("image-rendering")) {
            t = TargetType.IMAGE_RENDERING;
        } else if (name.equals("preserveAspectRatio")) {
            t = TargetType.PRESERVE_ASPECT_RATIO;
        } else if (name.equals("viewBox")) {
            t = TargetType.VIEW_BOX;
        } else if (name.equals("font-family")) {
            t = TargetType.FONT_FAMILY;
        } else if (name.equals("font-size")) {
            t = TargetType.FONT_SIZE;
        }  else if (name.equals("font-style")) {
            t = TargetType.FONT_STYLE;
        } else if (name.equals("font-weight")) {
            t = TargetType.FONT_WEIGHT;
        } else if (name.equals("stroke-linecap")) {
            t = TargetType.STROKE_LINECAP;
        } else if (name.equals("stroke-linejoin")) {
            t = TargetType.STROKE_LINEJOIN;
        } else if (name.equals("text-decoration")) {
            t = TargetType.TEXT_DECORATION;
        } else if (name.equals("display")) {
            t = TargetType.DISPLAY;
        } else if (name.equals("transform")) {
            TransformType type = ((KeyFrameAnimation) this.source).getTransformType();
            int child = this.getChildIndex();
            if (type.equals(TransformType.TRANSLATE)) {
                if (child == 1) {
                    t = TargetType.TRANSLATE_X;
                } else if (child == 2) {
                    t = TargetType.TRANSLATE_Y;
                }
            } else if (type.equals(TransformType.SCALE)) {
                if (child == 1) {
                    t = TargetType.SCALE_X;
                } else if (child == 2) {
                    t = TargetType.SCALE_Y;
                }
            } else if (type.equals(TransformType.ROTATE)) {
                t = TargetType.ROTATE;
            } else if (type.equals(TransformType.SKEW_X)) {
                t = TargetType.SKEW_X;
            } else if (type.equals(TransformType.SKEW_Y)) {
                if (child == 1) {
                    t = TargetType.SKEW_Y_ROTATE_A;
                } else if (child == 3) {
                    t = TargetType.SKEW_Y_ROTATE_B;
                }
            }
        }
        if (t == null) {
            throw new RuntimeException("Interpolator target is not supported by the PMEOutputStream: " + name);
        }
        return t;
    }

    /**
     * Gets the child index to be applied to the target.
     *
     * @return the child index
     */
    private int getChildIndex() {
        return this.childIndex;
    }

    /**
     * Gets the animate mode of the source animation.
     *
     * @return the value type
     */
    public AnimateMode getValueType() {
        return this.source.getAnimateMode();
    }
}
