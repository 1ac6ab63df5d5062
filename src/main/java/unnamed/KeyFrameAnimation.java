/*
 * Keyframe animation of a single transform kind (type), whose frames are KeyFrame objects built by
 * KeyFrame.create from animation attribute strings. The parse methods turn a values list, a
 * from/to or from/by pair, or a single to or by string into frames appended through the inherited
 * addFrame. Parse failures are rethrown as ConversionException2 naming the failing attribute and
 * its text. distance measures how far apart two stored frames are, choosing the metric by type.
 * setTiming, addValueAt, applyValues and insertValue work together to prepend zero frames and
 * stretch the key times when a delay is placed before the animation.
 */
package unnamed;

import java.text.ParseException;
import java.util.Iterator;
import java.util.StringTokenizer;

public class KeyFrameAnimation extends Animation2
{
	public static final String REVISION = "$Id: //depot/projects/workshop/3.0/src/org/example/graphics/internal/mediaengine/model/object/v1_0/behavior/TransformInterpolator.java#6 $";
	
	/**
	 * Selects which KeyFrame subclass create builds and which distance metric applies; every frame
	 * added by the parse methods is of this kind.
	 */
	public TransformType type;
	
	public KeyFrameAnimation ( String aName, String aElementName, TransformType type, 
		Margins aTiming, String aAttributeName, boolean aFreeze, boolean aAdditive, 
		boolean aAccumulate, ModelNode aTarget, CalcMode calcMode )
	{
		super( aName, aElementName, aTiming, aAttributeName, aFreeze, aAdditive, aAccumulate, aTarget, calcMode );
		this.type = type;
	}
	
	public KeyFrameAnimation( String aName, String aElementName, TransformType type, 
		Margins aTiming, String aAttributeName, boolean aFreeze, boolean aAdditive, 
		boolean aAccumulate, String aTargetId, CalcMode calcMode )
	{
		super(aName, aElementName, aTiming, aAttributeName, aFreeze, aAdditive, 
			aAccumulate, aTargetId, calcMode);		
		this.type = type;
	}	
	
	public void setType( TransformType type )
	{
		this.type = type;
	}
	
	public TransformType getType()
	{
		return this.type;
	}

	/**
	 * Splits on ';', so "0;90;180" gives three frames. A single value such as "45" is added twice,
	 * so the animation holds two equal frames and stays constant. An empty string adds nothing, so
	 * v stays null and no second add happens.
	 */
	public void parseValues( String values )
		throws ConversionException2
	{
		StringTokenizer st = new StringTokenizer( values, ";" );
		
		KeyFrame v = null;
		try
		{
			while ( st.hasMoreTokens() )
			{
				String s = st.nextToken();
				v = KeyFrame.create( this.type, s ); 
				addFrame( v ); 
			}	
		}
		catch ( NumberFormatException e )
		{
			throw new ConversionException2( e.getMessage(), "values", values );
		}
		catch ( ParseException e )
		{
			throw new ConversionException2( e.getMessage(), "values", values );
		}
		
		// Counts every frame held, so frames added before this call also take part in this check.
		if ( getFrameCount() == 1 )
		{
			addFrame( v ); // if there was only one value, make it a constant animation
		}
	}

	/**
	 * The end frame is from combined with by through the subclass's combine; for skewX, from "10"
	 * by "5" gives frames 10 and 15. Only from and the combined result are stored, not by itself.
	 */
	public void parseFromBy( String aFrom, String aBy )
		throws ConversionException2
	{
		KeyFrame from = null, by = null;
		
		try
		{
			from = KeyFrame.create( this.type, aFrom );
		} 
		catch ( ParseException e )
		{
			throw new ConversionException2( e.getMessage(), "from", aFrom );
		}
		
		try
		{
			by = KeyFrame.create( this.type, aBy );
		} 
		catch ( ParseException e )
		{
			throw new ConversionException2( e.getMessage(), "by", aBy );
		}
			
		KeyFrame to = from.combine( by );
		
		addFrame( from );
		addFrame( to );
	}
	
	/**
	 * Both frames are added only after both strings parse, so a bad to leaves no frame behind. In
	 * the handler, a null from shows that the first parse failed, which decides the attribute
	 * reported.
	 */
	public void parseFromTo( String aFrom, String aTo )
		throws ConversionException2
	{
		KeyFrame from = null;
		KeyFrame to = null;
		try
		{
			from = KeyFrame.create( this.type, aFrom );
			to = KeyFrame.create( this.type, aTo );
			addFrame( from );
			addFrame( to );
		} 
		catch ( ParseException e )
		{
			String att = "to";
			String val = aTo;
			if ( from == null )
			{
				att = "from";
				val = aFrom;
			}
			throw new ConversionException2( e.getMessage(), att, val );
		}		
	}
	
	/**
	 * Adds one frame, storing by exactly as parsed without combining it with anything.
	 */
	public void parseBy( String aBy )
		throws ConversionException2
	{
		try
		{
			KeyFrame by = KeyFrame.create( this.type, aBy );
			addFrame( by );
		} 
		catch ( ParseException e )
		{
			throw new ConversionException2( e.getMessage(), "by", aBy );
		}
	}
	
