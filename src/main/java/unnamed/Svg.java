package unnamed;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Represents the &lt;svg&gt; element which is a container of 
 * a "page".  That is, &lt;svg&gt; is the root of a document
 * like &lt;html&gt; or &lt;body&gt; in a web page.
 */
public class Svg
    extends ElementProcessor
    implements ResourceElement, ContainerElement, ContentElement, SizedNode
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/mediaengine/model/object/v1_0/Svg.java#3 $";
    
    /** Collection of visual object children. */
    private List children;
    
    /** Properties of the &lt;svg&gt; element. */
    private TextAttribute properties;
    
    /** SVG viewBox attribute that controls the position, size and aspect ratio of the drawing area */
    private ViewBox viewBox = null;
    
    /** SVG zoomAndPan attribute **/
    private String zoomAndPan = null;
    
    /** SVG background color **/
    private Color background = null;
    
    private float width;
    private float height;
    
    private boolean widthIsPercent;
    private boolean heightIsPercent;
    
    private float translateX;
    private float translateY;
    
    private boolean clip;
    
    /**
     * Constructs an Svg element.
     *
     * @param id ID of root SVG element
     */
    public Svg(String id)
    {
        super(id);
        
        properties = new TextAttribute();
        children = new Vector();
        
        width = 100.0f;
        widthIsPercent = true;
        height = 100.0f;
        heightIsPercent = true;
        
        clip = true;
    }
    
    public Svg(String id, ViewBox viewBox, String zoomAndPan, Color background,
               float macroTranslateX, float macroTranslateY, boolean clip)
    {
        this(id);
        setZoomAndPan(zoomAndPan);
        setBackground(background);
        setTranslateX(macroTranslateX);
        setTranslateY(macroTranslateY);
        this.viewBox = viewBox;
        setClip(clip);
    }
    
    public float getWidth()
    {
        return width;
    }

    public boolean isWidthPercent()
    {
        return widthIsPercent;
    }

    public void setWidth(float width, boolean isPercent)
    {
        if (width <= 0)
            throw new IllegalArgumentException();
        
        this.width = width;
        
        widthIsPercent = isPercent;
    }

    public float getHeight()
    {
        return height;
    }

    public boolean isHeightPercent()
    {
        return heightIsPercent;
    }

    public void setHeight(float height, boolean isPercent)
    {
        if (height <= 0)
            throw new IllegalArgumentException();

        this.height = height;

        heightIsPercent = isPercent;
    }
    
    public void setTranslateX(float x) {
        translateX = x;
    }

    public float getTranslateX() {
        return translateX;
    }
    
    public void setTranslateY(float y) {
        translateY = y;
    }

    public float getTranslateY() {
        return translateY;
    }
    
    public void setClip(boolean clip)
    {
        this.clip = clip;
    }

    public boolean isClip()
    {
        return clip;
    }
    
    public void setFontWeight(FontWeight fontWeight)
    {
        properties.setFontWeight(fontWeight);
        setInherited(PresentationAttribute.FONT_WEIGHT, false);
    }

    public FontWeight getFontWeight()
    {
        return properties.getFontWeight();
    }

    public void setFontStyle(FontStyle fontStyle)
    {
        properties.setFontStyle(fontStyle);
        setInherited(PresentationAttribute.FONT_STYLE, false);
    }

    public FontStyle getFontStyle()
    {
        return properties.getFontStyle();
    }

    public void setFontSize(int fontSize)
    {
        properties.setFontSize(fontSize);
        setInherited(PresentationAttribute.FONT_SIZE, false);
    }

    public int getFontSize()
    {
        return properties.getFontSize();
    }

    public void setFontSizeUnit(String unit)
    {
        properties.setFontSizeUnit(unit);
        setInherited(PresentationAttribute.FONT_SIZE_UNIT, false);
    }

    public String getFontSizeUnit()
    {
        return properties.getFontSizeUnit();
    }

    public void setFontFamily(String family)
    {
        properties.setFontFamily(family);
        setInherited(PresentationAttribute.FONT_FAMILY, false);
    }

    public String getFontFamily()
    {
        return properties.getFontFamily();
    }

    public void setTextDecoration(TextDecoration textDecoration)
    {
        properties.setTextDecoration(textDecoration);
        setInherited(PresentationAttribute.TEXT_DECORATION, false);
    }

    public TextDecoration getTextDecoration()
    {
        return properties.getTextDecoration();
    }
    
    public boolean hasChildren()
    {
        return !children.isEmpty();
    }
    
    public Iterator iterator()
    {
        return children.iterator();
    }
    
    public ModelNode getChild(int a_index)
    {
        return (ModelNode)children.get(a_index);
    }
    
    /**
     * Adds a child to this Svg object.  The child must be a RenderableNode.
     *
     * @param child the child to be added to the Svg object.
     */
    public void addChild(ModelNode child)
    {
        checkChild(child);
        
        ContainerSupport.addChild(child, children, this);
    }
    
    /**
     * Sets the zoomAndPan attribute of the root SVG element.
     * @param zoomAndPan Zoom and pan mode
     */
    public void setZoomAndPan(String zoomAndPan) 
    {
        if (zoomAndPan == null) 
        {
            return;
        } 
        if (!zoomAndPan.equals("disable") && !zoomAndPan.equals("magnify")) 
        {
            throw new IllegalArgumentException("invalid value for zoomAndPan. must be either 'disable' or 'magnify'");
        }
        this.zoomAndPan = zoomAndPan;
    }
    
    /**
     * Returns the zoomAndPan attribute of the root SVG element.
     * @return zoomAndPan
     */
    public String getZoomAndPan() 
    {
        return this.zoomAndPan;
    }
    
    /**
     * Sets the background color of the root SVG element.
     * @param background
     */
    public void setBackground(Color background) {
        this.background = background;
    }
    
    /**
     * Returns the background color
     * @return background color
     */
    public Color getBackground() {
        return this.background;
    }
    
    /**
     * Returns the viewBox X attribute if present
     *
     * @return DocumentViewBox X if present, -1 if not
     */
    public int getViewBoxX() 
    {
        if (this.viewBox != null) 
        {
            return this.viewBox.getX();
        } 
        else 
        {
            return -1;
        }
    }
    
    /**
     * Returns the viewBox Y attribute if present
     *
     * @return DocumentViewBox Y if present or 0 otherwise
     */
    public int getViewBoxY()
    {
        if (this.viewBox != null) 
        {
            return this.viewBox.getY();
        } 
        else 
        {
            return 0;
        }
    }
    
    /**
     * Returns the viewBox width attribute if present
     *
     * @return DocumentViewBox width if present, 0 if not
     */
    public int getViewBoxWidth() 
    {
        if (this.viewBox != null) 
        {
            return this.viewBox.getWidth();
        } 
        else 
        {
            return 0;
        }
    }
    
    /**
     * Returns the viewBox height attribute if present
     *
     * @return DocumentViewBox height if present, -1 if not
     */
    
    public int getViewBoxHeight() 
    {
        if (this.viewBox != null) 
        {
            return this.viewBox.getHeight();
        } 
        else 
        {
            return -1;
        }
    }
    
    /**
     * Returns whether or not the root SVG element has a viewBox attribute
     *
     * @return true if viewBox is set, false otherwise.
     */
    public boolean hasViewBox()
    {
        return this.viewBox != null;
    }

    /**
     * Returns aspect ratio characteristics of viewBox
     * @return AspectRatio or null if no viewBox is specified
     */
    public AspectRatio getViewBoxUnits() 
    {
        if (this.viewBox != null) 
        {
            return this.viewBox.getAspectRatio();
        }
        return null;
    }
    
    private void checkChild(ModelNode child)
    {
        if (!(child instanceof RenderableNode))
        {
            throw new ClassCastException("child of Svg must be VisualObject");
        }
    }

    // The names the interfaces and writers use for the accessors above.

    public Iterator childIterator() { return iterator(); }

    public boolean isWidthPercentage() { return isWidthPercent(); }

    public boolean isHeightPercentage() { return isHeightPercent(); }

    public int getViewX() { return getViewBoxX(); }

    public int getViewY() { return getViewBoxY(); }

    public int getViewWidth() { return getViewBoxWidth(); }

    public int getViewHeight() { return getViewBoxHeight(); }

    public AspectRatio getAspectRatio() { return getViewBoxUnits(); }

    public Color getBackgroundColor() { return getBackground(); }
}
