/*
 * Reads and writes an optional weight byte and an optional nested Entry, with a leading int whose
 * bits say which parts follow: bit 1 is the weight and bit 2 is the Entry. readFrom and writeTo
 * visit the parts in the same order, so bytes written by one read back through the other. The
 * Entry travels inside a length-prefixed block.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Detail implements PacketCodec {
	private byte weight;
	private Entry detail;
	private int flags;

	@Override
	public void readFrom(DataInputStream stream) throws IOException {
		this.readFlags(stream);
		if (this.hasWeight()) {
			this.weight = stream.readByte();
		}
		if (this.hasDetail()) {
			// The unsigned length bounds the Entry's bytes, so the outer stream ends up just past
			// them however much Entry.readFrom uses; a length of zero leaves any earlier detail in
			// place.
			int bytes = stream.readUnsignedShort();
			if (bytes > 0) {
				byte[] data = new byte[bytes];
				stream.readFully(data);
				ByteArrayInputStream buffer = new ByteArrayInputStream(data);
				DataInputStream object = new DataInputStream(buffer);
				this.detail = null;
				this.detail = new Entry();
				this.detail.readFrom(object);
				object.close();
				buffer.close();
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream stream) throws IOException {
		this.writeFlags(stream);
		if (this.hasWeight()) {
			stream.writeByte(this.weight);
		}
		if (this.hasDetail()) {
			// A null detail is sent as length zero, which the reader skips.
			if (this.detail == null) {
				stream.writeShort(0);
			} else {
				// The Entry is buffered first so its size is known before the prefix. For example,
				// flags 3 with a 9-byte Entry gives 4+1+2+9 = 16 bytes.
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				DataOutputStream object = new DataOutputStream(buffer);
				this.detail.writeTo(object);
				byte[] data = buffer.toByteArray();
				object.close();
				buffer.close();
				stream.writeShort(data.length);
				stream.write(data);
			}
		}
	}

	public byte getWeight() {
		return this.weight;
	}

	public Entry getDetail() {
		return this.detail;
	}

	public boolean hasDetail() {
		return (this.flags & 2) != 0;
	}

	public boolean hasWeight() {
		return (this.flags & 1) != 0;
	}

	private void readFlags(DataInputStream stream) throws IOException {
		this.flags = stream.readInt();
	}

	private void writeFlags(DataOutputStream stream) throws IOException {
		stream.writeInt(this.flags);
	}
}
