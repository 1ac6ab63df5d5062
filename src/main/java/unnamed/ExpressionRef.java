/*
 * Trigger tied to another element's event, stored as a type and offset plus either a
 * ConverterValue element or an id string. Each constructor sets only one of the two, so callers
 * must check which one is present.
 */
package unnamed;

public class ExpressionRef extends DataEntry 
{
	public static final String REVISION = "$Id: //depot/projects/workshop/3.0/src/org/example/graphics/internal/mediaengine/model/object/v1_0/triggers/SceneElementTrigger.java#1 $";

	public ExpressionRef ( ModelNode aElement, TriggerType aType, float aOffset )
	{
		super ( aOffset, aType );
		setElement( aElement );
	}
	
	public ExpressionRef ( String aEventName, TriggerType aType, float aOffset )
	{
		super ( aOffset, aType );
		setEventName( aEventName );
	}
	
	public ModelNode getElement()
	{
		return element;
	}
	
	public String getEventName()
	{
		return eventName;
	}
	
	public void setElement( ModelNode aElement )
	{
		element = aElement;
	}
	
	public void setEventName( String aEventName )
	{
		eventName = aEventName;
	}
	
	
	private ModelNode element; 
	/**
	 * Holds the id string passed to the String constructor.
	 */
	private String eventName;
	
	// Other names of the accessors above, as the builder and the writers call them.

	public ModelNode getTarget() { return getElement(); }

	public ModelNode getExpression() { return getElement(); }

	public void setTarget( ModelNode aElement ) { setElement( aElement ); }

	public String getTargetId() { return getEventName(); }

	public String getElementId() { return getEventName(); }

	public TriggerType getTriggerType() { return getType(); }
}
