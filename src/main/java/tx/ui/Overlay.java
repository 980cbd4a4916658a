/*
 * Reads and writes five optional numeric fields, a byte depth, three shorts (scale, anchor,
 * margin) and an int delay, after a four-byte flag word. Each field is written only when its bit
 * is set, in the order of its bit from 0b1 to 0b10000. Setters change values only; addFlags must
 * also be called for a value to appear in the output.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Overlay implements PacketCodec {

	private byte depth;
	private short scale;
	private short anchor;
	private short margin;
	private int delay;

	// Presence bits for the optional fields
	private int flags;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public short getAnchor() {
		return this.anchor;
	}

	public void setDepth(byte depth) {
		this.depth = depth;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		// With all five bits set (0b11111) the record is 4 flag bytes plus 1 + 2 + 2 + 2 + 4,
		// which is 15 bytes.
		if (this.hasDepth())
			this.depth = in.readByte();
		if (this.hasScale())
			this.scale = in.readShort();
		if (this.hasAnchor())
			this.anchor = in.readShort();
		if (this.hasMargin())
			this.margin = in.readShort();
		if (this.hasDelay())
			this.delay = in.readInt();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasDepth())
			out.writeByte(this.depth);
		if (this.hasScale())
			out.writeShort(this.scale);
		if (this.hasAnchor())
			out.writeShort(this.anchor);
		if (this.hasMargin())
			out.writeShort(this.margin);
		if (this.hasDelay())
			out.writeInt(this.delay);
	}

	public short getScale() {
		return this.scale;
	}

	/**
	 * Bits are OR-ed in, so adding a bit twice has no further effect.
	 */
	public void addFlags(int value) {
		this.flags |= value;
	}

	public short getMargin() {
		return this.margin;
	}

	public boolean hasScale() {
		return (this.flags & 0b10) != 0;
	}

	public boolean hasAnchor() {
		return (this.flags & 0b100) != 0;
	}

	public boolean hasDepth() {
		return (this.flags & 0b1) != 0;
	}

	/**
	 * Delay is the only int field, so only this bit adds four bytes rather than one or two.
	 */
	public boolean hasDelay() {
		return (this.flags & 0b10000) != 0;
	}

	public boolean hasMargin() {
		return (this.flags & 0b1000) != 0;
	}

}
