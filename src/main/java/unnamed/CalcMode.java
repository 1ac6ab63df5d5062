package unnamed;

/**
 * This class encapulates the calcMode values as defined in SMIL animation.
 *
 */
public class CalcMode {

    /**
     * CalcMode value 'linear'.
     */
    public static final CalcMode LINEAR = new CalcMode("linear");

    /**
     * CalcMode value 'discrete'.
     */
    public static final CalcMode DISCRETE = new CalcMode("discrete");

    /**
     * CalcMode value 'spline'.
     */
    public static final CalcMode SPLINE = new CalcMode("spline");

    /**
     * CalcMode value 'paced'.
     */
    public static final CalcMode PACED = new CalcMode("paced");

    /**
     * String representation of this CalcMode.
     */
    private final String value;

    /**
     * Constructor.
     * @param value the string version of the CalcMode object.
     */
    private CalcMode(String value) {
        this.value = value;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return value;
    }
    
    /**
     * Converts the string name of the CalcMode to the instance.
     * An absent (null) name gives the default, LINEAR.
     * 
     * @param name the name of the CalcMode to return
     * @return the CalcMode that corresponds to the specified name,
     * null, otherwise.
     */
    public static CalcMode fromName(String name) {
        CalcMode m = null;
        
        if (name == null) {
            return LINEAR;
        }
        
        if (name.equals("linear")) {
            m = LINEAR;
        } else if (name.equals("discrete")) {
            m = DISCRETE;
        } else if (name.equals("spline")) {
            m = SPLINE;
        } else if (name.equals("paced")) {
            m = PACED;
        }
        
        return m;
    }
}
