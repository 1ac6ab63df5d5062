package net.rim.plazmic.internal.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ConverterContext;

/**
 * The parent interface for all the converter classes. This
 * interface defines the main public elements that all converters
 * should support.
 */
public interface Converter
{
    static public final String rcsid =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/Converter.java#1 $";

    public void convert(  InputStream in
                        , OutputStream out
                        , ConverterContext context )
        throws ConversionException
             , IOException;

    /**
     * Converts the data received in the InputStream and writes the
     * result into the given OutputStream.
     * This method will throw the ConversionException when it
     * encounters an unrecoverable error.
     *
     * @param in InputStream from which the input will be converted.
     * @param out receives the result.
     * @throws net.rim.plazmic.internal.converter.ConversionException thrown
     * when unrecoverable errors have occurred.
     */
    public void convert( InputStream in
                       , OutputStream out )
        throws ConversionException
             , IOException;

    public void setConverterContext( ConverterContext context );
}
