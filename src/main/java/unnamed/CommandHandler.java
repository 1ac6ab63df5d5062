package unnamed;

/**
 * A command-line program (Main).
 */
public interface CommandHandler {
}
