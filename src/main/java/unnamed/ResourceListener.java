/*
 * Callback that receives one resource-encountered event per handleResource call.
 */
package unnamed;

public interface ResourceListener
{
    String revision = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/ResourceListener.java#1 $";

    public void handleResource( ResourceEncounteredEvent evnt );
}
