/*
 * Holds the result of matching a trigger string against TriggerFactory.triggerPattern: element id,
 * event name, raw parameter and signed offset, plus the original text and attribute name used in
 * error reports. Only parse creates instances, and the fields are never changed afterwards.
 */
package unnamed;

import java.util.regex.Matcher;

public class TriggerSpec 
{
	
    private String elementId;
    private String eventName;
    private String parameter;
    private int offset;
    
    private String source;
    private String attributeName;
    
    private TriggerSpec ( String aElementId, String aEventValue, String aParameter, int aOffsetValue, String aSource, String aAttribute )
    {
        elementId = aElementId;
        eventName = aEventValue;
        parameter = aParameter;
        offset = aOffsetValue;
        
        source = aSource;
        attributeName = aAttribute;
    }
    
    /**
     * Returns null when the trimmed text does not match or its offset is not a valid clock value.
     * The parameter is kept untrimmed and the offset defaults to 0; "a.end-2s" gives the clock
     * value of "2s" negated. source keeps the untrimmed input.
     */
    public static TriggerSpec parse (String aTrigger, String aAttribute)
    {
        Matcher m = TriggerFactory.triggerPattern.matcher( aTrigger.trim() );
        TriggerSpec toReturn = null;

        if (m.matches ())
        {
            String elementId = m.group( 1 );
            if ( elementId != null ) elementId = elementId.trim();
            String eventName = m.group( 2 );
            if ( eventName != null ) eventName = eventName.trim();
            String parameter = m.group( 3 );
            int offset = 0;

            if ( m.group( 4 ) != null )
            {
            	try 
            	{
            		char sign = m.group( 4 ).trim().charAt ( 0 );
            		offset = DomUtil.parseClockValue( m.group( 5 ).trim(), aAttribute );
            		if ( sign == '-' )
            		{
            			offset = -1 * offset;
            		}
            	}
            	catch ( ConversionException2 e )
            	{
            		return toReturn;
            	}
            }
            
            toReturn = new TriggerSpec( elementId, eventName, parameter, offset, aTrigger, aAttribute );
        }
        
        return toReturn;
    }
    
    public int getOffset() { return offset; }
    
    public String getEventValue() { return eventName; }
    
    public String getElementId() { return elementId; }

    public String getParameter() { return parameter; }
    
    public String getAttributeName() { return attributeName; }
    
    public String getSource() { return source; }
    
}
