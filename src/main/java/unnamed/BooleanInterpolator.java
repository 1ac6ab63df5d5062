/*
 * Turns the text of a display or visibility animation into Boolean states and appends them, in
 * order, to the value list that Animation2 keeps through addValue. The values, from-to and to
 * entry points trim their input and map it with parseBoolean according to the target attribute
 * name. A conversion failure is rethrown tagged with the attribute that held the bad text. The by
 * forms and paced timing have no Boolean meaning, so they always throw. parseFromTo adds the from
 * value before delegating to parseTo, so a failing to still leaves from in the list.
 */
package unnamed;

import java.util.StringTokenizer;

/**
 * Represents an animation along a discrete set of values.
 * 
 */
public class BooleanInterpolator
    extends Animation2
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/mediaengine/model/object/v1_0/behavior/BooleanInterpolator.java#5 $";
        
    public BooleanInterpolator(String id, String elementName, Margins timing, String attributeName, 
            boolean restartTimingAllowed, boolean isAdditive, boolean isAccumulated, 
            ModelNode parent, CalcMode calcMode)
    {
        super(id, elementName, timing, attributeName, restartTimingAllowed, 
                isAdditive, isAccumulated, parent, calcMode);
        
    }
    
    public BooleanInterpolator(String id, String elementName, Margins timing, String attributeName, 
            boolean restartTimingAllowed, boolean isAdditive, boolean isAccumulated, 
            String parentId, CalcMode calcMode)
    {
        super(id, elementName, timing, attributeName, restartTimingAllowed, 
                isAdditive, isAccumulated, parentId, calcMode);
    }

    /**
     * Splits on semicolons, so "none; inline" yields FALSE then TRUE; StringTokenizer skips empty
     * tokens, so an empty string adds nothing.
     */
    public void parseValues(String values) throws ConversionException2 {
        try {
            StringTokenizer tokens = new StringTokenizer(values, ";");
            
            while (tokens.hasMoreTokens()) {
                addValue(parseBoolean(tokens.nextToken().trim()));
            }
            
        } catch (ConversionException2 ex) {
            // parseBoolean throws with a null attribute name, so it is filled in here as values,
            // keeping the message and the value carried by the original exception.
            throw new ConversionException2(ex.getMessage(), "values", ex.getValue());
        }
    }

    /**
     * Rejects every from-by pair up front and names by as the faulty attribute; from is never
     * parsed.
     */
    public void parseFromBy(String from, String by) throws ConversionException2
    {
        // By animation is not supported on a boolean.
        throw new ConversionException2("Cannot use by for boolean attributes", "by", by);
    }

    /**
     * Produces a two-entry list, such as FALSE then TRUE for from none to block.
     */
    public void parseFromTo(String from, String to) throws ConversionException2 {
        try {
            // Add the discrete from part.
            addValue(parseBoolean(from.trim()));
        } catch (ConversionException2 ex) {
            throw new ConversionException2(ex.getMessage(), "from", ex.getValue());
        }
        
        // Called outside the try so that a bad to is reported as to by parseTo and not as from.
        parseTo(to);
    }

    public void parseBy(String by) throws ConversionException2 {
        // By animation is not supported on a boolean.
        throw new ConversionException2("Cannot use by for boolean attributes", "by", by);
    }

    public void parseTo(String to) throws ConversionException2 {
        try {
            addValue(parseBoolean(to.trim()));
        } catch (ConversionException2 ex) {
            throw new ConversionException2(ex.getMessage(), "to", ex.getValue());
        }
    }

    /**
     * A paced distance between two booleans has no meaning, so this throws an unchecked exception
     * instead of ConversionException2.
     */
    public double getPacedDistance(int fromIndex, int toIndex) {
        throw new RuntimeException("Paced times do not make sense for boolean animations");
    }

    /**
     * Return a Boolean representing the state. Uses the target
     * attribute to determine how to interpret the value.
     */
    private Object parseBoolean(String value) throws ConversionException2 {
        // The attribute name chooses the vocabulary: display maps none to FALSE and each listed
        // display keyword, including inherit, to TRUE, while visibility maps hidden and visible.
        // Matching is exact and case-sensitive.
        String attributeName = getAttributeName();
        
        // Any attribute other than display or visibility falls through to a RuntimeException,
        // which the callers' ConversionException2 catch blocks do not intercept.
        if (attributeName.equals("display")) {
            // Only 'none' hides the element.
                    
            if (value.equals("none")) {
                return Boolean.FALSE;
            } else if (value.equals("inline") || value.equals("block") || value.equals("list-item")
                    || value.equals("run-in") || value.equals("compact") || value.equals("marker")
                    || value.equals("table") || value.equals("inline-table") || value.equals("table-row-group")
                    || value.equals("table-header-group") || value.equals("table-footer-group")
                    || value.equals("table-row") || value.equals("table-column") || value.equals("table-column-group")
                    || value.equals("table-cell") || value.equals("table-caption") || value.equals("inherit"))
                return Boolean.TRUE;
            // Any unlisted display keyword fails with a null attribute name, which the calling
            // parse method fills in.
            throw new ConversionException2("Invalid value", null, value);
            
        } else if (attributeName.equals("visibility")) { 
            if (value.equals("hidden"))
                return Boolean.FALSE;
            else if (value.equals("visible"))
                return Boolean.TRUE;
            
            throw new ConversionException2(
                    "visibility attribute must have a value of" +
                    " either hidden or visible.", null, value);
        }
        
        // Any other attribute is unsupported.
        throw new RuntimeException(attributeName + " is not supported by " + getClass().getName());
    }
}
