package unnamed;

// if the flag is present in the command line there is only one value
// associated with it.
public class MultiFlag  extends Argument {
  /** Revision id */
  public static final String REVISION_ID =
    "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/cmdline/" +
    "MultiFlag.java#1 $";
  private String value3;

  /**
   *  Creates a new instance specifying the exact flag that must
   *  be matched in the command line.
   *
   *  @param exactKeyWord The exact argument that this object represents
   */
  public MultiFlag(String exactKeyWord) {
    value3 = exactKeyWord;
  }

  /**
   *  Checks whether a command-line argument is exactly this flag.
   */
  public boolean matches(String anArg) {
    return anArg.equals(value3);
  }

  public boolean isPresent() {
    return super.isPresent();
  }

  public String getValue() {
    // There is only 1 value
    return (isPresent() ? value3 : null);
  }
}
