/*
 * Five shared type tags, each wrapping a Java class; matches tests a value against that class.
 */
package unnamed;

public class PropertyType {

  private static final Class INTEGER = Integer.class;

  private static final Class FLOAT = Float.class;

  private static final Class BOOLEAN = Boolean.class;

  private static final Class STRING = String.class;

  private static final Class COLOR = java.awt.Color.class;

  public static final PropertyType INTEGER_TYPE = new PropertyType(INTEGER);

  public static final PropertyType FLOAT_TYPE = new PropertyType(FLOAT);

  public static final PropertyType BOOLEAN_TYPE = new PropertyType(BOOLEAN);

  public static final PropertyType STRING_TYPE = new PropertyType(STRING);

  public static final PropertyType COLOR_TYPE = new PropertyType(COLOR);

  private Class javaType;

  private PropertyType(Class javaType) {
    this.javaType = javaType;
  }

  /**
   * isInstance returns false for null, and an instance of a subclass also matches, e.g. a subclass
   * of java.awt.Color matches COLOR_TYPE.
   */
  public boolean matches(Object o) {
    return javaType.isInstance(o);
  }

}
