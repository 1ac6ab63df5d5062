/*
 * Answers two questions from one set of registrations: which attribute names a given tag accepts,
 * and whether a name was registered for any tag. Each addAttribute updates both the per-tag sets
 * and the combined set, so the two answers stay consistent.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class InheritanceFilter {
    public static final String ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/inheritance/InheritanceFilter.java#1 $";

    private HashMap attributesByTag;
    private Set allAttributes;

    public InheritanceFilter() {
        attributesByTag = new HashMap();
        allAttributes = new HashSet();
    }

    public void addAttribute(String tagName, String attributeName) {
        HashSet attributes = (HashSet)attributesByTag.get(tagName);
        if (attributes == null) {
            attributes = new HashSet();
            attributesByTag.put(tagName, attributes);
        }
        attributes.add(attributeName);
        allAttributes.add(attributeName);
    }

    public boolean hasAttribute(String tagName, String attributeName) {
        boolean hasAttribute = false;
        HashSet attributes = (HashSet)attributesByTag.get(tagName);
        if (attributes != null)
            hasAttribute = attributes.contains(attributeName);
        return hasAttribute;
    }

    /**
     * Ignores tags, so a name registered only for one tag counts as known everywhere.
     */
    public boolean isAttributeKnown(String attribute) {
        return allAttributes.contains(attribute);
    }

    /**
     * True once at least one attribute was registered for the tag, whatever its name. It is false
     * for every tag while nothing is registered.
     */
    public boolean hasTag(String tagName) {
        boolean hasTag = true;
        if ((HashSet)attributesByTag.get(tagName) == null)
            hasTag = false;
        return hasTag;
    }

}
