package unnamed;

public abstract class FlowContent extends ElementProcessor implements ContentElement{

    public TextAttribute style;
    public boolean enabled;
    public float weight;
    public boolean locked;
    public float margin;
    public float x;
    public float y;
    public String label;

    public FlowContent(String id) {
        super(id);
        style = new TextAttribute();
        enabled = false;
        weight = 0.0f;
        locked = false;
        margin = 0.0f;
    }

    public FlowContent(String id, boolean enabled, float weight,
        boolean locked, float margin, String label) {

        this(id);
        setEnabled(enabled);
        setWeight(weight);
        setLocked(locked);
        setMargin(margin);
        setLabel(label);

    }

    /**
    * Sets the Element text.
    *
    * @param label determines the text
    * @see #getLabel
    **/
    public void setLabel(String label) {
        this.label = label;
    }

    /**
    * Gets the Element text.
    *
    * @return label
    * @see #setLabel
    **/
    public String getLabel() {
        return(label);
    }

    /**
     * Returns the font weight.
     *
     * @return the font weight
     * @see #setFontWeight
     **/
    public FontWeight getFontWeight()
    {
        return style.getFontWeight();
    }


    /**
     * Sets the font weight.
     *
     * @param fontweight determines the new font weight.
     * @see #getFontWeight
     **/
    public void setFontWeight(FontWeight fontweight) {
        style.setFontWeight(fontweight);
        setInherited(PresentationAttribute.FONT_WEIGHT, false);
    }

    /**
     * Returns the font style.
     *
     * @return the font style
     * @see #setFontStyle
     **/
    public FontStyle getFontStyle()
    {
        return style.getFontStyle();
    }


    /**
     * Sets the font style.
     *
     * @param fontstyle determines the new font style.
     * @see #getFontStyle
     **/
    public void setFontStyle(FontStyle fontstyle) {
        style.setFontStyle(fontstyle);
        setInherited(PresentationAttribute.FONT_STYLE, false);
    }

    /**
     * Returns the font size.
     *
     * @return the font size
     * @see #setFontSize
     **/
    public int getFontSize()
    {
        return style.getFontSize();
    }


    /**
     * Sets the font size.
     *
     * @param val determines the new font size.
     * @see #getFontSize
     **/
    public void setFontSize(int val)
    {
        style.setFontSize(val);
        setInherited(PresentationAttribute.FONT_SIZE, false);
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
     * Returnts the font family.
     *
     * @return the font family
     **/
    public String getFontFamily()
    {
        return style.getFontFamily();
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

    public void setEnabled(boolean val)
    {
        enabled = val;
    }

    public void setWeight( float val )
    {
        weight = val;
    }

    public void setLocked(boolean val)
    {
        locked = val;
    }

    public void setMargin( float val )
    {
        margin = val;
    }

    public boolean isEnabled()
    {
        return(enabled);
    }

    public float getWeight()
    {
        return(weight);
    }

    public boolean isLocked()
    {
        return(locked);
    }

    public float getMargin()
    {
        return(margin);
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

    public void setX(float x)
    {
        this.x = x;
    }

    public void setY(float y)
    {
        this.y = y;
    }

    public float getX()
    {
        return(x);
    }

    public float getY()
    {
        return(y);
    }

    // x and y given for a text are its dx and dy.

    public void setDx(float dx) { setX(dx); }

    public void setDy(float dy) { setY(dy); }

    public void setContent(String text) { setLabel(text); }

    public float getDx() { return getX(); }

    public float getDy() { return getY(); }
}
