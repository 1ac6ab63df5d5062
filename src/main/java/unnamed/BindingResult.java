package unnamed;

/**
 * The command behavior built for an XForms submit or reset, with the markup found in its element.
 */
public abstract class BindingResult {

    public abstract CommandBehavior getBehavior();

    public abstract String getContent();

    public CommandBehavior getAction() {
        return getBehavior();
    }

    public String getValue() {
        return getContent();
    }
}
