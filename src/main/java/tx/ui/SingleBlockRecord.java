/*
 * Reads and writes an int flag word and up to six optional parts in ascending bit order: a mode
 * byte (1), an offset int (2), a size int (4), one ItemData2 entry in a length-prefixed block (8),
 * a tag byte (0x10) and an index int (0x20). Both methods walk the bits in this order, so the
 * reader finds each part only if the writer kept the same sequence.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SingleBlockRecord implements PacketCodec {

	private byte mode;
	private int offset;
	private int size;
	private ItemData2 entry;
	private byte tag;
	private int index;
	private int flags;

	private void readFlags(DataInputStream inputstream) throws IOException {
		flags = inputstream.readInt();
	}

	private void writeFlags(DataOutputStream outputstream) throws IOException {
		outputstream.writeInt(flags);
	}

	public ItemData2 getEntry() {
		return entry;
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
		// The entry sits between size and tag, so its length prefix is what tells the reader where
		// tag begins. An entry of length 0 is not decoded, and entry keeps its prior value.
		if (hasEntry()) {
			int i = inputstream.readUnsignedShort();
			if (i > 0) {
				byte buffer[] = new byte[i];
				inputstream.readFully(buffer);
				ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
						buffer);
				DataInputStream datainputstream = new DataInputStream(
						bytearrayinputstream);
				entry = null;
				entry = new ItemData2();
				entry.readFrom(datainputstream);
				datainputstream.close();
				bytearrayinputstream.close();
			}
		}
		// With flags 0x31 (bits 1, 0x10 and 0x20), the flag word is followed by one mode byte, one
		// tag byte and a 4-byte index: six bytes, or ten in all.
		if (hasTag())
			tag = inputstream.readByte();
		if (hasIndex())
			index = inputstream.readInt();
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
		if (hasEntry())
			if (entry != null) {
				ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
				DataOutputStream dataoutputstream = new DataOutputStream(
						bytearrayoutputstream);
				entry.writeTo(dataoutputstream);
				byte buffer[] = bytearrayoutputstream.toByteArray();
				dataoutputstream.close();
				bytearrayoutputstream.close();
				outputstream.writeShort(buffer.length);
				outputstream.write(buffer);
			} else {
				outputstream.writeShort(0);
			}
		if (hasTag())
			outputstream.writeByte(tag);
		if (hasIndex())
			outputstream.writeInt(index);
	}

	public int getOffset() {
		return offset;
	}

	public int getSize() {
		return size;
	}

	public byte getTag() {
		return tag;
	}

	public int getIndex() {
		return index;
	}

	public byte getMode() {
		return mode;
	}

	public boolean hasSize() {
		return (flags & 4) != 0;
	}

	public boolean hasTag() {
		return (flags & 0x10) != 0;
	}

	public boolean hasEntry() {
		return (flags & 8) != 0;
	}

	public boolean hasOffset() {
		return (flags & 2) != 0;
	}

	public boolean hasIndex() {
		return (flags & 0x20) != 0;
	}

	public boolean hasMode() {
		return (flags & 1) != 0;
	}
}
