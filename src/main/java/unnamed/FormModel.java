/*
 * Holds a form's markup text, the LocalNames of its model and an ordered list of Action controls.
 * Markup is guarded against null on set and append, controls are appended in order, and getControl
 * searches them by local name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A Form represents a form embedded in the content.
 */
public class FormModel extends ModelNode {
    public static final String SOURCE_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Form.java#2 $"; // $NON-NLS-1$

    /**
     * Null until set when built with the id-only constructor; the two-argument constructor checks
     * it at once.
     */
    private String markup;
    private LocalNames model;
    /**
     * Kept in insertion order, which decides which control getControl returns when two share a
     * local name.
     */
    private List controls;

    public FormModel(String id) {
        super(id);
        controls = new ArrayList();
    }

    public FormModel(String id, String markup) {
        // Chains to the id constructor first so the control list exists before the markup is
        // checked.
        this(id);
        setMarkup(markup);
    }

    /**
     * Returns the xforms markup for this form.
     *
     * @return the xforms markup for this form.
     */
    public String getMarkup() {
        return markup;
    }

    /**
     * Sets the xforms markup associated with this form. Cannot set to null.
     *
     * @param markup the markup string to associate with this form
     * @throws IllegalArgumentException if the provided markup string is null.
     */
    public void setMarkup(String markup) {
        if (markup == null) {
            // Null is refused, while an empty string is accepted as markup.
            throw new IllegalArgumentException("form markup string cannot be null");
        }
        this.markup = markup;
    }

    /**
     * Appends the specified text to the existing markup text.
     *
     * @param markupExt the markup text to append.
     * @throws IllegalArgumentException if the text to append is null.
     */
    public void appendMarkup(String markupExt) throws IllegalArgumentException {
        // validate that the provided markup string is valid
        if (markupExt == null) {
            // Null is refused before concatenation, which would otherwise append the text "null".
            throw new IllegalArgumentException("attempting to append a null string to a form param");
        }

        // quick return if we're appending nothing to our existing markup
        if (markupExt == "") { // $NON-NLS-1$
            return;
        }

        // append the additional markup
        markup = markup + markupExt;
    }

    /**
     * Returns the names for the model associated with this form.
     *
     * @return the names of the model associated with this form.
     */
    public LocalNames getModel() {
        return model;
    }

    public void setModel(LocalNames modelNames) {
        this.model = modelNames;
    }

    /**
     * Returns the list of controllers associated with this form.
     *
     * @return the list of controllers associated with this form.
     */
    public List getControls() {
        // Returns the live list, so changes made through it change the form's controls.
        return controls;
    }

    public void addControl(Action controller) {
        controls.add(controller);
    }

    /**
     * Returns the controller associated with this form that has the provided xf
     * local name.
     *
     * @param id the local name associated with the controller
     * @return the controller associated with this form that has the provided
     *         local name or null if no controller is found.
     */
    public Action getControl(String id) {
        // Linear scan from the first control; the first whose local name equals id wins, and null
        // means no match.
        for (Iterator it = controls.iterator(); it.hasNext();) {
            Action controller = (Action) it.next();
            if (controller.getLocalName().equals(id)) {
                return controller;
            }
        }
        return null;
    }

    // Other names of the accessors above, as the builder and the writers call them.

    public String getContent() { return getMarkup(); }

    public String getParams() { return getMarkup(); }

    public String getBindValue() { return getMarkup(); }

    public void setContent(String markup) { setMarkup(markup); }

    public void addBinding(String markupExt) { appendMarkup(markupExt); }

    public LocalNames getInstance() { return getModel(); }

    public void setInstance(LocalNames modelNames) { setModel(modelNames); }

    public List getSubmissions() { return getControls(); }

    public void addSubmission(Action submission) { addControl(submission); }

    public Action findSubmission(String id) { return getControl(id); }
}
