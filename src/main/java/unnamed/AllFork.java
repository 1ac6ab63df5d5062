/*
 * Animation set subtype that adds nothing but its revision string.
 */
package unnamed;

public class AllFork extends AnimationSet
{
    // class specific stuff
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/AllFork.java#1 $";
}
