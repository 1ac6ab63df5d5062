/*
 * Anchor trigger whose action is the HOTSPOT event category; it passes the link and element to
 * AnchorTrigger and keeps its own reference to the element.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * HotspotAnchorTrigger.
 */
public class HotspotAnchorTrigger extends AnchorTrigger
{
    public static final String ID_TAG = "$Id: //depot/dev/advancedgraphics/src/net.rim.plazmic.internal.converter/svgtopme/animation/HotspotAnchorTrigger.java#3 $";

    private Element element;

    public HotspotAnchorTrigger(String href, Element element, ConverterEnvironment context)
    {
        super(href, element, context);
        this.element = element;
    }

    public EventCategory getAction()
    {                
        return EventCategory.HOTSPOT;
    }
}
