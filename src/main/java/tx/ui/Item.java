/*
 * Reads and writes a record of up to seven optional fields behind a four-byte flag word: two ints,
 * two strings, a nested LineStyle, a short and a boolean. Strings use the stream's modified UTF-8
 * format with a two-byte length. The nested LineStyle is serialized into its own buffer and
 * prefixed with its byte length. readFrom and writeTo visit the fields in the same order as their
 * flag bits, from code at 0b1 to visible at 0b1000000.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Item implements PacketCodec {

	private int code;
	private String name;
	private int size;
	private String label;
	private LineStyle bounds;
	private short priority;
	private boolean visible;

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

	public void addFlags(int value) {
		this.flags |= value;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasCode())
			this.code = in.readInt();
		// readUTF expects the two-byte length and modified UTF-8 bytes that writeUTF produces.
		if (this.hasName())
			this.name = in.readUTF();
		if (this.hasSize())
			this.size = in.readInt();
		if (this.hasLabel())
			this.label = in.readUTF();
		if (this.hasBounds()) {
			int length = in.readUnsignedShort();
			// A zero length means no bounds were sent; in that case bounds keeps its previous
			// value and is not reset.
			if (length > 0) {
				byte[] contents = new byte[length];
				in.readFully(contents);
				ByteArrayInputStream byteArrayIn = new ByteArrayInputStream(contents);
				DataInputStream dataIn = new DataInputStream(byteArrayIn);
				this.bounds = null;
				this.bounds = new LineStyle();
				this.bounds.readFrom(dataIn);
				dataIn.close();
				byteArrayIn.close();
			}
		}
		if (this.hasPriority())
			this.priority = in.readShort();
		if (this.hasVisible())
			this.visible = in.readBoolean();
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasCode())
			out.writeInt(this.code);
		// A null name is sent as the empty string, so it reads back as "" rather than null.
		if (this.hasName())
			out.writeUTF(this.name == null ? "" : this.name);
		if (this.hasSize())
			out.writeInt(this.size);
		if (this.hasLabel())
			out.writeUTF(this.label == null ? "" : this.label);
		if (this.hasBounds()) {
			if (this.bounds == null) {
				out.writeShort(0);
			} else {
				ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(byteArrayOut);
				this.bounds.writeTo(dataOut);
				byte[] contents = byteArrayOut.toByteArray();
				dataOut.close();
				byteArrayOut.close();
				// The prefix is the byte length of the buffered LineStyle, so the reader knows
				// exactly how many bytes to hand to LineStyle.readFrom.
				out.writeShort(contents.length);
				out.write(contents);
			}
		}
		if (this.hasPriority())
			out.writeShort(this.priority);
		if (this.hasVisible())
			out.writeBoolean(this.visible);
	}

	public boolean isVisible() {
		return this.visible;
	}

	public int getCode() {
		return this.code;
	}

	public LineStyle getBounds() {
		return this.bounds;
	}

	public int getSize() {
		return this.size;
	}

	public String getLabel() {
		return this.label;
	}

	public String getName() {
		return this.name;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean hasSize() {
		return (this.flags & 0b100) != 0;
	}

	public boolean hasLabel() {
		return (this.flags & 0b1000) != 0;
	}

	public boolean hasBounds() {
		return (this.flags & 0b10000) != 0;
	}

	public boolean hasName() {
		return (this.flags & 0b10) != 0;
	}

	public boolean hasVisible() {
		return (this.flags & 0b1000000) != 0;
	}

	public boolean hasPriority() {
		return (this.flags & 0b100000) != 0;
	}

	/**
	 * Example: flags 0b1000010 produce the flag int, the name string, then one boolean byte for
	 * visible.
	 */
	public boolean hasCode() {
		return (this.flags & 0b1) != 0;
	}

	public void clearFlags() {
		this.flags = 0b0;
	}

}
