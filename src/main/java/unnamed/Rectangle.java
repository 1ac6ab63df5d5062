/*
 * Rectangle shape node that stores a non-negative width and height on top of inherited colour,
 * opacity, visibility and translation attributes. The size constructor validates width and then
 * height before setting anything else. The constructor that also takes a position delegates to it,
 * then applies the translation.
 */
package unnamed;

import java.awt.Color;

/**    
 * A simple rectangle.
 */
public class Rectangle extends AttributedNode {
    // class specific stuff
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Rectangle.java#1 $";

    private int width;
    private int height;

    /**
     * Width and height stay 0 until set.
     */
    public Rectangle() {
    }

    public Rectangle( int width, int height, Color strokeColor, Color fillColor,
                      boolean isVisible, boolean isDirty, float fillOpacity, float strokeOpacity, float opacity)
                        throws IllegalArgumentException
    {
        // configure variables
        setWidth( width );
        setHeight( height );
        setFillColor( fillColor );
        setStrokeColor( strokeColor );
        setVisible( isVisible );
        setDirty( isDirty );
        setFillOpacity( toColorComponent( fillOpacity ) );
        setStrokeOpacity( toColorComponent( strokeOpacity ) );
        setOpacity( toColorComponent( opacity ) );

        setName( "Rectangle" );
    }

    public Rectangle( int translateX, int translateY,
                      int width, int height,
                      Color strokeColor, Color fillColor,
                      boolean isVisible, boolean isDirty, float fillOpacity, float strokeOpacity, float opacity)
                        throws IllegalArgumentException
    {
        // Translation is set only after the delegate returns, so a negative size throws before any
        // translation is applied.
        this( width, height, strokeColor, fillColor, isVisible, isDirty, fillOpacity, strokeOpacity, opacity );
        setTranslateX( translateX );
        setTranslateY( translateY );
    }

    public int getWidth()
    {
        return width;
    }

    /**
     * Zero is accepted. A negative width throws and leaves the previous value in place.
     */
    public void setWidth( int width ) throws IllegalArgumentException
    {
        if( width >= 0 )
        {
            this.width = width;
        }
        else
        {
            throw new IllegalArgumentException( "width must be >= 0. (27)" );
        }
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Same rule as width: zero passes, a negative value throws and the old height stays.
     */
    public void setHeight( int height ) throws IllegalArgumentException
    {
        if( height >= 0 )
        {
            this.height = height;
        }
        else
        {
            throw new IllegalArgumentException( "height must be >= 0. (28)" );
        }
    }

}
