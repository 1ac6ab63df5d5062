/*
 * Shape node holding a point list plus parallel x and y coordinate arrays derived from it, along
 * with inherited stroke, fill, opacity and visibility attributes. The constructor sets the points
 * first, so a null or empty array throws before any other attribute is applied.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

public class Polyline extends AttributedNode
{
    // class specific stuff
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Polyline.java#1 $";

    private Point[] points;
    private int [] xCoords;
    private int [] yCoords;

    /**
     * Leaves points and both coordinate arrays null until setPoints is called.
     */
    public Polyline()
    {
    }

    public Polyline( Point[] points, int translateX, int translateY,
                     Color strokeColor, Color fillColor,
                     boolean isVisible, boolean isDirty, float fillOpacity, float strokeOpacity, float opacity)
    {
        // configure variables
        setPoints( points );
        setTranslateX( translateX );
        setTranslateY( translateY );
        setStrokeColor( strokeColor );
        setFillColor( fillColor );
        setVisible( isVisible );
        setDirty( isDirty );
        setFillOpacity( toColorComponent( fillOpacity ) );
        setStrokeOpacity( toColorComponent( strokeOpacity ) );
        setOpacity( toColorComponent( opacity ) );

        setName( "Polyline/Polygon" );
    }

    public Point[] getPoints()
    {
        return points;
    }

    /**
     * The array is stored as given and both coordinate arrays are rebuilt. For example, points
     * (3,4),(5,6) give xCoords {3,5} and yCoords {4,6}. Later changes to the Point objects do not
     * reach the cached arrays until setPoints runs again.
     */
    public void setPoints( Point[] points ) {
        if( points != null && points.length != 0 )
        {
            this.points = points;
            xCoords = new int[ points.length ];
            yCoords = new int[ points.length ];
            for(int i=0; i < points.length; i++)
            {
                // Point coordinates are ints, so casting back from getX's double is exact.
                xCoords[i] = (int) points[i].getX();
                yCoords[i] = (int) points[i].getY();
            }
        }
        else throw new IllegalArgumentException( "Must contain at least one point. (25)" );
    }

    public int[] getXCoords()
    {
        return xCoords;
    }
    
    public int[] getYCoords()
    {
        return yCoords;
    }
}
