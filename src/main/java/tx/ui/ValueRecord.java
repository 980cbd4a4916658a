/*
 * Reads and writes one optional short value behind a leading flag int whose bit 1 marks it
 * present.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ValueRecord implements PacketCodec {
	private short value;
	private int flags;

	@Override
	public void readFrom(DataInputStream stream) throws IOException {
		this.readFlags(stream);
		if (this.hasValue()) {
			// When the bit is clear the value keeps its earlier contents.
			this.value = stream.readShort();
		}
	}

	@Override
	public void writeTo(DataOutputStream stream) throws IOException {
		this.writeFlags(stream);
		if (this.hasValue()) {
			stream.writeShort(this.value);
		}
	}

	/**
	 * Setting the value does not set bit 1. Without addFlags(1), writeTo sends only the 4-byte
	 * flags; with it, 6 bytes.
	 */
	public void setValue(short value) {
		this.value = value;
	}

	public boolean hasValue() {
		return (this.flags & 1) != 0;
	}

	private void readFlags(DataInputStream stream) throws IOException {
		this.flags = stream.readInt();
	}

	private void writeFlags(DataOutputStream stream) throws IOException {
		stream.writeInt(this.flags);
	}

	public void addFlags(int flags) {
		this.flags |= flags;
	}
}
