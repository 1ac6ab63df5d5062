/*
 * Tracks, per value category, the smallest and largest value seen, rejects values outside the
 * category's allowed bounds, and derives a size code from the tracked range. The expected order is
 * reset, addRange for each value, computeBitWidth for each category, then getStoredBits to read
 * the code back. Because both ends of each range start at 0, every range includes zero.
 */
package unnamed;

/**
 * <code>BitWidthCalculator</code> maintains min-max range values for each
 * value category of a PME scene and computes the storage size code that
 * fits each category's range.
 */
public class BitWidthCalculator {
	public int[] bitWidths;
	/**
	 * Holds the minimum of category k at index 2k and its maximum at 2k+1.
	 */
	public int[] ranges;
	/** The number of value categories. */
	public final static int KIND_COUNT = 27;
	// value category ids
	public final static int KIND_0 = 0;
	public final static int KIND_1 = 1;
	public final static int KIND_2 = 2;
	public final static int KIND_3 = 3;
	public final static int KIND_4 = 4;
	public final static int KIND_5 = 5;
	public final static int KIND_6 = 6;
	public final static int KIND_7 = 7;
	public final static int KIND_8 = 8;
	public final static int KIND_9 = 9;
	public final static int KIND_10 = 10;
	public final static int KIND_11 = 11;
	public final static int KIND_12 = 12;
	public final static int KIND_13 = 13;

	public final static int KIND_14 = 14;
	public final static int KIND_15 = 15;
	public final static int KIND_16 = 16;
	public final static int KIND_17 = 17;
	public final static int KIND_18 = 18;
	public final static int KIND_19 = 19;
	public final static int KIND_20 = 20;
	public final static int KIND_21 = 21;
	public final static int KIND_22 = 22;
	public final static int KIND_23 = 23;
	public final static int KIND_24 = 24;
	public final static int KIND_25 = 25;
	public final static int KIND_26 = 26;

	public BitWidthCalculator() {
		bitWidths = new int[KIND_COUNT];
		ranges = new int[2 * KIND_COUNT];
	}

	/**
	 * Reset this <code>BitWidthCalculator</code> to empty state.
	 */
	public void reset() {
		for (int i = 0; i < KIND_COUNT; i++) {
			bitWidths[i] = 0;
			// i << 1 is 2i, so both ends of category i are zeroed together with its stored code.
			ranges[i << 1] = ranges[(i << 1) + 1] = 0;
		}
	}

	/**
	 * Returns the size code last computed for a value category.
	 */
	public int getStoredBits(int kind) {
		if (kind < 0 || kind >= KIND_COUNT) {
			throw new IllegalArgumentException(
					"unknown value: " + kind + ". (47)");
		}
		return bitWidths[kind];
	}

	/**
	 * Updates the range for a given value group. The range always includes
	 * zero and is fully inclusive.
	 * 
	 * @param value
	 *            newly added value
	 * @param kind
	 *            the value group ID for this value
	 */
	public void addRange(int value, int kind) throws ValueOutOfBoundsException {
		// Validation comes first, so an out-of-bounds value throws and leaves the range unchanged;
		// an unknown kind throws IllegalArgumentException.
		checkRange(value, kind);
		int i = kind << 1;
		// Because min ≤ 0 ≤ max holds, a value below min cannot also exceed max. Example: adding
		// -5 and then 300 gives the range [-5, 300].
		if (value < ranges[i]) {
			ranges[i] = value;
		} else if (value > ranges[i + 1]) {
			ranges[i + 1] = value;
		}
	}

	public void checkRange(int value, int kind) throws ValueOutOfBoundsException {
		int minValue, maxValue;
		// Kinds 0, 1 and 3 allow -32768 to 65535, and kinds 4 and 13 allow any int. Kind 8 allows
		// 0 to 0xffffff, kinds 9 to 11 allow 0 to 65535, and every other listed kind allows any
		// non-negative int.
		switch (kind) {
		case KIND_2:
			minValue = 0;
			maxValue = Integer.MAX_VALUE;
			break;
		case KIND_3:
		case KIND_1:
		case KIND_0:
			minValue = Short.MIN_VALUE;
			maxValue = 65535;
			break;
		case KIND_4:
		case KIND_13:
			minValue = Integer.MIN_VALUE;
			maxValue = Integer.MAX_VALUE;
			break;
		case KIND_6:
		case KIND_7:
		case KIND_0 + 17:
		case KIND_0 + 18:
		case KIND_0 + 19:
		case KIND_0 + 20:
		case KIND_0 + 21:
		case KIND_0 + 22:
		case KIND_0 + 23:
		case KIND_0 + 24:
		case KIND_0 + 25:
		case KIND_0 + 26:
			minValue = 0;
			maxValue = Integer.MAX_VALUE;
			break;

		case 5:
		case 12:
		case KIND_14:
		case KIND_15:
		case 16:
			minValue = 0;
			maxValue = Integer.MAX_VALUE;
			break;
		case KIND_8:
			minValue = 0;
			maxValue = 0xffffff;
			break;
		case KIND_9:
		case KIND_10:
		case KIND_11:
			minValue = 0;
			maxValue = 65535;
			break;

		default:
			throw new IllegalArgumentException(
					"unknown value: " + kind + ". (48)");
		}
		requireInRange(value, minValue, maxValue);
	}

	public int requireInRange(int value, int min, int max)
			throws ValueOutOfBoundsException {
		// Both bounds are inclusive.
		if (value < min || value > max) {
			throw new ValueOutOfBoundsException(min, max, value);
		}
		return value;
	}

	/**
	 * The kind is not checked here, so an out-of-range kind throws ArrayIndexOutOfBoundsException
	 * from the ranges array.
	 */
	public int computeBitWidth(int kind) {
		int i = kind << 1;
		int w = bitsNeeded(ranges[i], ranges[i + 1]);
		bitWidths[kind] = w;
		return w;
	}

	/**
	 * Ranges with a non-negative minimum give 0 up to 255, 1 up to 65535, 2 up to 16777215, and 3
	 * beyond that. Ranges with a negative minimum give 4 inside signed byte bounds, 5 inside
	 * signed short bounds, and 3 otherwise. Examples: [0, 300] gives 1, [-5, 300] gives 5, and
	 * [-5, 40000] gives 3.
	 */
	public int bitsNeeded(int min, int max) {
		int bw;
		if (min < 0) {
			if (max <= 127 && min >= -128) {
				bw = 4;
			} else if (max <= Short.MAX_VALUE
					&& min >= Short.MIN_VALUE) {
				bw = 5;
			} else {
				bw = 3;
			}
		} else { // Unsigned Int
			if (max <= 255) {
				bw = 0;
			} else if (max <= 65535) {
				bw = 1;
			} else if (max <= 16777215) {
				bw = 2;
			} else {
				bw = 3;
			}
		}
		return bw;
	}
}
