package unnamed;

/**
 * A linear gradient paint.
 */
public class LinearGradient extends Paint {
}
