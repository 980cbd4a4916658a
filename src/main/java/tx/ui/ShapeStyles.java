/*
 * Carries two optional nested styles, a StyleData and a LineStyle, after a 32-bit flag word whose
 * bits 0x01 and 0x02 mark them. Each present style is framed by an unsigned 16-bit byte length. It
 * is written from a buffered encoding and read back through a buffer of exactly that size, so a
 * nested decoder cannot overrun into the next field.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShapeStyles implements PacketCodec
{
	private StyleData main;
	private LineStyle extra;

	private int flags;

	private void readFlags(DataInputStream dis) throws IOException
	{
		flags = dis.readInt();
	}

	private void writeFlags(DataOutputStream dos) throws IOException
	{
		dos.writeInt(flags);
	}

	public StyleData getMain() {
		return main;
	}

	@Override
	public void readFrom(DataInputStream dis) throws IOException {
		int len;
		ByteArrayInputStream bais;
		DataInputStream dis2;
		byte [] data;
		readFlags(dis);
		if (hasMain()) {
			// The length is 0..65535. A zero length, written when main is null, leaves main with
			// its previous value.
			len = dis.readUnsignedShort();
			if (len>0) {
				data = new byte[len];
				dis.readFully(data);
				// Bytes the nested reader leaves unused are skipped, because the outer stream has
				// already advanced by len.
				bais = new ByteArrayInputStream(data);
				dis2 = new DataInputStream(bais);
				main = null;
				main = new StyleData();
				main.readFrom(dis2);
				dis2.close();
				bais.close();
			}
		}
		// Read after main because writeTo emits main first; the two orders must stay in step.
		if (hasExtra()) {
			len = dis.readUnsignedShort();
			if (len>0) {
				data = new byte[len];
				dis.readFully(data);
				bais = new ByteArrayInputStream(data);
				dis2 = new DataInputStream(bais);
				extra = null;
				extra = new LineStyle();
				extra.readFrom(dis2);
				dis2.close();
				bais.close();
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream dos) throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream dos2;
		byte [] data;
		writeFlags(dos);
		if (hasMain()) {
			if (main==null) {
				dos.writeShort(0);
			} else {
				// Buffering first gives the byte count that must precede the encoded style.
				baos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(baos);
				main.writeTo(dos2);
				data = baos.toByteArray();
				dos2.close();
				baos.close();
				dos.writeShort(data.length);
				dos.write(data);
			}
		}
		if (hasExtra()) {
			if (extra==null) {
				dos.writeShort(0);
			} else {
				baos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(baos);
				extra.writeTo(dos2);
				data = baos.toByteArray();
				dos2.close();
				baos.close();
				dos.writeShort(data.length);
				dos.write(data);
			}
		}
	}

	public LineStyle getExtra() {
		return extra;
	}

	public boolean hasMain() { return (this.flags & 0x01) != 0; } // 1
	public boolean hasExtra() { return (this.flags & 0x02) != 0; } // 2

}
