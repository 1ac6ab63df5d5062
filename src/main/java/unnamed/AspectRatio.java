/*
 * Pairs an align value with an optional meetOrSlice value, as in an SVG preserveAspectRatio
 * attribute, and has no setters. parse splits the text on whitespace and builds an instance only
 * if PreserveAspectRatioAlign.fromString and MeetOrSlice.fromString recognise every part;
 * otherwise it returns null instead of throwing. toString, equals and hashCode all treat a missing
 * meetOrSlice as null rather than as the MEET default.
 */
package unnamed;

/**
 * This class represents Aspect ratio attribute for SVG.
 *
 */
public class AspectRatio
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/attributes/AspectRatioAttribute.java#5 $";
  
   /** align specification */
  private PreserveAspectRatioAlign align;
  /** meetOrSlice specification */
  private MeetOrSlice meetOrSlice;
  /** default align specification */
  public static final PreserveAspectRatioAlign defaultAlign = PreserveAspectRatioAlign.NONE;
  /** default meetOrSlice specification */
  public static final MeetOrSlice defaultMeetOrSlice = MeetOrSlice.MEET;

  public static final PreserveAspectRatioAlign X_MID_Y_MID = PreserveAspectRatioAlign.X_MID_Y_MID;
  public static final MeetOrSlice MEET = MeetOrSlice.MEET;

  /**
   * Creates an aspect ratio from specified align and meetOrSlice values.
   *
   * @param    align               the align specification for defining preserveAspectRatio
   * @param    meetOrSlice         the meetOrSlice specification for defining preserveAspectRatio
   *
   */
  public AspectRatio(PreserveAspectRatioAlign align, MeetOrSlice meetOrSlice) {
    // Neither argument is checked; a null align makes toString and hashCode throw
    // NullPointerException.
    this.align = align;
    this.meetOrSlice = meetOrSlice;
  }

  /**
   *      Returns null if the passed string couldn't be parsed into a valid SVG preserveAspectRatio specification.
   */
  public static AspectRatio parse(String string) {
    AspectRatio ar = null;
    // An empty or blank string still splits into one empty part, which is then handed to
    // PreserveAspectRatioAlign.fromString.
    String parts[] = string.trim().split("\\s+"); // split on whitespace
    if (parts.length == 1) { // the only part is the align part
      PreserveAspectRatioAlign align = PreserveAspectRatioAlign.fromString(parts[0]);
      if (align != null) {
        // With only an align, meetOrSlice stays null rather than defaultMeetOrSlice, so a one-part
        // value and the same align followed by meet parse to objects that are not equal.
        ar = new AspectRatio(align, null);
      } } else if (parts.length == 2) { // there are both align and meetOrSlice parts
        PreserveAspectRatioAlign align = PreserveAspectRatioAlign.fromString(parts[0]);
        MeetOrSlice meetOrSlice = MeetOrSlice.fromString(parts[1]);
        if (align != null && meetOrSlice != null) {
        ar = new AspectRatio(align, meetOrSlice);
          }
      } // else invalid preserveAspectRatio specification
      // Three or more parts, or any unrecognised part, leave ar null.
      return ar;
  }

  /**
   * Gets the aspect ratio align specification
   *
   * @return    align
   */
  public PreserveAspectRatioAlign getAlign() {
    return align;
  }

  /**
   * Gets the aspect ratio meetOrSlice specification.
   *
   * @return    meetOrSlice
   */
  public MeetOrSlice getMeetOrSlice() {
    return meetOrSlice;
  }

  public String toString() {
    String ret = this.align.toString();
    if (this.meetOrSlice != null) {
      ret += (" " + this.meetOrSlice.toString());
    }
    return ret;
  }

  public boolean equals(Object obj) {
     if (obj instanceof AspectRatio) {
       AspectRatio ar = (AspectRatio)obj;
       // Both parts are compared by reference, so a null meetOrSlice equals only another null.
       return (this.align == ar.align && this.meetOrSlice == ar.meetOrSlice);
     } else {
       return false;
     }
  }

  /**
   * Adds the two parts' hashes, using 0 for a missing meetOrSlice, so objects that are equal get
   * the same hash.
   */
  public int hashCode() {
    // meetOrSlice is null when only the align part was given
    return this.align.hashCode() + (this.meetOrSlice == null ? 0 : this.meetOrSlice.hashCode());
  }
}
