/*
 * Mutable holder of a text element's font settings, implementing ContentElement; every field
 * starts at the default constant that interface declares. The weight and style setters refuse
 * null, while the other setters store whatever they get. The static sizeKeywordToPixels walks
 * ContentElement's parallel keyword and size arrays, and Length.parseWithKeywords uses it to turn
 * words like medium into numbers.
 */
package unnamed;

/**
 * Font attributes that apply to an object containing text.
 */
public class TextAttribute implements ContentElement
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/attributes/TextAttribute.java#2 $";
  
  /** Font weight */
  private FontWeight fontWeight = defaultFontWeight;
  /** Font style */
  private FontStyle fontStyle = defaultFontStyle;
  /** Font size */
  private int fontSize = DEFAULT_FONT_SIZE;
  /* String constant describing the length unit in which the font size
     is expressed, e.g. "pt" or "px" (user units). */
  private String fontSizeUnit = DEFAULT_FONT_SIZE_UNIT;
  /** Font family */
  private String fontFamily = defaultFontFamily;
  /** An (optional) underlying figure or decoration set upon the text. */
  private TextDecoration textDecoration = defaultTextDecoration;
  
  /**
   * Maps a font keyword, eg medium, to a number of pixels.  This method
   * provides convenient mapping between keywords and pixels that are
   * commonly used in CSS statements.
   */
  public static final int sizeKeywordToPixels(String keyword)
  {
    // Normalize the keyword
    keyword = keyword.trim();

    // Search for a matching keyword.
    int fontSize = 0; // 0 indicates invalid keyword
    // sizeKeywords and sizeKeywordPixels are read at the same index, so both arrays must keep the
    // same length and order. The loop does not stop at a match, so if a keyword appeared twice,
    // the later size would win.
    for(int i=0; i<sizeKeywords.length; ++i)
    {
      if(keyword.equals(sizeKeywords[i]))
      {
        // For example, " large " trims to "large" at index 4, giving 14. Matching is
        // case-sensitive, so "Large" gives 0.
        fontSize = sizeKeywordPixels[i];
      }
    }
    
    // 0 comes back for any unknown word, and callers take that as not a keyword; a null keyword
    // throws NullPointerException at the trim above.
    return fontSize;
  }
  
  /**
   * Sets the font weight as specified
   *
   * @param	fontWeight	font weight
   */
  public void setFontWeight( FontWeight fontWeight ) {
    // Null is refused, so this setter never replaces the weight with null.
    if (fontWeight == null) {
      throw new NullPointerException("font weight");
    }    
    this.fontWeight = fontWeight;
  }
  
  /**
   * Sets the font style as specified
   *
   * @param	fontStyle	font style
   */
  public void setFontStyle( FontStyle fontStyle ) {
    if (fontStyle == null) {
      throw new NullPointerException("font style");
    }
    this.fontStyle = fontStyle;
  }
  
  /**
   * Sets the font size as specified
   *
   * @param	fontSize	font size
   */
  public void setFontSize( int fontSize ) {
    // No range check is made, so zero or negative sizes are kept as given; fontSizeUnit is a
    // separate field and is not changed here.
    this.fontSize = fontSize;
  }
  
  /**
   * Sets the font size unit as specified
   *
   * @param	fontSizeUnit	font size unit
   */
  public void setFontSizeUnit( String fontSizeUnit ) {
    // Stored without validation; nothing here ties it to the unit checks in Length.
    this.fontSizeUnit = fontSizeUnit;
  }
  
  /**
   * Sets the font family as specified
   *
   * @param	fontFamily	font family
   */
  public void setFontFamily( String fontFamily ) {
    // Null is accepted and equals defaultFontFamily, meaning no family.
    this.fontFamily = fontFamily;
  }
  
  /**
   * Sets the text decoration as specified
   *
   * @param  textDecoration    text decoration
   */
  public void setTextDecoration( TextDecoration textDecoration ) {
    // Unlike weight and style, a null decoration is stored as given.
    this.textDecoration = textDecoration;
  }
  
  /**
   * Gets the font weight
   *
   * @return	font weight
   */
  public FontWeight getFontWeight() {
    return fontWeight;
  }
  
  /**
   * Gets the font style
   *
   * @return	font style
   */
  public FontStyle getFontStyle() {
    return fontStyle;
  }
  
  /**
   * Gets the font size
   *
   * @return	font size
   */
  public int getFontSize() {
    return fontSize;
  }
  
  /**
   * Gets the font size unit
   *
   * @return	font size unit
   */
  public String getFontSizeUnit() {
    return fontSizeUnit;
  }
  
  /**
   * Gets the font family
   *
   * @return	font family
   */
  public String getFontFamily() {
    return fontFamily;
  }
  
  /**
   * Gets the text decoration
   *
   * @return	text decoration
   */
  public TextDecoration getTextDecoration() {
    return textDecoration;
  }
}
