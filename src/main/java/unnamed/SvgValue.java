package unnamed;

/**
 * This class is a wrapper for a property's value. It contains the property value
 * plus some values and methods useful for determining if there's an value.
 */
public class SvgValue  {
    public static final String RCS_ID = "$Id: //depot/projects/workshop/3.0/src/com/example/graphics/internal/dataformat/svg/SVGValue.java#1 $";

    //////////////////////////////////////////////////////////////////////////////////
    //
    //    Constants
    //
    ///////////////////////////////////////////////////////////////////////////
    /** Denotes explicit state of a value */
    public static final int STATE_VALUE = 1;

    /** Denotes explicit state of a value as being 'none' value */
    public static final int STATE_NONE = 2;

    /** Denotes explicit state of a value as being 'inherit' value */
    public static final int STATE_INHERIT = 3;

    /** Denotes explicit state of a value as being default value */
    public static final int STATE_DEFAULT = 4;

    /** Denotes explicit state of a value as being a URL reference */
    public static final int STATE_URL = 5;

    //////////////////////////////////////////////////////////////////////////////////
    //
    //    Instance Variables
    //
    ///////////////////////////////////////////////////////////////////////////
    /** State of value */
    private int state;

    /** Value */
    private Object value;

    /** Type of the value */
    private PropertyType valueType;

    //////////////////////////////////////////////////////////////////////////////////
    //
    //     Constructors
    //
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Constructs value object with specified value, value type and state.
     * @param value single value.
     * @param valueType type of value described by <code>PropertyType</code> class.
     * @param state state of the value of this <code>SVGValue</code> object.
     * @throws IllegalArgumentException if <code>state</code> is <code>STATE_VALUE</code>
     * and no value is given, if <code>value</code> does not match <code>valueType</code>,
     * or if <code>state</code> is not recognized.
     */
    public SvgValue(Object value, PropertyType valueType, int state) {

        if(value != null && valueType != null) {
            setValue(value,valueType);
        }
        else {
            if(state == STATE_VALUE) {
               throw new IllegalArgumentException("must specify a value");
            }
        }

        setState(state);
    }

    public SvgValue(int state) {
        if(state == STATE_VALUE) {
           throw new IllegalArgumentException("must specify a value");
        }

        setState(state);
    }

    //////////////////////////////////////////////////////////////////////////////////
    //
    //    Get/Set Methods
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Retrieves PropertyType instance descibing type of this <code>SVGValue</code> object.
     * @return Returns told above.
     */
    public PropertyType getValueType() {
       return valueType;
    }

    /**
     * Sets value and its type.
     * @param value value.
     * @param valueType type of value described by <code>PropertyType</code> class.
     * @throws IllegalArgumentException if <code>value</code> does not match
     * <code>valueType</code>.
     */
     public void setValue(Object value, PropertyType valueType) {
        checkValueType(value,valueType);

        this.value = value;
        this.valueType = valueType;
    }

    /**
     * Retrieves property value.
     */
    public Object getValue() {
        return value;
    }

    /**
     * Sets state of the value, that this <code>SVGValue</code> object contains.
     * @param state state of the value.
     * @throws IllegalArgumentException if value assigned to <code>state</code>
     * is not one of the following:
     * <list>
     * <li>STATE_VALUE</li>
     * <li>STATE_NONE</li>
     * <li>STATE_INHERIT</li>
     * <li>STATE_DEFAULT</li>
     * <li>STATE_URL</li>
     * </list>
     */
    public void setState(int state) {
        if(state >= STATE_VALUE && state <= STATE_URL) {
            if(getValue() == null && state == STATE_VALUE) {
               throw new IllegalArgumentException("value cannot be null");
            }

            this.state = state;
        }
        else {
            throw new IllegalArgumentException("unrecognized state");
        }
    }

    /**
     * Retrieves state of the value, that this <code>SVGValue</code> object contains.
     *
     */
    public int getState() {
        return state;
    }

    //////////////////////////////////////////////////////////////////////////////////
    //
    //    Methods
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Checks, if state of the value, that this <code>SVGValue</code> object
     * contains is <code>SVGValue.STATE_NONE</code>.
     * @return <code>true</code> if this value is <code>none</code>,
     * <code>false</code> otherwise.
     */
    public boolean isNone() {
        return getState() == STATE_NONE;
    }

    /**
     * Checks, if state of the value, that this <code>SVGValue</code> object
     * contains is <code>SVGValue.STATE_INHERIT</code>.
     * @return <code>true</code> if this value is <code>inherit</code>,
     * <code>false</code> otherwise.
     */
     public boolean isInherit() {
        return getState() == STATE_INHERIT;
    }

    /**
     * Checks, if state of the value, that this <code>SVGValue</code> object
     * contains is <code>SVGValue.STATE_URL</code>.
     * @return <code>true</code> if this value is <code>url</code>,
     * <code>false</code> otherwise.
     */
    public boolean isUrl() {
        return getState() == STATE_URL;
    }

    /**
     * Checks, if state of the value, that this <code>SVGValue</code> object
     * contains is <code>SVGValue.STATE_VALUE</code>.
     * @return <code>true</code> if this value is denoted as an explicit value,
     * <code>false</code> otherwise.
     */
    public boolean isValue() {
        return getState() == STATE_VALUE;
    }

    /**
      * Checks if value and its type are corresponding values and types.
      * @throws IllegalArgumentException if <code>value</code> does not match
      * the type that is specified in <code>valueType</code>
      */
    public void checkValueType(Object value, PropertyType valueType) {
        if(valueType.matches(value) == false) {
            throw new IllegalArgumentException("value and ValueType don't match");
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    //
    //    Class helpers
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
    * Helper for populating static variable
    */
    public static Class floatType;

    /**
    * Helper for populating static variable
    */
    public static Class stringType;

    /**
    * Helper for populating static variable
    */
    public static Class colorType;

    /**
    * Helper for populating static variable
    */
    public static Class booleanType;

    /**
    * Helper for populating static variable
    */
    public static Class integerType;

    public static Class classForName(String theName) {
        try {
            return Class.forName(theName);
        } catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
