/*
 * Serializes a record made of an int flag word and up to six optional parts in ascending bit
 * order: a mode byte (1), an offset int (2), a size int (4), an ItemData2 list (8), a byte payload
 * (0x10) and int values (0x20). Setters change fields but never flags, and nothing in the class
 * sets flags, so writeTo emits a part only if its bit was loaded by an earlier readFrom. readFrom
 * and writeTo must follow the same order.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MultiBlockRecord implements PacketCodec {

	private byte mode;
	private int offset;
	private int size;
	private ItemData2[] entries;
	private byte[] payload;
	private int[] values;
	private int flags;

	private void readFlags(DataInputStream inputstream) throws IOException {
		flags = inputstream.readInt();
	}

	private void writeFlags(DataOutputStream outputstream) throws IOException {
		outputstream.writeInt(flags);
	}

	/**
	 * Has no effect on output unless bit 1 is already set in the flag word.
	 */
	public void setMode(byte new_mode) {
		mode = new_mode;
	}

	public void setSize(int new_size) {
		size = new_size;
	}

	@Override
	public void readFrom(DataInputStream inputstream) throws IOException {
		readFlags(inputstream);
		if (hasMode())
			mode = inputstream.readByte();
		if (hasOffset())
			offset = inputstream.readInt();
		if (hasSize())
			size = inputstream.readInt();
		if (hasEntries()) {
			entries = null;
			short count = inputstream.readShort();
			if (count > 0) {
				entries = new ItemData2[count];
				for (int i = 0; i < count; i++) {
					int j = inputstream.readUnsignedShort();
					if (j > 0) {
						byte buffer[] = new byte[j];
						inputstream.readFully(buffer);
						ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
								buffer);
						DataInputStream datainputstream = new DataInputStream(
								bytearrayinputstream);
						entries[i] = null;
						entries[i] = new ItemData2();
						entries[i].readFrom(datainputstream);
						datainputstream.close();
						bytearrayinputstream.close();
					}
				}

			}
		}
		if (hasPayload()) {
			payload = null;
			// Payload bytes follow their count directly, with no prefix per byte, so a count of 3
			// takes 2 + 3 = 5 bytes. A count of zero or below leaves payload null.
			short count = inputstream.readShort();
			if (count > 0) {
				payload = new byte[count];
				for (int k = 0; k < count; k++)
					payload[k] = inputstream.readByte();

			}
		}
		if (hasValues()) {
			values = null;
			// Each value is a 4-byte int, so two values take 2 + 8 = 10 bytes including the count.
			// A count of zero or below leaves values null.
			short count = inputstream.readShort();
			if (count > 0) {
				values = new int[count];
				for (int l = 0; l < count; l++)
					values[l] = inputstream.readInt();

			}
		}
	}

	@Override
	public void writeTo(DataOutputStream outputstream) throws IOException {
		writeFlags(outputstream);
		if (hasMode())
			outputstream.writeByte(mode);
		if (hasOffset())
			outputstream.writeInt(offset);
		if (hasSize())
			outputstream.writeInt(size);
		if (hasEntries()) {
			// A null entry is written as a zero length, and the reader keeps it as null in the
			// same slot.
			int i = entries != null ? entries.length : 0;
			outputstream.writeShort(i);
			for (int j = 0; j < i; j++)
				if (entries[j] != null) {
					ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
					DataOutputStream dataoutputstream = new DataOutputStream(
							bytearrayoutputstream);
					entries[j].writeTo(dataoutputstream);
					byte buffer[] = bytearrayoutputstream.toByteArray();
					dataoutputstream.close();
					bytearrayoutputstream.close();
					outputstream.writeShort(buffer.length);
					outputstream.write(buffer);
				} else {
					outputstream.writeShort(0);
				}

		}
		if (hasPayload()) {
			// A null payload writes a count of 0 and reads back as null rather than as an empty
			// array.
			int k = payload != null ? payload.length : 0;
			outputstream.writeShort(k);
			for (int l = 0; l < k; l++)
				outputstream.writeByte(payload[l]);

		}
		if (hasValues()) {
			int i1 = values != null ? values.length : 0;
			outputstream.writeShort(i1);
			for (int j1 = 0; j1 < i1; j1++)
				outputstream.writeInt(values[j1]);

		}
	}

	public void setPayload(byte new_payload[]) {
		payload = new_payload;
	}

	public void setValues(int new_values[]) {
		values = new_values;
	}

	public void setEntries(ItemData2[] new_entries) {
		entries = new_entries;
	}

	public ItemData2[] getEntries() {
		return entries;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int new_offset) {
		offset = new_offset;
	}

	public int getSize() {
		return size;
	}

	public byte[] getPayload() {
		return payload;
	}

	public int[] getValues() {
		return values;
	}

	public byte getMode() {
		return mode;
	}

	public boolean hasSize() {
		return (flags & 4) != 0;
	}

	public boolean hasPayload() {
		return (flags & 0x10) != 0;
	}

	public boolean hasEntries() {
		return (flags & 8) != 0;
	}

	public boolean hasOffset() {
		return (flags & 2) != 0;
	}

	public boolean hasValues() {
		return (flags & 0x20) != 0;
	}

	public boolean hasMode() {
		return (flags & 1) != 0;
	}
}
