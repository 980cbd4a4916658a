/*
 * Decodes and encodes up to fifteen optional fields behind a 32-bit presence mask, one bit per
 * field from 1 up to 16384. readFrom and writeTo test the bits in the same fixed order: mode,
 * level, kind, size, offset, length, names, weight, priority, title, scale, label, description,
 * index, comment. Reordering one method without the other breaks round trips. The setters only
 * store values. Flags change only in readFlags, so a field set here is written only if the last
 * readFrom set its bit.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemRecord3 implements tx.ui.PacketCodec {

	/**
	 * The mask is the first big-endian int on the wire and decides which of the later fields
	 * exist.
	 */
	private void readFlags(DataInputStream in) throws IOException {
		flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(flags);
	}

	/**
	 * Bits 8, 16 and 32 gate the three int fields size, offset and length, each carried as 4
	 * bytes.
	 */
	public boolean hasLength() {
		return (flags & 32) != 0;
	}

	public boolean hasOffset() {
		return (flags & 16) != 0;
	}

	public boolean hasSize() {
		return (flags & 8) != 0;
	}

	public int getLength() {
		return length;
	}

	public void setScale(byte scale) {
		this.scale = scale;
	}

	public void setIndex(int index) {
		this.index = index;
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
			// This local length shadows the length field and holds the element count. It is read
			// signed, so 0 or a negative value leaves names null.
			short length = in.readShort();
			if (length > 0) {
				names = new String[length];
				for (int i = 0; i < length; ++i) {
					// Each name is a 16-bit byte length followed by modified UTF-8, as readUTF
					// expects.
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
			// A null names array is written as count 0, and null elements are written as empty
			// strings, so nulls come back as empty values.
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
			// Null strings are written as empty strings. writeUTF throws UTFDataFormatException if
			// the encoded text exceeds 65535 bytes.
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

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setPriority(short priority) {
		this.priority = priority;
	}

	public void setNames(String names[]) {
		this.names = names;
	}

	public String getLabel() {
		return label;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWeight(short weight) {
		this.weight = weight;
	}

	public int getOffset() {
		return offset;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public short getPriority() {
		return priority;
	}

	public String getTitle() {
		return title;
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
	 * Bit values follow wire order. For example, flags 513 (512 + 1) mean only mode and title are
	 * present, so the body is one byte followed by one UTF string.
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

	public boolean hasKind() {
		// Kind is bit 4 and is read third, after mode and level.
		return (flags & 4) != 0;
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
