/*
 * Holds a number together with its unit suffix, such as 12pt, keeping the numeric text as written,
 * its parsed double and the unit string. An instance comes from the constructor with separate text
 * and unit, from parse for strings such as "1.5e2 px", or from parseWithKeywords, which first asks
 * TextAttribute.sizeKeywordToPixels so that CSS size words work too. The unit predicates then
 * classify the result. The static toDegrees converts angle values without needing an instance.
 */
package unnamed;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Encapsulates a length expressed with units, eg, 100px or 12pt.
 * Provides convenience methods for extracting the value or units, and
 * for determining which type of units these are.
 */
public class Length
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/dataformat/svg/UnitString.java#2 $";
  
  /** The numeric text, without the units */
  private String text;

  /** The numeric value, with the units stripped */
  private double value;

  /** The units, eg "" or "pt" or "px" */
  private String unit;

  /**
   * Create a new Length.
   * @param text The numeric value
   * @param unit The unit identifier
   * @throws NumberFormatException If the text is not a valid number
   */
  public Length(final String text, final String unit) throws ParseException
  {
    // The text keeps the digits as given, while value is derived from it, so once construction
    // succeeds both describe the same number.
    this.text = text;
    // Double.parseDouble throws NumberFormatException for text that is not a number, and
    // NullPointerException for null, before unit is assigned.
    value = Double.parseDouble(text);
    // The unit is stored as given; a null unit makes isAngle, isAbsolute and isUnitless throw
    // NullPointerException later.
    this.unit = unit;
  }

  /**
   * Parses a string containing a number and a unit identifier, and creates
   * a Length.
   *
   * @param str The string to parse
   * @return A new Length
   * @throws ParseException If the string is in an invalid format
   */
  public static Length parse(String str) throws ParseException
  {
    Length length = null;
    // Surrounding whitespace is dropped first because matches() requires the whole string to fit
    // the pattern; a null str throws NullPointerException here.
    str = str.trim();
    // Group 1 is the signed number with an optional fraction and a lowercase exponent, and group 4
    // is the letters after optional spaces. The integer part is required and the exponent letter
    // must be lowercase, so ".5" and "1E3" fail, while "12 px" gives text "12" and unit "px".
    Matcher match =
      Pattern.compile("([+-]?\\d+(\\.\\d+)?(e[+-]?\\d+)?)\\s*([a-zA-Z]*)")
              .matcher(str);
    // With no letters, group 4 matches the empty string, so "12" yields unit "" rather than null,
    // which isUnitless reports as true.
    if(match.matches()) {
      String value = match.group(1);
      String unit = match.group(4);
      length = new Length(value, unit);
    } else {
      // Any other shape, including a trailing percent sign, is reported with error offset 0
      // because the failing position is not tracked.
      throw new ParseException("This is not a valid unit string", 0);
    }
    return length;
  }
  
  /**
   * Parses a string containing a number and a unit identifier, and creates
   * a Length.  This method will also accept size keywords, e.g., medium,
   * and convert the keywords into points.
   *
   * @param str The string to parse
   * @return A new Length
   * @throws ParseException If the string is in an invalid format
   * @throws NumberFormatException If the unit is neither absolute nor empty
  */
  public static Length parseWithKeywords(final String str)
    throws ParseException
  {
    Length unitStr = null;
    // A return of 0 means str is not one of the size keywords; surrounding whitespace is ignored
    // in that lookup.
    int pixels = TextAttribute.sizeKeywordToPixels(str);
    if(pixels == 0)
    { // Not a keyword; must be an actual number
      unitStr = parse(str);
    } else {
      // A keyword becomes a Length in pt: "medium" gives 12, so the text is "12" and the unit is
      // "pt".
      unitStr = new Length(pixels+"", "pt");
    }

    // Both branches reach this check, so a parsed number with a relative or angle unit such as
    // "2em" or "90deg" throws NumberFormatException, while "10", "10px" and "3mm" pass.
    if(!unitStr.isAbsolute() && !unitStr.isUnitless())
    {
      throw new NumberFormatException("Invalid unit");
    } //end if

    return unitStr;
  }
  
  /**
   * Determines if the Length represents an angle.
   *
   * @return true if angle
   */
  public boolean isAngle() {
    // Unit matching is exact and case-sensitive, so "DEG" is not an angle.
    return unit.equals("grad") || unit.equals("rad") || unit.equals("deg");
  }

  /**
   * Determines if the Length is expressed in one of the units
   * pt, px, cm or mm.
   *
   * @return true if the unit is one of these
   */
  public boolean isAbsolute() {
    return unit.equals("pt") || unit.equals("px") ||
           unit.equals("cm") || unit.equals("mm");
  }

  /**
   * Determines if there is no unit string.
   *
   * @return true if the unit string is empty or only white space, and
   *         false otherwise.
   */
  public boolean isUnitless() {
    // Only this predicate trims, so a unit made of spaces, which only the constructor can give,
    // counts as no unit.
    return unit.trim().equals("");
  }

  /**
   * Returns the unit string.  If there is no unit string, then an empty
   * string is returned.
   *
   * @return The unit
   */
  public String getUnit() {
    return unit;
  }

  /**
   * Get the numeric value
   *
   * @return The value
   */
  public double getValue() {
    return value;
  }

  /**
   * Converts the value to degrees.
   *
   * @return The value, defined in degrees
   * @throws NumberFormatException If the value cannot be converted to degrees
   */
  public static double toDegrees(final double value, final String unit) throws NumberFormatException
  {
    double degrees = 0;

    // The unit must be non-null, and the comparisons are case-sensitive; only deg, rad and grad
    // are accepted.
    if(unit.equals("deg")) {
      degrees = value;
    }
    else if(unit.equals("rad")) {
      // For example, Math.toDegrees(Math.PI) gives 180.
      degrees = Math.toDegrees(value);
    }
    else if(unit.equals("grad")) {
      // A full turn is 400 grad and 360 deg, so 100 grad gives 90.
      degrees = value * 0.9;
    }
    else { // cannot convert
      throw new NumberFormatException(
        "Cannot convert from the unit " + unit + " to degrees");
    }

    return degrees;
  }
} //end Length
