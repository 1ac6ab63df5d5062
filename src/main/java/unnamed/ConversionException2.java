/*
 * A ParseException for an attribute whose value could not be used; it carries the attribute's name
 * and its offending value alongside the message.
 */
package unnamed;

import java.text.ParseException;

/**
 * Exception class used to report a problem with the value of a given
 * attribute.
 */

public class ConversionException2 extends ParseException
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/dataformat/InvalidAttributeException.java#1 $";

  private String attributeName;
  private String attributeValue;

  /**
   * Create a new exception.
   *
   * @param messageText  the result of the exception
   * @param attributeName the name of the attribute that was invalid
   * @param   attributeValue a string representation of the value that was
   *                         not valid for this attribute
   */
  public ConversionException2(String messageText, String attributeName, String attributeValue)
  {
    // The error offset is fixed at 0 because only the attribute name and value are known, not a
    // position.
    super(messageText, 0);
    this.attributeName = attributeName;
    // Both strings are stored as given and may be null.
    this.attributeValue = attributeValue;
  }

  /**
   * Returns the name of the attribute that was invalid.
   */
  public String getAttributeName() {
    return attributeName;
  }

  /**
   * Returns a text representation of the attribute value causing the
   * exception.
   */
  public String getAttributeValue() {
    return attributeValue;
  }

  public String getValue() { return getAttributeValue(); }
}
