/*
 * Decodes and encodes an optional kind byte, a list of nested ItemData5 records, a byte array and
 * a short array, gated by mask bits 1, 2, 4 and 8 in that order. The list and both arrays each
 * start with a 16-bit count. Each nested record also carries an unsigned 16-bit byte length, so it
 * is parsed from its own bounded buffer. readFrom and writeTo visit the sections in the same
 * order. Fields whose bit is clear are neither read nor written and keep their earlier value.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ExtendedRecord2 implements tx.ui.PacketCodec {

	public ExtendedRecord2() {
		kind = 0;
		entries = null;
		data = null;
		indices = null;
	}

	private void readFlags(DataInputStream in) throws IOException {
		flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(flags);
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		readFlags(in);
		if (hasKind()) {
			kind = in.readByte();
		}

		if (hasEntries()) {
			entries = null;
			// The count is read signed, so 0 or a negative value leaves entries null. A slot with
			// frame length 0 also stays null.
			short count = in.readShort();
			if (count > 0) {
				entries = new ItemData5[count];
				for (int i = 0; i < count; ++i) {
					int size = in.readUnsignedShort();
					if (size > 0) {
						byte content[] = new byte[size];
						in.readFully(content);
						ByteArrayInputStream byteIn = new ByteArrayInputStream(
								content);
						DataInputStream dataIn = new DataInputStream(byteIn);
						entries[i] = null;
						entries[i] = new ItemData5();
						entries[i].readFrom(dataIn);
						dataIn.close();
						byteIn.close();
					}
				}

			}
		}
		if (hasData()) {
			data = null;
			// The same count rule applies here: a count of 0 reads back as a null array, not an
			// empty one.
			short count = in.readShort();
			if (count > 0) {
				data = new byte[count];
				for (int i = 0; i < count; ++i) {
					data[i] = in.readByte();
				}

			}
		}
		if (hasIndices()) {
			indices = null;
			short count = in.readShort();
			if (count > 0) {
				indices = new short[count];
				for (int i = 0; i < count; ++i) {
					indices[i] = in.readShort();
				}

			}
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		writeFlags(out);
		if (hasKind()) {
			out.writeByte(kind);
		}
		if (hasEntries()) {
			// A null slot is written as a zero length with no body, and readFrom turns that back
			// into a null slot.
			int count = entries == null ? 0 : entries.length;
			out.writeShort(count);
			for (int i = 0; i < count; ++i) {
				if (entries[i] == null) {
					out.writeShort(0);
					continue;
				}
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(byteOut);
				entries[i].writeTo(dataOut);
				byte content[] = byteOut.toByteArray();
				dataOut.close();
				byteOut.close();
				out.writeShort(content.length);
				out.write(content);
			}

		}
		if (hasData()) {
			// Null arrays are written as count 0, so a null array and an empty array both read
			// back as null.
			int count = data == null ? 0 : data.length;
			out.writeShort(count);
			for (int i = 0; i < count; ++i) {
				out.writeByte(data[i]);
			}

		}
		if (hasIndices()) {
			int count = indices == null ? 0 : indices.length;
			out.writeShort(count);
			for (int i = 0; i < count; ++i) {
				out.writeShort(indices[i]);
			}

		}
	}

	public ItemData5[] getEntries() {
		return entries;
	}

	public byte[] getData() {
		return data;
	}

	public byte getKind() {
		return kind;
	}

	public short[] getIndices() {
		return indices;
	}

	public boolean hasKind() {
		return (flags & 1) != 0;
	}

	public boolean hasEntries() {
		return (flags & 2) != 0;
	}

	public boolean hasIndices() {
		return (flags & 8) != 0;
	}

	public boolean hasData() {
		return (flags & 4) != 0;
	}

	private byte kind;
	private ItemData5 entries[];
	private byte data[];
	private short indices[];
	private int flags;
}
