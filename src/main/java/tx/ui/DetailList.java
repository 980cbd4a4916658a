/*
 * Reads and writes an array of Detail records behind a leading flag int whose bit 1 says whether
 * the array follows. The array is a signed short count, then for each slot an unsigned short byte
 * length and that many bytes, parsed by Detail.readFrom or produced by Detail.writeTo. A null slot
 * is sent as length zero and comes back as null.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DetailList implements PacketCodec {
	private Detail[] details;
	private int flags;

	@Override
	public void readFrom(DataInputStream stream) throws IOException {
		this.readFlags(stream);
		// With bit 1 clear the array is left as it was, so a reused instance keeps its earlier
		// details. With it set the array is reset, and a count of zero or less leaves it null.
		if (this.hasDetails()) {
			this.details = null;
			short length = stream.readShort();
			if (length > 0) {
				this.details = new Detail[length];
				for (int i = 0; i < length; i++) {
					int bytes = stream.readUnsignedShort();
					if (bytes > 0) {
						byte[] data = new byte[bytes];
						// readFully throws EOFException if the stream ends before the announced
						// bytes arrive.
						stream.readFully(data);
						ByteArrayInputStream buffer = new ByteArrayInputStream(
								data);
						DataInputStream object = new DataInputStream(buffer);
						this.details[i] = null;
						this.details[i] = new Detail();
						this.details[i].readFrom(object);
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
		if (this.hasDetails()) {
			int length;
			// A null array is sent as count zero.
			if (this.details == null) {
				length = 0;
			} else {
				length = this.details.length;
			}
			stream.writeShort(length);
			for (int i = 0; i < length; i++) {
				if (this.details[i] == null) {
					stream.writeShort(0);
				} else {
					// Each Detail is buffered so its length can go before it. For example, a
					// 10-byte Detail followed by a null slot gives 4+2+(2+10)+2 = 20 bytes.
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					DataOutputStream object = new DataOutputStream(buffer);
					this.details[i].writeTo(object);
					byte[] data = buffer.toByteArray();
					object.close();
					buffer.close();
					stream.writeShort(data.length);
					stream.write(data);
				}
			}
		}
	}

	public Detail[] getDetails() {
		return this.details;
	}

	public boolean hasDetails() {
		return (this.flags & 1) != 0;
	}

	private void readFlags(DataInputStream stream) throws IOException {
		this.flags = stream.readInt();
	}

	private void writeFlags(DataOutputStream stream) throws IOException {
		stream.writeInt(this.flags);
	}
}
