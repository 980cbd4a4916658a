/*
 * Reads and writes a small record as a 32-bit flag word followed only by the fields whose bits are
 * set, in the order kind, style, size, with the style framed by an unsigned 16-bit byte length.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemData5 implements PacketCodec
{
	private byte kind;
	private StyleData style;
	private byte size;

	/**
	 * Presence mask: bit 0 is kind, bit 1 is style and bit 2 is size; readFrom replaces it whole.
	 */
	private int flags;

	public final byte version = 2;

	private void readFlags(DataInputStream dis) throws IOException
	{
		flags = dis.readInt();
	}

	private void writeFlags(DataOutputStream dos) throws IOException
	{
		dos.writeInt(flags);
	}

	// flags
	public boolean hasKind() { return (this.flags & (1 << 0)) != 0; } // 1
	public boolean hasStyle() { return (this.flags & (1 << 1)) != 0; } // 2
	public boolean hasSize() { return (this.flags & (1 << 2)) != 0; } // 4


	public byte getKind() {
		return kind;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	@Override
	public void readFrom(DataInputStream dis) throws IOException {
		int len;
		ByteArrayInputStream bais;
		DataInputStream dis2;
		byte [] data;
		readFlags(dis);
		// Fields whose bit is clear are left untouched.
		if (hasKind()) kind = dis.readByte();
		if (hasStyle()) {
			// A zero length, which writeTo emits for a null style, leaves style as it was.
			len = dis.readUnsignedShort();
			if (len>0) {
				data = new byte[len];
				dis.readFully(data);
				// A private buffer stops StyleData.readFrom from reading past its block.
				bais = new ByteArrayInputStream(data);
				dis2 = new DataInputStream(bais);
				style = null;
				style = new StyleData();
				style.readFrom(dis2);
				dis2.close();
				bais.close();
			}
		}
		if (hasSize()) size = dis.readByte();
	}

	@Override
	public void writeTo(DataOutputStream dos) throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream dos2;
		byte [] data;
		writeFlags(dos);
		if (hasKind()) dos.writeByte(kind);
		// Example: flags 2 with a null style writes 6 bytes, the int 2 and then a zero short.
		if (hasStyle()) {
			if (style==null) {
				dos.writeShort(0);
			} else {
				baos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(baos);
				style.writeTo(dos2);
				data = baos.toByteArray();
				dos2.close();
				baos.close();
				dos.writeShort(data.length);
				dos.write(data);
			}
		}
		if (hasSize()) dos.writeByte(size);
	}

	public void setStyle(StyleData style) {
		this.style = style;
	}

	public byte getSize() {
		return size;
	}

	public StyleData getStyle() {
		return style;
	}
}
