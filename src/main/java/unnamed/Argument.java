package unnamed;

/**
 * A command line option. ArgumentParser marks it present when the option is
 * on the command line, with the value that follows it for a NamedArgument.
 */
public abstract class Argument {
    private boolean present = false;
    private String value = null;

    /**
     *  Checks whether a command-line argument, without its leading dash,
     *  names this option.
     */
    public abstract boolean matches(String anArg);

    public boolean isPresent() {
        return present;
    }

    public String getValue() {
        return value;
    }

    void setPresent(String aValue) {
        present = true;
        value = aValue;
    }
}
