/*
 * Abstract keyframe holding an ordered list of Double values parsed from a transform value string;
 * the create factory picks the concrete operation for a TransformType. Subclasses supply arity,
 * type, value iteration and combine. Their string constructors check the value count after this
 * class has parsed the numbers.
 */
package unnamed;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class KeyFrame 
{
	public static final String SOURCE_ID = "$Id: //depot/main/advancedgraphics/src/org/example/graphics/internal/dataformat/svg/Style.java#2 $";

	private ArrayList values;
	
	public KeyFrame()
	{
		values = new ArrayList();
	}
	
	
	/**
	 * Splits on commas and whitespace, so "10, 20 30" gives 10.0, 20.0 and 30.0, and an empty
	 * string gives no values. A non-numeric token becomes a ParseException at offset 0.
	 */
	public KeyFrame( String aValues )
		throws ParseException
	{
		Double value = null;
        StringTokenizer st = new StringTokenizer( aValues, ", \t\n\r\f" );
        values = new ArrayList();
		while (st.hasMoreTokens())
		{
			String sv = st.nextToken().trim();
			try
			{
				value = Double.valueOf( sv );
				values.add(value);		
			}
			catch ( NumberFormatException e )
			{
				throw new ParseException( e.getMessage(), 0 );
			}
		}		

	}
	
	public void addValue( Double aValue )
	{
		values.add(aValue);
	}
	
	public Double getValue( int index )
	{
		return (Double)values.get( index );
	}

	/**
	 * Boxes each double into a new list, so later changes to vals do not show in the iterator.
	 */
	public static Iterator toIterator( double[] vals )
	{
		List ret = new Vector();
		
		for (int i = 0; i < vals.length; i++)
		{
			ret.add( new Double( vals[i] ) );
		}
		
		return ret.iterator();
	}
	
	/**
	 * A null type throws IllegalArgumentException. A type with no branch, or a value count a
	 * subclass rejects, throws ParseException.
	 */
	public static KeyFrame create ( TransformType aType, String aValue )
		throws ParseException 
	{
	
		if ( aType == null ) 
		{
			throw new IllegalArgumentException( "type may not be null" );
		}
		
		if ( aType.equals( TransformType.SKEW_X ) )
		{
			return new SkewXOperation( aValue );
		} 
		else if ( aType.equals( TransformType.SKEW_Y )  )
		{
			return new SkewYOperation( aValue );
		}
		else if ( aType.equals( TransformType.MATRIX ) )
		{
			return new MatrixOperation( aValue );
		}
		else if ( aType.equals( TransformType.ROTATE ) )
		{
			return new RotateOperation( aValue );
		}
		else if ( aType.equals( TransformType.SCALE ) )
		{
			return new ScaleOperation( aValue );
		}
		else if ( aType.equals( TransformType.TRANSLATE ) )
		{
			return new TranslateOperation( aValue );
		}
		
		throw new ParseException ( "Unknown attribute type: type", 0 );
	}

	public final Iterator getIterator()
	{ 
		return values.iterator();
	}
	
	public abstract Iterator getValueIterator();
	
	public final int getValueCount()
	{
		return values.size(); 
	}
		
	public abstract int getArity();
	
	// The names the writer uses: the values as given, and the full form with the defaults filled in.
	public final Iterator getValues() { return getIterator(); }

	public final int getAlternateValueCount() { return getArity(); }

	public final Iterator getAlternateValues() { return getValueIterator(); }

	public abstract KeyFrame combine( KeyFrame aOperation );
	
	public abstract TransformType getType();
	
	/**
	 * The type's text followed by the value list, as in the type name then "[10.0, 20.0]".
	 */
	public final String toString()
	{
		return getType().toString() + values.toString();
		
	}
	
}
