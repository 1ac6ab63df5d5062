package unnamed;

/**
 * Thrown when the command line cannot be parsed; the detail is the
 * offending text.
 */
public class MessageException extends Exception {
    private final String detail;

    public MessageException(String detail) {
        super(detail);
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
