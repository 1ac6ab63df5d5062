/*
 * IOException that keeps its own cause field and returns it from getCause, so callers can test the
 * underlying failure type.
 */
package unnamed;

import java.io.IOException;

public class ConverterIOException extends IOException {

    private Throwable cause;

    public ConverterIOException() {
    }

    public ConverterIOException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
