package unnamed;

/**
 * The timing values of one behavior (see Timing).
 */
public class Margins extends Timing {

    public Margins(float duration, float repeatCount, float repeatDur) {
        super(duration, repeatCount, repeatDur);
    }
}
