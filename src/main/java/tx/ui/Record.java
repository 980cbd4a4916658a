/*
 * Decodes and encodes the same masked layout as ExtendedRecord, with bits 0 to 6 for version,
 * entries, label, details, kind, child and extra in that wire order, except that bit 5 carries a
 * single SaveSlot instead of an array. readFrom reads the 32-bit mask first and then only the
 * flagged fields; writeTo writes back the mask it holds and the same fields in the same order.
 * Arrays use a signed short count and per-element unsigned short byte lengths, and the single
 * child uses one length prefix. There are no setters, so values come only from readFrom.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Record implements PacketCodec {
	private short version;
	private LineStyle[] entries;
	private String label;
	private ItemData2[] details;
	private byte kind;
	private SaveSlot child;
	private int extra;
	// Bit mask telling which optional fields are present on the wire
	private int presence;

	private void readPresence(DataInputStream dataInputStream)
			throws IOException {
		presence = dataInputStream.readInt();
	}

	private void writePresence(DataOutputStream dataOutputStream)
			throws IOException {
		dataOutputStream.writeInt(presence);
	}


	
	@Override
	public void readFrom(DataInputStream dataInput) throws IOException {
		// Must come first because each has* check reads the mask; e.g. mask 0x21 (bits 0 and 5)
		// reads a short version and then one length-prefixed child.
		readPresence(dataInput);
		int count;
		if (hasVersion()) {
			version = dataInput.readShort();
		}

		if (hasEntries()) {
			
			// Cleared before the count so that a count of zero or less leaves entries null.
			this.entries = null;
			count = dataInput.readShort();
			if (count > 0) {
				this.entries = new LineStyle[count];

				for (int index = 0; index < count; ++index) {
					// Each element is prefixed with its encoded byte length
					int size = dataInput.readUnsignedShort();
					// A zero length keeps the slot null, the same marker writeTo emits for a null
					// element.
					if (size > 0) {
						byte[] buffer = new byte[size];
						dataInput.readFully(buffer);

						// Each element decodes from a buffer of exactly size bytes, keeping the
						// outer stream aligned on the next prefix.
						ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
								buffer);
						DataInputStream dataInputStream = new DataInputStream(
								byteArrayInputStream);
						this.entries[index] = null;
						this.entries[index] = new LineStyle();
						this.entries[index].readFrom(dataInputStream);

						dataInputStream.close();
						byteArrayInputStream.close();

					}
				}
			}
		}

		if (hasLabel()) {
			// Reads a string with a two-byte length prefix in the modified UTF-8 format that
			// writeUTF produces in writeTo.
			label = dataInput.readUTF();
		}

		if (hasDetails()) {
			
			// Same count, length and buffer framing as entries, with ItemData2 elements.
			this.details = null;
			count = dataInput.readShort();
			if (count > 0) {
				this.details = new ItemData2[count];

				for (int index = 0; index < count; ++index) {
					int size = dataInput.readUnsignedShort();
					if (size > 0) {
						byte[] buffer = new byte[size];
						dataInput.readFully(buffer);

						ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
								buffer);
						DataInputStream dataInputStream = new DataInputStream(
								byteArrayInputStream);
						this.details[index] = null;
						this.details[index] = new ItemData2();
						this.details[index].readFrom(dataInputStream);

						dataInputStream.close();
						byteArrayInputStream.close();

					}
				}
			}
		}

		if (hasKind()) {
			kind = dataInput.readByte();
		}

		if (hasChild()) {
			
			// A single child has no count, only an unsigned short byte length; when that length is
			// zero no bytes follow, and child keeps whatever value it had before this call.
			count = dataInput.readUnsignedShort();
			if (count > 0) {
				byte[] buffer = new byte[count];
				dataInput.readFully(buffer);

				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
						buffer);
				DataInputStream dataInputStream = new DataInputStream(
						byteArrayInputStream);
				child = null;
				child = new SaveSlot();
				child.readFrom(dataInputStream);

				dataInputStream.close();
				byteArrayInputStream.close();

			}

		}

		if (hasExtra()) {
			extra = dataInput.readInt();
		}

	}

	
	@Override
	public void writeTo(DataOutputStream dataOutput) throws IOException {
		int count = 0;
		// Mirrors readFrom field for field, so the mask written here decides which fields follow.
		writePresence(dataOutput);
		int length;
		if (hasVersion()) {
			dataOutput.writeShort(version);
		}

		if (hasEntries()) {
			
			if (entries == null) {
				count = 0;
			} else {
				count = entries.length;
			}

			dataOutput.writeShort(count);

			for (int index = 0; index < count; ++index) {
				if (entries[index] == null) {
					dataOutput.writeShort(0);
				} else {
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					DataOutputStream dataOutputStream = new DataOutputStream(
							byteArrayOutputStream);
					entries[index].writeTo(dataOutputStream);

					byte[] buffer;
					buffer = byteArrayOutputStream.toByteArray();

					dataOutputStream.close();
					byteArrayOutputStream.close();

					length = buffer.length;
					dataOutput.writeShort(length);
					dataOutput.write(buffer);
				}
			}
		}

		if (hasLabel()) {
			// A null label is written as the empty string, so it reads back as "".
			dataOutput.writeUTF(label == null ? "" : label);
		}

		if (hasDetails()) {
			
			if (details == null) {
				count = 0;
			} else {
				count = details.length;
			}

			dataOutput.writeShort(count);

			for (int index = 0; index < count; ++index) {
				if (details[index] == null) {
					dataOutput.writeShort(0);
				} else {
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					DataOutputStream dataOutputStream = new DataOutputStream(
							byteArrayOutputStream);
					details[index].writeTo(dataOutputStream);

					byte[] buffer;
					buffer = byteArrayOutputStream.toByteArray();

					dataOutputStream.close();
					byteArrayOutputStream.close();

					length = buffer.length;
					dataOutput.writeShort(length);
					dataOutput.write(buffer);
				}
			}
		}

		if (hasKind()) {
			dataOutput.writeByte(kind);
		}

		// A null child is written as length 0; otherwise its encoding is buffered to learn its
		// length, e.g. a 9-byte child becomes the short 9 followed by those 9 bytes.
		if (hasChild()) {
			
			if (child == null) {
				dataOutput.writeShort(0);
			} else {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				DataOutputStream dataOutputStream = new DataOutputStream(
						byteArrayOutputStream);
				child.writeTo(dataOutputStream);

				byte[] buffer;
				buffer = byteArrayOutputStream.toByteArray();

				dataOutputStream.close();
				byteArrayOutputStream.close();

				length = buffer.length;
				dataOutput.writeShort(length);
				dataOutput.write(buffer);
			}
		}

		if (hasExtra()) {
			dataOutput.writeInt(extra);
		}
	}

	
	public LineStyle[] getEntries() {
		return entries;
	}

	
	public SaveSlot getChild() {
		return child;
	}

	
	public String getLabel() {
		return label;
	}

	
	public byte getKind() {
		return kind;
	}

	
	public short getVersion() {
		return version;
	}

	
	public ItemData2[] getDetails() {
		return details;
	}

	
	public int getExtra() {
		return extra;
	}

	
	public boolean hasEntries() {
		return (presence >> 1 & 1) != 0;
	}

	
	public boolean hasVersion() {
		return (presence >> 0 & 1) != 0;
	}

	
	public boolean hasDetails() {
		return (presence >> 3 & 1) != 0;
	}

	
	public boolean hasLabel() {
		return (presence >> 2 & 1) != 0;
	}

	
	public boolean hasChild() {
		// Bit 5 gates the single child, the same bit ExtendedRecord uses for its children array.
		return (presence >> 5 & 1) != 0;
	}

	
	public boolean hasKind() {
		return (presence >> 4 & 1) != 0;
	}

	
	public boolean hasExtra() {
		return (presence >> 6 & 1) != 0;
	}
}
