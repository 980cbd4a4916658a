/*
 * Holds one component's fields and their binary encoding. A 4-byte flags word comes first, and
 * each set bit adds one field in ascending bit order: identifier (1), label (2), type (4), size
 * (8), priority (0x10) and a list of nested parts (0x20). Setters change only values; a field is
 * written only once its bit is set through addFlags or readFrom. Each part is stored behind an
 * unsigned 16-bit byte length.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ComponentRecord implements PacketCodec {

	private int identifier;
	private String label;
	private byte type;
	private short size;
	private byte priority;

	public short getSize() {
		return size;
	}

	public void setPriority(byte b) {
		priority = b;
	}

	public byte getType() {
		return type;
	}

	public byte getPriority() {
		return priority;
	}

	public void setIdentifier(int i) {
		identifier = i;
	}

	private ItemData2[] parts;

	public boolean hasType() {
		return (flags & 4) != 0;
	}

	public boolean hasPriority() {
		return (flags & 0x10) != 0;
	}

	public boolean hasSize() {
		return (flags & 8) != 0;
	}

	public boolean hasLabel() {
		return (flags & 2) != 0;
	}

	public boolean hasParts() {
		return (flags & 0x20) != 0;
	}

	public boolean hasIdentifier() {
		return (flags & 1) != 0;
	}

	// Presence bitmask: each set bit marks a field that follows in the stream.
	private int flags;

	private void readFlags(DataInputStream in) throws IOException {
		flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(flags);
	}

	@Override
	public void readFrom(DataInputStream dataInputStream) throws IOException {
		int k;
		// Fields are read in the same order writeTo emits them; a field whose bit is clear keeps
		// its previous value.
		readFlags(dataInputStream);
		if (hasIdentifier()) {
			identifier = dataInputStream.readInt();
		}

		if (hasLabel()) {
			label = dataInputStream.readUTF();
		}

		if (hasType()) {
			type = dataInputStream.readByte();
		}

		if (hasSize()) {
			size = dataInputStream.readShort();
		}

		if (hasPriority()) {
			priority = dataInputStream.readByte();
		}

		if (hasParts()) {
			parts = null;
			short count = dataInputStream.readShort();
			// A count of zero or below leaves parts null.
			if (count > 0) {
				parts = new ItemData2[count];
				for (k = 0; k < count; k++) {
					int len = dataInputStream.readUnsignedShort();
					if (len > 0) {
						byte[] buf = new byte[len];
						dataInputStream.readFully(buf);
						// Decoding from a copy of exactly len bytes stops a part from reading into
						// the bytes that follow it.
						ByteArrayInputStream baos = new ByteArrayInputStream(buf);
						DataInputStream dis = new DataInputStream(baos);
						parts[k] = null;
						parts[k] = new ItemData2();
						parts[k].readFrom(dis);
						dis.close();
						baos.close();

					}
				}
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream dataOutputStream) throws IOException {
		int k;
		writeFlags(dataOutputStream);
		if (hasIdentifier()) {
			dataOutputStream.writeInt(identifier);
		}

		if (hasLabel()) {
			// A null label is written as an empty string, so it reads back as "" rather than null.
			dataOutputStream.writeUTF(label == null ? "" : label);
		}

		if (hasType()) {
			dataOutputStream.writeByte(type);
		}

		if (hasSize()) {
			dataOutputStream.writeShort(size);
		}

		if (hasPriority()) {
			dataOutputStream.writeByte(priority);
		}

		if (hasParts()) {
			// A null parts array is written as count 0 and reads back as null.
			int count = (parts == null) ? 0 : parts.length;
			dataOutputStream.writeShort(count);
			for (k = 0; k < count; k++) {
				if (parts[k] == null) {
					dataOutputStream.writeShort(0);
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					parts[k].writeTo(dos);
					byte[] bytes = baos.toByteArray();
					dos.close();
					baos.close();
					dataOutputStream.writeShort(bytes.length);
					dataOutputStream.write(bytes);
				}
			}
		}
	}

	public void setSize(short s) {
		size = s;
	}

	public void setType(byte b) {
		type = b;
	}

	// Marks the given fields as present.
	public void addFlags(int mask) {
		// OR-ing keeps bits already set; for example addFlags(0x18) marks size and priority, which
		// writeTo then emits in that order after any lower-bit fields.
		flags |= mask;
	}

	public int getIdentifier() {
		return identifier;
	}

	public String getLabel() {
		return label;
	}

	public ItemData2[] getParts() {
		return parts;
	}
}
