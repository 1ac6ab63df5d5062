package unnamed;

import java.awt.Color;

public class Text2 extends AttributedNode {

   /**
    * Version ID
    */
   public static final String versionId =
    "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Text.java#1 $";

    // Constants used to identify the text anchor points
    public static final int ANCHOR_START                  = 0x0A;
    public static final int ANCHOR_MIDDLE                 = 0x14;
    public static final int ANCHOR_END                    = 0x1E;
    public static final int ANCHOR_FILL                   = 0x28;

    /** The default color */
    public static final Color DEFAULT_COLOR = Color.black;

    public static final int FLAG_ON                       = 1;
    public static final int FLAG_OFF                      = 0;

    //text rendering
    public static final int FAMILY_SYSTEM = 0x71000000;
    public static final int FAMILY_MONOSPACE = 0x72000000;
    public static final int FAMILY_PROPORTIONAL = 0x73000000;

    public static final int SIZE_SMALL    = 0x70000100;
    public static final int SIZE_MEDIUM   = 0x70000200;
    public static final int SIZE_LARGE    = 0x70000300;

    public static final int WEIGHT_NORMAL = 0x70100000;
    public static final int WEIGHT_LIGHT  = 0x70110000;
    public static final int STYLE_ITALIC  = 0x70120000;
    public static final int WEIGHT_BOLD   = 0x70130000;

    public static final int ATTRIBUTE_OFF   = 0;
    public static final int ATTRIBUTE_ON    = 1;

    public static final int FAMILY_DEFAULT = 0x71000000;
    public static final int DEFAULT_SIZE = 0x70000200;
    public static final int DEFAULT_WEIGHT = 0x70100000;
    public static final int NO_STYLE = 0;

    /**
     * No decoration.
     *
     * @see #setDecoration(int)
     */
    public static final int NONE = -1;

    /** Text is rendered using this byte array. */
    private byte[] textBytes;

    /** The color used to render the untransformed textBytes. */
    private Color color;

    /** Text anchor. */
    private int anchor;

    /** Extra padding/kerning to place between characters, for all of the text. */
    private int spacing;

    /** [optional] Character offsets, for paths. */
    private int[] charOffsets;

    /** [optional] Color for selected characters. */
    private Color[] colors;

    /** [optional] Typeface for selected characters. */
    private FontFace[] fonts;

    /** The typeface used to render the untransformed textBytes. */
    private int family;

    /** The size used to render the untransformed textBytes. */
    private int size;

    /* The weight used to render the untransformed textBytes. */
    private int weight;

    /** The attributes used to render the untransformed textBytes. */
    private int style;

    /** decorations to be applied to text. */
    private int decoration;

    /**
     * Creates a new instance of <code>Text2</code> without initializing its fields.
     */
    public Text2(){}


    /**
	 * Create a new instance of <code>Text2</code>.
	 *
	 * @param textBytes <code>byte array</code> of encoded text characters.
     *
	 * @throws NullPointerException if the textBytes parameter is <code>null</code>.
    */
	public Text2(byte[] textBytes) {
   	 // set the characters, check for null
        setTextBytes(textBytes);
        // initialize the drawing color
        setColor(DEFAULT_COLOR);
        // initialize the text anchor
        setAnchor(0);
        // initialize the spacing
        setSpacing(1);
        // don't apply character offsets
        setCharOffsets((int[])null);
        // don't apply per-character colors
        setColors((Color[])null);
        // don't apply per-character fonts
        setFonts((FontFace[])null);
        // use the default fill
        setFillColor(Text2.DEFAULT_COLOR);
        // use the default stroke
        setStrokeColor(Text2.DEFAULT_COLOR);
        // don't apply rendering modifications
        setDecoration(NONE);
        // use the default typeface
        setFamily(FAMILY_DEFAULT);
        // use the default size
        setSize(DEFAULT_SIZE);
        // use the default weight
        setWeight(DEFAULT_WEIGHT);
        // don't use any style attributes
        setStyle(NO_STYLE);
	}//end of constructor. 
	
	
	/**
	 * Creates a <code>Text2</code> with the given color values.
	 */
	public Text2(final byte[] textBytes, final int offsetX,
                final int offsetY, final Color strokeColor,
                final Color fillColor, final float fillOpacity,
                final float strokeOpacity, final float globalOpacity) {
        this(textBytes);
        // offset of the text
        setOffsetX(offsetX);
        setOffsetY(offsetY);
        // mixed color
        setStrokeColor(strokeColor);
        setFillColor(fillColor);
        // pure color
        setColor(fillColor != null ? fillColor : strokeColor);
        // opacity settings
        setFillOpacity(toColorComponent(fillOpacity));
        setStrokeOpacity(toColorComponent(strokeOpacity));
        setOpacity(toColorComponent(globalOpacity));
    }//end of constructor. 
	
	
    /**
     * Gets the text bytes for this text2.
     *
     */
    public byte[] getTextBytes() {
   	 return textBytes;
    }//end of getTextBytes method.-----------------------------------------------------------------
    
    
    /**
	 * Sets the text bytes to be used when rendering.
	 *
	 * @param textBytes <code>byte array</code> of encoded text characters.
	 * 
	 * @throws NullPointerException if the textBytes parameter is <code>null</code>.
	 */
    public void setTextBytes(final byte[] textBytes){
  	 if(textBytes != null) {
        this.textBytes = textBytes;
       } else {
         throw new NullPointerException("null value. (36)");
       }//end of else.
    }//end of setTextBytes method.-----------------------------------------------------------------
    
    
    /**
     * Gets the plain color that this Text is rendered with before any
     * transformations are performed.
     *
     */
    public Color getColor() {
      return color;
    }//end of getColor method.--------------------------------------------------------------------
    
    
    /**
     * Sets the color used to render the untransformed text characters of this text.
     *
     */
    public void setColor(Color c) {
      color = c;
    }//end of setColor method.--------------------------------------------------------------------
    
