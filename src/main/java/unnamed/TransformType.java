/*
 * A fixed set of transform kinds: one shared instance per SVG transform function name, compared by
 * identity and looked up by exact name.
 */
package unnamed;

/**
 * <p>Description: Represents different transformation types</p>
 * <p>A fixed set of constants, looked up by name.
 */
public class TransformType {
    public static final TransformType SKEW_X = new TransformType("skewX");
    public static final TransformType SKEW_Y = new TransformType("skewY");
    public static final TransformType MATRIX = new TransformType("matrix");
    public static final TransformType ROTATE = new TransformType("rotate");
    public static final TransformType SCALE = new TransformType("scale");
    public static final TransformType TRANSLATE = new TransformType("translate");
    /** Never returned by fromName. */
    public static final TransformType UNKNOWN = new TransformType("unknown");
    /**
     * values
     */
    public static final TransformType [] VALUES = {
        SKEW_X,
        SKEW_Y,
        MATRIX,
        ROTATE,
        SCALE,
        TRANSLATE,
    };

    private String name;

    private TransformType(String name){
        this.name = name;
    }

    /**
     * Scans VALUES in order using case-sensitive equals. An unknown name, or null, returns null,
     * which parseTransformList reports as an unknown transform type.
     */
    public static TransformType fromName(String value){
        for(int t=0; t<VALUES.length; t++){
            if(VALUES[t].name.equals(value)) return VALUES[t];
        }
        return null;
    }

    public String toString(){
        return name;
    }
}
