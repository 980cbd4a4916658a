/*
 * Type-6 event carrying an index and an int value, read back through its getters.
 */
package tx.ui;

public class ValuePacket extends Event {
	private int value2 = 0;
	private int index = 0;

	public ValuePacket(int index, int value) {
		super((byte) 6, 0, 0);
		this.value2 = value;
		this.index = index;
	}

	public int getValue() {
		return value2;
	}

	public int getIndex() {
		return index;
	}
}
