/*
 * The name the dataformat readers use for an invalid attribute value; it is a
 * ConversionException2, so whoever reports or catches that takes this too.
 */
package unnamed;

public class AttributeException extends ConversionException2
{
  public AttributeException(String messageText, String attributeName, String attributeValue)
  {
    super(messageText, attributeName, attributeValue);
  }

  public String getName()
  {
    return getAttributeName();
  }
}