	public void parseTo( String aTo )
      	throws ConversionException2
	{
	    try 
	    {
	        KeyFrame to = KeyFrame.create( this.type, aTo );
	        addFrame( to );
	    } 
	    catch ( ParseException e ) 
	    {
	        throw new ConversionException2( e.getMessage(), "to", aTo );
	    }
	}

	/**
	 * Rotation and the skews compare angles, while scale and translate take the straight-line
	 * distance between their x,y pairs. Any other type, MATRIX included, throws RuntimeException.
	 */
	public double distance( int i, int j )
	{
		if ( type.equals( TransformType.ROTATE ) 
				|| type.equals( TransformType.SKEW_X ) 
				|| type.equals( TransformType.SKEW_Y ) )
		{
			return angleDistance( i, j );
		}
		
		else if ( type.equals( TransformType.SCALE ) )
		{
			return pointDistance( i, j );
		}
		else if ( type.equals( TransformType.TRANSLATE ) )
		{
			return pairDistance( i, j );
		}

		throw new RuntimeException( "Unknown transform type: " + type );
	}
	
	/**
	 * Compares the two angles directly: frames at -30 and 45 give |45 - (-30)| = 75.
	 */
	private double angleDistance( int i, int j )
	{
		SingleValueTransform t1 = (SingleValueTransform)getFrame( i );
		SingleValueTransform t2 = (SingleValueTransform)getFrame( j );
		
		double distance = t1.getAngle();
		double sot2 = t2.getAngle();
		
		distance = Math.abs(sot2 - distance);
		
		return distance;
	}
	
	/**
	 * Euclidean distance between the scale factors: (1,1) to (4,5) gives sqrt(9 + 16) = 5.
	 */
	private double pointDistance( int i, int j )
	{
		ScaleOperation t1 = (ScaleOperation)getFrame( i );
		ScaleOperation t2 = (ScaleOperation)getFrame( j );
		
		double dx = t2.getX() - t1.getX();
		double dy = t2.getY() - t1.getY();
		
		return Math.sqrt( Math.pow( dx, 2 ) + Math.pow( dy, 2 ) );	
	}
	
	/**
	 * Same Euclidean formula applied to the translation offsets, reusing x1 and y1 to hold the
	 * differences.
	 */
	private double pairDistance( int i, int j )
	{
		TranslateOperation t1 = (TranslateOperation)getFrame( i );
		TranslateOperation t2 = (TranslateOperation)getFrame( j );
		
		double x1 = t1.getX();
		double y1 = t1.getY();
		double x2 = t2.getX();
		double y2 = t2.getY();
		
		x1 = x2 - x1;
		y1 = y2 - y1;
		
		return Math.sqrt( Math.pow( x1, 2 ) + Math.pow( y1, 2 ) ) ;		
	}
	
	public double getDuration()
	{
		return getMargins().getDuration();
	}
	/**
	 * Replaces the margins with the result of Margins.withDuration; the duration is narrowed to
	 * float.
	 */
	public void setDuration( double duration)
	{
	    Margins tim = getMargins();
	    tim = Margins.withDuration( tim, (float)duration);
	    setMargins( tim );
	}
	/**
	 * Clears existing frames first, so the array fully replaces them, in array order.
	 */
	public void setValues( Object[] values )
	{
		clearFrames();
		for (int i = 0; i < values.length; i++)
			addFrame( values[i] );			
	}
	
    /**
     * Builds a new animation under newId with every constructor setting of the source, plus its
     * key times, attribute name, additive, accumulate, and all begin and end triggers in order.
     * The Margins is rebuilt from duration, repeat count and repeat dur, so the copy holds its own Margins
     * object.
     */
    public static KeyFrameAnimation copyWithId( KeyFrameAnimation sourceAnimation, String newId )
    {
        Margins m1 = sourceAnimation.getMargins();
        Margins m = new Margins( m1.getDuration(), m1.getRepeatCount(), m1.getRepeatDur() );
     
        KeyFrameAnimation toReturn = new KeyFrameAnimation(newId, sourceAnimation.getElementName(), 
                                                sourceAnimation.getType(), m, 
                                                sourceAnimation.getAttributeName(), sourceAnimation.isFreeze(), 
                                                sourceAnimation.isAdditive(), sourceAnimation.isFreeze(), 
                                                sourceAnimation.getTargetId(), sourceAnimation.getCalcMode() );
        toReturn.setKeyTimes( sourceAnimation.getKeyTimes() );
        toReturn.setAttributeName( sourceAnimation.getAttributeName() );
        toReturn.setAdditive( sourceAnimation.getAdditive() );
        toReturn.setAccumulate( sourceAnimation.getAccumulate() );
        
        for (int i = 0; i < sourceAnimation.getBeginTriggerCount(); i++)
            toReturn.addBeginTrigger( sourceAnimation.getBeginTrigger( i ) );
        
        for (int i = 0; i < sourceAnimation.getEndTriggerCount(); i++)
            toReturn.addEndTrigger( sourceAnimation.getEndTrigger( i ) );
        
        return toReturn;
    }
    
