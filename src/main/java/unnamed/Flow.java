package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Flow extends ElementProcessor implements ContainerElement, ContentElement
{
    // Revision String.  Source control system stamps this.
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Flow.java#2 $";

    private List children;
    private TextAttribute style;
    private int regionCount;
    private int divisionCount;
    private FieldElement content;
    private boolean scroll;

    public Flow(String id) {
        super(id);

        children = new Vector();
        divisionCount = 0;
        style = new TextAttribute();
        content = null;
        regionCount = 0;
        scroll = false;
    }

    /**
     * Sets the font weight.
     *
     * @param fontweight the new font weight.
     **/
    public void setFontWeight(FontWeight fontweight)
    {
        style.setFontWeight(fontweight);
        setInherited(PresentationAttribute.FONT_WEIGHT, false);
    }

    /**
     * Returns the font weight.
     *
     * @return the font weight
     **/
    public FontWeight getFontWeight()
    {
        return style.getFontWeight();
    }

    /**
     * Sets the font style.
     *
     * @param fontstyle the new font style.
     **/
    public void setFontStyle(FontStyle fontstyle)
    {
        style.setFontStyle(fontstyle);
        setInherited(PresentationAttribute.FONT_STYLE, false);
    }

    /**
     * Returns the font style.
     *
     * @return the font style
     **/
    public FontStyle getFontStyle()
    {
        return style.getFontStyle();
    }

    /**
     * Sets the font size.
     *
     * @param strokewidth determines the new font size.
     **/
    public void setFontSize(int strokewidth)
    {
        style.setFontSize(strokewidth);
        setInherited(PresentationAttribute.FONT_SIZE, false);
    }

    /**
     * Returnts the font size.
     *
     * @return the font size
     **/
    public int getFontSize()
    {
        return style.getFontSize();
    }

    /**
     * Sets the font size unit.
     *
     * @param unit determines the new font size unit.
     **/
    public void setFontSizeUnit(String unit)
    {
        style.setFontSizeUnit(unit);
        setInherited(PresentationAttribute.FONT_SIZE_UNIT, false);
    }

    /**
     * Returns the font size unit.
     *
     * @return the font size unit
     **/
    public String getFontSizeUnit()
    {
        return style.getFontSizeUnit();
    }

    /**
     * Sets the font family.  This causes rendering operations to use the specified family.
     *
     * @param fontfamily determines the new font family.
     **/
    public void setFontFamily(String fontfamily)
    {
        style.setFontFamily(fontfamily);
        setInherited(PresentationAttribute.FONT_FAMILY, false);
    }

    /**
     * Returnts the font family.
     *
     * @return the font family
     **/
    public String getFontFamily()
    {
        return style.getFontFamily();
    }

    /**
     * Sets the text decoration.  This causes the text decoration to change.
     *
     * @param decoration determines the new text decoration.
     **/
    public void setTextDecoration(TextDecoration decoration)
    {
        style.setTextDecoration(decoration);
        setInherited(PresentationAttribute.TEXT_DECORATION, false);
    }

    /**
     * Returnts the text decoration.
     *
     * @return the text decoration
     **/
    public TextDecoration getTextDecoration()
    {
        return style.getTextDecoration();
    }

    /** Returns true if this container has any child elements. */
    public boolean hasChildren()
    {
        return !children.isEmpty();
    }

    /** Returns an iterator over the child elements. */
    public Iterator childIterator()
    {
        return children.iterator();
    }

    /** Returns the child element at the specified index. */
    public ModelNode getChild(int i)
    {
        return (ModelNode) children.get(i);
    }

    /**
     * Adds a child element.
     *
     * @exception ClassCastException if <code>child</code>
     *                    is not a RenderableNode, FlowRegion or FlowDiv.
     *
     * @exception IllegalArgumentException if Flow already has a FlowRegion or FlowDiv.
     */
    public void addChild(ModelNode child)
    {
        checkChildType(child);
        checkRegionLimit(child);

        ContainerSupport.addChild(child, children, this);
    }

    private void checkRegionLimit(ModelNode child)
    {
        // If flow has region no more region is allowed
        if(child instanceof FlowRegion)
        {
            if(regionCount == 0)
            {
                regionCount++;
            }
            else
            {
                throw(new IllegalArgumentException("Flow can only have one FlowRegion"));
            }
        }
        // If flow has div no more div is allowed
        else if(child instanceof FlowDiv)
        {
            if(divisionCount == 0)
            {
                divisionCount++;
            }
            else
            {
                throw(new IllegalArgumentException("Flow can only have one FlowPara"));
            }
        }
        else
        {
            throw(new ClassCastException("Flow can only have FlowRegion and FlowDiv as children"));
        }

    }

    public void setOverflow( String type )
    {
        if( type.toLowerCase().equals("scroll") )
        {
            scroll = true;
        }
    }

    public boolean isScroll()
    {
        return(scroll);
    }

    public boolean hasRegion()
    {
        if(regionCount != 0)
        {
            return(true);
        }
        else
        {
            return(false);
        }
    }

    public boolean hasDivision()
    {
        if(divisionCount != 0)
        {
            return(true);
        }
        else
        {
            return(false);
        }
    }

    private void checkChildType(ModelNode child)
    {
        if (!(child instanceof RenderableNode))
        {
            throw new ClassCastException("child of Group must be VisualObject");
        }
    }

    public FieldElement buildContent()
    {
        content = new FieldElement(getId());

        content.setFill(getFill());
        content.setFillOpacity(getFillOpacity());

        content.setTransform(getTransform());

        content.setVisibility(getVisibility());
        content.setOpacity(getOpacity());
        content.setImageRendering(getImageRendering());
        content.setStroke(getStroke());
        content.setStrokeOpacity(getStrokeOpacity());

        content.setClip(getClip());
        content.setLineCap(getLineCap());
        content.setLineJoin(getLineJoin());
        content.setMiterLimit(getMiterLimit());

        content.setNamespace("pme://ui-controls");

        if (hasNavIndex())
        {
            content.setNavIndex(getNavIndex());
        }

        content.setBehaviors(getBehaviors());

        if (hasAccessKey())
        {
            content.setAccessKey(getAccessKey());
        }

        content.setAnimations(getAnimations());

        content.setParent(getParent());
        content.setElementName(getElementName());

        StringBuffer markup = new StringBuffer();
        appendMarkup(content, markup);

        content.setMarkup(markup.toString());

        return content;
    }

    public void appendMarkup(FieldElement editbox, StringBuffer buf)
    {
        Iterator childIt = null;

        StringBuffer tempbuf = new StringBuffer();

       //here lie the tags, buf should look like
               //'<textarea><text x="h_start" y="v_pos" style="background color">some text</text></textarea>'
               buf.append("<textarea editable=\"false\" ");
                Iterator childIt1 = null;
               childIt = childIterator();
               while(childIt.hasNext())
               {
                   ModelNode child = (ModelNode) childIt.next();

                   if(child.getElementName().equals("flowRegion"))
                   {
                       ModelNode element = ((ContainerElement) child).getChild(0);

                       editbox.setX( ((Rectangle2) element).getX());
                       editbox.setY( ((Rectangle2) element).getY());
                       editbox.setWidth(( ((Rectangle2) element).getWidth()));
                       editbox.setHeight(( ((Rectangle2) element).getHeight()));

                       //aspectRatio is not important here
                       AspectRatio aspectratio;
                       aspectratio = new AspectRatio(AspectRatio.X_MID_Y_MID, AspectRatio.MEET);

                       editbox.setRegion((int)editbox.getX(), (int)editbox.getY(), (int)editbox.getWidth(), (int)editbox.getHeight(), aspectratio);

                       // If flowRegion has a fill paint tag
                       buf.append("style=\"");
                       if( ((Rectangle2) element).getFill() != null )
                       {

                           // Back ground color
                           buf.append("background-color:");

                           tempbuf.append( Integer.toHexString(((ColorPaint)( ((Rectangle2) element).getFill()) ).getColor().getRGB()) );
                        // make sure we have six characters
                           buf.append(tempbuf.substring(tempbuf.length()-6));
                           tempbuf.delete(0, tempbuf.length());

                           buf.append(";");
                       }

                       // rows should be set while converting
                       int rows=(int) (((Rectangle2) element).getHeight() / getFontSize());
                       if(rows < 1)
                       {
                           rows = 1;
                       }
                       buf.append("rows:");
                       buf.append(rows);
                       buf.append(";\"");

                       buf.append(">\n");

                   }
                   else if(child.getElementName().equals("flowDiv"))
                   {
                       // Put <text> element
                       // First time there is some tags in some attribute, following
                       // times text elements has only one attribute
                       boolean first = true;
                       childIt1 = ((FlowDiv) child).childIterator();
                       while(childIt1.hasNext())
                       {
                           child = (ModelNode) childIt1.next();
                           if (child.getElementName().equals("flowPara"))
                           {
                               if( first == true )
                               {
                                   buf.append("<text ");
                                   buf.append("x=\"" + ((FlowPara)child).getWeight() + "\" ");
                                   buf.append("y=\"" + ((FlowPara)child).getMargin() + "\" ");
                                   buf.append("font-size=\"" + getFontSize() + "\" ");
                                   buf.append("font-style=\"" + getFontStyle().toString() + "\" ");
                                   buf.append("font-weight=\"" + getFontWeight().toString() + "\" ");
                                   buf.append("font-family=\"" + getFontFamily() + "\" ");
                                   buf.append("text-decoration=\"" + getTextDecoration() + "\" ");
                                   if ( getFill() != null && ((ColorPaint)( getFill() )).getColor()!= null )
                                   {
                                       buf.append("fill=\"");

                                       tempbuf.append(Integer.toHexString(((ColorPaint)( getFill() )).getColor().getRGB()));

                                       buf.append(tempbuf.substring(tempbuf.length()-6));
                                       tempbuf.delete(0, tempbuf.length());

                                       buf.append("\" ");
                                   }

                                   // Checking Stroke, needs to deal Paint,
                                   // rather than just a string (none)
                                   if( getStroke() != null && (getStroke().getType()).toString() != "none" )
                                   {
                                       buf.append("stroke-width=\"1\" ");
                                       buf.append("stroke=\"");

                                       tempbuf.append((Integer.toHexString(((ColorPaint)( getStroke() )).getColor().getRGB())));

                                       buf.append(tempbuf.substring(tempbuf.length()-6));
                                       tempbuf.delete(0, tempbuf.length());

                                       buf.append("\" ");
                                   }

                                   buf.append(">");
                                   first = false;
                               }

                               buf.append(((FlowPara)child).getLabel());

                               // Waiting for next flow para element
                               if(childIt1.hasNext() == false)
                               {
                                   // Need to close<text>
                                   buf.append("</text>\n");

                               }
                           }
                           child= null;
                       }
                   }
               }

               buf.append("</textarea>\n");
            }

            public FieldElement getContent()
            {
                return(content);
            }
}
