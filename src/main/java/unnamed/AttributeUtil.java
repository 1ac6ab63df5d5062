/*
 * Static helpers for reading DOM element attributes, which DomUtil inherits. DOM getAttribute
 * returns an empty string for a missing attribute; these helpers fold that into null, then either
 * return a supplied default or convert the text to a number. Number format errors are rewrapped as
 * ConversionException2 with the attribute name and the raw text, so callers handle a single
 * exception type. Further helpers pick one property out of an inline style list, copy all
 * attributes into a table, and read an element's text.
 */
package unnamed;

import java.util.Hashtable;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AttributeUtil {

    /*
     * Constants
     */

    public static final String baseRevisionTag =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vector/internal/dataformat/" +
            "BaseAttributes.java#2 $";

    /**
     * The attribute ConvertedNode reads to key each node, and writes when it has to assign an id.
     */
    public final static String idAttributeName = "id";


    /**
     * Checks whether a DOM element attribute is set to a non-empty value.
     *
     * @param name The attribute name
     * @return boolean
     */
    static public boolean hasAttribute(Element element, String name) {
        // An attribute that is present but set to "" counts as absent, matching
        // getAttributeOrNull.
        return !element.getAttribute(name).equals("");
    }


    /**
     * Gets a DOM element attribute if exists, or null if not.
     *
     * @param name The attribute name
     * @return The attribute value.
     */
    static public String getAttributeOrNull(Element e, String name) {
        String result = e.getAttribute(name);
        // Folds both a missing attribute and an explicitly empty one into null; whitespace-only
        // text is kept as it is.
        if ("".equals(result)) {
            result = null;
        }
        return result;
    }

    /**
     * Gets a DOM element attribute if exists, or the default if not.
     * @param name String
     * @param def String
     * @return String
     */
    static public String getAttributeOrDefault (Element e, String name, String def) {
        // The default is also returned for an attribute that exists with an empty value.
        String result = getAttributeOrNull(e, name);
        if (result == null) {
            result = def;
        }
        return result;
    }


    /**
     * Gets a DOM element attribute if exists, or null if not.
     *
     * @param name The attribute name
     * @return The attribute value.
     */
    static public String getAttributeNsOrNull(Element e, String ns, String name) {
        // Namespace-aware form: matches on namespace URI plus local name instead of the qualified
        // name, with the same empty-to-null rule.
        String result = e.getAttributeNS(ns, name);
        if ("".equals(result)) {
            result = null;
        }
        return result;
    }


    /**
     * Converts the value of an attribute to an Integer.
     *
     * @param name The name of the attribute whose value will be returned.
     * @throws ConversionException2 If we are unable to convert the value of
     * the attribute to a float.
     * @return The Integer value of the requested attribute, or null if the
     * attribute wasn't set.
     */
    static public Integer getIntegerAttribute(Element e, String name)
        throws ConversionException2 {

        Integer result = null;
        String value = getAttributeOrNull(e, name);
        if (value != null) {
            float fltResult;
            try {
                // Parsed as a float and then rounded, so "2.5" gives 3, "-2.5" gives -2 and "1e2"
                // gives 100. A missing attribute returns null, not 0.
                fltResult = Float.parseFloat(value);
                result = new Integer(Math.round(fltResult));
            }
            catch (NumberFormatException ex) {
                throw new ConversionException2(ex.getMessage(), name, value);
            }
        }
        return result;
    }


    /**
     * Converts the value of an attribute to an int.
     *
     * @param name The name of the attribute whose value will be returned.
     * @param def The default value to be returned if the attribute wasn't
     * found.
     * @throws ConversionException2
     * @return The int value of the requested attribute.  If the attribute
     * wasn't found, the provided default will be returned.
     */
    static public int getIntAttribute(Element e, String name, int def)
        throws ConversionException2 {

        Integer value = getIntegerAttribute(e, name);
        // The default applies only to a missing or empty attribute; text that cannot be parsed
        // still throws.
        int result = def;
        if (value != null) {
            result = value.intValue();
        }
        return result;
    }

    /**
     * Gets a float value of an attribute.  If there is a value, just do a
     * conversion. Otherwise, return the default value if provided.
     *
     * @param name String
     * @param def float
     * @throws ConversionException2
     * @return float
     */
     static public float getFloatAttribute(Element e, String name, float def)
        throws ConversionException2 {
         // Delegates so that element reads and raw strings share one conversion and error path.
         return parseFloatAttribute(getAttributeOrNull(e, name), name, def);
     }

     /**
      * Parses a float value, or returns the default if the value is null.
      * @param value String
      * @param nameForExceptions String
      * @param def float
      * @throws ConversionException2
      * @return float
      */
     static public float parseFloatAttribute(String value, String nameForExceptions, float def)throws ConversionException2{
         float result = def;
         if (value != null) {
             try {
                 // The value is trimmed before parsing, but the exception carries the untrimmed
                 // text.
                 result = Float.parseFloat(value.trim());
             }
             catch (NumberFormatException ex) {
                 throw new ConversionException2(ex.getMessage(), nameForExceptions, value);
             }
         }
         return result;
     }

    /**
     * Gets a float value of an attribute.  If there is a value, just do a
     * conversion. Otherwise, return the default value if provided.
     *
     * @param ns String
     * @param name String
     * @param def float
     * @throws ConversionException2
     * @return float
     */
    static public float getFloatAttributeNs(Element e, String ns, String name, float def)
        throws ConversionException2 {

        float result = def;
        String value = getAttributeNsOrNull(e, ns, name);
        if (value != null) {
            try {
                // Same conversion as parseFloatAttribute, except that the error reports the local
                // name without the namespace.
                result = Float.parseFloat(value.trim());
            }
            catch (NumberFormatException ex) {
                throw new ConversionException2(ex.getMessage(), name, value);
            }
        }
        return result;
    }

    /**
     * Finds the specified style property, if present, in a style attribute
     * property list. The specified property name should not include a value or
     * syntax elements - e.g. "font-family" rather than "font-family: 'Arial'".
     * If the property was not found, null is returned.
     *
     * @param styleList The style attribute property list.
     * @param delims Characters delimiting elements of the style property list.
     * @param name The property name.
     * @return the style property, if found.  Returns null if not_found.
     */
    static public String findStyleProperty(String styleList, String delims,
        String name) {

        String result = null;

        if (styleList == null) {
            return result;
        }

        styleList = styleList.trim();
        // Each token between the delimiters is trimmed and split at its first colon. For example,
        // with "fill:red;stroke:blue", delimiters ";" and name "fill", the result is "red". name
        // must not be null, since it is trimmed.
        StringTokenizer st = new StringTokenizer(styleList, delims, false);

        while (st.hasMoreTokens()) {

            String property = st.nextToken().trim();
            int index = property.indexOf(':');
            if ((index != -1) &&
                property.substring(0, index).trim().equals(name.trim())) {

                // The first matching property wins, and the text after the colon is returned
                // trimmed, so "fill: red" yields "red".
                result = property.substring(index + 1).trim();
                break;
            }
        }

        return result;
    }


    static public Hashtable getAttributesMap(Node node) {

        Hashtable returnedValue = new Hashtable();
        // Copies each attribute as qualified name to value. The node must carry attributes, such
        // as an Element, because DOM getAttributes gives null for other node types.
        NamedNodeMap nnmAttributes = node.getAttributes();
        for (int i = 0; i < nnmAttributes.getLength(); i++) {

            Node currentAttributeNode = nnmAttributes.item(i);
            String currentAttributeName = currentAttributeNode.getNodeName();
            String currentAttributeValue = currentAttributeNode.getNodeValue();
            returnedValue.put(currentAttributeName, currentAttributeValue);
        }
        return returnedValue;
    }
    /**
     * Fetches an element's text content from its text child nodes.
     * @param e Element
     * @return String
     */
    static public final String getTextContent(Element e) {
        String returnedValue = null;

        // Only direct children of type TEXT_NODE count, so CDATA sections and text inside nested
        // elements are ignored. For example, children "a", <b>x</b>, "c" give "c", and an element
        // with no text child gives null.
        NodeList children = e.getChildNodes();
        if (children != null) {
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                // the last text child wins
                if (child.getNodeType() == Node.TEXT_NODE) {
                    returnedValue = child.getNodeValue();
                }
            }
        }
        return returnedValue;
    }
    // The names the callers use for the methods above.
    static public String getAttribute(Element e, String name) { return getAttributeOrNull(e, name); }
    static public String getAttribute(Element e, String name, String def) { return getAttributeOrDefault(e, name, def); }
    static public String getString(Element e, String name) { return getAttributeOrNull(e, name); }
    static public String getStringAttribute(Element e, String name, String def) { return getAttributeOrDefault(e, name, def); }
    static public String getAttributeNs(Element e, String ns, String name) { return getAttributeNsOrNull(e, ns, name); }
    static public String getAttributeNS(Element e, String ns, String name) { return getAttributeNsOrNull(e, ns, name); }
    static public boolean hasAttributeValue(Element e, String name) { return hasAttribute(e, name); }
    static public Integer parseInteger(Element e, String name) throws ConversionException2 { return getIntegerAttribute(e, name); }
    static public float getFloat(Element e, String name, float def) throws ConversionException2 { return getFloatAttribute(e, name, def); }
    static public Hashtable getAttributes(Node node) { return getAttributesMap(node); }
    static public String getText(Element e) { return getTextContent(e); }
    static public String getStyleProperty(String styleList, String delims, String name) { return findStyleProperty(styleList, delims, name); }
    static public String extractStyleProperty(String styleList, String delims, String name) { return findStyleProperty(styleList, delims, name); }
}
