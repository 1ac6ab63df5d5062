/*
 * Turns a DOM node, or only its children, into an XML string without an XML declaration. The
 * chosen nodes are deep-cloned into a fragment of the node's own document, and the fragment is
 * written through an XMLSerializer into an in-memory byte stream. The source tree is left
 * untouched, and the empty string is returned if the fragment is missing or writing fails.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serializes DOM element content to a string.
 */
public class ElementContent {

    /**
     * Serializes either the children or the node itself, based on the passed
     * parameter.
     *
     * @param node        The node that is either the parent node (insertNode false) or
     *                    node itself (insertNode true) to serialize.
     * @param insertNode  A boolean that indicates whether or not to serialize
     *                    the node.
     * @return String The string version of the serialized nodes.
     */
    public static String serialize(Node node, boolean insertNode) {
        // create a document fragment to be used with
        // the clean nodelist
        String elementAsString = ""; // $NON-NLS-1$
        Document document = node.getOwnerDocument();
        // A fragment lets several sibling nodes be serialized together as one unit, with no
        // wrapper element in the output.
        DocumentFragment df = document.createDocumentFragment();

        // Ensure the fragment was created
        if (df == null) {
            return elementAsString;
        }

        // If inserting the node's children, then we must
        // insert each one as an element to build the inner HTML
        if (!insertNode) {
            // get the node's child node list
            NodeList nl = node.getChildNodes();
            // Children are cloned in document order, so the output keeps their sequence; e.g. a
            // paragraph holding text and a bold element yields the text followed by the bold
            // markup, without the paragraph tag.
            for (int i = 0; i < nl.getLength(); i++) {
                // retrieve the next node in the set
                Node child = nl.item(i);

                // ensure that node is not null
                if (child != null) {
                    // add to document fragment
                    df.appendChild(child.cloneNode(true));
                }
            }
        } else {
            // Cloning matters here and in the loop, because appending the original would move it
            // out of its parent into the fragment.
            df.appendChild(node.cloneNode(true));
        }

        // serialize each dom element in document fragment
        // need a byte array output stream to write the
        // serialized nodes
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        if (os != null) {
            // create XMLSerializer objects
            OutputFormat outputFormat = new OutputFormat();

            // ensure the outputformat instantiated
            if (outputFormat != null) {
                // set the outputformat properties
                outputFormat.setOmitXMLDeclaration(true);

                // create an XMLSerializer
                XMLSerializer xmlSerializer = new XMLSerializer(os, outputFormat);

                // ensure the serializer instantiated
                if (xmlSerializer != null) {
                    // serialize the nodes
                    try {
                        xmlSerializer.serialize(df);

                        // get the serialized markup
                        elementAsString = os.toString(outputFormat.getEncoding());
                    } catch (IOException e) {
                        // An I/O failure yields the empty string instead of a partial result.
                        return elementAsString;
                    }
                }
            }
        }

        // return the serialized markup
        return elementAsString;
    }

    /** The name the PME 1.x builders use for serialize. */
    public static String getContent(Node node, boolean insertNode) { return serialize(node, insertNode); }
}
