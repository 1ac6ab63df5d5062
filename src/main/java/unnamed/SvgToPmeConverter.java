/*
 * Turns an SVG stream into one of three outputs. convert parses the SVG in an environment prepared
 * from the context and builds a SceneDocument with SceneBuilder2. When the environment reports no
 * errors, it writes the document as a text tree, an XML dump or binary PME, as the context's
 * PMEVersion chooses. Failures are reported to the environment and mostly raised as
 * ConversionException. The remaining PMEConverter hooks do nothing or return null.
 */
package unnamed;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.InputStream;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.w3c.dom.Element;

/**
 * Converts SVG into PME 1.0 or 1.1 content, or into the ASCII or XML dump of
 * the PME 1.x model, as the context's PME version says.
 */
public class SvgToPmeConverter extends PMEConverter {

    public void convert(InputStream in, OutputStream out, ConverterContext context) throws ConversionException {
        PMEConverterContext pmeContext = (PMEConverterContext) context;
        // The context must be a PMEConverterContext, or the cast throws before anything is parsed.
        SvgEnvironment environment = (SvgEnvironment) createConversion(pmeContext);

        try {
            Element svg = parseSvg(in, environment, pmeContext);
            SceneBuilder2 builder = new SceneBuilder2(environment);
            SceneDocument document = builder.convert(svg);
            // When the context asks for the version to be included, the builder's scene replaces
            // the document that convert returned.
            if (pmeContext.includeVersion()) {
                document = builder.getScene();
            }
            // Errors recorded while parsing or building suppress all output; the call still fails
            // later, in the check at the end.
            if (!environment.hasErrors()) {
                PMEVersion version = pmeContext.getPMEVersion();
                if (PMEVersion.ASCII.equals(version)) {
                    new SvgTreeWriter(document, out);
                }
                else if (PMEVersion.XML.equals(version)) {
                    new SvgXmlOutput(document, out);
                }
                else {
                    PmeEncoder encoder = new PmeEncoder(out);
                    // Binary order is the encoding string, then the header version int, then the
                    // resource list from collectResults on the encoder's writer, and only then the
                    // document.
                    encoder.writeString(environment.getEncoding());
                    encoder.writeInt(version.getHeaderVersion());
                    collectResults(encoder.getWriter());
                    encoder.write(document);
                    encoder.close();
                }
            }
        } catch (PmeExceedsMaxFileSizeException2 e) {
            environment.reportError(new ConversionMessage(e.getMessage(), "pmefilesize_error", new Object[]{}));

            // A size failure is rethrown at once, carrying its message.
            throw new ConversionException(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            // An unknown encoding is reported but not rethrown in this catch.
            environment.reportError(new ConversionMessage(e.getMessage(), "unsupported_encoding", new Object[]{e.getMessage()}));
        } catch (Exception e) {
            environment.reportError(new ConversionMessage(e.getMessage(), "compile_error", new Object[]{e.getMessage()}));

            throw new ConversionException(e.getMessage());
        }

        // Errors recorded in the environment that did not already end the method with a throw
        // still fail the call here, with a ConversionException that has no message.
        if (environment.hasErrors()) {
            throw new ConversionException();
        }
    }

    public ConverterEnvironment createConversion(PMEConverterContext context) {
        // A fresh SvgEnvironment on each call keeps one conversion's errors out of the next.
        return prepareEnvironment(new SvgEnvironment(), context);
    }

    // The PME 0.2 steps below are not used: convert builds the 1.x model instead.

    public void initFilters(InheritanceFilter inh, InheritanceFilter knw) {
    }

    public ConvertedElement convertNode(Element element, ConverterEnvironment context, ConvertedElement parent) {
        return null;
    }

    public void convertLink(Element link, ConverterEnvironment context, ConvertedElement parent) {
    }

    public void convertAnimation(Element animation, ConverterEnvironment context, ConvertedElement parent) {
    }

    public void finishConversion(ConverterEnvironment context) {
    }

    public PmeWriter createWriter(OutputStream out) {
        return null;
    }
}
