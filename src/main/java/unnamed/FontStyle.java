/*
 * Fixed set of three font style values, each holding its keyword. fromString maps an exact keyword
 * to the shared instance, and toString returns that keyword.
 */
package unnamed;

public class FontStyle {

  private String value;

  public static final FontStyle NORMAL = new FontStyle("normal"); // $NON-NLS-1$

  public static final FontStyle ITALIC = new FontStyle("italic"); // $NON-NLS-1$

  public static final FontStyle OBLIQUE = new FontStyle("oblique"); // $NON-NLS-1$

  /**
   * Matching is exact and case-sensitive, so "Italic" yields null. A null value throws
   * NullPointerException from equals.
   */
  public static FontStyle fromString(String value) {
    FontStyle fontStyle = null;

    if (value.equals("normal")) { // $NON-NLS-1$
      fontStyle = FontStyle.NORMAL;
    } else if (value.equals("italic")) { // $NON-NLS-1$
      fontStyle = FontStyle.ITALIC;
    } else if (value.equals("oblique")) { // $NON-NLS-1$
      fontStyle = FontStyle.OBLIQUE;
    }

    return fontStyle;
  }

  private FontStyle(String value) {
    this.value = value;
  }

  public String toString() {
    return value;
  }
}
