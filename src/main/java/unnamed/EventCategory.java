package unnamed;

/**
 * A fixed set of distinct instances that are compared by identity.
 */

public class EventCategory {
	public static final EventCategory ONE = new EventCategory();
	public static final EventCategory TWO = new EventCategory();
	public static final EventCategory THREE = new EventCategory();
	public static final EventCategory FOUR = new EventCategory();

	public static final EventCategory IN = ONE;
	public static final EventCategory OUT = TWO;
	public static final EventCategory ACTIVATE = THREE;
	public static final EventCategory HOTSPOT = FOUR;

	private EventCategory() {
	}
}
