package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for doing server-side sniffing of mime types depending on the type of file being
 * rendered/converted.
 **/
public final class ContentTypeDetector implements ContentTypeMap
{
    public static final String revisionId = "$Id$";

    /** core PME mime type */
    public static final String PME_MIME = "application/x-vnd.rim.pme";
    /** PME Bytecode MIME type. */
    public static final String PME_B_MIME = "application/x-vnd.rim.pme.b";
    /** MIDI audio mime type. */
    public static final String MIDI_MIME = "audio/midi";
    /** Basic audio mime type */
    public static final String BASIC_AUDIO_MIME = "audio/basic";
    /** plain XML mime type */
    public static final String XML_MIME = "text/xml";
    public static final String SVG_MIME = "image/svg+xml";
    public static final String PLAIN_TEXT_MIME = "text/plain";
    public static final String HTML_MIME = "text/html";
    public static final String JPEG_MIME = "image/jpeg";
    public static final String GIF_MIME = "image/gif";
    public static final String PNG_MIME = "image/png";
    public static final String FLASH_MIME = "application/x-shockwave-flash";
    public static final String SMIL_MIME = "application/smil";
    private Map extensionMap;
    private static ContentTypeDetector instance = null;

    /**
     * Constructor.
     **/
    private ContentTypeDetector()
    {
    }

    /**
     * Returns the shared type detector.
     */
    public static synchronized ContentTypeDetector getInstance()
    {
        // create the type detector if it does not already exist
        if (instance == null)
        {
            instance = new ContentTypeDetector();
        }

        return instance;
    }

    /**
     * Tries to determine a mime type by looking at the filename extension.
     *
     * @param urlpath The url to examine
     * @return the mime type related to the extension if it exists
     */
    private final String getMimeTypeByExtension(String urlpath)
    {
        if (extensionMap == null)
        {
            initExtensionMap();
        }

        String mimetype = null;

        int lastdot = urlpath.lastIndexOf(".");

        // If no extension exists, the string will evaluate to null
        if (lastdot != -1)
        {
            // The file extension, 'lower case'
            String ext = urlpath.substring(lastdot + 1).toLowerCase();

            mimetype = (String) extensionMap.get(ext);
        }

        return mimetype;
    }

    /**
     * Tries to determine the mime type of the file by looking at the first few bytes.
     * @param urlstream The stream to read from
     * @return The String representation of the mime type
     */
    private final String sniffMimeType(InputStream urlstream)
    {
        String mimetype = null;
        int first;
        int second;
        int third;
        int forth;
        int fifth;
        int sixth;
        int seventh;
        int eighth;
        int ninth;
        int tenth;
        int eleventh;
        int twelfth;
        int thirteenth;

        try
        {
            // read a few bytes of the beginning of the file
            first = urlstream.read();
            second = urlstream.read();
            third = urlstream.read();
            forth = urlstream.read();
            fifth = urlstream.read();
            sixth = urlstream.read();
            seventh = urlstream.read();
            eighth = urlstream.read();
            ninth = urlstream.read();
            tenth = urlstream.read();
            eleventh = urlstream.read();
            twelfth = urlstream.read();
            thirteenth = urlstream.read();
        }
        catch (IOException e)
        {
            // return null if a read error occured
            return null;
        }

        if (first == 0xd3 && second == (int) 'P' && third == (int) 'M' && forth == (int) 'E')
        {
            mimetype = PME_MIME;
        }

        if (first == 0xdf && second == (int) 'P' && third == (int) 'M' && forth == (int) 'B')
        {
            mimetype = PME_B_MIME;
        }

        if (first == (int) 'M' && second == (int) 'T' && third == (int) 'h' && forth == (int) 'd')
        {
            mimetype = MIDI_MIME;
        }
        else if (first == 0xef && second == (int) '»' && third == (int) '¿' && forth == (int) '<')
        {
            // UTF-8 XML/SVG with Byte Order Mark.  ( embedded <?xml, <!DOCTYPE or <svg.)
            // Read three more bytes
            int fourteenth = 0;
            int fifteenth = 0;
            int sixteenth = 0;

            try
            {
                fourteenth = urlstream.read();
                fifteenth = urlstream.read();
                sixteenth = urlstream.read();
            }
            catch (IOException e)
            {
                // no point giving up for this
            }

            if (fifth == (int) '?' && sixth == (int) 'x' && seventh == (int) 'm' && eighth == (int) 'l')
            {
                mimetype = "application/xml";
            }
            else if (
                fifth == (int) '!' && sixth == (int) 'D' && seventh == (int) 'O' && eighth == (int) 'C'
                    && ninth == (int) 'T' && tenth == (int) 'Y' && eleventh == (int) 'P' && twelfth == (int) 'E'
                        && thirteenth == ' ' && fourteenth == (int) 's' && fifteenth == (int) 'v' && sixteenth == (int) 'g')
            {
                mimetype = SVG_MIME;
            }
            else if (fifth == (int) 's' && sixth == (int) 'v' && seventh == (int) 'g')
            {
                mimetype = SVG_MIME;
            }
        }
        else if (first == (int) '<')
        {
            if (second == (int) '!')
            {
                if (third == (int) 'D' && forth == (int) 'O' && fifth == (int) 'C' && sixth == (int) 'T'
                    && seventh == (int) 'Y' && eighth == (int) 'P' && ninth == (int) 'E' && eleventh == (int) 's'
                        && twelfth == (int) 'v' && thirteenth == (int) 'g')
                {
                    mimetype = SVG_MIME;
                }
                else
                {
                    return null;
                }
            }
            else if (second == (int) 's' && third == (int) 'v' && forth == 'g')
            {
                mimetype = SVG_MIME;
            }
        }

        return mimetype;
    }

