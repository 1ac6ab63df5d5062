/*
 * Implements Converter by choosing a concrete converter from the context's PME version and bundle
 * flag, attaching an error listener to it and handing it the streams. The two-argument convert
 * reuses the context stored by setConverterContext, so that must be called first. The listener
 * turns each reported error into a ConversionException, with a message taken from the "message"
 * resource bundle. It takes no action on warnings or fatal errors.
 */
package net.rim.plazmic.internal.converter.svgtopme;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.Converter;

import unnamed.SvgToPmeConverter;
import unnamed.SvgToPmeBundleConverter;
import unnamed.ErrorListener;
import unnamed.ErrorEvent;
import unnamed.PMEVersion;
import unnamed.ConverterContext;
import unnamed.PMEConverter20;
import unnamed.PMEConverter;
import unnamed.GenericConverter;

public class SVGCompiler implements Converter
{
    static public final String rcsid =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/SVGCompiler.java#4 $";

    /**
     * Must hold a PMEConverterContext, because the three-argument convert casts whatever context
     * it receives to that type.
     */
    public ConverterContext converterContext = null;
    private static final String messageBundleName = "message";


    public void setConverterContext( ConverterContext context ) {
        this.converterContext = context;
    }


    public void convert( InputStream in, OutputStream out )
        throws ConversionException
             , IOException
    {
        convert( in, out, converterContext );
    }

    public void convert( InputStream in
                       , OutputStream out
                       , ConverterContext context )
        throws ConversionException
             , IOException
    {
        PMEConverterContext pmeContext = (PMEConverterContext) context;
        GenericConverter processor = getConverter( pmeContext );
        processor.addListener(
            new ErrorListener()
              {
                  public void warning( ErrorEvent event )
                  {}

                  public void fatalError( ErrorEvent event )
                  {}

                  // Every error becomes a ConversionException thrown from inside the callback,
                  // carrying the formatted text.
                  public void error( ErrorEvent event )
                  {
                      throw new ConversionException(
                          formatMessage( event ) );
                  }

                  // Builds the parameter list with the localized word for "error" first and the
                  // event's own parameters shifted up by one. So event parameters {"x", "rect"}
                  // become {error, "x", "rect"}, and the pattern's {1} refers to "x". Any failure,
                  // such as a missing bundle or key, falls back to event.getText().
                  private String formatMessage( ErrorEvent event )
                  {
                      String result = null;
                      try
                      {
                          Object[] oldParams = event.getParams();
                          Object[] params = new Object[ oldParams.length + 1 ];

                          ResourceBundle bundle =
                              ResourceBundle.getBundle(
                                  messageBundleName
                                , Locale.getDefault() );

                          try
                          {
                              params[ 0 ] = bundle.getString( "error" );
                          }
                          catch( MissingResourceException ex )
                          {
                              // Used when the bundle exists but has no "error" entry.
                              params[ 0 ] = "error ";
                          }

                          System.arraycopy(  oldParams
                                           , 0
                                           , params
                                           , 1
                                           , oldParams.length );

                          result = bundle.getString( event.getKey() );
                          result = MessageFormat.format( result, params );
                      }
                      catch( Exception ex ) {}

                      return result != null ? result : event.getText();
                  }
              } );
        processor.convert( in, out, pmeContext );
    }

    /**
     * V0_2 maps to PMEConverter20, and V1_0, V1_1, ASCII and XML all map to SvgToPmeConverter. Any
     * other version yields null. When the bundle flag is set, a chosen converter is wrapped in
     * SvgToPmeBundleConverter.
     */
    static public final GenericConverter getConverter( PMEConverterContext context ) {

        PMEVersion version = context.getPMEVersion();
        boolean isBundle = context.isPMBOutput();

        PMEConverter result = null;
        if( PMEVersion.V0_2.equals( version ) ) {
            result = new PMEConverter20();
        }
        else if( PMEVersion.V1_0.equals( version ) ) {
            result = new SvgToPmeConverter();
        }
        else if( PMEVersion.V1_1.equals( version ) ) {
            result = new SvgToPmeConverter();
        }
        else if( PMEVersion.ASCII.equals( version ) ) {
            result = new SvgToPmeConverter();
        }
        else if( PMEVersion.XML.equals( version ) ) {
            result = new SvgToPmeConverter();
        }

        if ( result != null && isBundle ) {
            return new SvgToPmeBundleConverter( result );
        }
        else {
            return result;
        }
    }
}
