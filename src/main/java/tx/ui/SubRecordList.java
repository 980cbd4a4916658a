/*
 * Reads and writes an array of LineStyle items behind a flag int; bit 1 says the array follows.
 * The array is a signed short count, then for each slot an unsigned short byte length and that
 * many bytes, parsed by LineStyle.readFrom or produced by LineStyle.writeTo. A null slot is
 * written as length zero and read back as null.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SubRecordList implements PacketCodec {
	private LineStyle[] items;
	private int flags;

	@Override
	public void readFrom(DataInputStream stream) throws IOException {
		this.readFlags(stream);
		// If bit 1 is clear the array is left untouched. Otherwise it is cleared, and a count of
		// zero or less leaves it null rather than empty.
		if (this.hasItems()) {
			this.items = null;
			short length = stream.readShort();
			if (length > 0) {
				this.items = new LineStyle[length];
				for (int i = 0; i < length; i++) {
					// A zero length skips the slot without reading bytes, which leaves that slot
					// null.
					int bytes = stream.readUnsignedShort();
					if (bytes > 0) {
						byte[] data = new byte[bytes];
						stream.readFully(data);
						ByteArrayInputStream buffer = new ByteArrayInputStream(
								data);
						DataInputStream object = new DataInputStream(buffer);
						this.items[i] = null;
						this.items[i] = new LineStyle();
						this.items[i].readFrom(object);
						object.close();
						buffer.close();
					}
				}
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream stream) throws IOException {
		this.writeFlags(stream);
		if (this.hasItems()) {
			int length;
			// A null array is sent as count zero.
			if (this.items == null) {
				length = 0;
			} else {
				length = this.items.length;
			}
			stream.writeShort(length);
			for (int i = 0; i < length; i++) {
				if (this.items[i] == null) {
					stream.writeShort(0);
				} else {
					// The item is written to memory first so its length can precede it. For
					// example, one 5-byte LineStyle gives 4+2+2+5 = 13 bytes.
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					DataOutputStream object = new DataOutputStream(buffer);
					this.items[i].writeTo(object);
					byte[] data = buffer.toByteArray();
					object.close();
					buffer.close();
					stream.writeShort(data.length);
					stream.write(data);
				}
			}
		}
	}

	public LineStyle[] getItems() {
		return this.items;
	}

	public boolean hasItems() {
		return (this.flags & 1) != 0;
	}

	private void readFlags(DataInputStream stream) throws IOException {
		this.flags = stream.readInt();
	}

	private void writeFlags(DataOutputStream stream) throws IOException {
		stream.writeInt(this.flags);
	}
}
