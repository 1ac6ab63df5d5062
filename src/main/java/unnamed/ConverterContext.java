package unnamed;

/**
 * The options a converter runs with; PMEConverterContext implements it.
 */
public interface ConverterContext {

    /** The name SceneBuilder2 uses for ConverterEnvironment.nameOrUnnamed. */
    static String nameOrUnnamed(String name) { return ConverterEnvironment.nameOrUnnamed(name); }
}