    /**
     * Expects DataEntry items. Returns the first offset other than 0.0, or 0.0 when every offset
     * is zero or the iterator is empty.
     */
    public double firstNonZero(Iterator iter){
        while(iter.hasNext()){
            double time = ((DataEntry)iter.next()).getOffset();
            if(time != 0.0)
                return time;
        }
        return 0.0;
    }
    
    // Inserts zero-valued frames at time 0 and just before the delay, then
    // rescales the remaining key times to the new duration.
    public void setTiming(double duration, double delay){
        // Needs at least one frame, since frame 0 decides how many zero values each inserted frame
        // carries, and duration must be nonzero.
        double previousDuration = getDuration();
        
        int angles = ((KeyFrame)getFrame(0)).getValueCount();
        double[] rotationAmounts = new double[angles];
        
        // Example: previous duration 2, new duration 4 and delay 1 give startTime 0.25 and endTime
        // 0.5. The zero frames land at 0 and 0.24999, and old key times 0 and 1 become 0.25 and
        // 0.75.
        double startTime = delay/duration;
        double endTime = previousDuration/duration;
        
        for (int i = 0; i < angles; i++)
            rotationAmounts[i] = 0.0;
        
        KeyFrameAnimation modifiedAnimation = this;
        
        addValueAt(rotationAmounts, 0.0, 0);
        // The second zero frame sits just below startTime, so the old first frame, moved to
        // startTime, follows it without sharing a key time.
        addValueAt(rotationAmounts, startTime-0.00001, 1);
        
        // Starts at 2 to skip the two key times just inserted; each remaining time t becomes t *
        // endTime + startTime.
        for(int i=2; i<modifiedAnimation.getKeyTimeCount(); i++){
            double previousTime = modifiedAnimation.getKeyTimes()[i];
            previousTime = (previousTime*endTime)+startTime;
            modifiedAnimation.getKeyTimes()[i] = previousTime;            
        }

        // Set last, because getDuration had to return the old duration to compute endTime.
        setDuration(duration);
    }
    
    /**
     * The key time is inserted only when the frame was stored, so frames and key times stay in
     * step when applyValues fails.
     */
    public void addValueAt(double[] values, double time, int index){
        if(applyValues(values, index)){
            insertValue(index, time);
        }
    }
    
    /**
     * Joins values with commas, so {0.0, 0.0} becomes "0.0,0.0", and builds a frame of the
     * animation's type from that text. values must hold at least one entry, since deleteCharAt
     * removes the trailing comma. Returns false on a negative index, a null frame or a parse
     * failure, whose message is printed to standard output. An index above getFrameCount appends;
     * otherwise putFrame is used at index.
     */
    public boolean applyValues(double[] values, int index){
        StringBuffer modValues = new StringBuffer();
        for(int i=0; i<values.length; i++){
            modValues.append(values[i]);
            modValues.append(",");
        }
        modValues.deleteCharAt(modValues.length()-1);

        String s = modValues.toString();
        try{
            KeyFrame v = KeyFrame.create(type, s);
            
            if(v==null || index<0){
                return false;
            }
            if(index>getFrameCount()){
                addFrame(v);
            }else{
                putFrame(index, v);
            }
            
        }catch(ParseException pe){
            System.out.println(pe.getMessage());
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns a key time array one longer, with value at insertIndex and later entries shifted
     * right: [0, 0.5, 1] with index 1 and value 0.2 gives [0, 0.2, 0.5, 1]. insertIndex is
     * expected to lie between 0 and the current length.
     */
    public void insertValue(int insertIndex, double value){
        boolean replaced = false;
        double[] values = getKeyTimes();
        double[] newValues = new double[values.length+1];
        for(int i=0; i<newValues.length; i++){
            if(i < insertIndex){
                newValues[i] = values[i];
            }else if(i == insertIndex){
                newValues[i] = value;
                replaced = true;
            }else if(i > insertIndex){
                newValues[i] = values[i-1];
            }
        }
        
        if(replaced == false)
            newValues[newValues.length-1] = value;
        
        setKeyTimes(newValues);
    }

    public double getPacedDistance(int i, int j) { return distance(i, j); }

    public TransformType getTransformType() { return getType(); }

    public void setTransformType(TransformType type) { setType(type); }

    // Used by SvgAnimationParser.appendReversedFrames.

    public int getLastIndex() { return getFrameCount() - 1; }

    /** The first value of the key frame at the index. */
    public double getValueAt(int index) { return ((KeyFrame) getFrame(index)).getValue(0).doubleValue(); }

    /** The first begin offset other than 0. */
    public double getTimeOffset() { return firstNonZero(triggerIterator()); }

    public void setStartValues(Object[] values) { setValues(values); }

    /** Appends a key frame of one value; its time is added when the animation has key times. */
    public void addFrame(double time, double value) {
        if (getKeyTimes() != null) { if (applyValues(new double[] { value }, getFrameCount() + 1)) insertValue(getKeyTimes().length, time); }
        else applyValues(new double[] { value }, getFrameCount() + 1);
    }

    public void addSample(Object sample) { addFrame(sample); }
}
