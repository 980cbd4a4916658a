/*
 * Reads and writes up to seven optional fields, a byte level, two strings, three shorts and an int
 * timeout, after a four-byte flag word. Fields appear on the wire in the order of their bits,
 * level at 0b1 through timeout at 0b1000000, and only when their bit is set. A caller sets values
 * through the setters and then adds the matching bits with addFlags, or starts over with
 * clearFlags.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Panel implements PacketCodec {

	private byte level;
	private String title;
	private String label;
	private short width;
	private short height;
	private short priority;
	private int timeout;

	// Presence bits for the optional fields
	private int flags;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public short getPriority() {
		return this.priority;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasLevel())
			this.level = in.readByte();
		// Strings use the two-byte length plus modified UTF-8 format of readUTF and writeUTF.
		if (this.hasTitle())
			this.title = in.readUTF();
		if (this.hasLabel())
			this.label = in.readUTF();
		if (this.hasWidth())
			this.width = in.readShort();
		if (this.hasHeight())
			this.height = in.readShort();
		if (this.hasPriority())
			this.priority = in.readShort();
		if (this.hasTimeout())
			this.timeout = in.readInt();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasLevel())
			out.writeByte(this.level);
		// A null title or label is sent as "", so after a round trip it reads back as an empty
		// string, not null.
		if (this.hasTitle())
			out.writeUTF(this.title == null ? "" : this.title);
		if (this.hasLabel())
			out.writeUTF(this.label == null ? "" : this.label);
		if (this.hasWidth())
			out.writeShort(this.width);
		if (this.hasHeight())
			out.writeShort(this.height);
		if (this.hasPriority())
			out.writeShort(this.priority);
		if (this.hasTimeout())
			out.writeInt(this.timeout);
	}

	public void setPriority(short priority) {
		this.priority = priority;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Example: after setWidth and setPriority a caller adds 0b1000 | 0b100000, giving the flag int
	 * followed by two shorts, 8 bytes in all.
	 */
	public void addFlags(int value) {
		this.flags |= value;
	}

	public void setWidth(short width) {
		this.width = width;
	}

	public short getWidth() {
		return this.width;
	}

	public String getLabel() {
		return this.label;
	}

	public short getHeight() {
		return this.height;
	}

	public byte getLevel() {
		return this.level;
	}

	public int getTimeout() {
		return this.timeout;
	}

	public boolean hasLabel() {
		return (this.flags & 0b100) != 0;
	}

	public boolean hasWidth() {
		return (this.flags & 0b1000) != 0;
	}

	public boolean hasHeight() {
		return (this.flags & 0b10000) != 0;
	}

	public boolean hasTitle() {
		return (this.flags & 0b10) != 0;
	}

	public boolean hasTimeout() {
		return (this.flags & 0b1000000) != 0;
	}

	public boolean hasPriority() {
		return (this.flags & 0b100000) != 0;
	}

	public boolean hasLevel() {
		return (this.flags & 0b1) != 0;
	}

	/**
	 * Values are kept; only their presence bits are cleared.
	 */
	public void clearFlags() {
		this.flags = 0b0;
	}

}
