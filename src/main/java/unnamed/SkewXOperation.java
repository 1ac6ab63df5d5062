/*
 * skewX keyframe holding exactly one angle; combine adds two skewX angles into a new operation.
 */
package unnamed;

import java.text.ParseException;
import java.util.Iterator;

public class SkewXOperation extends SingleValueTransform 
{
		
	public SkewXOperation ( double aValue )
	{
		super( aValue );
	}
	
	/**
	 * After the base class parses, any count other than one, an empty string included, throws
	 * ParseException.
	 */
	public SkewXOperation ( String aValues )
		throws ParseException
	{
		super ( aValues );
		
		if ( getValueCount() != 1 ) 
		{
			throw new ParseException ( "skewX transform must have exactly 1 value", 0 );
		}
	}
	
	public TransformType getType() 
	{
		return TransformType.SKEW_X;
	}

	public int getArity() 
	{ 
		return 1; 
	}
	
	public Iterator getValueIterator()
	{
		return getIterator();
	}
	
	/**
	 * Returns a new operation and leaves both inputs unchanged: 10 combined with 5 gives 15. Null
	 * or any other operation type throws IllegalArgumentException.
	 */
	public KeyFrame combine ( KeyFrame aTa )
	{
		SkewXOperation sxoClone = null;
		
		if (aTa == null || !(aTa instanceof SkewXOperation))
		{
			throw new IllegalArgumentException ("ta must be of type" + this.getClass().getName());
		}			
		else 
		{
			SkewXOperation sxo = (SkewXOperation)aTa;
			
			double v = getAngle() + sxo.getAngle();

			sxoClone = new SkewXOperation( v );
		}
		
		return sxoClone;	
	}	
}
