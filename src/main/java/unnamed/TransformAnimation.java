/*
 * Animation whose frames are CurvePoint values of x, y, width and height, parsed from animation
 * attribute strings with CurvePoint.parse. The parse methods append frames through the inherited
 * addFrame and rethrow parse errors as ConversionException2 naming the failing attribute. distance
 * measures how far two frames are apart over all four components.
 */
package unnamed;

import java.util.StringTokenizer;

public class TransformAnimation extends Animation2 implements Cloneable
{
	public static final String REVISION = "$Id: //depot/projects/workshop/3.0/src/org/example/graphics/internal/mediaengine/model/object/v1_0/behavior/ViewBoxInterpolator.java#3 $";
	
	public TransformAnimation ( String aName, String aSourceId, 
		Margins aTiming, String aMethod, boolean arRotatable, 
			boolean arAutoStart, boolean arFreezeEnd, ModelNode aReferenced,
			CalcMode calcMode )
	{
		super(aName, aSourceId, aTiming, aMethod, arRotatable, arAutoStart, 
			arFreezeEnd, aReferenced, calcMode);		
	}
	
	public TransformAnimation( String aName, String aSourceId, 
		Margins aTiming, String aMethod, boolean arRotatable, boolean arAutoStart, 
		boolean arFreezeEnd, String aReferenced, CalcMode calcMode )
	{
		super( aName, aSourceId, aTiming, aMethod, arRotatable, arAutoStart, 
			arFreezeEnd, aReferenced, calcMode );		
	}
	
	/**
	 * Copies through clone and rethrows any failure as a RuntimeException carrying only the
	 * message.
	 */
	public static TransformAnimation copy( TransformAnimation aBi )
	{
		try {
			return (TransformAnimation)aBi.clone();
		} catch ( Exception e ) {
			throw new RuntimeException( e.getMessage() );
		}
	}


	
	/**
	 * Splits on ';' and adds one frame per entry. A null parse result stops with "invalid
	 * viewbox", leaving frames from earlier entries in place.
	 */
	public void parseValues( String values )
		throws ConversionException2
	{
		StringTokenizer st = new StringTokenizer( values, ";" );
		CurvePoint v;
		try
		{	
			while ( st.hasMoreTokens() )
			{
				String s = st.nextToken();
				v = CurvePoint.parse( s ); 
				if (v == null)
					throw new ConversionException2 ( "invalid viewbox", "values", values);
				addFrame( v );
			}
		} catch ( NumberFormatException e)
		{
			throw new ConversionException2( e.getMessage(), "values", values );
		}
	}

	/**
	 * The end frame is the component-wise sum: from (0,0,100,50) by (10,0,-20,0) gives
	 * (10,0,80,50). Only from and that sum are stored.
	 */
	public void parseFromBy( String aFrom, String aBy )
		throws ConversionException2
	{
		CurvePoint from, by;
		
		try 
		{
			from = CurvePoint.parse( aFrom );
		}
		catch ( ConversionException2 e)
		{
			throw new ConversionException2( e.getMessage(), "from", aFrom );
		}
		
		try 
		{
			by = CurvePoint.parse( aBy );
		}
		catch ( ConversionException2 e )
		{
			throw new ConversionException2( e.getMessage(), "by", aBy );
		}
		
		double d1 = from.getX ();
		double d2 = from.getY ();
		double d3 = from.getWidth ();
		double d4 = from.getHeight ();
		
		d1 += by.getX ();
		d2 += by.getY ();
		d3 += by.getWidth ();
		d4 += by.getHeight ();
		
		CurvePoint to = new CurvePoint ( d1, d2, d3, d4 );
		
		addFrame( from );
		addFrame( to );
	}
	
	/**
	 * Both strings parse before either frame is added, so a failure adds nothing.
	 */
	public void parseFromTo( String aFrom, String aTo )
		throws ConversionException2
	{
		CurvePoint from, to;
		
		try
		{
			from = CurvePoint.parse( aFrom );
		}
		catch ( ConversionException2 e)
		{
			throw new ConversionException2( e.getMessage(), "from", aFrom );
		}

		try
		{
			to = CurvePoint.parse( aTo );
		}
		catch ( ConversionException2 e)
		{
			throw new ConversionException2( e.getMessage(), "to", aTo );
		}
		
		addFrame( from );
		addFrame( to );		
	}
	
	public void parseBy( String aBy )
		throws ConversionException2
	{
		try 
		{
			CurvePoint by = CurvePoint.parse( aBy );
			addFrame( by );
		}
		catch ( ConversionException2 e )
		{
			throw new ConversionException2( e.getMessage(), "by", aBy );
		}
	}
	
	public void parseTo( String aTo )
      	throws ConversionException2
	{
	    try 
	    {
	        CurvePoint to = CurvePoint.parse( aTo );
	        addFrame( to );
	    } 
	    catch ( ConversionException2 e ) 
	    {
	        throw new ConversionException2( e.getMessage(), "to", aTo );
	    }
	}

	/**
	 * Euclidean distance in four dimensions: x and y differences of 3 and 4 with equal sizes give
	 * 5, and width and height changes add to the sum under the root.
	 */
	public double distance( int i, int j )
	{
		CurvePoint v1 = (CurvePoint)getFrame( i );
		CurvePoint v2 = (CurvePoint)getFrame( j );
		
		double x1 = v1.getX();
		double y1 = v1.getY();
		double x2 = v2.getX();
		double y2 = v2.getY();
		
		double distance = Math.pow(  ( x2 - x1 ), 2 ) + Math.pow(  ( y2 - y1 ), 2 );
        
        x1 = v1.getWidth();
        y1 = v1.getHeight();
        x2 = v2.getWidth();
        y2 = v2.getHeight();
        
        distance = distance + Math.pow(  ( x2 - x1 ), 2 ) + Math.pow(  ( y2 - y1 ), 2 );
	
		return Math.sqrt(distance);		
	}

	public double getPacedDistance( int i, int j ) { return distance( i, j ); }

	/**
	 * A numerical animation with the same settings and no values, to hold the viewBox numbers.
	 */
	public static Animation2 toAnimation( TransformAnimation aBi )
	{
		Animation2 a = new NumericalInterpolator( aBi.getId(), aBi.getName(), (Margins) aBi.getTimingValues(),
			aBi.getAttributeName(), aBi.isFreeze(), aBi.isAdditive(), aBi.isAccumulate(), aBi.getTarget(), aBi.getCalcMode() );
		a.setRelative( aBi.hasLeadingValue() );
		return a;
	}
}
