package unnamed;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class PathUtils {
    public static final String ID_TAG = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/util/Path.java#2 $";

    private static final String DEFAULT_NAME = "plazmic";
    private static String cachedBase = null;

    /**
     * Return a url given an uri relative to a base url.
     * @param base URL against which relative paths are resolved.
     * @param uri The uri.
     * @return The absolute URL.
     */
    public static URL resolve(URL base, String uri ) 
        throws MalformedURLException {

        try {
            return new URL(uri);
        }
        catch (MalformedURLException e) {
            File file = new File(uri);
            if (file.isAbsolute()) {
                return file.toURI().toURL();
            }
            return new URL(base,uri);
        }
    }
}
