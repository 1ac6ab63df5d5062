package net.rim.plazmic.internal.converter;

/**
 * This exception is thrown when a conversion fails. It may wrap some
 * other exception.
 *
 * @see net.rim.plazmic.internal.converter.Converter
 */
public class ConversionException extends RuntimeException
{
    static public final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/ConversionException.java#2 $";

    /**
     * Constructs a new ConversionException with no detail message.
     */
    public ConversionException() { super(); }
    /**
     * Constructs a new ConversionException with the given detail message.
     */
    public ConversionException(String message) { super( message ); }
    /**
     * Constructs a new ConversionException, holding a reference to another
     * exception.
     */
    public ConversionException(Throwable exception) { super( exception ); }
}
