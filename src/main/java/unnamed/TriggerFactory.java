/*
 * Turns one timing trigger string into a DataEntry subclass. create first rejects wallclock values
 * and maps "indefinite" to a RefEntry. Otherwise it uses TriggerSpec.parse with triggerPattern to
 * split the string into element id, event name, parameter and offset, then dispatches on the
 * EventType of the name. Anything that yields no entry falls back to createOffset, which reads a
 * plain or signed clock value. Errors surface as ConversionException2 carrying the attribute name
 * and the trigger text.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.KeyStroke;

public class TriggerFactory 
{
	public static final String sourceId = "$Id: //depot/projects/workshop/3.0/src/org/example/graphics/internal/converter/svgtopme/svgtopme_383/TriggerFactory.java#6 $";
	
	/**
	 * The patterns are composed: segmentPattern is text before a dot, namePattern excludes
	 * whitespace, signs and parentheses, and valuePattern starts with a digit or dot.
	 */
	public static final Pattern segmentPattern = Pattern.compile( "[^\\.]+" );
	public static final Pattern namePattern = Pattern.compile( "[^\\s\\+\\-\\(\\)]+" );
	public static final Pattern valuePattern = Pattern.compile( "[\\d\\.][\\w\\:\\.]*" );
	/**
	 * Group 1 is the sign and group 2 the clock value, with optional whitespace around both, as in
	 * " + 2s".
	 */
	public static final Pattern offsetPattern = Pattern.compile( "\\s*([\\+\\-])\\s*(" +
		valuePattern.pattern() + ")\\s*" );
	/**
	 * Groups are 1 element id, 2 event name, 3 text in parentheses, 4 sign and 5 clock value.
	 * "btn.click+1s" gives btn, click, no parameter, "+" and "1s"; "repeat(2)" gives no id, repeat
	 * and parameter 2. TriggerSpec.parse reads these group numbers.
	 */
	public static final Pattern triggerPattern = Pattern.compile("(?:(" +
			segmentPattern.pattern() + ")\\.)?" +
			"(" + namePattern.pattern() + ")" +
			"(?:\\((.*)\\))?" +
			"(?:" + offsetPattern.pattern() + ")?");
	
	public static final DataEntry create ( String aTrigger, String aAttribute, ModelNode aReferenced )
		throws ConversionException2
	{
			
		DataEntry toReturn = null;
				
		// Parsed before the special cases; ts is null when the pattern fails or its offset is not
		// a valid clock value.
		TriggerSpec ts = TriggerSpec.parse( aTrigger, aAttribute );
			
		if (isWallclock( aTrigger ) )
		{
			throw new ConversionException2 ( "wallclock animation trigger is not supported", aAttribute, aTrigger );			
		}

		if (isIndefinite( aTrigger ) ) 
		{
			toReturn = createIndefinite( aTrigger, aAttribute, aReferenced ); 
		}
		else if ( ts != null )
		{
			// Parsing went ok, try to build one of the trigger variants.
			TriggerType et = TriggerType.parse( ts.getEventValue() );
			
			// A name with no EventType leaves toReturn null, so the string is retried as an offset
			// below.
			if ( et != null ) 
			{
				if ( et.equals( TriggerType.CUSTOM ) ) 
				{
					toReturn = createCustom( ts );
				}
				else if ( et.equals( TriggerType.REPEAT ) )
				{
					toReturn = createRepeat( ts, aReferenced );	
				}
				else if ( et.equals( TriggerType.ACCESS_KEY ) )
				{
					toReturn = createAccessKey( ts );
				}
				else if (et.isFocus())
				{
					toReturn = createEvent ( ts, aReferenced );
				}
				else if (et.isTiming() )
				{
					toReturn = createSyncBase( ts );
				}
				else
				{
					throw new ConversionException2 ( "unknown trigger type: " + et.getName(), aAttribute, aTrigger );
				}
			}
		}
		
		// For "+2s", triggerPattern fails because an event name may not contain '+', so ts is null
		// and this path builds the entry.
		if ( toReturn == null ) 
		{
			// trigger is probably an offset value
			toReturn = createOffset( aTrigger, aAttribute );
		}
		
		if ( toReturn == null )
		{
			throw new ConversionException2 ( "unknown trigger type: " + aTrigger, aAttribute, aTrigger );
		}		
		
		return toReturn;
	}
	
	
	/*
	 * Detect wallclock values of the form <tt>wallclock(<i>value<i>)</tt> 
	 * (ie case-sensitive).
	 */
	private static boolean isWallclock( String aTrigger )
	{
		// Matches the whole string, so only triggers that begin with wallclock and an opening
		// parenthesis count.
		return aTrigger.matches( "wallclock\\s*\\(.*" );
	}
	
	
	private static boolean isIndefinite( String aTrigger )
	{
		return aTrigger.equals( "indefinite" );
	}
	
	
	/**
	 * Custom triggers take no element id and need a parenthesised parameter, which becomes the
	 * entry's data along with the spec's offset.
	 */
	private static DataEntry createCustom ( TriggerSpec aSpec )
		throws ConversionException2
	{
		if ( aSpec.getElementId() != null ) 
		{
			throw new ConversionException2( "custom trigger may not be associated with " +
					"an element", aSpec.getAttributeName(), aSpec.getSource() );
		}
		if ( aSpec.getParameter() == null ) 
		{
			throw new ConversionException2( "must provide data within parenthesis",
					aSpec.getAttributeName(), aSpec.getSource() );
		}
					
		return new RefEntry( aSpec.getOffset(), aSpec.getParameter() );
	}
	
	
	/**
	 * Builds and returns a BaseTrigger of type time from a signed or
	 * unsigned clock value.
	 * 
	 * If anything goes wrong during construction, an exception is thrown.
	 */
	private static DataEntry createOffset ( String aValue, String aAttribute )
		throws ConversionException2
	{
		int offset;
		
		// A signed value such as "-1.5s" gives its clock value negated. Without a sign, the whole
		// string goes to parseClockValue, whose own ConversionException2 passes through unchanged.
		Matcher offsetMatcher = offsetPattern.matcher( aValue );
		if ( offsetMatcher.matches() ) 
		{
			char sign = offsetMatcher.group(1).trim().charAt ( 0 );
			
			try 
			{
				offset = DomUtil.parseClockValue( offsetMatcher.group(2).trim(), aAttribute );
			} catch ( ConversionException2 e ) {
				throw new ConversionException2 ( "invalid offset: " + aValue, aAttribute, aValue );
			}
			
			if ( sign == '-' ) 
			{
			    offset = -1 * offset;
			}
		}
		// If it does not contain a sign, it has to be an offset-value.
		else 
		{
			offset = DomUtil.parseClockValue( aValue, aAttribute );
		} 
				
		return new DataEntry( offset, TriggerType.TIME );
	}
	
	
	/**
	 * Needs an element id, no parameter, and a timing event other than REPEAT; the entry refers to
	 * the element by id.
	 */
	private static DataEntry createSyncBase ( TriggerSpec aSpec )
		throws ConversionException2
	{
		String elementId = aSpec.getElementId();
		String error = aSpec.getAttributeName();
		String attr = aSpec.getSource();
		
		if ( elementId == null ) {
			throw new ConversionException2( "Id-value is mandatory for sync-base trigger", error, attr );
		}
		if ( aSpec.getParameter() != null ) {
			throw new ConversionException2( "parameter is not applicable to sync-base trigger", error, attr );
		}
		
		TriggerType event = TriggerType.parse( aSpec.getEventValue() );
 		
		if ( event == null || ! event.isTiming() || event.equals( TriggerType.REPEAT ) ) {
			throw new ConversionException2 ( "Sync base must be either \"begin\" or \"end\"", 
					error, attr );
		}
		
		return new ExpressionRef ( elementId, event, aSpec.getOffset() );
	}
	
	
	/**
	 * With no element id, the event is bound to aReferenced, the element the animation refers to;
	 * a parameter is rejected.
	 */
	private static DataEntry createEvent ( TriggerSpec aSpec, ModelNode aReferenced )
		throws ConversionException2
	{
		String elementId = aSpec.getElementId();
		String error = aSpec.getAttributeName();
		String attr = aSpec.getSource();
		
		ExpressionRef toReturn = null;
		
		if ( aSpec.getParameter() != null ) {
			throw new ConversionException2( "parameter is not applicable to sync-base trigger", error, attr );
		}
		
		TriggerType event = TriggerType.parse( aSpec.getEventValue() );
		// Check if the event is an 'event-value'
		if ( event != null && event.isFocus() ) 
		{
		    if ( elementId == null ) 
		    {
		        toReturn = new ExpressionRef( aReferenced, event, aSpec.getOffset() );
			} 
		    else 
		    {
			    toReturn = new ExpressionRef ( elementId, event, aSpec.getOffset() );
			}
		}
		else 
		{
		    throw new ConversionException2( "not an event value", aSpec.getAttributeName(), aSpec.getSource() );
		}
		
		return toReturn;   		
	}	
	
	
	/**
	 * Stores the literal trigger text as custom data at offset 0.
	 */
	private static DataEntry createIndefinite ( String aValue, String aAttribute, 
			ModelNode aReferenced )
		throws ConversionException2
	{
		RefEntry toReturn = null;

		toReturn = new RefEntry ( 0.f, aValue );
		
		return toReturn;
	}


	/**
	 * The parenthesised repeat count must be a non-negative integer after trimming, so "repeat(2)"
	 * gives count 2, while "repeat(-1)" and "repeat(x)" fail. Without an element id, the repeat is
	 * bound to aReferenced.
	 */
	private static OffsetRef createRepeat ( TriggerSpec aSpec, ModelNode aReferenced )
		throws ConversionException2
	{
		OffsetRef toReturn = null;
		String elementId = aSpec.getElementId();
		int offset = aSpec.getOffset();
		String value = aSpec.getParameter();

		int repeatValue;
		
		if ( value == null ) {
			throw new ConversionException2("repeat was value not specified", aSpec.getAttributeName(), aSpec.getSource() );
		}
		
		try 
		{
			repeatValue = Integer.parseInt( value.trim() );
			if ( repeatValue < 0 ) {
				throw new ConversionException2("repeat improperly specified", aSpec.getAttributeName(), aSpec.getSource() );
			}
		} 
		catch ( NumberFormatException e ) 
		{
			throw new ConversionException2("repeat improperly specified", aSpec.getAttributeName(), aSpec.getSource() );
			
		}
		
		if ( elementId != null ) 
		{
			toReturn = new OffsetRef ( elementId, offset, repeatValue );
		} 
		else 
		{
			toReturn = new OffsetRef ( aReferenced, offset, repeatValue );
		}
		
		return toReturn;
	}
	
	
	/**
	 * An access key takes no element id and a non-empty parameter. One character becomes a
	 * typed-key KeyStroke. Longer text goes to KeyStroke.getKeyStroke(String), whose null result
	 * for unrecognised text is reported as an invalid key. The spec's offset is passed as
	 * frameCount.
	 */
	private static AccessKeyTrigger createAccessKey(TriggerSpec aSpec) throws ConversionException2
	{
		String error = aSpec.getAttributeName();
		String attr = aSpec.getSource();
		int frameCount = aSpec.getOffset();
		
		
		String value = aSpec.getParameter();
		if (aSpec.getElementId() != null)
			{throw new ConversionException2("Invalid accessKey", error, attr);}
		if (value == null || value.length()==0)
			{throw new ConversionException2("Invalid accessKey", error, attr);}
		KeyStroke keyStroke;
		if (value.length()==1)
		{
			keyStroke = KeyStroke.getKeyStroke(value.charAt(0)); 
		}
		else
		{
			keyStroke = KeyStroke.getKeyStroke(value);
			if (keyStroke == null) {throw new ConversionException2("Invalid accessKey: \"" + value + "\"", error, attr);}
		}
		AccessKeyTrigger toReturn = new AccessKeyTrigger(frameCount, keyStroke);

		
		return toReturn;
		
	}
}
