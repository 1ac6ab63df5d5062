/*
 * Parses numeric animation text into Double values appended to the Animation2 value list, and
 * measures distances between stored values for paced timing. Each parse method uses parseNumber
 * and rewraps NumberFormatException as ConversionException2 naming the failing attribute. A
 * from-by pair is turned into an explicit from and to pair by addition. copy and copyOf build a
 * new interpolator from another's settings. addKeyframe appends a value through addFrame together
 * with a matching entry in the key-time array.
 */
package unnamed;

import java.util.StringTokenizer;

/**
 * Animates a numeric attribute.
 * 
 */
public class NumericalInterpolator extends Animation2
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/mediaengine/model/object/v1_0/behavior/NumericalInterpolator.java#7 $";
    
    /**
     * Constructs a numerical interpolator
     */
    public NumericalInterpolator(String id, String elementName, Margins timing, String attributeName, 
            boolean freeze, boolean isAdditive, boolean isAccumulated, 
            ModelNode target, CalcMode calcMode)
    {
        super(id, elementName, timing, attributeName, freeze, 
                isAdditive, isAccumulated, target, calcMode);
    }
    
    public NumericalInterpolator(String id, String elementName, Margins timing, String attributeName, 
            boolean freeze, boolean isAdditive, boolean isAccumulated, 
            String targetId, CalcMode calcMode)
    {
        super(id, elementName, timing, attributeName, freeze, 
                isAdditive, isAccumulated, targetId, calcMode);
    }
    
    /**
     * With a_clearId the copy gets a null id; the other constructor arguments come from src, and
     * the result passes through Animation2.copyProperties and is cast back to this type.
     */
    public static NumericalInterpolator copy(NumericalInterpolator src, boolean a_clearId)
    {
        NumericalInterpolator copy;
        
        if (a_clearId)
            copy = new NumericalInterpolator(null, src.getElementName(), src.getTiming(), src.getAttributeName(), 
                    src.isFreeze(), src.isAdditive(), src.isAccumulated(), 
                    src.getTarget(), src.getCalcMode());
        else
            copy = new NumericalInterpolator(src.getId(), src.getElementName(), src.getTiming(), src.getAttributeName(), 
                    src.isFreeze(), src.isAdditive(), src.isAccumulated(), 
                    src.getTarget(), src.getCalcMode());
        
        return (NumericalInterpolator)Animation2.copyProperties(src, copy);
    }

    /**
     * An invalid token reports the whole values string, and values added before it remain in the
     * list.
     */
    public void parseValues(String values) throws ConversionException2 {
        StringTokenizer tokens = new StringTokenizer(values, ";");
        
        try {
            while (tokens.hasMoreTokens()) {
                addValue(parseNumber(tokens.nextToken()));
            }
        } catch (NumberFormatException ex) {
            throw new ConversionException2(ex.getMessage(), "values", values);
        }
    }

    public void parseFromBy(String from, String by) throws ConversionException2 {
        Double fromVal = null;
        Double toVal = null;
        
        try {
            fromVal = parseNumber(from);
            // The to value is from plus by, so from 2 by 3 stores 2.0 and 5.0. Because by is
            // parsed after from, a bad by leaves fromVal set and is blamed on by.
            double value = parseNumber(by).doubleValue() + fromVal.doubleValue();
            toVal = new Double(value);

            addValue(fromVal);
            addValue(toVal);
            
        } catch (NumberFormatException ex) {
            // Determine which value caused the failure to report an
            // accurate error message.
            
            String attrName = "by";
            String attrVal = by;
            
            // fromVal stays null only when from failed to parse, so that case is reported as from.
            if (fromVal == null) {
                attrName = "from";
                attrVal = from;
            }
            
            throw new ConversionException2(ex.getMessage(), attrName, attrVal);
        }
    }

    public void parseFromTo(String from, String to) throws ConversionException2 {
        Double fromVal = null;
        Double toVal = null;
        
        try {
            fromVal = parseNumber(from);
            toVal = parseNumber(to);
            
            addValue(fromVal);
            addValue(toVal);
        
        } catch (NumberFormatException ex) {
            // Determine which value caused the failure to report an
            // accurate error message.
            
            String attrName = "to";
            String attrVal = to;
            
            if (fromVal == null) {
                attrName = "from";
                attrVal = from;
            }
            
            throw new ConversionException2(ex.getMessage(), attrName, attrVal);
        }
    }

    public void parseBy(String by) throws ConversionException2 {
        try {
            addValue(parseNumber(by));

        } catch (NumberFormatException ex) {
            throw new ConversionException2(ex.getMessage(), "by", by);
        }
    }

    public void parseTo(String to) throws ConversionException2 {
        try {
            addValue(parseNumber(to));
            
        } catch (NumberFormatException ex) {
            throw new ConversionException2(ex.getMessage(), "to", to);
        }
    }
    
    /**
     * The distance is the absolute difference of the two stored values, so 2.0 and 5.0 give 3.0;
     * both stored values must be Doubles or the cast fails.
     */
    public double getPacedDistance(int fromIndex, int toIndex)
    {
        return Math.abs(((Double)getValue(toIndex)).doubleValue() - ((Double)getValue(fromIndex)).doubleValue());
    }
    
    /**
     * Uses Double's string constructor, so surrounding whitespace is tolerated and forms such as
     * 1e3 or NaN are accepted. Null input throws NullPointerException, which the callers do not
     * catch.
     */
    public Double parseNumber(String value) throws NumberFormatException
    {
        return new Double(value);
    }

    public static NumericalInterpolator copyOf(NumericalInterpolator src, boolean a_clearId) { return copy(src, a_clearId); }


    /**
     * Adds one value at the given key time (a fraction of the duration).
     */
    public void addKeyframe(String time, String value) throws AttributeException
    {
        try {
            // The time is parsed before addFrame runs, so a malformed time throws while frames and
            // key times are still unchanged.
            double keyTime = Double.parseDouble(time);
            addFrame(parseNumber(value));
            // Grows the key-time array by one, copying the old entries and placing the new time
            // last, so [0.0, 0.5] plus 1 becomes [0.0, 0.5, 1.0]. A null array counts as empty,
            // and times keep call order without sorting.
            double[] times = (getKeyTimes() == null) ? new double[0] : getKeyTimes();
            double[] newTimes = new double[times.length + 1];
            System.arraycopy(times, 0, newTimes, 0, times.length);
            newTimes[times.length] = keyTime;
            setKeyTimes(newTimes);
        } catch (NumberFormatException ex) {
            throw new AttributeException(ex.getMessage(), "keyTimes", time);
        }
    }
}
