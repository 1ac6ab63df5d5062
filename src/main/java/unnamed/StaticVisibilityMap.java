package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * This class represents a set of VisualNode visibilities.
 *
 */
public class StaticVisibilityMap
{
    static public final String rcsid =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/StaticVisibilityMap.java#1 $";

    private Map visibilities = new HashMap();

    /**
     * Look up a visibility.
     *
     * @return Boolean.TRUE, Boolean.FALSE, or null if nothing is set
     *         for the node.
     */
    public Boolean get(final VisualNode node )
    {
        return (Boolean) visibilities.get( node );
    }

    public void set(final ConvertedElement convertedNode, final Boolean value)
    {
        if( convertedNode != null )
        {
            final VisualNode v = convertedNode.getVisualNode();
            if( v != null &&
                convertedNode.getElement() != null )
            {
                visibilities.put( v, value );
            }
        }
    }


    /**
     * Parses a visibility attribute value.
     *
     * @return Boolean.TRUE, Boolean.FALSE, or null if nothing is set.
     *
     * @param element An element that presumably has visibility values.
     */
    public static Boolean parseVisibility( final Element element )
    {
        Boolean result = null;
        if( element != null )
        {
            String temp = element.getAttribute( "visibility" );
            temp = temp.trim();
            if( temp.equals( "hidden" ) )
            {
                result = Boolean.FALSE;
            }
            if( temp.equals( "visible" ) )
            {
                result = Boolean.TRUE;
            }
        }


        return result;
    }

    public Boolean getVisibility(final VisualNode node) { return get(node); }
}
