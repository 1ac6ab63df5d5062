package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.junit.Test;

public class FrontArgumentParserTest {
    private final ArgumentParser parser = new ArgumentParser();
    private final MultiFlag help = new MultiFlag("help");
    private final MultiFlag pmb = new MultiFlag("pmb");
    private final NamedArgument pme = new NamedArgument("pme");
    private final NamedArgument output = new NamedArgument("o");

    public FrontArgumentParserTest() {
        parser.addOption(help);
        parser.addOption(pmb);
        parser.addOption(pme);
        parser.addOption(output);
    }

    @Test
    public void parseCountsInputFilesAndFillsOptions() throws Exception {
        assertEquals(2, parser.parse(new String[] { "-pme", "1.1", "a.svg", "-pmb", "b.svg" }));
        assertEquals("[a.svg, b.svg]", Collections.list(parser.getArguments()).toString());
        assertEquals("1.1", pme.getValue());
        assertTrue(pmb.isPresent());
        assertEquals("pmb", pmb.getValue());
        assertFalse(help.isPresent());
        assertNull(help.getValue());
        assertFalse(output.isPresent());
        assertNull(output.getValue());
    }

    @Test
    public void unknownOptionOrMissingValueIsReported() {
        String[][] lines = { { "-pmx", "a.svg" }, { "a.svg", "-o" } };
        String[] details = { "-pmx", "-o" };
        for (int i = 0; i < lines.length; i++) {
            try {
                parser.parse(lines[i]);
                fail(details[i]);
            } catch (MessageException e) {
                assertEquals(details[i], e.getDetail());
            }
        }
    }
}
