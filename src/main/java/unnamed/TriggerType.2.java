package unnamed;

/**
 * A fixed set of distinct instances that are compared by identity.
 */

public class TriggerType {
	public static final TriggerType ONE = new TriggerType();
	public static final TriggerType TWO = new TriggerType();
	public static final TriggerType THREE = new TriggerType();
	public static final TriggerType FOUR = new TriggerType();

	private TriggerType() {
	}
}
