package unnamed;

public class IntMap {

	public static final String versionId =
		"$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/IntMap.java#1 $";

	private Object value;
	private int index;

	public IntMap(Object value, int index) {
		this.value = value;
		this.index = index;
	}

	public Object getValue() {
		return value;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean equals(Object o) {
		boolean result = true;

		Object oValue = ((IntMap)o).getValue();
		if (oValue.getClass().isArray() && getValue().getClass().isArray()) {
			// must be an integer array
			int[] oArray = (int[])oValue;
			int[] array = (int[])getValue();

			if (oArray.length != array.length) {
				// easy case, they can't be the same
				result = false;
			}
			else {
				// have to look through each element
				for (int i = 0; i < array.length; i++) {
					if (oArray[i] != array[i]) {
						result = false;
						break;
					}
				}
			}
		}
		else {
			// not integer array objects, so get simple equality
			result = getValue().equals(oValue);
		}

		return result;
	}

}