    /**
     * Sets the placement of this Text according to the given anchor.
     *
     * @param anchor an integer indicating how this Text should be placed relative
     * to a given point.
     *
     * @throws IllegalArgumentException if an invalid anchor point value is passed in.
     *
     */
    public void setAnchor(int anchor) {
      switch (anchor) {
          case ANCHOR_START:
          case ANCHOR_MIDDLE:
          case ANCHOR_END:
          case ANCHOR_FILL:
          case 0:
              this.anchor = anchor;
              return;
      }//end of switch(anchor). 
      throw new IllegalArgumentException(anchor + " is not valid.");
    }//end of setAnchor method.--------------------------------------------------------------------
    
    /**
     * Sets the extra spacing between characters.
     *
     * @param spacing Number of pixels used to separate characters.
     *
     */
    public void setSpacing(int spacing) { this.spacing = spacing; }
    
    /**
     * Sets character offsets for path rendering.
     *
     * @param charOffsets array of per-character position offsets, may be <B>null</B>
     */
    public void setCharOffsets(int[] charOffsets){
        this.charOffsets = charOffsets;
    }//end of setCharOffsets method.-------------------------------------------------------------
    


    /**
     * Sets the array of colors to apply to the corresponding characters.
     *
     * @param colors array may be <B>null</B>
     */
    public void setColors(Color[] colors){
        this.colors = colors;
    }//end of setColors method.--------------------------------------------------------------------
    
    
    /**
     * Sets the array of fonts and styles to apply to a range of characters in the
     * text.
     *
     * @param fonts array may be <B>null</B>
     */
    public void setFonts(FontFace[] fonts) {
        this.fonts = fonts;
    }//end of setFonts method.---------------------------------------------------------------------
    
    
    /**
     * Select a typeface to render this text string with.
     *
     * @param family bit field storing the new family.
     *
     * @throws IllegalArgumentException if an invalid font family value is passed in.
     *
     */
    public void setFamily(int family) throws IllegalArgumentException {
      switch (family) {
          case FAMILY_SYSTEM:
          case FAMILY_MONOSPACE:
          case FAMILY_PROPORTIONAL:
              this.family = family;
              return;
      }//end of switch(family). 
      throw new IllegalArgumentException(family + " is not valid. (37)");
    }//end of setFamily method.-------------------------------------------------------------------
    
    /**
     * Set the size of font(s) to render this object.
     * <p>
     * Possible sizes are:
     * <ul>
     * <li>{@link #SIZE_SMALL}
     * <li>{@link #SIZE_MEDIUM}
     * <li>{@link #SIZE_LARGE}
     * </ul>
     *
     * @param size the new font size.
     *
     * @throws IllegalArgumentException if an invalid size is passed in.
     *
     */
    public void setSize(int size) throws IllegalArgumentException {
      switch (size) {
          case SIZE_SMALL:
          case SIZE_MEDIUM:
          case SIZE_LARGE:
              this.size = size;
              return;
      }//end of switch(size). 
      throw new IllegalArgumentException(size + " is not valid. (38)");
    }//end of setSize method.----------------------------------------------------------------------
    
    
    /**
     * Set the weight of the font(s) to render this object.
     * <p>
     * Possible values are:
     * <ul>
     * <li>{@link #WEIGHT_NORMAL}
     * <li>{@link #WEIGHT_LIGHT}
     * <li>{@link #STYLE_ITALIC}
     * <li>{@link #WEIGHT_BOLD}
     * </ul>
     *
     * @param weight the desired weight.
     *
     * @throws IllegalArgumentException if an invalid weight is passed in.
     *
     */
    public void setWeight(int weight) throws IllegalArgumentException {
      switch (weight) {
          case WEIGHT_NORMAL:
          case WEIGHT_LIGHT:
          case STYLE_ITALIC:
          case WEIGHT_BOLD:
              this.weight = weight;
              return;
      }//end of switch(weight). 
      throw new IllegalArgumentException(weight + " is not valid. (39)");
    }//end of setWeight method.--------------------------------------------------------------------
    
    
    /**
     * Set the style for these font(s)
     * <p>
     * Possible values are:
     * <ul>
     * <li>{@link #NO_STYLE}
     * <li>{@link #ATTRIBUTE_ON}
     * </ul>
     */
    public void setStyle(int style) throws IllegalArgumentException {
      switch (style) {
          case NO_STYLE:
          case ATTRIBUTE_ON:
              this.style = style;
              return;
      }//end of switch(style). 
      throw new IllegalArgumentException(style + " is not valid. (40)");
    }//end of setStyle method.---------------------------------------------------------------------
    
    
    /**
     * Gets the combined font flags of family, weight, size and style.
     */
    public int getFontFlags(){
      return family | weight | size | style;
    }//end of getFontFlags method.-----------------------------------------------------------------
    
    
    /**
     * Sets the decoration to use with this Text.
     */
    public void setDecoration(int decoration) { this.decoration = decoration; }
    
    
}//end of Text2 class.---------------------------------------------------------------------------
