/*
 * Builds a trigger whose target is an element id taken from a reference: the text before the first
 * dot, or the parent element's id when there is no dot. The id is checked against the conversion
 * context. On failure a message is reported and no id is stored, so getReferenceId returns null.
 * Subclasses supply the event category.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * Trigger that refers to an element by its id.
 */
public abstract class AnchorTrigger extends Trigger
{
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/HotspotTrigger.java#1 $";

    private String referenceId;

    public AnchorTrigger( String triggerReference, Element timedElement, ConverterEnvironment context )
    {
        String id = null;

        if( triggerReference != null )
        {
            // only look at the "id" part of the reference; without one, use the parent's id.
            int dividerIndex = triggerReference.indexOf( "." );
            if( dividerIndex == -1 )
            {
                id = ((Element)timedElement.getParentNode()).getAttribute( "id" );
            }
            else
            {
                // For example "btn.click" gives "btn", and ".click" gives an empty id. A null
                // reference skips this block and leaves id null, which still goes to the
                // validator.
                id = triggerReference.substring( 0, dividerIndex );
            }
        }

        if( ReferenceValidator.isValidReference( id, context ) )
        {
            this.referenceId = id;
        }
        else
        {              
           String targetTag = timedElement.getTagName();
           String targetId = timedElement.getAttribute( "id" );

           // The message arguments are the raw reference, the attribute name "begin", the timed
           // element's tag and id, and the extracted id.
           context.report( new ConversionMessage(
               "Invalid reference id: " + triggerReference, "invalid_reference_id",
               new Object[] { triggerReference, "begin", targetTag, targetId, id } ) );
        }
    }

    public String getReferenceId()
    {
        return referenceId;
    }

    public abstract EventCategory getAction();
}
