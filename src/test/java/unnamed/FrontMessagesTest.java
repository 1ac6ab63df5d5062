package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FrontMessagesTest {
    @Test
    public void reportedKeyIsFormattedWithItsPrefix() throws Exception {
        LocalizedString messages = LocalizedString.load("message");
        String prefix = messages.getStringOrDefault("warning", null);
        assertEquals("Warning: Could not open the input file a.svg",
            messages.formatWithPrefix("inputfile_not_opened", prefix, new Object[] { "a.svg" }));
    }
}
