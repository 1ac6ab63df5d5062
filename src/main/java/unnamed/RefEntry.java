/*
 * Custom trigger entry: a DataEntry of type CUSTOM carrying a string payload.
 */
package unnamed;

public class RefEntry extends DataEntry 
{
	public static final String REVISION = "$Id: //depot/projects/workshop/3.0/src/org/example/graphics/internal/mediaengine/model/object/v1_0/triggers/CustomTrigger.java#1 $";

	public RefEntry ( float aOffset, String aData )
	{
		super( aOffset, TriggerType.CUSTOM );
		setData ( aData );
	}
	
	public String getData()
	{
		return data;
	}
	
	public void setData ( String aData )
	{
		data = aData;
	}
	
	/**
	 * Always returns CUSTOM, whatever setType is given later.
	 */
	public TriggerType getType()
	{
		return TriggerType.CUSTOM;
	}
	
	private String data;

	public String getName() { return getData(); }

	public String getRef() { return getData(); }

	public String getReferenceId() { return getData(); }
}
