package unnamed;

/**
 * Interface for a class that registers for error messages from the
 * converter
 */
public interface ErrorListener {
    /**
     * Revision field
     */
    public static final String REVISION = "$Id: //depot/projects/workshop/3.0/src/com/example/vectorkit/internal/converter/ErrorListener.java#1 $";

    /**
     * Invoked when a warning is encountered
     * @param m message payload
     */
    public void warning( ErrorEvent m );
    
    /**
     * Invoked when an error is encountered. This will leave the conversion
     * incomplete.
     * @param m message payload
     */
     public void error( ErrorEvent m );
    
    /**
     * Invoked when a fatal error is encountered. This will leave the conversion
     * incomplete.
     * @param m message payload
     */
    public void fatalError( ErrorEvent m );
}
