/*
 * Encodes and decodes a record made of an int flag word followed by optional parts: an int code
 * (bit 1), a UTF name (2), a list of ItemData2 entries (4), a UTF label (8) and a level byte
 * (0x10), in that order. Callers can build the flag word through addFlags and clearFlags, and
 * setEntries replaces the list. writeTo then emits only the parts whose bits are set, whatever the
 * fields hold.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LabeledRecord implements PacketCodec {

	private int code;
	private String name;
	private ItemData2[] entries;
	private String label;
	private byte level;
	private int flags;

	private void readFlags(DataInputStream inputstream) throws IOException {
		flags = inputstream.readInt();
	}

	private void writeFlags(DataOutputStream outputstream) throws IOException {
		outputstream.writeInt(flags);
	}

	/**
	 * ORs bits into the flag word, so a caller that sets entries must also add 4 or writeTo leaves
	 * them out. Bits cannot be removed one at a time, only all together through clearFlags.
	 */
	public void addFlags(int i) {
		flags |= i;
	}

	@Override
	public void readFrom(DataInputStream inputstream) throws IOException {
		readFlags(inputstream);
		if (hasCode())
			code = inputstream.readInt();
		if (hasName())
			name = inputstream.readUTF();
		if (hasEntries()) {
			entries = null;
			// The count is a signed short, and zero or a negative value leaves entries null.
			short count = inputstream.readShort();
			if (count > 0) {
				entries = new ItemData2[count];
				for (int i = 0; i < count; i++) {
					// Each entry is preceded by its unsigned 16-bit length, where 0 marks a null
					// slot. Otherwise the bytes are read in full and decoded on their own stream.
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
		if (hasLabel())
			label = inputstream.readUTF();
		if (hasLevel())
			level = inputstream.readByte();
	}

	@Override
	public void writeTo(DataOutputStream outputstream) throws IOException {
		writeFlags(outputstream);
		if (hasCode())
			outputstream.writeInt(code);
		if (hasName())
			outputstream.writeUTF(name != null ? name : "");
		if (hasEntries()) {
			// For example, an array of 3 with a null middle element writes count 3, then the
			// length and bytes for element 0, a bare 0 length for element 1, and the length and
			// bytes for element 2. Reading restores the null at index 1.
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
		if (hasLabel())
			outputstream.writeUTF(label != null ? label : "");
		if (hasLevel())
			outputstream.writeByte(level);
	}

	public void setEntries(ItemData2[] new_entries) {
		entries = new_entries;
	}

	public ItemData2[] getEntries() {
		return entries;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public byte getLevel() {
		return level;
	}

	public int getCode() {
		return code;
	}

	public boolean hasName() {
		return (flags & 2) != 0;
	}

	public boolean hasEntries() {
		return (flags & 4) != 0;
	}

	public boolean hasCode() {
		return (flags & 1) != 0;
	}

	public boolean hasLevel() {
		return (flags & 0x10) != 0;
	}

	public boolean hasLabel() {
		return (flags & 8) != 0;
	}

	/**
	 * Clears every presence bit, after which writeTo emits only the flag word 0.
	 */
	public void clearFlags() {
		flags = 0;
	}
}
