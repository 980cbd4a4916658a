/*
 * Type-3 event with a status code; encodeStatus places it at bits 16 to 23.
 */
package tx.ui;

public final class StatusPacket extends Event {
	public StatusPacket(byte status) {
		super((byte) 3, status, 0);
	}

	static public int encodeStatus(byte status) {
		return (3 << 24) + (status << 16);
	}
}
