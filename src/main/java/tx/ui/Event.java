/*
 * Carries one event: a kind, a one-byte code and a short value, plus a done flag that handlers set
 * once they have handled it.
 */
package tx.ui;

public class Event {
	private boolean done;
	private byte kind;
	public byte code;
	public short value;

	protected Event(byte kind, int cd, int val) {
		// Checked only with assertions enabled; the casts keep the low 8 and 16 bits, so a code of
		// 200 is stored as -56.
		assert cd < 255 && val < 65535;
		this.kind = kind;
		this.code = (byte) cd;
		this.value = (short) val;
	}

	public final boolean isDone() {
		return done;
	}

	/**
	 * One-way: nothing in this class clears the flag again.
	 */
	public final void markDone() {
		done = true;
	}

	/**
	 * Kind 1, code 2, value 3 give 0x01020003; a negative code or value carries into the higher
	 * bytes, so value -1 with kind 1, code 2 gives 0x0101FFFF.
	 */
	public final int pack() {
		return (kind << 24) + (code << 16) + value;
	}
}
