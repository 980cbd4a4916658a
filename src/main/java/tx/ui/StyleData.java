/*
 * Serialises a style record of up to sixteen optional fields after a 32-bit flag word whose bits
 * 0x0001 to 0x8000 each mark one field, in ascending bit order. Scalars are written raw through
 * DataOutputStream, and label uses modified UTF-8. Each nested object (tint, border, shadow,
 * padding, margin, alignment, font, rotation) is framed by an unsigned 16-bit length and decoded
 * from its own buffer. Callers set the flags with addFlags or clearFlags and fill the fields
 * before writeTo. readFrom replaces the flags and overwrites only the flagged fields.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StyleData implements PacketCodec
{
	/**
	 * Nested fields stay null until readFrom decodes a non-empty block for them; writeTo encodes a
	 * null one as a zero length.
	 */
	public StyleData()
	{
		border = null;
		shadow = null;
		padding = null;
		margin = null;
		alignment = null;
		rotation = null;
	}

	private long time;

	private int width;

	private String label;
	private short weight;

	private int color;
	private byte opacity;
	private LineStyle tint;

	private byte alignH;
	private byte alignV;
	private Texture border;
	private Schedule shadow;

	private PackedRecord padding;
	private FlaggedText margin;

	private Shape alignment;

	private DataBlock font;

	private LabeledText rotation;

	/**
	 * Bits above 0x8000 are stored and written back, but they select no field.
	 */
	private int flags;

	private void readFlags(DataInputStream dis) throws IOException
	{
		flags = dis.readInt();
	}

	private void writeFlags(DataOutputStream dos) throws IOException
	{
		dos.writeInt(flags);
	}

	// flags
	public boolean hasTime() { return (this.flags & 0x0001) != 0; }
	public boolean hasWidth() { return (this.flags & 0x0002) != 0; }

	public boolean hasLabel() { return (this.flags & 0x0004) != 0; }
	public boolean hasWeight() { return (this.flags & 0x0008) != 0; }
	public boolean hasColor() { return (this.flags & 0x0010) != 0; }
	public boolean hasOpacity() { return (this.flags & 0x0020) != 0; }
	public boolean hasTint() { return (this.flags & 0x0040) != 0; }

	public boolean hasAlignH() { return (this.flags & 0x0080) != 0; }
	public boolean hasAlignV() { return (this.flags & 0x0100) != 0; }
	public boolean hasBorder() { return (this.flags & 0x0200) != 0; }
	public boolean hasShadow() { return (this.flags & 0x0400) != 0; }

	public boolean hasPadding() { return (this.flags & 0x0800) != 0; }
	public boolean hasMargin() { return (this.flags & 0x1000) != 0; }
	public boolean hasAlignment() { return (this.flags & 0x2000) != 0; }
	public boolean hasFont() { return (this.flags & 0x4000) != 0; }
	public boolean hasRotation() { return (this.flags & 0x8000) != 0; }

	/**
	 * ORs bits in and never clears any, so call clearFlags first to drop fields. Example:
	 * addFlags(0x0011) after clearFlags makes writeTo emit 16 bytes: the flags, the time and the
	 * color.
	 */
	public void addFlags(int flags) {
		this.flags |= flags;
	}

	/**
	 * With no bits set, writeTo emits only the 4-byte flag word.
	 */
	public void clearFlags() {
		this.flags = 0;
	}

	// palette colours as ARGB hex strings
	public static final String[] COLOR_NAMES = {
			"FFFFFFFF",
			"FF22AC38",
			"FF00AEEF",
			"FFFF00FF",
			"FFFFF200",
			"FFF9A504",
			"FFF01F3D",
			"FF69002A",
			"FF7FFFAA",
			"FF9400D3"
	};
	// palette colours as ARGB ints
	public static final int[] COLOR_VALUES = {
			(android.graphics.Color.WHITE),
			(0xFF22AC38),
			(0xFF00AEEF),
			(android.graphics.Color.MAGENTA),
			(0xFFFFF200),
			(0xFFF9A504),
			(0xFFF01F3D),
			(0xFF69002A)
	};

	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	public int getWidth() {
		return width;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public LineStyle getTint() {
		return tint;
	}

	public byte getOpacity() {
		return opacity;
	}

	public String getLabel() {
		return label;
	}

	public LabeledText getRotation() {
		return rotation;
	}

	public Schedule getShadow() {
		return shadow;
	}

	public Texture getBorder() {
		return border;
	}

	@Override
	public void readFrom(DataInputStream dis) throws IOException {
		int len;
		ByteArrayInputStream bais;
		DataInputStream dis2;
		byte [] data;
		// The order of the checks below must match writeTo exactly; a mismatch shifts every later
		// field.
		readFlags(dis);
		if (hasTime()) time = dis.readLong();
		if (hasWidth()) width = dis.readInt();
		// readUTF takes a 2-byte length and then modified UTF-8, matching writeUTF below.
		if (hasLabel()) label = dis.readUTF();
		if (hasWeight()) weight = dis.readShort();
		if (hasColor()) color = dis.readInt();
		if (hasOpacity()) opacity = dis.readByte();
		if (hasTint()) {
			// The length is 0..65535, and a zero length leaves tint unchanged. readFully throws
			// EOFException if the stream ends before len bytes arrive.
			len = dis.readUnsignedShort();
			if (len>0) {
				data = new byte[len];
				dis.readFully(data);
				// A buffer sized to len stops LineStyle.readFrom from consuming the next field.
				// Any bytes it leaves unread are skipped, because the outer stream has already
				// moved past them.
				bais = new ByteArrayInputStream(data);
				dis2 = new DataInputStream(bais);
				tint = null;
				tint = new LineStyle();
				tint.readFrom(dis2);
				dis2.close();
				bais.close();
			}
		}
		// alignH and alignV sit between tint and border on the wire.
		if (hasAlignH()) alignH = dis.readByte();
		if (hasAlignV()) alignV = dis.readByte();
		// Border, shadow, padding, margin, alignment, font and rotation follow the same framed
		// pattern as tint, each with its own type.
		if (hasBorder()) {
			len = dis.readUnsignedShort();
			if (len>0) {
				data = new byte[len];
				dis.readFully(data);
				bais = new ByteArrayInputStream(data);
				dis2 = new DataInputStream(bais);
				border = null;
				border = new Texture();
				border.readFrom(dis2);
				dis2.close();
				bais.close();
			}
		}
		if (hasShadow()) {
			len = dis.readUnsignedShort();
			if (len>0) {
				data = new byte[len];
				dis.readFully(data);
				bais = new ByteArrayInputStream(data);
				dis2 = new DataInputStream(bais);
				shadow = null;
				shadow = new Schedule();
				shadow.readFrom(dis2);
				dis2.close();
				bais.close();
			}
		}
		if (hasPadding()) {
			len = dis.readUnsignedShort();
			if (len>0) {
				data = new byte[len];
				dis.readFully(data);
				bais = new ByteArrayInputStream(data);
				dis2 = new DataInputStream(bais);
				padding = null;
				padding = new PackedRecord();
				padding.readFrom(dis2);
				dis2.close();
				bais.close();
			}
		}
		if (hasMargin()) {
			len = dis.readUnsignedShort();
			if (len>0) {
				data = new byte[len];
				dis.readFully(data);
				bais = new ByteArrayInputStream(data);
				dis2 = new DataInputStream(bais);
				margin = null;
				margin = new FlaggedText();
				margin.readFrom(dis2);
				dis2.close();
				bais.close();
			}
		}
		if (hasAlignment()) {
			len = dis.readUnsignedShort();
			if (len>0) {
				data = new byte[len];
				dis.readFully(data);
				bais = new ByteArrayInputStream(data);
				dis2 = new DataInputStream(bais);
				alignment = null;
				alignment = new Shape();
				alignment.readFrom(dis2);
				dis2.close();
				bais.close();
			}
		}
		if (hasFont()) {
			len = dis.readUnsignedShort();
			if (len>0) {
				data = new byte[len];
				dis.readFully(data);
				bais = new ByteArrayInputStream(data);
				dis2 = new DataInputStream(bais);
				font = null;
				font = new DataBlock();
				font.readFrom(dis2);
				dis2.close();
				bais.close();
			}
		}
		if (hasRotation()) {
			len = dis.readUnsignedShort();
			if (len>0) {
				data = new byte[len];
				dis.readFully(data);
				bais = new ByteArrayInputStream(data);
				dis2 = new DataInputStream(bais);
				rotation = null;
				rotation = new LabeledText();
				rotation.readFrom(dis2);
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
		if (hasTime()) dos.writeLong(time);
		if (hasWidth()) dos.writeInt(width);
		// A null label is written as an empty string, so it reads back as "" rather than null.
		// writeUTF throws UTFDataFormatException above 65535 encoded bytes.
		if (hasLabel()) dos.writeUTF(label==null?"":label);
		if (hasWeight()) dos.writeShort(weight);
		if (hasColor()) dos.writeInt(color);
		if (hasOpacity()) dos.writeByte(opacity);
		if (hasTint()) {
			// A null nested object is written as a zero length, which readFrom skips without
			// creating an object.
			if (tint==null) {
				dos.writeShort(0);
			} else {
				// Encoding to a buffer first yields the byte count that must precede the data.
				baos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(baos);
				tint.writeTo(dos2);
				data = baos.toByteArray();
				dos2.close();
				baos.close();
				dos.writeShort(data.length);
				dos.write(data);
			}
		}
		if (hasAlignH()) dos.writeByte(alignH);
		if (hasAlignV()) dos.writeByte(alignV);
		// The remaining nested fields repeat the tint layout in the same bit order as readFrom.
		if (hasBorder()) {
			if (border==null) {
				dos.writeShort(0);
			} else {
				baos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(baos);
				border.writeTo(dos2);
				data = baos.toByteArray();
				dos2.close();
				baos.close();
				dos.writeShort(data.length);
				dos.write(data);
			}
		}
		if (hasShadow()) {
			if (shadow==null) {
				dos.writeShort(0);
			} else {
				baos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(baos);
				shadow.writeTo(dos2);
				data = baos.toByteArray();
				dos2.close();
				baos.close();
				dos.writeShort(data.length);
				dos.write(data);
			}
		}
		if (hasPadding()) {
			if (padding==null) {
				dos.writeShort(0);
			} else {
				baos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(baos);
				padding.writeTo(dos2);
				data = baos.toByteArray();
				dos2.close();
				baos.close();
				dos.writeShort(data.length);
				dos.write(data);
			}
		}
		if (hasMargin()) {
			if (margin==null) {
				dos.writeShort(0);
			} else {
				baos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(baos);
				margin.writeTo(dos2);
				data = baos.toByteArray();
				dos2.close();
				baos.close();
				dos.writeShort(data.length);
				dos.write(data);
			}
		}
		if (hasAlignment()) {
			if (alignment==null) {
				dos.writeShort(0);
			} else {
				baos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(baos);
				alignment.writeTo(dos2);
				data = baos.toByteArray();
				dos2.close();
				baos.close();
				dos.writeShort(data.length);
				dos.write(data);
			}
		}
		if (hasFont()) {
			if (font==null) {
				dos.writeShort(0);
			} else {
				baos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(baos);
				font.writeTo(dos2);
				data = baos.toByteArray();
				dos2.close();
				baos.close();
				dos.writeShort(data.length);
				dos.write(data);
			}
		}
		if (hasRotation()) {
			if (rotation==null) {
				dos.writeShort(0);
			} else {
				baos = new ByteArrayOutputStream();
				dos2 = new DataOutputStream(baos);
				rotation.writeTo(dos2);
				data = baos.toByteArray();
				dos2.close();
				baos.close();
				dos.writeShort(data.length);
				dos.write(data);
			}
		}
	}

	public Shape getAlignment() {
		return alignment;
	}

	public DataBlock getFont() {
		return font;
	}

	public byte getAlignH() {
		return alignH;
	}

	/**
	 * Returns alignV, the byte read and written under bit 0x0100.
	 */
	public byte getBound() {
		return alignV;
	}

	public FlaggedText getMargin() {
		return margin;
	}

	public short getWeight() {
		return weight;
	}
}
