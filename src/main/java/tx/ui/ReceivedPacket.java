package tx.ui;

/**
 * Received event, type 2, keyed by opcode. packet must be non-null.
 */
public final class ReceivedPacket extends Event {
	public Packet packet;

	public ReceivedPacket(Packet packet) {
		super((byte) 2, 0, packet.getOpcode());
		this.packet = packet;
	}

	static public int encodeReceived(short opcode) {
		return (2 << 24) + opcode;
	}
}
