/*
 * Repeat trigger: an ExpressionRef fixed to EventType.REPEAT that also holds the repeat count,
 * bound either to a ConverterValue element or to an element id string.
 */
package unnamed;

public class OffsetRef extends ExpressionRef 
{
	public static final String REVISION = "$Id: //depot/projects/workshop/3.0/src/org/example/graphics/internal/mediaengine/model/object/v1_0/triggers/RepeatTrigger.java#2 $";

	public OffsetRef ( ModelNode aElement, float aOffset, int aRepeat )
	{
		super ( aElement, TriggerType.REPEAT, aOffset );
		setCount( aRepeat );
	}
	
	public OffsetRef ( String aElementId, float aOffset, int aRepeat )
	{
		super ( aElementId, TriggerType.REPEAT, aOffset );
		setCount( aRepeat ); 
	}
	
	public void setCount ( int aCount )
	{
		repeatCount = aCount;
	}
	
	public int getCount()
	{
		return repeatCount;
	}
	
	private int repeatCount;

	public int getRepeatCount() { return getCount(); }
}
