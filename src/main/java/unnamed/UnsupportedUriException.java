package unnamed;

import java.io.IOException;

/**
 * An exception that is thrown if there is an error with a URI.
 */
public class UnsupportedUriException extends IOException {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/UnsupportedURIException.java#1 $";

    private String publicId;
    private String systemId;

    public String getSystemId() {
        return systemId;
    }

    public String getPublicId() {
        return publicId;
    }
}
