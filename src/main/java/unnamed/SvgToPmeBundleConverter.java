/*
 * Packs a converted PME and the external resources it names into one bundle stream. The wrapped
 * PMEConverter first writes the PME into memory; its iterateResults then gives the resource names,
 * each resolved against the SVG URL from the context, and PmeBundleOutputStream writes the PME
 * bytes and resources together. Listeners are registered both on the wrapped converter and here,
 * so they hear of conversion and bundling errors alike. The context passed in must be a
 * PMEConverterContext.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

/**
 * Writes a PME bundle (.pmb): the PME made by the wrapped converter and each
 * resource (image, audio) the PME names, read relative to the SVG's URL.
 */
public class SvgToPmeBundleConverter implements GenericConverter {

    private final PMEConverter converter;
    /**
     * Context for the two-argument convert; it is null until setConverterContext is called, so
     * that call must come first.
     */
    private ConverterContext converterContext = null;
    private final ErrorListenerSupport errors = new ErrorListenerSupport();

    public SvgToPmeBundleConverter(PMEConverter converter) {
        this.converter = converter;
    }

    public void addListener(ErrorListener listener) {
        converter.addListener(listener);
        errors.addListener(listener);
    }

    public void setConverterContext(ConverterContext context) {
        converterContext = context;
    }

    public void convert(InputStream in, OutputStream out) throws ConversionException, IOException {
        convert(in, out, converterContext);
    }

    public void convert(InputStream in, OutputStream out, ConverterContext context) throws ConversionException, IOException {
        PMEConverterContext pmeContext = (PMEConverterContext) context;
        ByteArrayOutputStream pme = new ByteArrayOutputStream();
        // If this conversion throws, nothing has yet been written to out.
        converter.convert(in, pme, context);

        try {
            List resources = new Vector();
            URL base = pmeContext.getSVGURL();
            for (Iterator i = converter.iterateResults(); i.hasNext();) {
                // Each name is resolved by standard URL rules, so a relative name such as
                // img/a.png is found in the SVG's own directory.
                resources.add(new ExternalResource(new URL(base, (String) i.next())));
            }

            PmeBundleOutputStream bundle = new PmeBundleOutputStream(out);
            bundle.writeBundle(pme.toByteArray(), resources);
            // The bundle is flushed but not closed, leaving out for the caller to close.
            bundle.flush();
        } catch (BundleTooLargeException e) {
            String text = "A bundle holds at most 255 resources";
            errors.notifyListeners((byte) ConverterEnvironment.LEVEL_ERROR, new ErrorEvent(text, "compile_error", new Object[] { text }));
            throw new ConversionException(text);
        } catch (IOException e) {
            errors.notifyListeners((byte) ConverterEnvironment.LEVEL_ERROR, new ErrorEvent(e.getMessage(), "url_retrieve_error", new Object[] { e.getMessage() }));
            throw e;
        } catch (ConversionException e) {
            // a resource could not be read
            errors.notifyListeners((byte) ConverterEnvironment.LEVEL_ERROR, new ErrorEvent(e.getMessage(), "url_retrieve_error", new Object[] { e.getMessage() }));
            throw e;
        }
    }
}
