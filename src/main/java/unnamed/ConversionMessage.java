package unnamed;

/**
 * A converter message; the two-argument form has no parameters.
 */
public class ConversionMessage extends ErrorEvent {

    public ConversionMessage(String text, String key, Object[] params) {
        super(text, key, params);
    }

    public ConversionMessage(String text, String key) {
        this(text, key, new Object[0]);
    }
}
