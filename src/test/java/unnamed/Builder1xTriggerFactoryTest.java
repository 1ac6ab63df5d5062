/*
 * Checks TriggerFactory.create one begin token at a time, through a helper that always passes the
 * attribute name "begin" and a null third argument. Valid tokens are checked for the DataEntry
 * subclass they produce, their trigger type, their offset in milliseconds and the name they refer
 * to. Each malformed token must throw ConversionException2 naming the begin attribute.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.event.KeyEvent;

import org.junit.Test;

/**
 * TriggerFactory.create: each begin/end token becomes its own kind of trigger.
 */
public class Builder1xTriggerFactoryTest {

    private static DataEntry create(String token) throws ConversionException2 {
        return TriggerFactory.create(token, "begin", null);
    }

    @Test
    public void offsetsAndSyncBases() throws Exception {
        // Seconds may be fractional and negative: "-1.5s" gives -1500 ms, while "250ms" stays 250.
        DataEntry clock = create("-1.5s");
        assertSame(TriggerType.TIME, clock.getType());
        assertEquals(-1500f, clock.getOffset(), 0f);
        assertEquals(250f, create("250ms").getOffset(), 0f);

        // Spaces around the minus are allowed. With no document only the name "a" is known, so
        // getElement is null.
        ExpressionRef sync = (ExpressionRef) create("a.end - 2s");
        assertSame(TriggerType.END, sync.getType());
        assertEquals("a", sync.getEventName());
        assertNull(sync.getElement());
        assertEquals(-2000f, sync.getOffset(), 0f);
    }

    @Test
    public void eventsRepeatsKeysAndCustomTriggers() throws Exception {
        ExpressionRef click = (ExpressionRef) create("b.activate");
        assertSame(TriggerType.ACTIVATE, click.getType());
        assertEquals("b", click.getEventName());

        // The repeat count is read from the parentheses.
        OffsetRef repeat = (OffsetRef) create("c.repeat(3)");
        assertEquals(3, repeat.getCount());

        AccessKeyTrigger key = (AccessKeyTrigger) create("accessKey(x)");
        assertEquals('x', key.getKeyStroke().getKeyChar());
        AccessKeyTrigger named = (AccessKeyTrigger) create("accessKey(ENTER)");
        // A key name such as ENTER is mapped to its KeyEvent key code instead of a key character.
        assertEquals(KeyEvent.VK_ENTER, named.getKeyStroke().getKeyCode());

        assertEquals("go", ((RefEntry) create("custom(go)")).getData());
        assertEquals("indefinite", ((RefEntry) create("indefinite")).getData());
    }

    @Test
    public void malformedTriggersAreRejectedWithTheirAttribute() throws Exception {
        // Covers an unsupported wallclock, a repeat with no count, a negative count, a count on
        // begin, custom after a dot, an empty accessKey and a bad unit in an offset.
        String[] bad = { "wallclock(2004-01-01)", "a.repeat", "a.repeat(-1)", "a.begin(1)",
            "d.custom(x)", "accessKey()", "a.activate+xs" };
        for (int i = 0; i < bad.length; i++) {
            try {
                create(bad[i]);
                // Reached only if the token was accepted, and it fails naming that token.
                fail(bad[i]);
            } catch (ConversionException2 e) {
                assertEquals(bad[i], "begin", e.getAttributeName());
            }
        }
    }
}
