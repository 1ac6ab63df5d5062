/*
 * Remembers, per attribute name, the DOM elements that set that attribute themselves. Inheritance
 * code asks hasOverride before copying an ancestor's value into an element.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Element;

public class AttributeOverrideMap {
    public static final String ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/inheritance/AttributeOverrideMap.java#1 $";

    private HashMap overrides;

    public AttributeOverrideMap () {
        overrides = new HashMap();
    }

    /**
     * The set for a key is created on first use. Adding the same element again leaves a single
     * entry.
     */
    public void addOverride (String key, Element element) {
        HashSet elements = (HashSet)overrides.get(key);
        if (elements == null) {
            elements = new HashSet();
            overrides.put(key, elements);
        }
        elements.add(element);
    }

    public boolean hasOverride (String key, Element element) {
        boolean has = false;
        Object o = overrides.get(key);
        if (o != null)
            has = ((HashSet)o).contains(element);
        return has;
    }

}
