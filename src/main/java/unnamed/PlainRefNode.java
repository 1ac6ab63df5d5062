/*
 * Node that holds a single link url. The no-argument constructor leaves the url null, while the
 * url constructor and setUrl both refuse null by throwing NullPointerException. A null url can
 * therefore only come from the empty constructor.
 */
package unnamed;

/**
 * The <code>PlainRefNode</code> object implements an HREF style link to a URL.
 */
public class PlainRefNode extends AnimationNode {
    /**
     * String indicating the Perforce revision of this file.
     */
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/mediaengine/model/object/v0_0/Hyperlink.java#1 $";

    /**
     * The URL for the link.
     */
    private String url;

    /**
     * Creates a hyperlink object without a URL.
     */
    public PlainRefNode() {
        // empty
    }

    /**
     * Creates a hyperlink object from the given url object.
     */
    public PlainRefNode(String url) {
        setUrl(url);
    }

    /**
     * Returns the URL of the hyperlink.
     * 
     * @return the URL of the hyperlink
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the URL of the hyperlink.
     * 
     * @param url - the hyperlinks URL
     */
    public void setUrl(String url) {
        // When it throws, the url already stored stays untouched.
        if (url != null) {
            this.url = url;
        } else {
            throw new NullPointerException("url may not be null. (11)");
        }
    }
}
