package unnamed;

/**
 * The kinds of a paint.
 */
public class PaintKind {
    
    /**
     * Stores the string repr of this instance.
     */
    private String value;
    
    /*
     * First define all of the instances.
     */
    public static final PaintKind SOLID = 
    	new PaintKind("solid"); 
    public static final PaintKind GRADIENT = 
    	new PaintKind("gradient");
    public static final PaintKind PATTERN = 
    	new PaintKind("pattern");
    public static final PaintKind NONE = 
    	new PaintKind("none");

    /**
     * Class constructor
     * @param name the string repr of this instance
     */
    private PaintKind(String name) {
        value = name;
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return value;
    }
    
}
