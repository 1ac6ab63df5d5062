/*
 * Exercises the interpolator types against one rectangle target with a shared two-second timing.
 * setValues and setFromTo parse semicolon-separated numbers, colours, points or visibility
 * keywords into typed values. prepareAnimation turns motion values or a path into
 * TranslateOperation frames. computePacedKeyTimes places each key time at the cumulative distance
 * from the first value divided by the total distance. Values that have no distance, such as
 * booleans, make that computation throw.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Iterator;

import org.junit.Test;

/** Interpolators: the values the builder sets through them and the paced key times. */
public class Model10InterpolatorTest {

    /**
     * Shared by every test. The first argument is the duration in milliseconds, as the sequence
     * tests read it back through getDuration.
     */
    private static final Margins TWO_SECONDS = new Margins(2000f, 1f, Timing.indefinite());

    /**
     * A single static target is shared. None of the tests modify it, so sharing does not couple
     * them.
     */
    private static final Rectangle2 TARGET = new Rectangle2("r", 0, 0, 1, 1);

    @Test
    public void numericValuesArePacedByTheirDistance() throws Exception {
        NumericalInterpolator a = new NumericalInterpolator("a", "animate", TWO_SECONDS, "x",
                true, false, false, TARGET, CalcMode.PACED);
        a.setValues("0;10;30");

        Iterator values = a.getValues();
        assertEquals(new Double(0), values.next());
        assertEquals(new Double(10), values.next());
        assertEquals(new Double(30), values.next());
        // The distances are 10 and 20, so the total is 30. Cumulative over total gives 0, 10/30
        // and 30/30, which is 0, 1/3 and 1.
        assertArrayEquals(new double[] {0, 1 / 3.0, 1}, a.computePacedKeyTimes(), 1e-9);
    }

    @Test
    public void equalPacedValuesAreSpreadEvenly() throws Exception {
        NumericalInterpolator a = new NumericalInterpolator("a", "animate", TWO_SECONDS, "x",
                true, false, false, TARGET, CalcMode.PACED);
        a.setValues("5;5;5");
        // Every distance is zero, so there is no total to divide by. The three key times are
        // spaced evenly instead: 0, 0.5 and 1.
        assertArrayEquals(new double[] {0, 0.5, 1}, a.computePacedKeyTimes(), 1e-9);
    }

    @Test
    public void pacedColoursTakeNoneAsNoDistance() throws Exception {
        ColorAnimation c = new ColorAnimation("c", "animateColor", TWO_SECONDS, "fill",
                false, false, false, TARGET, CalcMode.PACED);
        c.setValues("none;red;blue");
        // The step from none to red counts as zero distance, so the second key time stays at 0.
        // The only distance left is red to blue, so the last key time is 1.
        assertArrayEquals(new double[] {0, 0, 1}, c.computePacedKeyTimes(), 1e-9);
    }

    @Test
    public void motionValuesWithFractionsReachEveryPoint() throws Exception {
        MotionAnimation motion = new MotionAnimation("m", "animateMotion", TWO_SECONDS, "transform",
                false, false, false, TARGET, CalcMode.LINEAR);
        // The fractional coordinates must survive parsing. Frame 2 is the third point, so its y is
        // 50.5.
        motion.setValues("0.5,0.5;50.5,0.5;50.5,50.5");
        motion.prepareAnimation();
        assertEquals(50.5, ((TranslateOperation) motion.getFrame(2)).getY(), 0);
    }

    @Test
    public void translateFramesArePacedByTheirPointDistance() throws Exception {
        KeyFrameAnimation a = new KeyFrameAnimation("a", "animateTransform", TransformType.TRANSLATE,
                TWO_SECONDS, "transform", false, false, false, "r", CalcMode.PACED);
        a.setValues("0,0;3,4;3,10");

        assertEquals(3, a.getFrameCount());
        assertEquals(3.0, ((TranslateOperation) a.getFrame(1)).getX(), 0);
        // The first step, from 0,0 to 3,4, has length 5, a 3-4-5 triangle. The second step, from
        // 3,4 to 3,10, has length 6. The middle key time is therefore 5/11.
        assertArrayEquals(new double[] {0, 5 / 11.0, 1}, a.computePacedKeyTimes(), 1e-9);
    }

    @Test
    public void motionAlongAPathIsPacedByTheLengthOfEachSegment() throws Exception {
        MotionAnimation motion = new MotionAnimation("m", "animateMotion", TWO_SECONDS, "transform",
                false, false, false, TARGET, CalcMode.PACED);
        motion.setPath(PathParser.parse("M0,0 L30,0 L30,40", "path"));
        // Preparing the animation turns the path into one frame per vertex: the start, the corner
        // at 30,0 and the end.
        motion.prepareAnimation();

        assertEquals(3, motion.getFrameCount());
        TranslateOperation corner = (TranslateOperation) motion.getFrame(1);
        assertEquals(30.0, corner.getX(), 0);
        assertEquals(0.0, corner.getY(), 0);
        // The segment lengths are 30 and 40, so the total is 70 and the corner falls at 30/70. The
        // paced timing ends up as explicit key times, and the calc mode then reads LINEAR.
        assertArrayEquals(new double[] {0, 30 / 70.0, 1}, motion.getKeyTimes(), 1e-9);
        assertSame(CalcMode.LINEAR, motion.getCalcMode());
    }

    @Test
    public void visibilityValuesAreBooleansWithoutDistance() throws Exception {
        BooleanInterpolator visibility = new BooleanInterpolator("v", "set", TWO_SECONDS,
                "visibility", false, false, false, TARGET, CalcMode.DISCRETE);
        // hidden becomes Boolean.FALSE and visible becomes Boolean.TRUE, in from-to order.
        visibility.setFromTo("hidden", "visible");
        assertArrayEquals(new Object[] {Boolean.FALSE, Boolean.TRUE}, visibility.getValuesArray());
        try {
            // Any RuntimeException is accepted here; the test does not pin down a particular type.
            visibility.computePacedKeyTimes();
            fail("booleans have no distance");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void discreteKeyTimesEndingEarlyHoldTheLastValue() throws Exception {
        NumericalInterpolator a = new NumericalInterpolator("a", "animate", TWO_SECONDS, "x",
                false, false, false, TARGET, CalcMode.DISCRETE);
        a.setValues("1;2");
        a.setKeyTimes(new double[] {0, 0.5});
        // In discrete mode the key times stop at 0.5. Clamping appends 1, so the last value, 2,
        // holds until the end and frame index 2 returns it.
        a.clampKeyTimes();
        assertArrayEquals(new double[] {0, 0.5, 1}, a.getKeyTimes(), 0);
        assertEquals(new Double(2), a.getFrame(2));
    }
}
