package unnamed;

/**
 * A value that the encoders write as an attribute of the given kind (for
 * example 64 for a transform or 65 for a begin list). Two attributes are equal
 * when both kind and value are equal.
 */
public class Attribute {

    public final Object value;
    public final int kind;

    /** The value and the kind under the names the encoders also read them by. */
    public final Object target;
    public final int type;
    public final int size;

    public Attribute(Object value, int kind) {
        this.value = value;
        this.kind = kind;
        this.target = value;
        this.type = kind;
        this.size = kind;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Attribute)) {
            return false;
        }
        Attribute other = (Attribute) o;
        return kind == other.kind
            && (value == null ? other.value == null : value.equals(other.value));
    }

    public int hashCode() {
        return kind * 31 + (value == null ? 0 : value.hashCode());
    }
}
