/*
 * Writes a DOM document as indented XML text. A version line and a DOCTYPE line come first, then a
 * recursive walk from the document element. Only element and text nodes produce output. Attributes
 * are sorted by name and escaped. Each nesting level adds two spaces, kept in the shared indent
 * field.
 */
package unnamed;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * writes a DOM document as indented svg text
 */
public class XmlWriter
{
    /**
     * Private, so instances exist only inside write.
     */
    private XmlWriter( PrintWriter out )
    {
        this.out = out;
    }

    /**
     * do version header, dtd header, then recursively walk doctree and write the contents
     */
    public static void write( Document document, OutputStream stream )
    {
        // The writer encodes as UTF-8, which the declaration implies by naming no
        // encoding.
        XmlWriter writer = new XmlWriter( new PrintWriter( new OutputStreamWriter( stream, Charset.forName( "UTF-8" ) ) ));
        writer.out.println( "<?xml version=\"1.0\"?>" );
        writer.out.println( "<!DOCTYPE svg SYSTEM \"http://www.vendor.example/dtd/1_0/svg.dtd\">" );
        // Only the document element is walked, so nodes outside it are not written.
        writer.writeNode( document.getDocumentElement() );
    }

    private void writeNode( Node node )
    {
        if( node != null )
        {
            short type = node.getNodeType();
            if( type == Node.TEXT_NODE )
            {
                out.print( escape( node.getNodeValue() ));
            }
            else if( type == Node.ELEMENT_NODE )
            {
                out.print( "\n" + indent + "<" + node.getNodeName() );
                // write and sort attributes
                SortedMap map = sortAttributes( node.getAttributes() );
                for( Iterator it = map.keySet().iterator(); it.hasNext(); )
                {
                    String key = (String)it.next();
                    String value = escape( (String)map.get( key ));
                    out.print( " " + key + "=\"" + value + "\"" );
                }
                if( node.hasChildNodes() )
                {
                    out.print( ">" );
                    boolean hasText = false;
                    NodeList nodes = node.getChildNodes();
                    if( nodes != null )
                    {
                        int len = nodes.getLength();
                        for( int i=0; i<len; i++ )
                        {
                            Node test = nodes.item( i );
                            // The indent grows by two spaces for each child and is restored
                            // afterwards, so depth d gets 2d spaces.
                            indent = indent + "  ";
                            writeNode( test );
                            indent = indent.substring( 0, indent.length() - 2 );
                            // Only the last child counts. When it is text, the closing tag follows
                            // directly, e.g. a title element with text Hi is written as
                            // <title>Hi</title> on one line.
                            if( test.getNodeType() == Node.TEXT_NODE )
                            {
                                hasText = true;
                            }
                            else
                            {
                                hasText = false;
                            }
                        }
                    }
                    if( !hasText )
                    {
                        out.print( "\n" + indent );
                    }
                    out.print( "</" + node.getNodeName() + ">\n" );
                }
                else
                {
                    // An element with no children closes itself.
                    out.print( "/>\n" );
                }
            }
            out.flush();
        }
    }

    private SortedMap sortAttributes( NamedNodeMap map )
    {
        SortedMap attributes = new TreeMap();

        for( int i=0; i<map.getLength(); i++ )
        {
            Attr attr = (Attr)map.item( i );
            attributes.put( attr.getNodeName(), attr.getNodeValue() );
        }
        return attributes;
    }

    /**
     * return text with frequently used entities replaced with their xml representations
     */
    private String escape( String text )
    {
        // & must be replaced first. Otherwise the & inside "&lt;" would be escaped again to
        // "&amp;lt;".
        return text.replaceAll( "&", "&amp;" )
                .replaceAll( "\"", "&quot;" )
                .replaceAll( "<", "&lt;" )
                .replaceAll( ">", "&gt;" );
    }

    /**
     * stream to write
     */
    private PrintWriter out;
    /**
     * current indentation
     */
    private String indent = "";

    public static final String VERSION_ID = "$Id: //depot/projects/workshop/3.0/src/com/vendor/product/internal/mediaengine/model/object/v1_0/XMLWriter.java#1 $";
}
