/*
 * Reads and writes an optional short kind and two optional arrays of shorts, offsets and indices,
 * after a four-byte flag word. Each array is sent as a two-byte count followed by that many
 * shorts, and readFrom and writeTo handle the fields in the same fixed order: kind, offsets,
 * indices.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShortTable implements PacketCodec {

	private short kind;

	private short[] offsets;
	private short[] indices;

	// Presence bits for the optional fields
	private int flags;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public short getKind() {
		return this.kind;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasKind())
			this.kind = in.readShort();
		if (this.hasOffsets()) {
			this.offsets = null;
			// A count of zero or below leaves offsets null, so an empty array reads back as null.
			short offsetsLength = in.readShort();
			if (offsetsLength > 0) {
				this.offsets = new short[offsetsLength];
				int offset = 0;
				while (offset < offsetsLength) {
					this.offsets[offset] = in.readShort();
					++offset;
				}
			}
		}
		if (this.hasIndices()) {
			this.indices = null;
			short indicesLength = in.readShort();
			if (indicesLength > 0) {
				this.indices = new short[indicesLength];
				int offset = 0;
				while (offset < indicesLength) {
					this.indices[offset] = in.readShort();
					++offset;
				}
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasKind())
			out.writeShort(this.kind);
		// Example: flags 0b110 with offsets {3, 7} and indices null produce the flag int, the
		// count 2, the shorts 3 and 7, then the count 0, which is 12 bytes.
		if (this.hasOffsets()) {
			int offsetsLength;
			if (this.offsets == null) {
				offsetsLength = 0;
			} else {
				offsetsLength = this.offsets.length;
			}
			out.writeShort(offsetsLength);
			int offset = 0;
			while (offset < offsetsLength) {
				out.writeShort(this.offsets[offset]);
				++offset;
			}
		}
		if (this.hasIndices()) {
			int indicesLength;
			// A null array is written as count 0, so the field stays present with no elements.
			if (this.indices == null) {
				indicesLength = 0;
			} else {
				indicesLength = this.indices.length;
			}
			out.writeShort(indicesLength);
			int offset = 0;
			while (offset < indicesLength) {
				out.writeShort(this.indices[offset]);
				++offset;
			}
		}
	}

	public short[] getIndices() {
		return this.indices;
	}

	public short[] getOffsets() {
		return this.offsets;
	}

	public boolean hasKind() {
		return (this.flags & 0b1) != 0;
	}

	public boolean hasOffsets() {
		return (this.flags & 0b10) != 0;
	}

	/**
	 * Bits follow wire order: kind 0b1, offsets 0b10, indices 0b100.
	 */
	public boolean hasIndices() {
		return (this.flags & 0b100) != 0;
	}

}
