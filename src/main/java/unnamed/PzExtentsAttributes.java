/*
 * Constants naming the namespace URI and the x, y, width and height attributes that record an
 * element's extents within that namespace. The x and y names are the same strings as the XForms
 * position names, so only the namespace separates the two sets.
 */
package unnamed;

/**
 * Defines the names of attributes used to store extents of elements
 * belonging to the extents namespace.
 */

public class PzExtentsAttributes extends AttributeUtil
{
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/dataformat/pzExtents/PZExtentsAttributes.java#2 $";

    /** URI of the namespace for the extents attributes. */
    public static final String namespaceUri = "http://www.plazmic.com/plazmic_extents";

    /** Name of the x-coordinate attribute */
    public static final String xName = "x";

    /** Name of the y-coordinate attribute */
    public static final String yName = "y";

    /** Name of the width attribute */
    public static final String widthName = "width";

    /** Name of the height attribute */
    public static final String heightName = "height";
}
