/*
 * Source of resource events that accepts listeners through a single method.
 */
package unnamed;

public interface ResourceEventEngine
{
    String revision = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/ResourceEventEngine.java#1 $";
    
    public void addListener( ResourceListener l );
}
