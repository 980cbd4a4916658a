/*
 * Decodes and encodes a width and height pair that follows a 32-bit presence mask. Bit 1 marks the
 * width and bit 2 marks the height, and each is carried as a 16-bit value only when its bit is
 * set. readFrom and writeTo read and write in the same order, so a record written by one reads
 * back through the other.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Dimensions implements tx.ui.PacketCodec {

	public Dimensions() {
		width = 0;
		height = 0;
	}

	private void readFlags(DataInputStream in) throws IOException {
		flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(flags);
	}

	public short getWidth() {
		return width;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		readFlags(in);
		if (hasWidth()) {
			width = in.readShort();
		}

		if (hasHeight()) {
			height = in.readShort();
		}

	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		writeFlags(out);
		if (hasWidth()) {
			out.writeShort(width);
		}

		if (hasHeight()) {
			out.writeShort(height);
		}

	}

	public short getHeight() {
		return height;
	}

	public boolean hasHeight() {
		return (flags & 2) != 0;
	}

	public boolean hasWidth() {
		return (flags & 1) != 0;
	}

	private short width;
	private short height;
	private int flags;
}
