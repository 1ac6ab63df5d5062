/*
 * Tests Sequence.emulate, which flattens a seq into its SceneDocument. The children move out of
 * the seq into the document's timing behaviors. Each child is chained by a trigger: the first
 * child starts from the begin of a returned EndTimed ghost that keeps the seq's id, and each later
 * child starts from the end of the one before it. The ghost's duration is the seq's own duration
 * when one is set, and otherwise the sum of the children for one pass.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** A &lt;seq&gt; of timed behaviors, emulated as the builder does it, and its resolved timing. */
public class Model10SequenceTest {

    /**
     * Builds a child that animates the width of target once, lasting dur milliseconds, with linear
     * interpolation.
     */
    private static NumericalInterpolator child(String id, float dur, ModelNode target) {
        return new NumericalInterpolator(id, "animate", new Margins(dur, 1f, Timing.indefinite()),
                "width", false, false, false, target, CalcMode.LINEAR);
    }

    /**
     * Every test needs a document with an Svg root before calling emulate.
     */
    private static SceneDocument scene() {
        SceneDocument doc = new SceneDocument();
        doc.setRoot(new Svg("root"));
        return doc;
    }

    @Test
    public void childrenAreChainedAndTheSeqLastsItsDuration() throws Exception {
        SceneDocument doc = scene();
        Rectangle2 rect = new Rectangle2("r", 0, 0, 1, 1);
        // The seq is given 10s. Its children take only 2s + 0.5s + 3s = 5.5s, so the rest has to
        // be filled.
        Sequence seq = new Sequence("s", new Margins(10000f, 1f, Timing.indefinite()));
        NumericalInterpolator a = child("a", 2000f, rect);
        NumericalInterpolator b = child("b", 3000f, rect);
        b.addTrigger(new DataEntry(500f, TriggerType.TIME));
        seq.addChild(a);
        seq.addChild(b);
        // emulate records ids in this list. The test only checks that two entries were added.
        List ids = new Vector();

        EndTimed ghost = seq.emulate(doc, ids, false);

        assertEquals("s", ghost.getId());
        assertEquals(10000f, ghost.getTimingValues().getDuration(), 0f);
        // a has no begin of its own, so its resolved duration is just its 2000 ms.
        assertEquals(2000f, a.resolveDuration(), 0f);
        assertEquals(ids.toString(), 2, ids.size());
        // a's begin is the ghost's begin, so the whole chain starts when the seq would.
        ExpressionRef first = (ExpressionRef) a.getTrigger(0);
        assertSame(ghost, first.getElement());
        assertSame(TriggerType.BEGIN, first.getType());
        // b's own begin (0.5s) becomes an offset from the end of a
        ExpressionRef second = (ExpressionRef) b.getTrigger(0);
        assertEquals(1, b.triggerCount());
        assertSame(a, second.getElement());
        assertSame(TriggerType.END, second.getType());
        assertEquals(500f, second.getOffset(), 0f);
        // the children and the padding that fills the 10s now belong to the scene
        assertFalse(seq.hasChildren());
        assertSame(a, doc.getTimingBehavior("a"));
        assertSame(b, doc.getTimingBehavior("b"));
        // Three timing behaviors: a, b and one more entry added by emulate.
        assertEquals(3, doc.timingCount());
    }

    @Test
    public void repeatedSeqStartsItsFirstChildOncePerRepeat() throws Exception {
        Rectangle2 rect = new Rectangle2("r", 0, 0, 1, 1);
        // The seq has an indefinite duration and three repeats, so its length comes from the
        // children: 2000 + 1000 = 3000 ms per pass.
        Sequence seq = new Sequence("s", new Margins(Timing.indefinite(), 3f, Timing.indefinite()));
        NumericalInterpolator a = child("a", 2000f, rect);
        seq.addChild(a);
        seq.addChild(child("b", 1000f, rect));

        EndTimed ghost = seq.emulate(scene(), new Vector(), false);

        assertEquals(3000f, ghost.getTimingValues().getDuration(), 0f);
        // The first child gets one trigger per pass. The trigger at index 2 is the ghost's REPEAT
        // event with count 2, which starts the third pass.
        assertEquals(3, a.triggerCount());
        OffsetRef repeat = (OffsetRef) a.getTrigger(2);
        assertSame(ghost, repeat.getElement());
        assertSame(TriggerType.REPEAT, repeat.getType());
        assertEquals(2, repeat.getCount());
    }

    @Test
    public void childWithTwoBeginsIsRefused() throws Exception {
        Sequence seq = new Sequence("s", new Margins(Timing.indefinite(), 1f, Timing.indefinite()));
        NumericalInterpolator a = child("a", 1000f, new Rectangle2("r", 0, 0, 1, 1));
        // Two time begins give the child two begin values. A seq child may have only one, so
        // emulate throws SequenceException naming the parent, the child, the attribute and a
        // marker value instead of a real value.
        a.addTrigger(new DataEntry(0f, TriggerType.TIME));
        a.addTrigger(new DataEntry(1000f, TriggerType.TIME));
        seq.addChild(a);
        try {
            seq.emulate(scene(), new Vector(), false);
            fail();
        } catch (SequenceException e) {
            assertEquals("seq", e.getParentName());
            assertEquals("a", e.getChildId());
            assertEquals("begin", e.getAttributeName());
            assertEquals("(multiple-values)", e.getAttributeValue());
        }
    }

    @Test
    public void seqWithoutChildrenKeepsItsOwnDuration() throws Exception {
        Sequence seq = new Sequence("s", new Margins(4000f, 1f, Timing.indefinite()));
        // With no children there is nothing to sum, so the 4000 ms given to the seq passes through
        // unchanged.
        assertEquals(4000f, seq.emulate(scene(), new Vector(), false).getTimingValues().getDuration(), 0f);
    }
}
