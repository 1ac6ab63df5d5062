package unnamed;

/**
 * The options a converter runs with; PMEConverterContext implements it.
 */
public interface ConverterContext {
}
