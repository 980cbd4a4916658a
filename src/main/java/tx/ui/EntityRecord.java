/*
 * Carries an entity's fields and encodes them as a 4-byte flags word followed by each present
 * field in ascending bit order, from primaryId at bit 1 to extraValue at 0x2000. Only readFrom
 * changes flags, so the setters alter values without changing which fields writeTo emits. The
 * payload is a raw byte array with a signed 16-bit count and no per-item length. No field is a
 * nested record.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EntityRecord implements PacketCodec {

	@Override
	public void readFrom(DataInputStream dataInputStream) throws IOException {
		// The flags word must be read before any field, since it decides which fields follow;
		// fields whose bit is clear keep their previous values.
		readFlags(dataInputStream);
		if (hasPrimaryId()) {
			primaryId = dataInputStream.readInt();
		}

		if (hasKind()) {
			kind = dataInputStream.readByte();
		}

		if (hasWidth()) {
			width = dataInputStream.readInt();
		}

		if (hasHeight()) {
			height = dataInputStream.readInt();
		}

		if (hasVisible()) {
			visible = dataInputStream.readBoolean();
		}

		if (hasStyle()) {
			style = dataInputStream.readShort();
		}

		if (hasColor()) {
			color = dataInputStream.readInt();
		}

		if (hasEnabled()) {
			enabled = dataInputStream.readBoolean();
		}

		if (hasTitle()) {
			title = dataInputStream.readUTF();
		}

		if (hasIconId()) {
			iconId = dataInputStream.readShort();
		}

		if (hasAltIndex()) {
			altIndex = dataInputStream.readShort();
		}

		if (hasPayload()) {
			payload = null;
			short count = dataInputStream.readShort();
			// A count of zero or less leaves payload null, so an empty array written by writeTo
			// reads back as null.
			if (count > 0) {
				payload = new byte[count];
				for (int k = 0; k < count; k++) {
					payload[k] = dataInputStream.readByte();
				}
			}
		}

		// Depth follows the variable-length payload, so a misread payload count shifts every later
		// field.
		if (hasDepth()) {
			depth = dataInputStream.readShort();
		}

		if (hasExtraValue()) {
			extraValue = dataInputStream.readInt();
		}
	}

	@Override
	public void writeTo(DataOutputStream dataOutputStream) throws IOException {
		int k;
		// The write order must match readFrom exactly, since the stream has no field tags beyond
		// the flags word.
		writeFlags(dataOutputStream);
		if (hasPrimaryId()) {
			dataOutputStream.writeInt(primaryId);
		}

		if (hasKind()) {
			dataOutputStream.writeByte(kind);
		}

		if (hasWidth()) {
			dataOutputStream.writeInt(width);
		}

		if (hasHeight()) {
			dataOutputStream.writeInt(height);
		}

		if (hasVisible()) {
			dataOutputStream.writeBoolean(visible);
		}

		if (hasStyle()) {
			dataOutputStream.writeShort(style);
		}

		if (hasColor()) {
			dataOutputStream.writeInt(color);
		}

		if (hasEnabled()) {
			dataOutputStream.writeBoolean(enabled);
		}

		if (hasTitle()) {
			// A null title goes out as an empty UTF string and reads back as "".
			dataOutputStream.writeUTF(title == null ? "" : title);
		}

		if (hasIconId()) {
			dataOutputStream.writeShort(iconId);
		}

		if (hasAltIndex()) {
			dataOutputStream.writeShort(altIndex);
		}

		if (hasPayload()) {
			// Example: payload {5, 6} with bit 0x800 set writes count 2 then bytes 5 and 6, four
			// bytes in total.
			int count = (payload == null) ? 0 : payload.length;
			dataOutputStream.writeShort(count);
			for (k = 0; k < count; k++) {
				dataOutputStream.writeByte(payload[k]);
			}
		}

		if (hasDepth()) {
			dataOutputStream.writeShort(depth);
		}

		if (hasExtraValue()) {
			dataOutputStream.writeInt(extraValue);
		}
	}

	/**
	 * Field values; each is meaningful only when its bit in flags is set.
	 */
	private short depth;
	private int primaryId;
	private byte kind;
	private int width;
	private int height;
	private boolean visible;
	private short style;
	private int color;
	private boolean enabled;
	private String title;

	public byte getKind() {
		return kind;
	}

	public short getAltIndex() {
		return altIndex;
	}

	private short iconId;
	private short altIndex;
	private byte[] payload;
	private int extraValue;

	public void setKind(byte b) {
		kind = b;
	}

	public void setDepth(short s) {
		depth = s;
	}

	public int getColor() {
		return color;
	}

	public short getStyle() {
		return style;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean z) {
		enabled = z;
	}

	public int getPrimaryId() {
		return primaryId;
	}

	public void setPrimaryId(int i) {
		primaryId = i;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int i) {
		width = i;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int i) {
		height = i;
	}

	public String getTitle() {
		return title;
	}

	public short getDepth() {
		return depth;
	}

	public void setStyle(short s) {
		style = s;
	}

	public short getIconId() {
		return iconId;
	}

	public int getExtraValue() {
		return extraValue;
	}

	public byte[] getPayload() {
		return payload;
	}

	/**
	 * Bit tests on flags; each bit selects exactly one field of the stream.
	 */
	public boolean hasTitle() {
		return (flags & 0x100) != 0;
	}

	public boolean hasEnabled() {
		return (flags & 0x80) != 0;
	}

	public boolean hasColor() {
		return (flags & 0x40) != 0;
	}

	public boolean hasIconId() {
		return (flags & 0x200) != 0;
	}

	public boolean hasPayload() {
		return (flags & 0x800) != 0;
	}

	public boolean hasDepth() {
		return (flags & 0x1000) != 0;
	}

	public boolean hasAltIndex() {
		return (flags & 0x400) != 0;
	}

	public boolean hasStyle() {
		return (flags & 0x20) != 0;
	}

	public boolean hasKind() {
		return (flags & 2) != 0;
	}

	public boolean hasPrimaryId() {
		return (flags & 1) != 0;
	}

	public boolean hasExtraValue() {
		return (flags & 0x2000) != 0;
	}

	public boolean hasVisible() {
		return (flags & 0x10) != 0;
	}

	public boolean hasHeight() {
		return (flags & 8) != 0;
	}

	public boolean hasWidth() {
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
}
