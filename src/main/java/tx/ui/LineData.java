/*
 * Encodes a line description as a 32-bit flag word followed by the optional left offset, top
 * offset, span, line width and line style, each present only when its bit is set. Callers use
 * addFlags and the setters to prepare an object for writeTo. readFrom replaces the flags before
 * filling the fields.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LineData implements PacketCodec
{
	private byte leftOffset;
	private byte topOffset;
	private int span;

	/**
	 * Bits 0x01 to 0x10 mark the five optional fields in wire order.
	 */
	private int flags;

	private byte lineWidth;
	private byte lineStyle;

	public LineData()
	{
		lineWidth = 0;
		lineStyle = 0;
	}

	private void readFlags(DataInputStream dis) throws IOException
	{
		flags = dis.readInt();
	}

	private void writeFlags(DataOutputStream dos) throws IOException
	{
		dos.writeInt(flags);
	}

	// flags
	public boolean hasLeftOffset() { return (this.flags & 0x0001) != 0; }
	public boolean hasTopOffset() { return (this.flags & 0x0002) != 0; }
	public boolean hasSpan() { return (this.flags & 0x0004) != 0; }
	public boolean hasLineWidth() { return (this.flags & 0x0008) != 0; }
	public boolean hasLineStyle() { return (this.flags & 0x0010) != 0; }

	/**
	 * ORs bits in and never clears them, so a field once flagged stays in every later write.
	 */
	public void addFlags(int flags) {
		this.flags |= flags;
	}

	public void setLeftOffset(byte leftOffset) {
		this.leftOffset = leftOffset;
	}

	public void setTopOffset(byte topOffset) {
		this.topOffset = topOffset;
	}

	public void setSpan(int span) {
		this.span = span;
	}

	public void setLineWidth(byte lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setLineStyle(byte lineStyle) {
		this.lineStyle = lineStyle;
	}

	@Override
	public void readFrom(DataInputStream dis) throws IOException {
		// Example: flags 0x0005 reads 9 bytes: 4 for the flags, 1 for the left offset and 4 for
		// the span. Fields whose bit is clear keep their previous values.
		readFlags(dis);
		if (hasLeftOffset()) leftOffset = dis.readByte();
		if (hasTopOffset()) topOffset = dis.readByte();
		if (hasSpan()) span = dis.readInt();
		if (hasLineWidth()) lineWidth = dis.readByte();
		if (hasLineStyle()) lineStyle = dis.readByte();
	}

	@Override
	public void writeTo(DataOutputStream dos) throws IOException {
		writeFlags(dos);
		if (hasLeftOffset()) dos.writeByte(leftOffset);
		if (hasTopOffset()) dos.writeByte(topOffset);
		if (hasSpan()) dos.writeInt(span);
		if (hasLineWidth()) dos.writeByte(lineWidth);
		if (hasLineStyle()) dos.writeByte(lineStyle);
	}
}
