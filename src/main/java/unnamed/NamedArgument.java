package unnamed;

/**
 * An option followed by a value on the command line, as "-o out.pme".
 */
public class NamedArgument extends Argument {
    private final String name;

    public NamedArgument(String name) {
        this.name = name;
    }

    public boolean matches(String anArg) {
        return anArg.equals(name);
    }
}
