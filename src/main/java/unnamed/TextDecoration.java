/*
 * Four shared text-decoration values, including inherit. fromString maps an exact keyword to its
 * instance, and toString gives the keyword back.
 */
package unnamed;

public class TextDecoration {
  private String value;

  public static final TextDecoration NONE = new TextDecoration("none"); // $NON-NLS-1$

  public static final TextDecoration UNDERLINE = new TextDecoration("underline"); // $NON-NLS-1$

  public static final TextDecoration LINE_THROUGH = new TextDecoration("line-through"); // $NON-NLS-1$

  public static final TextDecoration INHERIT = new TextDecoration("inherit"); // $NON-NLS-1$

  /**
   * A null s throws NullPointerException from equals. An unknown keyword such as "overline" yields
   * null.
   */
  public static TextDecoration fromString(String s) {
    TextDecoration textDecoration = null;
    if (s.equals("underline")) { // $NON-NLS-1$
      textDecoration = TextDecoration.UNDERLINE;
    } else if (s.equals("line-through")) { // $NON-NLS-1$
      textDecoration = TextDecoration.LINE_THROUGH;
    } else if (s.equals("none")) { // $NON-NLS-1$
      textDecoration = TextDecoration.NONE;
    } else if (s.equals("inherit")) { // $NON-NLS-1$
      textDecoration = TextDecoration.INHERIT;
    }
    return textDecoration;
  }

  private TextDecoration(String value) {
    this.value = value;
  }

  public String toString() {
    return value;
  }

}
