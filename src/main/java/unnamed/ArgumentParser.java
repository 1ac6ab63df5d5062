package unnamed;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Parses a command line against the options added to it. An option starts
 * with '-'; a NamedArgument takes the argument after it as its value. Every
 * other argument is an input name.
 */
public class ArgumentParser {
    private final List options = new Vector();
    private final Vector arguments = new Vector();

    public void addOption(Argument option) {
        options.add(option);
    }

    /**
     * Marks the options found in args as present.
     *
     * @return the number of input names (arguments that are not options)
     * @throws MessageException for an unknown option or a missing value;
     *         its detail is the offending option
     */
    public int parse(String[] args) throws MessageException {
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (!arg.startsWith("-")) {
                arguments.addElement(arg);
                continue;
            }
            Argument option = findOption(arg.substring(1));
            if (option == null) {
                throw new MessageException(arg);
            }
            if (option instanceof NamedArgument) {
                if (i + 1 == args.length) {
                    throw new MessageException(arg);
                }
                option.setPresent(args[++i]);
            }
            else {
                option.setPresent(null);
            }
        }
        return arguments.size();
    }

    /** The input names, in command line order. */
    public Enumeration getArguments() {
        return arguments.elements();
    }

    private Argument findOption(String name) {
        for (Iterator i = options.iterator(); i.hasNext();) {
            Argument option = (Argument) i.next();
            if (option.matches(name)) {
                return option;
            }
        }
        return null;
    }
}
