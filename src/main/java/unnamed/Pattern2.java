/*
 * Holds the settings of a pattern paint: its id, units, x/y origin, optional transform and one
 * Image child set through setImage or addChild. getKind always reports PATTERN. toString combines
 * the pattern's own fields with the child image's href and geometry.
 */
package unnamed;

/**
 * Represents a &lt;pattern&gt; in the document.
 * 
 */
public class Pattern2
    extends Paint
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/mediaengine/model/object/v1_0/attributes/Pattern.java#3 $";

    /** The child element associated with this pattern. */
    private Image image;

    private float x = 0.0F;
    private float y = 0.0F;

    /** Units of the pattern coordinates. */
    private GradientUnits patternUnits;
    
    /** Id of pattern. */
    private String id;
    
    /** Optional pattern transformation. */
    private TransformValue patternTransform;

    public Pattern2(String id, GradientUnits patternUnits, float x, float y, TransformValue patternTransform)
    {
        this.id = id;
    	this.patternUnits = patternUnits;
    	this.x = x;
    	this.y = y;
    	this.patternTransform = patternTransform;
    }
    
    public RenderableNode getImage()
    {
    	return image;
    }
	
    /**
     * @return Returns the patternTransform.
     */
    public TransformValue getPatternTransform() {
        return patternTransform;
    }
    
    public void setImage(RenderableNode image)
    {
        // Accepts any RenderableNode but casts it to Image, so a child that is not an Image throws
        // ClassCastException here.
        this.image = (Image)image;
    }

    public float getX()
    {
        return x;
    }
    
    public float getY()
    {
        return y;
    }
    
    public PaintKind getKind()
	{
		return PaintKind.PATTERN;
	}

    public String toString()
    {
        // Needs the Image child, patternUnits and patternTransform to be set. The local x and y
        // shadow the fields and hold the image's position, while this.x and this.y print the
        // pattern's own origin.
        Image child = (Image)getImage();
        String xLink = child.getHref();
        float x = child.getX();
        float y = child.getY();
        float width = child.getWidth();
        float height = child.getHeight();

        return "pattern: id: " + this.id + " x: " + this.x + " y: " + this.y + " patternUnit: " + 
                this.patternUnits.getValue() + " patternTransform: " + this.patternTransform.getTransform().toString() +
                " image: url(" + xLink + ") x: " + x + " y: " + y + " width: " +
                width + " height: " + height + " {" + this.getKind() + "}";
    }

    public void addChild(Image image) { setImage(image); }
}
