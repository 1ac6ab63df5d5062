/*
 * A ParseException that also keeps the message text as a key and its arguments, so that a caller
 * can localize and fill in the message, for instance through LocalizedString.format.
 */
package unnamed;

import java.text.ParseException;

/**
 * Exception class used to report a problem with the structure of
 * the document being acted on.
 */

public class DocumentError extends ParseException
{
  public static final String revisionId =
      "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/dataformat/InvalidDocumentStructureException.java#1 $";
  
  private String messageText;
  private Object[] arguments;

  /**
   * Create a new exception.
   */
  public DocumentError(String messageText, Object[] arguments) {
    // The offset is always 0 because no position in the document is known; the message text serves
    // both as the exception message and as the key.
    super(messageText, 0);
    this.messageText = messageText;
    // The array is kept as passed, and getArguments hands back that same array.
    this.arguments = arguments;
  }

  /**
   * Get the message text string key, in case it needs to be localized.
   */
  public String getMessageText() {
    return messageText;
  }

  /**
   * Get the arguments of the message text, in case it needs to be formatted.
   */
  public Object[] getArguments() {
    return arguments;
  }

  /** The name SceneBuilder2 uses for getMessageText (the message key). */
  public String getErrorKey() { return getMessageText(); }
}
