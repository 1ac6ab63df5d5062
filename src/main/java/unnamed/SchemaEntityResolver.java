package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The class that will resolve any DTD's or XML SCHEMA which the XML parser
 * should use.  The parser will pass the PUBLIC_ID and SYSTEM_ID values here.
 * The code will supply the correct DTD if the SYSTEM_ID matches
 * an internal SVG DTD.
 *
 */
public class SchemaEntityResolver implements EntityResolver {

    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/MVGEntityResolver.java#3 $";
    public static final String HOST = "www.vendor.example";
    public static final String PROTOCOL_HTTP = "http";
    public static final String DTD_PATH_SEGMENT = "dtd";
    public static final String SCHEMA_BASE_URI = "http://www.vendor.example/svg/schema/";
    public static final String SCHEMA_PATH = "schema/";
    
    private String defaultVersion;
    private String baseLocation;
    private String dtdVersion;
    private ConverterEnvironment environment;
    private static final String SVG_DTD_NAME = "svg.dtd";
    private Set supportedVersions;
    private boolean grammarFound;

    public SchemaEntityResolver(String baseLocation, ConverterEnvironment environment) {
        this.baseLocation = baseLocation;
        this.environment = environment;
        initSupportedVersions();
        grammarFound = false;
    }

    /**
     * Initialize the versions of the SVG DTD supported by the parser.
     */
    private void initSupportedVersions() {
        supportedVersions = new HashSet();
        supportedVersions.add("1_0");
        defaultVersion = "1_0";
    }
    
    /**
     * Returns whether or not the uri is http://HOST/dtd/svg.dtd
     * or http://HOST/dtd/{version or 'current'}/svg.dtd.  Returns
     * false if the uri is malformed.
     */
    private boolean isKnownDtdUri(String uri) {
        URL urlObj;
        try {
            urlObj = new URL(uri);
        }
        catch (Exception e) {
            return false;
        }
        
        // protocol
        String protocol = urlObj.getProtocol();
        if (protocol == null) {
            return false;
        }
        if (!protocol.equals(PROTOCOL_HTTP)) {
            return false;
        }
        
        // host
        String host = urlObj.getHost();
        if (host == null) {
            return false;
        }
        if (!host.equals(HOST)) {
            return false;
        }
        
        // path
        StringTokenizer st = new StringTokenizer(urlObj.getPath(), "/");
        int tokenCount = st.countTokens();
        if (tokenCount != 2 && tokenCount != 3) {
            return false;
        }
        if (!st.nextToken().equals(DTD_PATH_SEGMENT)) {
            return false;
        }
        
        if (tokenCount == 2) {
            if (st.nextToken().equals(SVG_DTD_NAME)) { 
                dtdVersion = "current";
                return true;
            }
            
            return false;
        }
        else if (tokenCount == 3) {
            String version = st.nextToken();
            if (st.nextToken().equals(SVG_DTD_NAME)) {
                dtdVersion = version;
                return true;
            }
        }
        
        return false;
    }

    /**
     * Called by the parser.  Resolves a public and system ID into an grammar
     * (such as a DTD or SCHEMA).
     */
    public InputSource resolveEntity(String publicId, String systemId) throws ConverterIOException, UnsupportedUriException {
        URL grammarURL = null;
        if (systemId == null || systemId.equals("")) {
            return null;
        }
        
        if (systemId.startsWith(SCHEMA_BASE_URI)) { 
            // an XML SCHEMA
            String schemaURI = systemId.substring(SCHEMA_BASE_URI.length());
            grammarURL = ClassLoader.getSystemResource(SCHEMA_PATH + schemaURI);
        }
        else if (isKnownDtdUri(systemId)) { // currently only svg.dtd is supported
            if (supportedVersions.contains(dtdVersion) || dtdVersion.equals("current")) {
                // return the bundled svg.dtd
                grammarURL = ClassLoader.getSystemResource(SVG_DTD_NAME);
            }
        }
        else {
            ErrorEvent error = new ErrorEvent("unrecognized_uri", "unrecognized_uri", new Object[] { publicId == null ? "" : publicId,
                    systemId, defaultVersion });
            environment.reportWarning(error);
            // unrecognized entities and grammars are not retrieved
            InputSource emptySource = new InputSource(new StringReader(""));
            emptySource.setPublicId(publicId);
            emptySource.setSystemId(systemId);
            return emptySource;
        }
        
        InputSource inputSource = new InputSource(new StringReader(""));
        try {
            if (grammarURL != null) {
                grammarFound = true;
                InputStream stream = grammarURL.openStream();
                inputSource = new InputSource(stream);
            }
        }
        catch (IOException e) {
            throw new ConverterIOException(baseLocation, e);
        }
        
        return inputSource;
    }
    
    public String getDefaultVersion() {
        return defaultVersion;
    }
    
    public boolean isGrammarFound() {
        return grammarFound;
    }
}
