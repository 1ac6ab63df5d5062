/*
 * Base for behaviours read from an SVG animation element. The constructor caches the tag name, its
 * element code, the id and the fill attribute. The separate parseKeyTimes and parseRepeatCount
 * calls turn timing attributes into integer fields, reporting bad values through the context and
 * falling back to defaults. Until those calls run, keyTimes stays null and repeatCount stays
 * UNSET. Subclasses supply createNode, which Animation.buildNode invokes.
 */
package unnamed;

import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * <p>The initial representation of the animated attributes
 * of an SVG animation element.
 * Keeps only the animation specific information.</p>
 */

public abstract class Behaviour
{
    static public final String rcsid =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/Behaviour.java#2 $";

    /**
     * This is the same value, 0, that parseRepeatCount later stores for "indefinite".
     */
    public static final int UNSET = 0;
    public static final String FREEZE = "freeze";
    public static final String REMOVE = "remove";
    public static final String REPLACE = "replace";
    public static final String SUM = "sum";

    /**
     * The element the values for this object have been
     * read from.
     */
    public Element element;
    public ConverterEnvironment context;
    public int type;
    public String tagName;
    public String id;
    public String fill;

    /**
     * Serves both as the nudge added to an out-of-order key time and as the threshold for warning
     * about a rounded repeat count.
     */
    public static final float TOLERANCE = 0.00001f;

    public int repeatCount = UNSET;
    public int[] keyTimes = null;

    public Behaviour( Element element
                    , ConverterEnvironment context )
    {
        this.element = element;
        this.context = context;

        tagName = element.getTagName();
        type = SvgElements.getElementCode( tagName );
        id = AttributeUtil.getAttribute( element
                                            , "id" );

        fill = AttributeUtil.getAttributeOrDefault( element, "fill", null );
    }

    /**
     * Key times are clamped unless fill is "freeze" in any case, and a clamped array gets one
     * extra entry one unit past the last scaled time. A missing, unparsable or non-positive dur
     * becomes 1. Without a keyTimes attribute, dur 1000 gives {0, 1000, 1001} when clamped and {0,
     * 1000} when frozen. With "0;0.5;1" and dur 2000 clamped, the array has four slots: 0, 1000,
     * 2000 and then 2001.
     */
    public void parseKeyTimes()
    {
        boolean clamped = true;
        if( fill != null && fill.toLowerCase().equals( FREEZE ) )
        {
            clamped = false;
        }

        boolean valid = true;
        int dur = 1;

        try
        {
            dur = DomUtil.parseTime(
                element,"dur" );
        }
        catch( ConversionException2 ex )
        {
            context.reportInvalidAttribute(
                tagName,id,ex );
            dur = 1;
        }

        if( dur <= 0 )
        {
            context.reportInvalidAttribute(
                tagName,id,"dur",""+dur );
            dur = 1;
        }

        String keyTimesString = AttributeUtil.getAttributeOrDefault(
            element,"keyTimes",null );

        if( keyTimesString != null )
        {
            StringTokenizer st = new StringTokenizer( keyTimesString, ";" );
            keyTimes = new int[ st.countTokens() + (clamped?1:0) ];

            // Holds the previous fraction. It starts below zero so the first value never counts as
            // out of order.
            float temp = -1.0f;

            for( int i=0;i<keyTimes.length-(clamped?1:0); ++i )
            {

                float f;
                try
                {
                    f = Float.parseFloat( st.nextToken() );
                }
                catch( NumberFormatException ex )
                {
                    valid = false;
                    // An unparsable token reuses the previous fraction, or 0 for the first token,
                    // so every slot still gets a value.
                    f = Math.max( temp, 0.0f );
                }

                // Values that go backwards or leave the 0 to 1 range mark the list invalid but are
                // still stored. Those below 1 are nudged up by TOLERANCE.
                if( f < temp ||
                    f < 0.0f ||
                    f > 1.0f )
                {
                    valid = false;
                    if( f < 1.0 )
                    {
                        f += TOLERANCE;
                    }
                }

                // The last parsed fraction must be exactly 1.
                if( i == keyTimes.length-(clamped?1:0)-1 &&
                    f != 1.0f )
                {
                    valid = false;
                }

                keyTimes[ i ] = Math.round( dur*f );

                temp = f;
            }

            // A list must also hold at least two slots and begin at time 0.
            if( keyTimes == null ||
                keyTimes.length < 2 ||
                keyTimes[0] != 0 )
            {
                valid = false;
            }

            if( clamped )
            {
                keyTimes[ keyTimes.length-1 ] =
                    Math.round( temp*dur )+1;
            }

            // Problems are only reported; the computed times are kept as they are.
            if( !valid )
            {
                context.reportInvalidAttribute( tagName
                                              , id
                                              , "keyTimes"
                                              , keyTimesString );
            }
        }
        else
        {
            if( clamped )
            {
                keyTimes = new int[]{ 0, dur, dur+1 };
            }
            else
            {
                keyTimes = new int[]{ 0, dur };
            }
        }
    }

    /**
     * Parses the repeatCount attribute in the entity container,
     * setting the repeatCount field accordingly. It also uses the
     * context object to report invalid attributes,
     * if errors exist.
     *
     * <P>
     * Possible values of "repeatCount" are:
     * <ul>
     * <li>A float value (i.e. 1.0)</li><br>
     * <li>indefinite</li>
     * </ul>
     *
     * Alorithm:
     * <ul>
     * <li>If the repeatCount is not set, then just assume 1</li>
     * </ul>
     */
    public void parseRepeatCount()
    {
        // This is also the value kept when the attribute is rejected.
        int result = 1;
        String temp = AttributeUtil.getAttribute( element
                                             , "repeatCount" );

        if( temp != null )
        {
            if( temp.equals( "indefinite" ) )
            {
                result = 0;
            }
            else
            {
                try
                {
                    float fr = java.lang.Float.parseFloat( temp );

                    if( fr < 0 )
                    {
                        // Sending negative values through the NumberFormatException path reports
                        // them the same way as unparsable text.
                        throw new NumberFormatException( "Less than 0" );
                    }
                    // Math.round rounds half up, so "2.5" becomes 3 and raises the rounding
                    // warning below.
                    result = Math.round( fr );

                    if( java.lang.Math.abs( fr - (float)result ) >
                        TOLERANCE )
                    {
                        ErrorEvent warning =
                            new ErrorEvent( "Unsupported float being rounded: "+fr
                                          , "warning_rounding"
                                          , new Object[]{ // Message parameters
                                                ""+fr                               // 0:
                                                                                    // Rounded float
                                              , "repeatCount"                       // 1:
                                                                                    // Parameter
                                              , tagName                             // 2:
                                                                                    // Element
                                              , id                                  // 3:
                                                                                    // Entity ID
                                              });
                        context.reportWarning( warning );
                    }

                    // A value that rounds to 0, such as "0.3", becomes 1 after the warning, which
                    // leaves 0 only for "indefinite".
                    if( result == 0 )
                    {
                        result = 1;
                    }
                }
                catch( NumberFormatException ex )
                {
                    context.reportInvalidAttribute( tagName
                                                  , id
                                                  , "repeatCount"
                                                  , temp );
                }
            }
        }

        /*
         * NOTE: 0 means "indefinite"
         * A repeatCount less than 0 is considered to be
         * invalid.
         */
        repeatCount = result;
    }


    /**
     * Subclasses build the node for the given target; Animation.buildNode passes its current
     * target here.
     */
    abstract public AnimationNode createNode( Target target );
}
