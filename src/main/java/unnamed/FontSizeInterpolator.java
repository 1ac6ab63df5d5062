/*
 * Parses font-size animation text into Length values and appends them to the Animation2 value
 * list. Every input goes through parseFontSize, which trims it, rejects non-positive sizes and
 * gives unitless numbers the px unit. Failures surface as NumberFormatException, and each public
 * method rewraps them as ConversionException2 naming the attribute at fault. A from-by pair is
 * resolved here into an explicit from and to by adding the two sizes, which requires matching
 * units. Paced timing is not supported.
 */
package unnamed;

import java.text.ParseException;
import java.util.StringTokenizer;

/**
 * Animates a font size.
 * 
 */
public class FontSizeInterpolator extends Animation2
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/mediaengine/model/object/v1_0/behavior/FontSizeInterpolator.java#3 $";
    
    public FontSizeInterpolator(String id, String elementName, Margins timing, String attributeName, 
            boolean restartTimingAllowed, boolean isAdditive, boolean isAccumulated, 
            ModelNode parent, CalcMode calcMode)
    {
        super(id, elementName, timing, attributeName, restartTimingAllowed, 
                isAdditive, isAccumulated, parent, calcMode);
    }
    
    public FontSizeInterpolator(String id, String elementName, Margins timing, String attributeName, 
            boolean restartTimingAllowed, boolean isAdditive, boolean isAccumulated, 
            String parentId, CalcMode calcMode)
    {
        super(id, elementName, timing, attributeName, restartTimingAllowed, 
                isAdditive, isAccumulated, parentId, calcMode);
    }

    /**
     * Each semicolon-separated token becomes one Length. On failure the whole values string is
     * reported, not the bad token, and any tokens added before the failure stay in the list.
     */
    public void parseValues(String values) throws ConversionException2 {
        StringTokenizer tokens = new StringTokenizer(values, ";");
        
        try {
            while (tokens.hasMoreTokens()) {
                addValue(parseFontSize(tokens.nextToken()));
            }
        } catch (NumberFormatException ex) {
            throw new ConversionException2(ex.getMessage(), "values", values);
        }
    }

    public void parseFromBy(String from, String by) throws ConversionException2 {
        Length fromVal = null;
        Length toVal = null;
        
        try {
            fromVal = parseFontSize(from);
            Length byVal = parseFontSize(by);
            
            // Units must match exactly, so from 12px by 2pt fails; because unitless input has
            // already become px, from 12 by 2px passes.
            if (!fromVal.getUnit().equals(byVal.getUnit())) {
                throw new NumberFormatException("Units of both the values should be same");
            }
            
            double value = fromVal.getValue() + byVal.getValue();
            
            // The sum is turned back into text and reparsed, so 12px by 4px becomes the string
            // 16.0px.
            toVal = parseFontSize(value + byVal.getUnit());
    
            // Both values are added only after all parsing and the unit check succeed, so a failed
            // from-by leaves the list unchanged.
            addValue(fromVal);
            addValue(toVal);
        
        } catch (NumberFormatException ex) {
            // Determine which value caused the failure to report an
            // accurate error message.
            
            String attrName = "by";
            String attrVal = by;
            
            // fromVal is still null only when from failed to parse; otherwise by is blamed, and
            // that includes a unit mismatch.
            if (fromVal == null) {
                attrName = "from";
                attrVal = from;
            }
            
            throw new ConversionException2(ex.getMessage(), attrName, attrVal);
        }
    }

    public void parseFromTo(String from, String to) throws ConversionException2 {
        Length fromVal = null;
        Length toVal = null;
        
        try {
            fromVal = parseFontSize(from);
            toVal = parseFontSize(to);
            
            addValue(fromVal);
            addValue(toVal);
        
        } catch (NumberFormatException ex) {
            // Determine which value caused the failure to report an
            // accurate error message.
            
            String attrName = "to";
            String attrVal = to;
            
            // A null fromVal means from was the input that failed; otherwise to is reported.
            if (fromVal == null) {
                attrName = "from";
                attrVal = from;
            }
            
            throw new ConversionException2(ex.getMessage(), attrName, attrVal);
        }
    }

    /**
     * Stores the by size as a single value; unlike from-by, no sum is formed.
     */
    public void parseBy(String by) throws ConversionException2 {
        try {
            addValue(parseFontSize(by));

        } catch (NumberFormatException ex) {
            throw new ConversionException2(ex.getMessage(), "by", by);
        }
    }

    public void parseTo(String to) throws ConversionException2 {
        try {
            addValue(parseFontSize(to));

        } catch (NumberFormatException ex) {
            throw new ConversionException2(ex.getMessage(), "to", to);
        }
    }

    public double getPacedDistance(int fromIndex, int toIndex) {
        throw new RuntimeException("Paced times do not make sense for fonts animations");
    }
    
    /**
     * Converts a string to a font size Length.  A size without a unit
     * is taken as pixels.
     * 
     * @param length to create length from
     * @return length
     * 
     * @throws NumberFormatException on an invalid or non-positive size
     */
    private Length parseFontSize(String length) throws NumberFormatException {
        // Trimming lets tokens like " 12px" from a values list parse. Length.parse failures become
        // NumberFormatException, the one type every caller catches. A unitless size such as 12 is
        // rebuilt by string concatenation as 12.0 with unit px.
        length = length.trim();
        
        Length l = null;
        
        try {
            l = Length.parse(length);
            
            // check if value is correct (positive)
            if (l.getValue() <= 0D)
                throw new NumberFormatException("font size must be greater than 0");
            
            // check if units were specified and use pixels if not
            if (l.getUnit().equals(""))
                l = new Length(l.getValue() + "", "px");
            
        } catch (ParseException ex) {
            throw new NumberFormatException(ex.getMessage());
        }
        
        return l;
    }
}
