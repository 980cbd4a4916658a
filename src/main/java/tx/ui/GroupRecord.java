/*
 * Encodes a group with scalar settings, an int list and a list of nested label records. The stream
 * is a 4-byte flags word and then each field whose bit is set, in ascending bit order from mode
 * (1) to rank (0x400). Values are written as a signed 16-bit count plus 4-byte ints, while items
 * each carry an unsigned 16-bit byte length and their own encoding. No method here sets flags, so
 * which fields are written follows from the last readFrom.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GroupRecord implements PacketCodec {
	private short weight;
	private int[] values;

	public int getCount() {
		return count;
	}

	private LabelRecord[] items;
	private byte mode;
	private int count;
	private boolean locked;
	private int level;
	private boolean flagged;
	private int limit;
	private int offset;
	private short rank;

	public int getLevel() {
		return level;
	}

	public LabelRecord[] getItems() {
		return items;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public int getOffset() {
		return offset;
	}

	public int[] getValues() {
		return values;
	}

	public byte getMode() {
		return mode;
	}

	public short getWeight() {
		return weight;
	}

	public int getLimit() {
		return limit;
	}

	public short getRank() {
		return rank;
	}

	public boolean hasValues() {
		return (flags & 0x40) != 0;
	}

	public boolean hasWeight() {
		return (flags & 0x20) != 0;
	}

	public boolean hasLocked() {
		return (flags & 0x10) != 0;
	}

	public boolean hasFlagged() {
		return (flags & 0x200) != 0;
	}

	public boolean hasLevel() {
		return (flags & 0x100) != 0;
	}

	public boolean hasItems() {
		return (flags & 0x80) != 0;
	}

	public boolean hasMode() {
		return (flags & 1) != 0;
	}

	public boolean hasRank() {
		return (flags & 0x400) != 0;
	}

	public boolean hasCount() {
		return (flags & 2) != 0;
	}

	public boolean hasLimit() {
		return (flags & 8) != 0;
	}

	public boolean hasOffset() {
		return (flags & 4) != 0;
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
		// Reading stops at exactly the fields the flags word names; fields with a clear bit keep
		// their previous values.
		readFlags(dataInputStream);
		if (hasMode()) {
			mode = dataInputStream.readByte();
		}

		if (hasCount()) {
			count = dataInputStream.readInt();
		}

		if (hasOffset()) {
			offset = dataInputStream.readInt();
		}

		if (hasLimit()) {
			limit = dataInputStream.readInt();
		}

		if (hasLocked()) {
			locked = dataInputStream.readBoolean();
		}

		if (hasWeight()) {
			weight = dataInputStream.readShort();
		}

		if (hasValues()) {
			values = null;
			// This local count shadows the count field; the field is set only by the bit-2 branch
			// above.
			short count = dataInputStream.readShort();
			// A count of zero or less leaves values null.
			if (count > 0) {
				values = new int[count];
				for (k = 0; k < count; k++) {
					values[k] = dataInputStream.readInt();
				}
			}
		}

		if (hasItems()) {
			items = null;
			short count = dataInputStream.readShort();
			if (count > 0) {
				items = new LabelRecord[count];
				for (k = 0; k < count; k++) {
					int len = dataInputStream.readUnsignedShort();
					// A zero length leaves items[k] null, mirroring the 0 that writeTo emits for a
					// null item.
					if (len > 0) {
						byte[] buf = new byte[len];
						dataInputStream.readFully(buf);
						// Each item is decoded from its own len-byte buffer, so an item that reads
						// fewer bytes than were written does not shift the fields after it.
						ByteArrayInputStream baos = new ByteArrayInputStream(buf);
						DataInputStream dis = new DataInputStream(baos);
						items[k] = null;
						items[k] = new LabelRecord();
						items[k].readFrom(dis);
						dis.close();
						baos.close();

					}
				}
			}
		}

		// The remaining fields come after the item list, in bit order 0x100, 0x200, 0x400.
		if (hasLevel()) {
			level = dataInputStream.readInt();
		}

		if (hasFlagged()) {
			flagged = dataInputStream.readBoolean();
		}

		if (hasRank()) {
			rank = dataInputStream.readShort();
		}
	}

	@Override
	public void writeTo(DataOutputStream dataOutputStream) throws IOException {
		int k;
		writeFlags(dataOutputStream);
		if (hasMode()) {
			dataOutputStream.writeByte(mode);
		}

		if (hasCount()) {
			dataOutputStream.writeInt(count);
		}

		if (hasOffset()) {
			dataOutputStream.writeInt(offset);
		}

		if (hasLimit()) {
			dataOutputStream.writeInt(limit);
		}

		if (hasLocked()) {
			dataOutputStream.writeBoolean(locked);
		}

		if (hasWeight()) {
			dataOutputStream.writeShort(weight);
		}

		if (hasValues()) {
			// Example: values {7, 9} writes count 2 followed by two 4-byte ints, ten bytes in all.
			int count = (values == null) ? 0 : values.length;
			dataOutputStream.writeShort(count);
			for (k = 0; k < count; k++) {
				dataOutputStream.writeInt(values[k]);
			}
		}

		if (hasItems()) {
			int count = (items == null) ? 0 : items.length;
			dataOutputStream.writeShort(count);
			for (k = 0; k < count; k++) {
				if (items[k] == null) {
					dataOutputStream.writeShort(0);
				} else {
					// The item is encoded into memory first because its byte length has to precede
					// it.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					items[k].writeTo(dos);
					byte[] bytes = baos.toByteArray();
					dos.close();
					baos.close();
					dataOutputStream.writeShort(bytes.length);
					dataOutputStream.write(bytes);
				}
			}
		}

		if (hasLevel()) {
			dataOutputStream.writeInt(level);
		}

		if (hasFlagged()) {
			dataOutputStream.writeBoolean(flagged);
		}

		if (hasRank()) {
			dataOutputStream.writeShort(rank);
		}
	}
}
