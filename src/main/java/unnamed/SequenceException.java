package unnamed;

/**
 * Thrown when a child of a &lt;seq&gt; has an attribute value the sequence
 * cannot emulate.
 */
public class SequenceException extends ChildAttributeException {

    public SequenceException(String message, String parentName, String parentId,
            String childName, String childId, String attributeName, String attributeValue) {
        super(message, parentName, parentId, childName, childId, attributeName, attributeValue);
    }
}
