package unnamed;

/**
 * Thrown when a PME bundle would hold more resources than its entry table
 * can count (255).
 */
public class BundleTooLargeException extends ResourcesExceededException {
}