    /**
     * Determines the content type of the resource behind the given connection.
     */
    public final synchronized String getContentType(URLConnection urlConnection)
    {
        String contentType = null;

        // If the URLConnection is an HTTP connection, we'll use the value specified
        // by the 'content-type' HTTP notion
        if (!(urlConnection instanceof HttpURLConnection))
        {
            // ==== Step 1: check for the extension
            if (!isKnownType(contentType))
            {
                contentType = getMimeTypeByExtension(urlConnection.getURL().getFile());
            }

            // ==== Step 2: if no extension information was found, try to see
            // if we can get some hints from the beginning of the file
            if (!isKnownType(contentType))
            {
                try
                {
                    InputStream urlstream = (urlConnection.getURL()).openStream();

                    contentType = sniffMimeType(urlstream);

                    urlstream.close();
                }
                catch (IOException e)
                {
                    // no point giving up here in an attempt to try step 3.
                }
            }
        }

        // ==== Step 3: return the mime type that was passed by the server
        if (!isKnownType(contentType))
        {
            contentType = urlConnection.getContentType();
        }

        return contentType;
    }

    /**
     * Initializes the extension map by creating the map
     * and then adding the extensions and their equivalent mime type.
     */
    private void initExtensionMap()
    {
        extensionMap = new HashMap();
        extensionMap.put("smi", "application/smil");
        extensionMap.put("smil", "application/smil");
        extensionMap.put("wbxml", "application/vnd.wap.wbxml");
        extensionMap.put("swf", "application/x-shockwave-flash");
        extensionMap.put("pme", "application/x-vnd.rim.pme");
        extensionMap.put("pmb", "application/x-vnd.rim.pme.b");
        extensionMap.put("xht", "application/xhtml+xml");
        extensionMap.put("xhtml", "application/xhtml+xml");
        extensionMap.put("zip", "application/zip");
        extensionMap.put("au", "audio/basic");
        extensionMap.put("snd", "audio/basic");
        extensionMap.put("mid", "audio/midi");
        extensionMap.put("midi", "audio/midi");
        extensionMap.put("kar", "audio/midi");
        extensionMap.put("gif", "image/gif");
        extensionMap.put("jpeg", "image/jpeg");
        extensionMap.put("jpg", "image/jpeg");
        extensionMap.put("jpe", "image/jpeg");
        extensionMap.put("png", "image/png");
        extensionMap.put("svg", "image/svg+xml");
        extensionMap.put("svgz", "image/svg+xml");
        extensionMap.put("html", "text/html");
        extensionMap.put("htm", "text/html");
        extensionMap.put("asc", "text/plain");
        extensionMap.put("txt", "text/plain");
        extensionMap.put("wapsl", "text/vnd.wap.sl");
        extensionMap.put("xml", "text/xml");
        extensionMap.put("xsl", "text/xml");
    }

    /*
     * Convenience method for determining whether a possibly null mime
     * type is one in the 'supported' list.
     */
    private static boolean isKnownType(String mimetype)
    {
        boolean isknown = true;

        if (mimetype == null || mimetype.equals("content/unknown"))
        {
            isknown = false;
        }

        return isknown;
    }

}
