package unnamed;

/**
 * A message reported by the converter: a readable text, the key of its
 * localized form in message.properties and the parameters of that form.
 */
public class ErrorEvent {
    private final String text;
    private final String key;
    private final Object[] params;

    public ErrorEvent(String text, String key, Object[] params) {
        this.text = text;
        this.key = key;
        this.params = params;
    }

    public String getText() {
        return text;
    }

    public String getKey() {
        return key;
    }

    public Object[] getParams() {
        return params;
    }
}
