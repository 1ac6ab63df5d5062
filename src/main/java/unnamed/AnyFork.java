/*
 * AnimationSet subclass adding only an identifier string; used as grouping container.
 */
package unnamed;

public class AnyFork extends AnimationSet
{
    public final static String sourceId =
            "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/AnyFork.java#1 $";
}
