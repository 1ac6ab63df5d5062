package unnamed;

import static org.junit.Assert.*;

import java.util.Iterator;

import javax.swing.KeyStroke;

import org.junit.Test;

/** Triggers of each event kind, as the writers list them for a behavior. */
public class Model10TriggerTest {

    @Test
    public void eachTriggerKindHasItsEventCode() {
        Rectangle2 button = new Rectangle2("b", 0, 0, 1, 1);
        Hyperlink link = new Hyperlink("l", "a", "http://x/");
        NumericalInterpolator other = new NumericalInterpolator("o", "animate",
                new Margins(1000f, 1f, Timing.indefinite()), "x", false, false, false, button,
                CalcMode.LINEAR);
        link.addTrigger(new DataEntry(1000f, TriggerType.TIME));
        link.addTrigger(new ExpressionRef(other, TriggerType.BEGIN, 0f));
        link.addTrigger(new ExpressionRef("o", TriggerType.END, 500f));
        link.addTrigger(new OffsetRef(other, 0f, 2));
        link.addTrigger(new ExpressionRef(button, TriggerType.FOCUS_IN, 0f));
        link.addTrigger(new ExpressionRef(button, TriggerType.FOCUS_OUT, 0f));
        link.addTrigger(new ExpressionRef(button, TriggerType.ACTIVATE, 0f));
        link.addTrigger(new AccessKeyTrigger(0f, KeyStroke.getKeyStroke('a')));
        link.addTrigger(new RefEntry(0f, "indefinite"));

        AttributeList begins = new AttributeList(link, 'A');
        assertEquals(9, begins.size());
        int[] codes = new int[9];
        int n = 0;
        for (Iterator it = begins.iterator(); it.hasNext();) {
            codes[n++] = begins.toEventCode(((DataEntry) it.next()).getType());
        }
        assertArrayEquals(new int[] {0, 100, 101, 102, 103, 104, 105, 106, -1}, codes);

        // the builder drops the "indefinite" begin once a link resolves to this behavior
        link.removeIndefiniteTrigger();
        assertEquals(8, link.triggerCount());
    }

    @Test
    public void formCommandsKeepTheirFormAndSubmission() {
        ButtonBehavior submit = new ButtonBehavior("s", "submit", "form1", "send");
        assertEquals("form1", submit.getTargetForm());
        assertEquals("send", submit.getSubmissionElementId());

        CheckBehavior reset = new CheckBehavior("r", "reset", "form1");
        assertEquals("form1", reset.getTargetForm());
        assertNull(reset.getSubmissionElementId());
    }
}
