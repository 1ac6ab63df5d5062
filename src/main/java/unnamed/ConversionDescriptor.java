/*
 * Describes a conversion from a source format to a target format, each with an optional parameter,
 * for use as an equality-based key. Source and target are required; the parameters may be null and
 * are compared null-safely in equals.
 */
package unnamed;

public class ConversionDescriptor {
	public static final String versionId =
		"$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/ConversionDescriptor.java#1 $";

	private final String source;
	private final String target;
	private final String sourceParam;
	private final String targetParam;

	public ConversionDescriptor(String source, String target) {
		this(source, null, target, null);
	}

	public ConversionDescriptor(String source, String sourceParam,
	                            String target, String targetParam) {

		// Rejecting a missing source or target lets equals and hashCode dereference both fields
		// without checks.
		if ((source == null) || (target == null)) {
			throw new IllegalArgumentException(
				"Cannot convert from " + source + " to " + target);
		}
		this.source = source;
		this.target = target;
		this.sourceParam = sourceParam;
		this.targetParam = targetParam;
	}

	private boolean equalsNullable(String s1, String s2) {
		boolean result;

		if (s1 == null) {
			result = (s2 == null);
		}
		else {
			result = s1.equals(s2);
		}

		return result;
	}

	public boolean equals(Object o) {
		boolean result = false;

		if (o instanceof ConversionDescriptor) {
			ConversionDescriptor desc = (ConversionDescriptor)o;
			if (!(source.equals(desc.source) && target.equals(desc.target))) {
				result = false;
			}
			else {
				result = equalsNullable(sourceParam, desc.sourceParam) &&
				         equalsNullable(targetParam, desc.targetParam);
			}
		}

		return result;
	}

	/**
	 * Leaves out the parameters, so descriptors differing only in them share a hash while staying
	 * consistent with equals.
	 */
	public int hashCode() {
		return source.hashCode() + target.hashCode();
	}

}
