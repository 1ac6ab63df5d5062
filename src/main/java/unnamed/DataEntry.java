/*
 * Base trigger entry pairing an EventType with a float time offset; subclasses add the element,
 * repeat count or data they need.
 */
package unnamed;

public class DataEntry implements Cloneable
{
	public static final String REVISION = "$Id: //depot/projects/workshop/3.0/src/org/example/graphics/internal/mediaengine/model/object/v1_0/triggers/BaseTrigger.java#3 $";

	public DataEntry ( float aOffset, TriggerType aType )
	{
		setOffset ( aOffset );
		setType( aType );
	}
	
	/**
	 * Uses Object.clone, a shallow field copy, so subclass fields are copied too and the objects
	 * they refer to are shared.
	 */
	public Object clone()
		throws CloneNotSupportedException 
	{
		return super.clone();
	}
	
	public TriggerType getType()
	{
		return type;
	}
	
	public void setType ( TriggerType aType )
	{
		type = aType;
	}
	
	public float getOffset()
	{
		return offset;
	}
	
	public void setOffset ( float aOffset )
	{
		this.offset = aOffset;
	}
	
	private TriggerType type;
	private float offset;
	
	public float getDelay() { return getOffset(); }

	public float getTime() { return getOffset(); }

	public TriggerType getKey() { return getType(); }
}
