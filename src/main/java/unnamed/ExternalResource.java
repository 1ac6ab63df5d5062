/*
 * Describes one resource to be bundled from a URL. The constructor opens a URLConnection once to
 * learn the MIME type, through ContentTypeDetector, and the content length. openStream later opens
 * a fresh stream from the same URL to copy the bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ExternalResource
{
    public static final String ID_TAG = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/pmetopmebundle/ExternalResource.java#3 $";

    /** Length of the resource */
    private int length;

    /** URL of resource */
    private URL url;

    /** MIME-Type of resource */
    private String mimeType; 


    /**
     * @param url URL where resource is located.
     */
    public ExternalResource(URL url) throws IOException
    {
        this.url = url;
        URLConnection con = this.url.openConnection();
        this.mimeType = ContentTypeDetector.getInstance().getContentType(con);
        // URLConnection reports -1 when the length is unknown, and that value is stored as is.
        this.length = con.getContentLength();
    }

    public int getLength()
    {
        return length;
    }

    public URL getUrl()
    {
        return url;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public InputStream openStream() throws IOException
    {
        return this.url.openStream();
    }
}
