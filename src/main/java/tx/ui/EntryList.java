/*
 * Reads and writes an array of Entry records behind a flag int whose bit 1 marks the array
 * present. The array is sent as a signed short count, then each slot as an unsigned short length
 * and that many bytes, parsed by or produced by the Entry. Empty slots become length zero on
 * writing and null on reading.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EntryList implements PacketCodec {
	private Entry[] entries;
	private int flags;

	@Override
	public void readFrom(DataInputStream stream) throws IOException {
		this.readFlags(stream);
		// When bit 1 is clear nothing is read and the old array remains. When it is set the array
		// is dropped first, and a count of zero or less leaves it null.
		if (this.hasEntries()) {
			this.entries = null;
			short length = stream.readShort();
			if (length > 0) {
				this.entries = new Entry[length];
				for (int i = 0; i < length; i++) {
					// The per-slot length lets readFully take exactly that slot's bytes, so the
					// next prefix is read from the right place.
					int bytes = stream.readUnsignedShort();
					if (bytes > 0) {
						byte[] data = new byte[bytes];
						stream.readFully(data);
						ByteArrayInputStream buffer = new ByteArrayInputStream(
								data);
						DataInputStream object = new DataInputStream(buffer);
						this.entries[i] = null;
						this.entries[i] = new Entry();
						this.entries[i].readFrom(object);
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
		if (this.hasEntries()) {
			int length;
			// A null array is written as count zero.
			if (this.entries == null) {
				length = 0;
			} else {
				length = this.entries.length;
			}
			stream.writeShort(length);
			for (int i = 0; i < length; i++) {
				if (this.entries[i] == null) {
					stream.writeShort(0);
				} else {
					// Buffering gives the byte length needed for the prefix. For example, Entries
					// of 8, 12 and 4 bytes give 4+2+(2+8)+(2+12)+(2+4) = 36 bytes.
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					DataOutputStream object = new DataOutputStream(buffer);
					this.entries[i].writeTo(object);
					byte[] data = buffer.toByteArray();
					object.close();
					buffer.close();
					stream.writeShort(data.length);
					stream.write(data);
				}
			}
		}
	}

	public Entry[] getEntries() {
		return this.entries;
	}

	public boolean hasEntries() {
		return (this.flags & 1) != 0;
	}

	private void readFlags(DataInputStream stream) throws IOException {
		this.flags = stream.readInt();
	}

	private void writeFlags(DataOutputStream stream) throws IOException {
		stream.writeInt(this.flags);
	}
}
