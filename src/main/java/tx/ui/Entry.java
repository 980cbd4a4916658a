/*
 * Reads and writes a record of up to seven optional fields, each present on the wire only when its
 * bit is set in the leading flag int. Reading and writing visit the fields in the same fixed order
 * of rising bits, and both sides must keep that order. The setters change values but not flags, so
 * a caller must addFlags the matching bits before writeTo for a set value to be written.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Entry implements PacketCodec {
	private int code;
	private String name;
	private byte kind;
	private byte level;
	private String label;
	private boolean enabled;
	private short size;
	private int flags;

	@Override
	public void readFrom(DataInputStream stream) throws IOException {
		// The bits are 1 code, 2 name, 4 kind, 8 level, 16 label, 32 enabled and 64 size. Fields
		// whose bits are clear keep whatever value they held before.
		this.readFlags(stream);
		if (this.hasCode()) {
			this.code = stream.readInt();
		}
		if (this.hasName()) {
			this.name = stream.readUTF();
		}
		if (this.hasKind()) {
			this.kind = stream.readByte();
		}
		if (this.hasLevel()) {
			this.level = stream.readByte();
		}
		if (this.hasLabel()) {
			this.label = stream.readUTF();
		}
		if (this.hasEnabled()) {
			this.enabled = stream.readBoolean();
		}
		if (this.hasSize()) {
			this.size = stream.readShort();
		}
	}

	@Override
	public void writeTo(DataOutputStream stream) throws IOException {
		this.writeFlags(stream);
		if (this.hasCode()) {
			stream.writeInt(this.code);
		}
		if (this.hasName()) {
			// A null name is written as an empty string, so it reads back as "" rather than null.
			// For example, flags 3 with name "ab" gives 4+4+2+2 = 12 bytes.
			stream.writeUTF(this.name == null ? "" : this.name);
		}
		if (this.hasKind()) {
			stream.writeByte(this.kind);
		}
		if (this.hasLevel()) {
			stream.writeByte(this.level);
		}
		if (this.hasLabel()) {
			// A null label is sent as an empty string, the same as a null name.
			stream.writeUTF(this.label == null ? "" : this.label);
		}
		if (this.hasEnabled()) {
			stream.writeBoolean(this.enabled);
		}
		if (this.hasSize()) {
			stream.writeShort(this.size);
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSize(short size) {
		this.size = size;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public String getName() {
		return this.name;
	}

	public byte getLevel() {
		return this.level;
	}

	public byte getKind() {
		return this.kind;
	}

	public String getLabel() {
		return this.label;
	}

	public int getCode() {
		return this.code;
	}

	public short getSize() {
		return this.size;
	}

	public boolean hasKind() {
		return (this.flags & 4) != 0;
	}

	public boolean hasLevel() {
		return (this.flags & 8) != 0;
	}

	public boolean hasLabel() {
		return (this.flags & 16) != 0;
	}

	public boolean hasName() {
		return (this.flags & 2) != 0;
	}

	public boolean hasSize() {
		return (this.flags & 64) != 0;
	}

	public boolean hasEnabled() {
		return (this.flags & 32) != 0;
	}

	public boolean hasCode() {
		return (this.flags & 1) != 0;
	}

	/**
	 * This clears only which fields are sent; the stored values stay and are sent again once their
	 * bits are added back.
	 */
	public void clearFlags() {
		this.flags = 0;
	}

	private void readFlags(DataInputStream stream) throws IOException {
		this.flags = stream.readInt();
	}

	private void writeFlags(DataOutputStream stream) throws IOException {
		stream.writeInt(this.flags);
	}

	/**
	 * The bits are ORed in, so a bit already set stays set.
	 */
	public void addFlags(int flags) {
		this.flags |= flags;
	}
}
