/*
 * Reads and writes up to four scalar fields, width, height, visible and depth, after a four-byte
 * flag word, each only when its bit is set and always in that order. Setters change values only,
 * so a caller sets a value and then calls addFlags with the matching bit, or clearFlags to start
 * again with no fields.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Frame implements PacketCodec {

	private int width;
	private int height;
	private boolean visible;
	private int depth;

	// Presence bits for the optional fields
	private int flags;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public int getHeight() {
		return this.height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		// With all four bits set (0b1111) a record takes 4 flag bytes plus 4 + 4 + 1 + 4, which is
		// 17 bytes.
		if (this.hasWidth())
			this.width = in.readInt();
		if (this.hasHeight())
			this.height = in.readInt();
		if (this.hasVisible())
			this.visible = in.readBoolean();
		if (this.hasDepth())
			this.depth = in.readInt();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasWidth())
			out.writeInt(this.width);
		if (this.hasHeight())
			out.writeInt(this.height);
		if (this.hasVisible())
			out.writeBoolean(this.visible);
		if (this.hasDepth())
			out.writeInt(this.depth);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void addFlags(int value) {
		this.flags |= value;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public int getWidth() {
		return this.width;
	}

	public boolean hasWidth() {
		return (this.flags & 0b1) != 0;
	}

	public boolean hasHeight() {
		return (this.flags & 0b10) != 0;
	}

	public boolean hasDepth() {
		return (this.flags & 0b1000) != 0;
	}

	public boolean hasVisible() {
		return (this.flags & 0b100) != 0;
	}

	/**
	 * Field values stay as they are; they just stop being written until their bits are added
	 * again.
	 */
	public void clearFlags() {
		this.flags = 0b0;
	}

}
