/*
 * Base for what an animation or link element acts on. The constructor caches the tag name and id,
 * and subclasses expose the resolved object through getValue. The static create method chooses the
 * subclass from the xlink:href value checked by PMEConverter.validateUri. It reports each problem
 * through the context and returns null in those cases.
 */
package unnamed;

import org.w3c.dom.Element;

public abstract class Target
{
    static public final String rcsid =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/Target.java#1 $";

    public ConverterEnvironment context;
    public Element element;
    public String tagName;
    public String id;

    public Target( Element element
                 , ConverterEnvironment context )
    {
        this.element = element;
        this.context = context;
        tagName = element.getTagName();
        id = AttributeUtil.getAttribute( element, "id" );
    }

    static public Target create( Element element
                               , ConverterEnvironment context
                               , ConvertedElement parent )
    {

        String tagName = element.getTagName();
        String id = element.getAttribute( "id" );
        Target result = null;
        final String href = PMEConverter.validateUri( element, context );
        // With no href, loadScene, a and audioclip elements get a missing-attribute report. Any
        // other element targets its parent through InternalTarget.
        if( href == null )
        {
            if( tagName.equals( "loadScene" ) ||
                tagName.equals( "a" ) ||
                tagName.equals( "audioclip" ) )
            {
                context.reportMissingAttribute(  tagName
                                               , id
                                               , "xlink:href" );
            }
            else
            {
                result = new InternalTarget( element, context, parent );
            }
        }
        else
        {
            // A local reference such as "#logo" is refused for loadScene. For other elements,
            // "logo" must pass context.isIgnoredKey to become an InternalTarget, and otherwise it
            // is reported as invalid.
            if( href.startsWith( "#" ) )
            {
                if( tagName.equals( "loadScene" ) )
                {
                    context.reportInvalidAttribute(  tagName
                                                   , id
                                                   , "xlink:href"
                                                   , href );
                }
                else
                {
                    if( context.isIgnoredKey( href.substring( 1 ) ) )
                    {
                        result = new InternalTarget( element, context, href );
                    }
                    else
                    {
                        context.reportInvalidAttribute(  tagName
                                                       , id
                                                       , "xlink:href"
                                                       , href.substring(1) );
                    }
                }
            }
            else
            {
                // External references are refused for the four animate elements; every other
                // element gets a UrlTarget.
                if( tagName.equals( "animate" ) ||
                    tagName.equals( "animateColor" )        ||
                    tagName.equals( "animateMotion" )       ||
                    tagName.equals( "animateTransform" ) )
                {
                    context.reportInvalidAttribute(  tagName
                                                   , id
                                                   , "xlink:href"
                                                   , href );
                }
                else
                {
                    result = new UrlTarget( element, context, href );
                }
            }
        }

        return result;
    }

    /**
     * CycleChecker inspects this value to find PathElement or RectConverter objects whose visual
     * node is an ArrayNode.
     */
    abstract public Object getValue();
}
