package unnamed;

/**
 * The command behavior built for an XForms submit or reset, with the markup found in its element.
 */
public interface BindingResult {

    CommandBehavior getBehavior();

    String getContent();
}
