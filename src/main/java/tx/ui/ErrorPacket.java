/*
 * Type-4 event holding a failed request's opcode; encodeError gives (4 << 24) + id.
 */
package tx.ui;

public class ErrorPacket extends Event {
	public ErrorPacket(short errorId) {
		super((byte) 4, 0, errorId);
	}

	static public int encodeError(short errorId) {
		return (4 << 24) + errorId;
	}
}
