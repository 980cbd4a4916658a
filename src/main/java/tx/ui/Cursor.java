/*
 * Reads and writes an optional int position and an optional array of shorts after a four-byte flag
 * word, position first. A caller sets values with setPosition and switches fields on with
 * addFlags; setting a value alone does not put it in the output.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Cursor implements PacketCodec {

	private int position;
	private short[] offsets;

	// Presence bits for the optional fields
	private int flags;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasPosition())
			this.position = in.readInt();
		if (this.hasOffsets()) {
			this.offsets = null;
			short offsetsLength = in.readShort();
			// A zero or negative count leaves offsets null.
			if (offsetsLength > 0) {
				this.offsets = new short[offsetsLength];
				int offset = 0;
				while (offset < offsetsLength) {
					this.offsets[offset] = in.readShort();
					++offset;
				}
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasPosition())
			out.writeInt(this.position);
		if (this.hasOffsets()) {
			int offsetsLength;
			if (this.offsets == null) {
				offsetsLength = 0;
			} else {
				offsetsLength = this.offsets.length;
			}
			// With bit 0b10 set and offsets null, the count 0 is still written, so the field is
			// present but empty.
			out.writeShort(offsetsLength);
			int offset = 0;
			while (offset < offsetsLength) {
				out.writeShort(this.offsets[offset]);
				++offset;
			}
		}
	}

	public short[] getOffsets() {
		return this.offsets;
	}

	/**
	 * Bits can only be added here; only readFrom replaces the whole word.
	 */
	public void addFlags(int value) {
		this.flags |= value;
	}

	public boolean hasOffsets() {
		return (this.flags & 0b10) != 0;
	}

	public boolean hasPosition() {
		return (this.flags & 0b1) != 0;
	}

}
