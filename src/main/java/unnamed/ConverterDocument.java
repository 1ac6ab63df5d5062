/*
 * Parses an SVG input stream into a DOM tree with Xerces, then reads the document's top-level
 * nodes for the svg root element and a version from a plazmic processing instruction. The
 * constructor does all of the work. It wires the resolver and error handler into the parser, sets
 * validation from the environment and detects gzip input before parsing. Each IOException-type
 * failure becomes an error event on the environment, and any other exception escapes as a
 * ConversionException. The getters return what the parse and scan stored, and a field stays null
 * when nothing matched.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;
import java.net.MalformedURLException;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import net.rim.plazmic.internal.converter.ConversionException;

import org.apache.xerces.parsers.AbstractDOMParser;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.InputSource;

public class ConverterDocument {

    public static final String VALIDATION_FEATURE = "http://xml.org/sax/features/validation";
    public static final String CONTINUE_AFTER_FATAL_ERROR_FEATURE = "http://apache.org/xml/features/continue-after-fatal-error";
    private Document document;
    private Element svgElement;
    /**
     * Lower-cased value of the version attribute in the plazmic processing instruction, or null
     * when none was read.
     */
    private String plazmicVersion;
    private String xmlVersion;
    private static final String PI_TARGET = "plazmic";
    private static final String VERSION_ATTRIBUTE = "version";
    private static final String QUOTE = "\"";
    private static final String EQUALS = "=";

    public ConverterDocument(InputStream input, ConverterEnvironment environment, String baseLocation) {
        ExtendedDOMParser parser = new ExtendedDOMParser();
        // The resolver is held in a local so that its grammar flag and default version can be read
        // after parsing.
        SchemaEntityResolver resolver = new SchemaEntityResolver(baseLocation, environment);

        parser.setEntityResolver(resolver);
        parser.setErrorHandler(new ConverterErrorHandler(environment));

        try {
            boolean validationOn = environment.isValidateSvg();
            // One switch drives DTD, dynamic and schema validation together, so with validation
            // off none of them runs.
            parser.setFeature(VALIDATION_FEATURE, validationOn);
            parser.setFeature("http://apache.org/xml/features/validation/dynamic", validationOn);
            parser.setFeature("http://apache.org/xml/features/validation/schema", validationOn);

            // a .svgz input is gzip-compressed: it starts with the gzip signature
            BufferedInputStream buffered = new BufferedInputStream(input);
            // mark(2) allows the two signature bytes to be read and pushed back by reset, so the
            // parser always starts at the stream's first byte.
            buffered.mark(2);
            // Gzip data begins with 0x1f 0x8b, and if the first byte differs, && skips the second
            // read.
            boolean gzipped = buffered.read() == 0x1f && buffered.read() == 0x8b;
            buffered.reset();
            parser.parse(new InputSource(gzipped ? new GZIPInputStream(buffered) : buffered));
        }
        catch (ConverterIOException e1) {
            // The IOException subclasses are caught before IOException itself. The resolver's
            // ConverterIOException carries the base location as its message and the underlying
            // failure as its cause.
            if (e1.getCause() instanceof MalformedURLException) {
                environment.reportError(new ErrorEvent(e1.getMessage(), "malformed_url", new Object[] { e1.getMessage() }));
            }
            else {
                environment.reportError(new ErrorEvent(e1.getMessage(), "url_retrieve_error", new Object[] { e1.getMessage() }));
            }
        }

        catch (UnsupportedUriException e) {
            environment.reportError(new ErrorEvent("unrecognized_uri", "unrecognized_uri", new Object[] { e.getPublicId(), e.getSystemId(),
                    resolver.getDefaultVersion() }));
        }
        catch (UTFDataFormatException e) {
            environment.reportError(new ErrorEvent("invalid_utf_data", "invalid_utf_data", null));
        }
        catch (IOException e) {
            String msg = e.getMessage();

            environment.reportError(new ErrorEvent("url_retrieve_error", "url_retrieve_error", new Object[] { msg }));
        }

        catch (Exception e) {
            // Any exception outside the IOException family ends construction. An unsupported
            // encoding first adds an explanatory warning, and then the message is rethrown as a
            // ConversionException.
            String msg = e.getMessage();
            if ((msg != null)) {
                if (msg.indexOf("The encoding") != -1 && msg.indexOf("is not supported") != -1) {
                    environment.reportWarning(new ErrorEvent("unsupported_encoding_explanation", "unsupported_encoding_explanation",
                            new Object[] { msg }));
                }
                throw new ConversionException(msg);
            }
            else {
                throw new ConversionException();
            }
        }

        // This check runs whether or not the parse succeeded, because the resolver sets its flag
        // only when it opened a bundled DTD or schema.
        if (!resolver.isGrammarFound()) {
            environment.reportWarning(new ErrorEvent("no_grammar_found", "no_grammar_found", new Object[] {}));
        }

        document = parser.getDocument();
        xmlVersion = parser.getXmlVersion();
        // a null document means the errors have been reported already
        if (document != null) {
            scanDocument(environment);
        }
    }

    /**
     * Returns the document element. Warning this is not the same as document
     * which is the document NODE
     */
    public Element getSvgElement() {
        return svgElement;
    }

    public String getPlazmicVersion() {
        return plazmicVersion;
    }

    public String getXmlVersion() {
        return xmlVersion;
    }

    /**
     * Scan Document node for top level processing instructions and the svg
     * element.
     */
    private void scanDocument(ConverterEnvironment environment) {
        // Only direct children of the document node are examined, so a root element not named svg
        // leaves svgElement null.
        NodeList nodes = document.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node nextNode = nodes.item(i);
            if (nextNode instanceof ProcessingInstruction) {
                // check the PI
                checkProcessingInstruction((ProcessingInstruction) nextNode, environment);
            }

            if (nextNode instanceof Element) {
                Element element = (Element) nextNode;

                // register the svg element
                String tag = element.getTagName();
                if ("svg".equals(tag)) {
                    svgElement = element;
                }
            }
        }
    }

    private void checkProcessingInstruction(ProcessingInstruction pi, ConverterEnvironment environment) {
        // expected PI data is like this: version="1.0"
        boolean unexpectedFormat = false;
        boolean hasVersion = false;

        // The target is matched ignoring case. For that target the data must end with a quote
        // after trimming, or the format is invalid.
        if (pi.getNodeName().toLowerCase().equals(PI_TARGET)) {
            if (pi.getData().trim().endsWith(QUOTE)) {
                // Splitting on the quote character yields name and value tokens in pairs. For
                // example, version="1.0" gives "version=" and "1.0", and so the name "version",
                // while an extra pair such as mode="x" only produces a warning.
                StringTokenizer st = new StringTokenizer(pi.getData().trim(), QUOTE);
                while (st.hasMoreTokens()) {
                    try {
                        String attribute = st.nextToken().toLowerCase().trim();
                        // A missing value token throws here. This happens with version="", whose
                        // empty token the tokenizer drops. A name token without '=' makes
                        // substring(0, -1) throw. Either case sets unexpectedFormat and the loop
                        // goes on with any remaining tokens.
                        String value = st.nextToken().toLowerCase().trim();
                        String name = attribute.substring(0, attribute.indexOf(EQUALS)).trim();

                        if (name.equals(VERSION_ATTRIBUTE)) {
                            // A repeated version attribute overwrites the earlier value.
                            this.plazmicVersion = value;
                            hasVersion = true;
                        }
                        else {
                            environment.reportWarning(new ErrorEvent("invalid_pi_attribute", "invalid_pi_attribute", new Object[] { PI_TARGET,
                                    name, value }));
                        }
                    }
                    catch (Exception e) {
                        // a missing value or '=' makes the format invalid
                        unexpectedFormat = true;
                    }
                }
            }
            else {
                unexpectedFormat = true;
            }
            // A format error is reported in place of a missing version. Both are errors, so they
            // mark the environment as having errors.
            if (unexpectedFormat) {
                // PI is not an expected format
                environment.reportError(new ErrorEvent("invalid_pi_format", "invalid_pi_format", new Object[] { pi.getData(),
                        PI_TARGET.toUpperCase() }));
            }
            else if (!hasVersion) {
                // no version found
                environment.reportError(new ErrorEvent("no_version_declared", "no_version_declared", new Object[] { PI_TARGET.toUpperCase() }));
            }
        }
        else {
            // A processing instruction with any other target only produces a warning.
            environment.reportWarning(new ErrorEvent("invalid_processing_instruction", "invalid_processing_instruction", new Object[] { pi
                    .getNodeName().toUpperCase() }));
            // ignore PI
        }
    }
}
