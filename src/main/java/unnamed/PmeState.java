/*
 * Mutable tables and counters shared by the encoders during one PME encoding pass. The constructor
 * allocates empty collections, and reset clears every collection and zeroes every counter. A few
 * helpers look up or total stored values. The collections are raw Vectors and HashMaps, so element
 * types are enforced only by the casts in the helpers.
 */
package unnamed;

import java.util.HashMap;
import java.util.Vector;

/**
 * A <code>PmeState</code> holds the tables and counters collected while
 * encoding a PME file.
 */
public class PmeState {
	public Vector entries;

	public Vector fonts;

	public Vector keys;
	public Vector values;

	public Vector pathData;

	/**
	 * The int counters rely on Java's default of 0 after construction and are zeroed again by
	 * reset.
	 */
	public int pointCount;
	public Vector shapes;
	public int shapeCount;
	public Vector attributes;
	public Vector colors;
	public Vector transforms;
	public Vector textRuns;
	public Vector fillStyles;
	public Vector strokeStyles;

	public Vector groups;
	public Vector imageRefs;
	public Vector animations;
	public int textCount;
	public int frameCount;
	public Vector intArrays;
	public Vector intArrayValues;
	public Vector clipPaths;
	public Vector gradients;
	public int pathCount;
	public int streamCount;
	public int nextObjectId;
	public HashMap stringIndex;
	public HashMap objectIndex;

	/**
	 * Creates a new empty <code>PmeState</code> instance.
	 */
	public PmeState() {
		fillStyles = new Vector();
		transforms = new Vector();
		strokeStyles = new Vector();
		fonts = new Vector();
		keys = new Vector();
		values = new Vector();
		colors = new Vector();

		imageRefs = new Vector();
		gradients = new Vector();
		clipPaths = new Vector();
		textRuns = new Vector();
		animations = new Vector();
		intArrays = new Vector();
		intArrayValues = new Vector();
		pathData = new Vector();

		attributes = new Vector();
		groups = new Vector();
		stringIndex = new HashMap();
		objectIndex = new HashMap();
		entries = new Vector();
		shapes = new Vector();

	}

	/**
	 * Reset this <code>PmeState</code> instance to empty state.
	 */
	public void reset() {
		entries.clear();
		pathData.clear();
		pathCount = 0;
		shapes.clear();
		attributes.clear();
		colors.clear();
		transforms.clear();
		groups.clear();
		fillStyles.clear();
		transforms.clear();
		strokeStyles.clear();
		fonts.clear();
		keys.clear();
		values.clear();
		imageRefs.clear();
		gradients.clear();
		clipPaths.clear();
		textRuns.clear();
		animations.clear();
		intArrays.clear();
		intArrayValues.clear();
		stringIndex.clear();
		objectIndex.clear();
		pointCount = 0;
		shapeCount = 0;
		textCount = 0;
		frameCount = 0;
		streamCount = 0;
		nextObjectId = 0;
	}

	/**
	 * keys and values act as parallel lists: the key's position in keys selects an Integer in
	 * values, for example keys [a, b] and values [3, 9] give 9 for b.
	 */
	public int lookupIndex(String key) {
		int index = keys.indexOf(key);
		return (Integer) values.get(index);
	}

	/**
	 * Returns the total number of ints held by the entries of
	 * <code>intArrays</code>, skipping entries without an array.
	 */
	public int countIntValues() {
		// Example: entries holding arrays of length 3, null and 2 give 5.
		int num = 0;
		for (int i = 0; i < intArrays.size(); i++) {
			IntMapEntry entry = (IntMapEntry) intArrays.get(i);
			int[] values = (int[]) entry.getValue();
			if (values != null) {
				num += values.length;
			}
		}
		return num;
	}

	/**
	 * Unlike countIntValues there is no null check, so every entry in intArrayValues must hold an
	 * int array.
	 */
	public int countPoints() {
		int num = 0;
		for (int i = 0; i < intArrayValues.size(); i++) {
			IntMapEntry entry = (IntMapEntry) intArrayValues.get(i);
			int[] values = (int[]) entry.getValue();
			num += values.length;
		}
		return num;
	}
}
