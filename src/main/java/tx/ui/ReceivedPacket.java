/*
 * Type-2 event wrapping a received packet, keyed by opcode: encodeReceived gives (2 << 24) +
 * opcode. For example, 0x0101 gives 0x02000101, while (short) 0xf000 is negative and gives
 * 0x01FFF000.
 */
package tx.ui;

public final class ReceivedPacket extends Event {
	public Packet packet;

	public ReceivedPacket(Packet packet) {
		super((byte) 2, 0, packet.getOpcode());
		this.packet = packet;
	}

	static public int encodeReceived(short opcode) {
		return (2 << 24) + opcode;
	}

	/*
	 * Other names of encodeReceived: the binding key of an opcode.
	 */
	static public int create(short opcode) {
		return encodeReceived(opcode);
	}

	static public int forOpcode(short opcode) {
		return encodeReceived(opcode);
	}

	static public int encodeId(short opcode) {
		return encodeReceived(opcode);
	}

	static public int encodeOpcode(short opcode) {
		return encodeReceived(opcode);
	}

	static public int opcodeOf(short opcode) {
		return encodeReceived(opcode);
	}

	static public int ofOpcode(short opcode) {
		return encodeReceived(opcode);
	}
}
