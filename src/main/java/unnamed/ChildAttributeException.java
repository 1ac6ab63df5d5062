/*
 * Carries a checked error about an attribute value that a child element has and its parent cannot
 * accept. It keeps the message text, the parent's and the child's names and ids, and the
 * attribute's name and value. Each of these is fixed at construction and read back through its own
 * getter.
 */
package unnamed;

/**
 * Thrown when a child element has an attribute value its parent cannot
 * accept; it names both elements and the attribute.
 */
public class ChildAttributeException extends Exception {

    private final String parentName;
    private final String parentId;
    private final String childName;
    private final String childId;
    private final String attributeName;
    private final String attributeValue;

    /**
     * All six details are stored as given, and none is checked for null, so any getter can return
     * null.
     */
    public ChildAttributeException(String message, String parentName, String parentId,
            String childName, String childId, String attributeName, String attributeValue) {
        super(message);
        this.parentName = parentName;
        this.parentId = parentId;
        this.childName = childName;
        this.childId = childId;
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getChildName() {
        return childName;
    }

    public String getChildId() {
        return childId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }
}
