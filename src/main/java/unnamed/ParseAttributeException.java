/*
 * A ParseException that reports a mismatch between two attributes, carrying each attribute's name
 * and value for the caller to read back; MotionAnimation raises it when keyTimes disagree in count
 * with keyPoints, values or path.
 */
package unnamed;

import java.text.ParseException;

public class ParseAttributeException extends ParseException {

	// ----------	  member data    ---------- //

	public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/dataformat/MismatchedAttributesException.java#1 $";

	private String attribute1;
	private String attribute2;
	private String value1;
	private String value2;

	// ----------	  constructor    ---------- //

	public ParseAttributeException(String message, String attr1, String val1,
								   String attr2, String val2) {
		// The error offset is always 0.
		super(message, 0);
		this.attribute1 = attr1;
		this.value1 = val1;
		this.attribute2 = attr2;
		this.value2 = val2;
	}

	// ----------	  get methods    ---------- //

	public String getAttribute1() {
		return this.attribute1;
	}

	public String getAttribute2() {
		return this.attribute2;
	}

	public String getValue1() {
		return this.value1;
	}

	public String getValue2() {
		return this.value2;
	}
}
