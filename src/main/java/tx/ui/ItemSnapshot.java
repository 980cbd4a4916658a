/*
 * Decodes and encodes the same fifteen-field layout as ItemRecord3, using a 32-bit presence mask
 * with bits 1 through 16384. The field order is mode, level, kind, size, offset, length, names,
 * weight, priority, title, scale, label, description, index, comment. Only getters are exposed, so
 * contents come only from readFrom. writeTo re-emits exactly the fields whose bits were read, in
 * the same order. A field with a clear bit keeps its prior value, which on a fresh object is the
 * Java default.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemSnapshot implements tx.ui.PacketCodec {

	private void readFlags(DataInputStream in) throws IOException {
		flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(flags);
	}

	public boolean hasKind() {
		return (flags & 4) != 0;
	}

	public boolean hasLength() {
		return (flags & 32) != 0;
	}

	public boolean hasOffset() {
		return (flags & 16) != 0;
	}

	/**
	 * Bits 8, 16 and 32 cover size, offset and length, each a 4-byte int on the wire.
	 */
	public boolean hasSize() {
		return (flags & 8) != 0;
	}

	public int getLength() {
		return length;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		readFlags(in);
		if (hasMode()) {
			mode = in.readByte();
		}

		if (hasLevel()) {
			level = in.readByte();
		}

		if (hasKind()) {
			kind = in.readByte();
		}

		if (hasSize()) {
			size = in.readInt();
		}

		if (hasOffset()) {
			offset = in.readInt();
		}

		if (hasLength()) {
			length = in.readInt();
		}

		if (hasNames()) {
			names = null;
			// This local length shadows the field and is the element count. It is read signed, so
			// 0 or a negative value leaves names null.
			short length = in.readShort();
			if (length > 0) {
				names = new String[length];
				for (int i = 0; i < length; ++i) {
					names[i] = in.readUTF();
				}

			}
		}

		if (hasWeight()) {
			weight = in.readShort();
		}

		if (hasPriority()) {
			priority = in.readShort();
		}

		if (hasTitle()) {
			title = in.readUTF();
		}

		if (hasScale()) {
			scale = in.readByte();
		}

		if (hasLabel()) {
			label = in.readUTF();
		}

		if (hasDescription()) {
			description = in.readUTF();
		}

		if (hasIndex()) {
			index = in.readInt();
		}

		if (hasComment()) {
			comment = in.readUTF();
		}

	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		writeFlags(out);
		if (hasMode()) {
			out.writeByte(mode);
		}

		if (hasLevel()) {
			out.writeByte(level);
		}

		if (hasKind()) {
			out.writeByte(kind);
		}

		if (hasSize()) {
			out.writeInt(size);
		}

		if (hasOffset()) {
			out.writeInt(offset);
		}

		if (hasLength()) {
			out.writeInt(length);
		}

		if (hasNames()) {
			// A null array goes out as count 0, and null elements go out as empty strings.
			int length = names == null ? 0 : names.length;
			out.writeShort(length);
			for (int i = 0; i < length; ++i) {
				out.writeUTF(names[i] == null ? "" : names[i]);
			}

		}

		if (hasWeight()) {
			out.writeShort(weight);
		}

		if (hasPriority()) {
			out.writeShort(priority);
		}

		if (hasTitle()) {
			// Null strings are written as empty strings. writeUTF rejects text whose encoded form
			// exceeds 65535 bytes.
			out.writeUTF(title == null ? "" : title);
		}

		if (hasScale()) {
			out.writeByte(scale);
		}

		if (hasLabel()) {
			out.writeUTF(label == null ? "" : label);
		}

		if (hasDescription()) {
			out.writeUTF(description == null ? "" : description);
		}

		if (hasIndex()) {
			out.writeInt(index);
		}

		if (hasComment()) {
			out.writeUTF(comment == null ? "" : comment);
		}

	}

	public String getLabel() {
		return label;
	}

	public int getOffset() {
		return offset;
	}

	public String getDescription() {
		return description;
	}

	public short getPriority() {
		return priority;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the internal array itself, so changes made to it appear in the next writeTo.
	 */
	public String[] getNames() {
		return names;
	}

	public short getWeight() {
		return weight;
	}

	public int getSize() {
		return size;
	}

	public byte getLevel() {
		return level;
	}

	public byte getScale() {
		return scale;
	}

	public byte getMode() {
		return mode;
	}

	public int getIndex() {
		return index;
	}

	public byte getKind() {
		return kind;
	}

	public String getComment() {
		return comment;
	}

	/**
	 * For example, flags 2049 (2048 + 1) mean the body holds only the mode byte followed by the
	 * label string.
	 */
	public boolean hasPriority() {
		return (flags & 256) != 0;
	}

	public boolean hasTitle() {
		return (flags & 512) != 0;
	}

	public boolean hasNames() {
		return (flags & 64) != 0;
	}

	public boolean hasWeight() {
		return (flags & 128) != 0;
	}

	public boolean hasDescription() {
		return (flags & 4096) != 0;
	}

	public boolean hasIndex() {
		return (flags & 8192) != 0;
	}

	public boolean hasScale() {
		return (flags & 1024) != 0;
	}

	public boolean hasLabel() {
		return (flags & 2048) != 0;
	}

	public boolean hasLevel() {
		return (flags & 2) != 0;
	}

	public boolean hasMode() {
		return (flags & 1) != 0;
	}

	public boolean hasComment() {
		return (flags & 16384) != 0;
	}

	private byte mode;
	private byte level;
	private byte kind;
	private int size;
	private int offset;
	private int length;
	private String names[];
	private short weight;
	private short priority;
	private String title;
	private byte scale;
	private String label;
	private String description;
	private int index;
	private String comment;
	private int flags;
}
