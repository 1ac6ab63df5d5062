package unnamed;

import org.w3c.dom.Element;

/**
 * The base of the behaviours that animate an attribute, and the factory
 * that creates the behaviour for an animation element.
 */
public abstract class AnimationBase extends Behaviour
{
    public AnimationBase( Element element
                        , ConverterEnvironment context )
    {
        super( element, context );
    }

    /**
     * Creates the behaviour for the animation element, with its key times
     * and repeat count parsed; <tt>null</tt> for an element without one.
     */
    static public Behaviour createAnimation( Element element
                                           , ConverterEnvironment context )
    {
        Behaviour result = null;
        String attributeName = element.getAttribute( "attributeName" );

        switch( SvgElements.getElementCode( element.getTagName() ) )
        {
            case 4:
            case 22:
                if( attributeName.equals( "visibility" ) )
                {
                    result = new VisibilityBehaviour( element, context );
                }
                else if( attributeName.equals( "fill" ) ||
                         attributeName.equals( "stroke" ) )
                {
                    result = new ColourInterpolatorBehaviour( element, context );
                }
                else
                {
                    result = new InterpolatorBehaviour( element, context );
                }
                break;
            case 1:
                result = new ColourInterpolatorBehaviour( element, context );
                break;
            case 2:
            case 3:
                // only a translate (the default type) is supported
                String type = element.getAttribute( "type" );
                if( type.equals( "" ) || type.equals( "translate" ) )
                {
                    result = new TransformInterpolatorBehaviour( element, context );
                }
                else
                {
                    context.reportUnsupportedAttributeValue( element.getTagName(), element.getAttribute( "id" ), "type", type );
                }
                break;
            case 34:
                result = new AudioStopBehaviour( element, context );
                break;
            case 5:
            case 36:
                // a link to the url of the target
                return new AnimationBase( element, context )
                {
                    public AnimationNode createNode( Target target )
                    {
                        return new PlainRefNode( urlOf( target ) );
                    }
                };
            case 33:
            case 45:
                // an audio clip played from the url of the target
                return new AnimationBase( element, context )
                {
                    public AnimationNode createNode( Target target )
                    {
                        NameNode clip = new NameNode( urlOf( target ) );
                        clip.setLoop( "true".equals( element.getAttribute( NameNode.LOOP_ATTRIBUTE ) ) );
                        clip.setNotify( "true".equals( element.getAttribute( NameNode.NOTIFY_ATTRIBUTE ) ) );
                        return clip;
                    }
                };
        }

        if( result != null )
        {
            result.parseKeyTimes();
            result.parseRepeatCount();
        }
        return result;
    }

    /**
     * Reports the href of an animation whose target id has no converted
     * element; <tt>true</tt> when it did, so that no node is built.
     */
    protected boolean reportUnresolvedTarget( Target target )
    {
        if( target == null || target.getValue() != null )
        {
            return false;
        }
        context.reportInvalidAttribute( tagName, id, "xlink:href", DomUtil.getHref( element ).substring( 1 ) );
        return true;
    }

    static private String urlOf( Target target )
    {
        Object url = target.getValue();
        return ( url instanceof String ) ? (String)url : DomUtil.getHref( target.element );
    }
}
