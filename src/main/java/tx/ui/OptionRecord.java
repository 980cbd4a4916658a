/*
 * Encodes one option as a 4-byte flags word and then, in ascending bit order, id (1), name (2),
 * order (4), selected (8), level (0x10), a byte array (0x20) and a string array (0x40). addFlags
 * and readFrom are the only ways flags change, so setting a value without its bit leaves it out of
 * the stream. Both arrays use a signed 16-bit count.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OptionRecord implements PacketCodec {

	private short id;
	private String name;
	private short order;
	private boolean selected;
	private byte level;
	private byte[] data;
	private String[] choices;

	public boolean hasOrder() {
		return (flags & 4) != 0;
	}

	public boolean hasSelected() {
		return (flags & 8) != 0;
	}

	public boolean hasLevel() {
		return (flags & 0x10) != 0;
	}

	public boolean hasName() {
		return (flags & 2) != 0;
	}

	public boolean hasChoices() {
		return (flags & 0x40) != 0;
	}

	public boolean hasData() {
		return (flags & 0x20) != 0;
	}

	public boolean hasId() {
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
		// Fields whose bit is clear are not touched and keep earlier values.
		readFlags(dataInputStream);
		if (hasId()) {
			id = dataInputStream.readShort();
		}

		if (hasName()) {
			name = dataInputStream.readUTF();
		}

		if (hasOrder()) {
			order = dataInputStream.readShort();
		}

		if (hasSelected()) {
			selected = dataInputStream.readBoolean();
		}

		if (hasLevel()) {
			level = dataInputStream.readByte();
		}

		if (hasData()) {
			data = null;
			short count = dataInputStream.readShort();
			// A count of zero or less leaves the array null.
			if (count > 0) {
				data = new byte[count];
				for (k = 0; k < count; k++) {
					data[k] = dataInputStream.readByte();
				}
			}
		}

		if (hasChoices()) {
			choices = null;
			short count = dataInputStream.readShort();
			if (count > 0) {
				choices = new String[count];
				// Each choice is a length-prefixed modified-UTF-8 string, so choices need no
				// separate byte length.
				for (k = 0; k < count; k++) {
					choices[k] = dataInputStream.readUTF();
				}
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream dataOutputStream) throws IOException {
		int k;
		writeFlags(dataOutputStream);
		if (hasId()) {
			dataOutputStream.writeShort(id);
		}

		if (hasName()) {
			dataOutputStream.writeUTF(name == null ? "" : name);
		}

		if (hasOrder()) {
			dataOutputStream.writeShort(order);
		}

		if (hasSelected()) {
			dataOutputStream.writeBoolean(selected);
		}

		if (hasLevel()) {
			dataOutputStream.writeByte(level);
		}

		if (hasData()) {
			// A null data array is written as count 0 and reads back as null.
			int count = (data == null) ? 0 : data.length;
			dataOutputStream.writeShort(count);
			for (k = 0; k < count; k++) {
				dataOutputStream.writeByte(data[k]);
			}
		}

		if (hasChoices()) {
			int count = (choices == null) ? 0 : choices.length;
			dataOutputStream.writeShort(count);
			for (k = 0; k < count; k++) {
				// Null entries are written as empty strings and read back as "".
				dataOutputStream.writeUTF(choices[k] == null ? "" : choices[k]);
			}
		}
	}

	public void setLevel(byte b) {
		level = b;
	}

	// Marks the given fields as present.
	public void addFlags(int mask) {
		// OR-ing keeps bits already set; for example addFlags(0x11) marks id and level, and
		// writeTo then emits a short followed by a byte.
		flags |= mask;
	}

	public void setId(short s) {
		id = s;
	}

	public short getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public short getOrder() {
		return order;
	}

	public boolean isSelected() {
		return selected;
	}

	public byte getLevel() {
		return level;
	}

	public String[] getChoices() {
		return choices;
	}
}
