/*
 * Declares the font accessors a text element must offer, together with the defaults and size
 * keyword tables that implementations such as TextAttribute start from. DEFAULT_FONT_SIZE pairs
 * with DEFAULT_FONT_SIZE_UNIT, so a fresh element has a size of 12 px. sizeKeywords and
 * sizeKeywordPixels are parallel arrays: the keyword at index i maps to the number at the same
 * index, from xx-small at 6 up to xx-large at 20. TextAttribute.sizeKeywordToPixels reads both
 * tables, and Length.parseWithKeywords turns its result into a length in pt.
 */
package unnamed;

/**
 * An SVG compliant Text Interface which can be used to provide access
 * to the attributes of a text or tspan element.
 */
public interface ContentElement
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/attributes/TextInterface.java#5 $";
  
  // Default value definitions:  /////////////////////////////////////////////
  /** The default font size, in pixels. */
  public static final int DEFAULT_FONT_SIZE   = 12;
  /* String constant describing the user unit for representing lengths, and
     in which the default font size is expressed: "px" (user units). */
  public static final String DEFAULT_FONT_SIZE_UNIT = "px";
  /** The default font style. */
  public static final FontStyle defaultFontStyle = FontStyle.NORMAL;
  /** The default font weight, namely normal. */
  public static final FontWeight defaultFontWeight = FontWeight.NORMAL;
  /** The default font family, namely none. */
  public static final String defaultFontFamily = null;
  /** The default text decoration, namely none. */
  public static final TextDecoration defaultTextDecoration = TextDecoration.NONE;
  
  /** Keyword values for text size */
  public static final String xxSmallKeyword = "xx-small";
  /**
   * Index 1 in sizeKeywords, paired with 8 in sizeKeywordPixels.
   */
  public static final String xSmallKeyword = "x-small";
  /**
   * Index 2, paired with 10.
   */
  public static final String smallKeyword = "small";
  /**
   * Index 3, paired with 12, the same number as DEFAULT_FONT_SIZE, but parseWithKeywords labels
   * the keyword's value pt while the default unit is px.
   */
  public static final String mediumKeyword = "medium";
  /**
   * Index 4, paired with 14.
   */
  public static final String largeKeyword = "large";
  /**
   * Index 5, paired with 17.
   */
  public static final String xLargeKeyword = "x-large";
  /**
   * Last entry, index 6, paired with 20; a new keyword must be added to both arrays at the same
   * position or the pairs shift.
   */
  public static final String xxLargeKeyword = "xx-large";
  
  /** A list of keywords for setting font size */
  public static final String sizeKeywords[] = {
    xxSmallKeyword, xSmallKeyword, smallKeyword, mediumKeyword,
    largeKeyword, xLargeKeyword, xxLargeKeyword
  };

  /** Mappings between font sizes and pixels. */
  public static final int sizeKeywordPixels[] = {
    6, 8, 10, 12, 14, 17, 20
  };
  
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Sets the font weight to be applied to characters within this attribute.
   *
   * @note  Allowable values may be constrained by the specific font family
   *        or families being used.
   *
   * @param fontWeight    font weight; see class definition for valid values
   */
  public void setFontWeight( FontWeight fontWeight );
  
  /** Sets the font style applied to characters within this attribute. */
  public void setFontStyle( FontStyle fontStyle );
  
  /**
   * Sets the font size, in pixels, as it will be used.  Note that
   * this distance may be subject to resizing in the output context.
   *
   * @param fontSize  font size.
   */
  public void setFontSize( int fontSize );
  
  /**
   * Sets the font size unit of measure as it will be used.  Note that
   * this unit may be subject to resizing in the output context.
   *
   * @param fontSizeUnit  The unit of measure.
   */
  public void setFontSizeUnit( String fontSizeUnit );
  
  /**
   * Sets the font family as a constraint on the characters that can
   * be applied to characters within this attribute.
   */
  public void setFontFamily( String fontFamily );
  
  /**
   * Sets the text decoration applied to characters within this attribute,
   * if any.
   *
   * @param    decoration
   */
  public void setTextDecoration( TextDecoration decoration );
  
  /**
   * Gets the font weight to be applied to characters within this attribute.
   *
   * @return    font weight; see class definition for valid values
   */
  public FontWeight getFontWeight();
  
  /**
   * Gets the font style to be applied to characters within this attribute.
   */
  public FontStyle getFontStyle();
  
  /**
   * Gets the font size, in pixels, as it will be used.  Note that
   * this distance may be subject to resizing in the output context.
   */
  public int getFontSize();
  
  /**
   * Gets the font size unit of measure as it will be used.  Note that
   * this distance and the font size may subject to resizing in the
   * output context.
   */
  public String getFontSizeUnit();
  
  /**
   * Gets the font family used as a constraint on the fonts available.
   */
  public String getFontFamily();
  
  /** Gets the (optional) text decoration applied to characters within
      this attribute.  */
  public TextDecoration getTextDecoration();

  public default String getStyleRef() { return getFontFamily(); }

  public default String getUnit() { return getFontSizeUnit(); }
}
