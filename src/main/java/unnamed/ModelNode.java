/*
 * Base for model objects: an id fixed at construction, plus a parent container and a name that
 * both start out null. The id may be null for anonymous content. The parent link is not set by the
 * constructor and is assigned only through setParent.
 */
package unnamed;

/**
 * The ModelNode is the abstract base class for the objects that appear in the
 * model.
 */
public abstract class ModelNode {

    /**
     * Final, so maps keyed by it, such as SceneDocument's timingById, stay consistent after the
     * node is stored.
     */
    private final String id;
    private ContainerElement parent;
    private String name;

    /**
     * @param id the unique identifier for this ModelNode, may be null
     */
    public ModelNode(String id) {
        this.id = id;
        this.name = null;
    }

    /**
     * Returns the id associated with this piece of content.
     *
     * @return the id for named items or null for anonymous content
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the parent element for this content.
     *
     * @return the parent element, may be null
     */
    public ContainerElement getParent() {
        return parent;
    }

    /**
     * Sets the parent element for this element.
     *
     * @param parent the parent element for this element
     */
    public void setParent(ContainerElement parent) {
        this.parent = parent;
    }

    /**
     * Returns the name of this ModelNode.
     *
     * @return the name of this element, may be null
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of this element.
     *
     * @param name the name of this element
     */
    public void setName(String name) {
        this.name = name;
    }

    // The name is the element's tag name.

    public String getElementName() { return getName(); }

    public void setElementName(String name) { setName(name); }

    public String getTagName() { return getName(); }

    public void setTagName(String name) { setName(name); }
}
