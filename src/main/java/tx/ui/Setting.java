/*
 * Reads and writes an optional int value and an optional boolean enabled after a four-byte flag
 * word, value first; with both bits set (0b11) a record takes 4 + 4 + 1, which is 9 bytes.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Setting implements PacketCodec {

	private int value;
	private boolean enabled;

	// Presence bits for the optional fields
	private int flags;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public int getValue() {
		return this.value;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		// A field whose bit is clear keeps the value this object held before the read.
		if (this.hasValue())
			this.value = in.readInt();
		if (this.hasEnabled())
			this.enabled = in.readBoolean();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasValue())
			out.writeInt(this.value);
		if (this.hasEnabled())
			out.writeBoolean(this.enabled);
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean hasEnabled() {
		return (this.flags & 0b10) != 0;
	}

	public boolean hasValue() {
		return (this.flags & 0b1) != 0;
	}

}
