package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * PmeWriter is the interface that allows writing a PME file.
 */
public interface PmeWriter extends ResourceEventEngine
{
    /**
     * Open the PME file for writing.
     *
     * @throws IOException
     */
    public void open() throws IOException;

    /**
     * Close the file.
     *
     * @throws IOException
     */
    public void close() throws IOException;

    /**
     * Write a scene to the opened file.
     *
     * @param scene The scene to write.
     */
    public void write( Scene scene )
        throws IOException, StreamValueOutOfBoundsException,
            PmeExceedsMaxFileSizeException, UnsupportedEncodingException;

    /**
     * Set the PME File name.
     *
     * @param fileName The name of the PME file to be written.
     */
    public void setFileName( String fileName );
}
