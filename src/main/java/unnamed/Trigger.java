/*
 * Turns an element's begin attribute into a Trigger chosen by its suffix. "end" gives
 * AnimationEndTrigger, "focusin", "focusout" and "activate" give the hotspot triggers, and
 * anything else is parsed as a time for a TimeTrigger. A missing begin, "indefinite" or a time
 * that fails to parse all return null. createActivate builds an anchor trigger whose rule is the
 * hotspot id followed by ".activate".
 */
package unnamed;

import org.w3c.dom.Element;

public abstract class Trigger
{
    static public final String rcsid =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/Trigger.java#1 $";

    static public final Trigger parse(final Element element
                                     , final ConverterEnvironment context )
    {
        String tagName = element.getTagName();
        String id = element.getAttribute( "id" );
        Trigger result = null;

        // Trimmed only after the null check, so a blank value falls through to time parsing.
        String begin = AttributeUtil.getAttribute( element, "begin" );
        if( begin != null )
        {
            begin = begin.trim();
            if( begin.equals( "indefinite" ) )
            {
                // special case
            }
            else
            {
                int start = 0;
                // Because start stays 0, the key is the text before the first dot, so "intro.end"
                // checks "intro". A rule with no dot skips the check.
                int index = -1;

                // event based rules must refer to a known element id
                if( begin.endsWith( "end" )             ||
                    begin.endsWith( "focusin" )         ||
                    begin.endsWith( "focusout" )        ||
                    begin.endsWith( "activate" ) )
                {
                    index = begin.indexOf( "." );
                    if( index != -1 )
                    {
                        String keyString = begin.substring( start, index );
                        // A key that fails the check is reported, yet the trigger below is still
                        // created.
                        if( !context.isIgnoredKey( keyString ) )
                        {
                            context.reportInvalidAttribute( tagName
                                                          , id
                                                          , "begin"
                                                          , begin );
                        }
                    }
                }

                // parse triggers
                if( begin.endsWith( "end" ) )
                {
                    result = new AnimationEndTrigger( begin, element, context );
                }
                else if( begin.endsWith( "focusin" ) )
                {
                    result = new HotspotInTrigger( begin, element, context );
                }
                else if( begin.endsWith( "focusout" ) )
                {
                    result = new HotspotOutTrigger( begin, element, context );
                }
                else if( begin.endsWith( "activate" ) )
                {
                    result = new HotspotActivateTrigger( begin, element, context );
                }
                else
                {
                    // assume time
                    try
                    {
                        // Reads the begin attribute from the element itself rather than from the
                        // trimmed copy.
                        int time = DomUtil.parseTime(
                                    element
                                  , "begin" );
                        result = new TimeTrigger( time );
                    }
                    catch( ConversionException2 ex )
                    {
                        // The result stays null after the error is reported.
                        context.reportError( new ErrorEvent(
                            "Unsupported begin rule "+begin
                          , "unsupported_rule"
                          , new Object[]{ // Message parameters
                                ""+begin                        // 0: Rule
                              , element.getTagName()            // 1: Element
                              , id                              // 2: Entity ID
                              , "begin"                         // 3: Parameter
                              }));
                    }
                }
            }
        }

        return result;
    }


    /**
     * Given hotspot id "menu", the rule becomes "menu.activate".
     */
    public static final Trigger createActivate(  final String hotspotId
                                               , final Element anchorElement
                                               , final ConverterEnvironment context ) {

        Trigger result = null;
        result = new HotspotAnchorTrigger(
             hotspotId + ".activate"
           , anchorElement
           , context );
        return result;
    }
}
