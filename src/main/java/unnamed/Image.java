/*
 * Describes an image placed at x,y from an href, with an optional size that may be marked relative
 * and an optional viewbox clip. The view getters read the clip when there is one and return fixed
 * values otherwise. setRegion creates the clip on first use and reuses it after that, so hasRegion
 * turns true once a region is set.
 */
package unnamed;

public class Image extends RenderableNode implements ResourceElement, SizedNode
{
    // Revision String.  Source control system stamps this.
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Image.java#2 $";

    private String href;
    /**
     * Stays zero until setWidth is called, because the constructor leaves width and height unset.
     */
    private float width;
    private float height;
    private boolean widthRelative;
    private boolean heightRelative;
    private float x;
    private float y;
    /**
     * Null means no region, and getAspectRatio and every view getter check it first.
     */
    private ViewBox clip = null;

    public Image(String id, String href, float x, float y, ViewBox clip) {

        super(id);
        this.href = href;
        this.x = x;
        this.y = y;
        this.clip = clip;
    }

    public String getHref() {
        return(href);
    }

    public float getX() {
        return(x);
    }

    public float getY() {
        return(y);
    }

    public float getWidth() {
        return(width);
    }

    public boolean isWidthRelative() {
        return(widthRelative);
    }

    public float getHeight() {
        return(height);
    }

    public boolean isHeightRelative() {
        return(heightRelative);
    }

    /**
     * Rejects a negative width with IllegalArgumentException before any field changes, so a failed
     * call keeps the old width and flag; zero is accepted.
     */
    public void setWidth(float newWidth, boolean isRelative) {

        if(newWidth < 0) {

            throw new IllegalArgumentException();
        }

        this.width = newWidth;
        widthRelative = isRelative;
    }

    public void setHeight(float newHeight, boolean isRelative) {

        if( newHeight < 0) {

            throw( new IllegalArgumentException() );
        }

        this.height = newHeight;
        heightRelative = isRelative;
    }

    public void setX(float newX) {
        this.x = newX;
    }

    public void setY(float newY) {
        this.y = newY;
    }

    public AspectRatio getAspectRatio()
    {
        if( clip != null )
        {
            return( clip.getAspectRatio() );
        }
        else
        {
            return( null );
        }
    }

    public int getViewHeight()
    {
        if( clip != null )
        {
            return( clip.getHeight() );
        }
        else
        {
            // Returns -1 to mark an unknown height when there is no clip, unlike the 0 offsets
            // that getViewX and getViewY return.
            return( -1 );
        }
    }

    public int getViewX()
    {
        if( clip != null )
        {
            return( clip.getX() );
        }
        else
        {
            return( 0 );
        }
    }

    public int getViewY()
    {
        if( clip != null )
        {
            return( clip.getY() );
        }
        else
        {
            return( 0 );
        }
    }

    public int getViewWidth()
    {
        if( clip != null )
        {
            return( clip.getWidth() );
        }
        else
        {
            return( -1 );
        }
    }

    /**
     * Builds the ViewBox once and then updates the same object through setViewport, so a ViewBox
     * given to the constructor is itself changed.
     */
    public void setRegion(int x,int y, int width, int height, AspectRatio aspectRatio)
    {
        if( clip == null )
        {
            clip = new ViewBox( x, y, width, height, aspectRatio);
        }
        else
        {
            clip.setViewport( x, y, width, height, aspectRatio);
        }
    }

    public boolean hasRegion()
    {
        if( clip != null )
        {
            return( true );
        }
        else
        {
            return( false );
        }
    }

    // The names SizedNode gives the accessors above.

    public boolean isWidthPercentage() { return isWidthRelative(); }

    /**
     * Reads the same flag as isHeightRelative, which only setHeight sets.
     */
    public boolean isHeightPercentage() { return isHeightRelative(); }

    /**
     * Stores the pattern transform as the node's ordinary transform through setTransform.
     */
    public void setPatternTransform(TransformValue transform) { setTransform(transform); }
}
