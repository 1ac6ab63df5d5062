package unnamed;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.XNIException;

/**
 * Extends the Xerces DOMParser but allows us to get some extra information back
 * from the parse.
 */
public class ExtendedDOMParser extends DOMParser {

    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/ExtendedDOMParser.java#1 $";
    private String xmlVersion = null;

    public String getXmlVersion() {
        return xmlVersion;
    }

    public void xmlDecl(String version, String encoding, String standalone, Augmentations augs) throws XNIException {
        xmlVersion = encoding;
        super.xmlDecl(version, encoding, standalone, augs);
    }
}
