package unnamed;

/**
 * An XForms control: the field built for it, with the instance field it refers to and the id of its model.
 */
public class XFormsControlNode {

    private FieldElement control;
    private String ref;
    private String modelId;

    public XFormsControlNode(FieldElement control, String ref, String modelId) {
        this.control = control;
        this.ref = ref;
        this.modelId = modelId;
    }

    public FieldElement getControl() {
        return control;
    }

    public String getRef() {
        return ref;
    }

    public String getModelId() {
        return modelId;
    }
}
