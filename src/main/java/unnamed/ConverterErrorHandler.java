/*
 * Forwards SAX parser diagnostics to the conversion environment as "parse_error" events whose
 * arguments are the line, column and message, each as a string. Warnings stay warnings, while
 * recoverable and fatal errors are both reported as errors, which marks the environment as having
 * errors.
 */
package unnamed;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Handles any errors encountered during an XML load.  Reports them to the given
 * conversion environment.
 */
public class ConverterErrorHandler implements ErrorHandler {

    private ConverterEnvironment environment;

    public ConverterErrorHandler(ConverterEnvironment environment) {
        this.environment = environment;
    }

    public void warning(SAXParseException exception) throws SAXException {
        reportWarning(exception);
    }

    public void error(SAXParseException exception) throws SAXException {
        reportError(exception);
    }

    /**
     * Handled the same as a recoverable error, and the handler adds no exception of its own, so
     * whether parsing continues is left to the parser.
     */
    public void fatalError(SAXParseException exception) throws SAXException {
        reportError(exception);
    }
    
    private void reportError(SAXParseException SAXException) throws SAXException {
        // "" + int turns the line and column numbers into strings. SAXParseException gives -1 for
        // either one when it is unknown.
        ErrorEvent error = new ErrorEvent(SAXException.getMessage(), "parse_error", new Object[] {
                "" + SAXException.getLineNumber(), "" + SAXException.getColumnNumber(), SAXException.getMessage() });

        environment.reportError(error);
    }

    private void reportWarning(SAXParseException SAXException) throws SAXException {
        ErrorEvent error = new ErrorEvent(SAXException.getMessage(), "parse_error", new Object[] {
                "" + SAXException.getLineNumber(), "" + SAXException.getColumnNumber(), SAXException.getMessage() });

        environment.reportWarning(error);
    }
}
