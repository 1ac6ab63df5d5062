package unnamed;

/**
 * An XForms submission of a form: its id, the action URI and the method.
 */
public class Action {

    private final String id;
    private final String action;
    private final String method;

    public Action(String id, String action, String method) {
        this.id = id;
        this.action = action;
        this.method = method;
    }

    /**
     * Returns the id by which the submit controls name this submission.
     */
    public String getLocalName() {
        return id;
    }
}
