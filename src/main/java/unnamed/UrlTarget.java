package unnamed;

import org.w3c.dom.Element;

/**
 * AnimationTarget body.
 */
public class UrlTarget extends Target
{
    public static final String ID_TAG = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/URLTarget.java#1 $";

    private String url;

    /**
     * Constructor
     * @param element The animation element.
     * @param context The converter context.
     * @param url The target URL.
     */
    public UrlTarget(Element element, ConverterEnvironment context, String url)
    {
        super(element, context);
        this.url = url;
    }

    /**
     * Get the body
     * @return The body.
     */
    public Object getValue()
    {
        return url;
    }
}
