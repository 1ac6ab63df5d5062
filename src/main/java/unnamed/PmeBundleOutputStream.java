/*
 * Writes a bundle of one PME document followed by the resources it refers to, keeping a running
 * checksum. The constructor emits the fixed header and a MIME string. writeBundle then emits the
 * PME length, an entry table for the resources, the PME bytes and a checksum, and finally each
 * resource's bytes followed by a checksum. All output passes through the overridden write methods,
 * so every byte, including the header and the checksum bytes themselves, is added to the sum. Only
 * close resets the sum.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import net.rim.plazmic.internal.converter.ConversionException;

public class PmeBundleOutputStream extends OutputStream
{
    public static final String ID_TAG = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/pmetopmebundle/PMEBundleOutputStream.java#2 $";

    private static final int BUFFER_SIZE = 100;

    private static final byte HEADER_0 = 0x00;
    private static final byte HEADER_1 = 0x01;
    private static final byte HEADER_2 = 0x06;
    private static final byte HEADER_3 = 0x00;

    private static final String BUNDLE_TYPE = "pmetopmb";
    private static final String MIME_TYPE = "application/x-vnd.rim.pme";
    private static final String CHARSET= "US-ASCII";

    private final OutputStream target;

    /** Running Checksum */
    private int checksum;

    private byte[] buffer;

    public PmeBundleOutputStream(OutputStream target) throws IOException
    {
        this.target = target;
        this.checksum = 0;
        // The header and MIME string go through write, so they already count toward the checksum
        // before any bundle data is written.
        writeHeader();
        writeString(MIME_TYPE);
        this.buffer = new byte[BUFFER_SIZE];
    }

    public void close() throws IOException
    {
        this.target.close();
        this.checksum = 0;
    }

    public void flush() throws IOException
    {
        this.target.flush();
    }

    public void write(byte[] b) throws IOException
    {
        this.target.write(b);
        for (int i = 0; i < b.length; i++)
        {
            // Bytes are added as signed values, e.g. 0x10 then 0xF0 sum to 16 + (-16) = 0.
            checksum = checksum + b[i];
        }
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        this.target.write(b, off, len);
        for (int i = off; i < off + len; i++)
        {
            checksum = checksum + b[i];
        }
    }

    public void write(int b) throws IOException
    {
        this.target.write(b);
        // The int is narrowed to a signed byte first, so writing 0xdf adds -33 to the checksum.
        checksum = checksum + (byte) b;
    }

    public void writeBundle(byte[] pme, List resources)
    throws ConversionException, IOException, BundleTooLargeException
    {
        // Write PME
        writeLength(pme.length);
        // The entry table sits between the PME length and the PME bytes; its own checksum and
        // footer are written inside writeEntries.
        writeEntries(resources);
        write(pme);
        // This checksum is cumulative. It covers the header, MIME string, length, entry table and
        // PME, not only the PME.
        writeChecksum();

        // Write Resources
        writeContents(resources);
    }

    private void writeEntries(List resources)
    throws IOException, BundleTooLargeException
    {
        // Check if too many resources
        if (resources.size() > 255)
        {
            // The count is written as a single byte, so more than 255 resources cannot be encoded,
            // and in that case no part of the table is written.
            throw new BundleTooLargeException();
        }

        // Write number of resources
        this.write((byte)(resources.size() & 0xFF));

        for (Iterator i = resources.iterator(); i.hasNext(); )
        {
            ExternalResource r = (ExternalResource) i.next();
            // A null MIME type is written as a zero-length string so each entry keeps the same
            // layout.
            String mimeType = r.getMimeType();

            // Write MIME-type string
            writeString((mimeType == null) ? "" : mimeType);

            // Write length
            writeLength(r.getLength());
        }

        writeChecksum();
        writeFooter();
    }

    private void copyStream(InputStream input) throws IOException
    {
        byte[] buf = new byte[BUFFER_SIZE];
        int len;

        while ((len = input.read(buf)) != -1)
        {
            // Each chunk of up to 100 bytes goes through write, so resource bytes count toward the
            // checksum.
            write(buf, 0, len);
        }
    }

    private void writeContents(List resources)
    throws ConversionException, IOException
    {
        int count = 0;
        Iterator i = resources.iterator();

        while (i.hasNext() && count < 255)
        {
            ExternalResource resource = (ExternalResource) i.next();

            try {
                // Write contents of resource
                InputStream inputStream = resource.openStream();
                try {
                    copyStream(inputStream);
                }
                finally {
                    // The finally block closes each resource stream whether or not the copy
                    // succeeds.
                    inputStream.close();
                }
                writeChecksum();
                count++;
            }
            catch (IOException e){
                String message;

                // Check if url is an file URL
                String name = resource.getUrl().toString();
                if (name.startsWith("file:/"))
                {
                    name = name.replaceFirst("file:/", "");
                    name = name.replace('/', '\\');
                }
                message = e.getMessage();

                // Any IOException from opening, copying or closing becomes a ConversionException
                // carrying only the exception's message, and the remaining resources are not
                // written.
                throw new ConversionException(message);
            }
        }
    }

    private void writeLength(int value) throws IOException
    {
        // Big-endian 24-bit length: 70000 is written as 0x01, 0x11, 0x70. Higher bits are dropped.
        byte b1 = (byte) ((value >> 16) & 0xff);
        byte b2 = (byte) ((value >> 8) & 0xff);
        byte b3 = (byte) ((value) & 0xff);

        this.write(b1);
        this.write(b2);
        this.write(b3);
    }

    private void writeChecksum() throws IOException
    {
        // Only the low 16 bits of the signed running sum are written, most significant byte first;
        // a sum of -1 is written as 0xFF, 0xFF.
        byte b1 = (byte)((checksum >> 8) & 0xFF); // Most Significant Byte
        byte b2 = (byte)(checksum & 0xFF); // Least Significant Byte
        this.write(b1);
        this.write(b2);
    }

    private void writeFooter() throws IOException
    {
        // Entry Footer - CRLF
        this.write('\r');
        this.write('\n');

        // Entry Footer - space + LF
        this.write(' ');
        this.write('\n');
    }

    private void writeHeader() throws IOException
    {
        this.write(0xdf);
        this.write('P');
        this.write('M');
        this.write('B');

        this.write(HEADER_0);
        this.write(HEADER_1);

        this.write(HEADER_2);
        this.write(HEADER_3);
    }

    private void writeString(String s) throws IOException
    {
        // The prefix is the character count in two big-endian bytes. It equals the byte count,
        // since US-ASCII encodes one byte per character.
        int len = s.length();
        byte b1 = (byte) ((len >> 8) & 0xff);
        byte b2 = (byte) ((len) & 0xff);
        this.write(b1);
        this.write(b2);
        this.write(s.getBytes(CHARSET));
    }
}
