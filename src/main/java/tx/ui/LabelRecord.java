/*
 * Encodes a label as a 4-byte flags word, then the text as a modified-UTF-8 string when bit 1 is
 * set and the scale as a 16-bit value when bit 2 is set.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LabelRecord implements PacketCodec {

	private String text;
	private short scale;

	public boolean hasText() {
		return (flags & 1) != 0;
	}

	public String getText() {
		return this.text;
	}

	public boolean hasScale() {
		return (flags & 2) != 0;
	}

	public short getScale() {
		return this.scale;
	}

	// Presence bitmask: each set bit marks a field that follows in the stream.
	private int flags;

	private void readFlags(DataInputStream d) throws IOException {
		this.flags = d.readInt();
	}

	private void writeFlags(DataOutputStream d) throws IOException {
		d.writeInt(this.flags);
	}

	@Override
	public void readFrom(DataInputStream dataInputStream) throws IOException {
		readFlags(dataInputStream);
		if (hasText()) {
			this.text = dataInputStream.readUTF();
		}

		if (hasScale()) {
			this.scale = dataInputStream.readShort();
		}
	}

	@Override
	public void writeTo(DataOutputStream dataOutputStream) throws IOException {
		// Example: flags 3 with text "ab" and scale 1 gives 4 + 4 + 2 = 10 bytes.
		writeFlags(dataOutputStream);
		if (hasText()) {
			// A null text is written as an empty string, so it reads back as "" rather than null.
			dataOutputStream.writeUTF(this.text == null ? "" : this.text);
		}

		if (hasScale()) {
			dataOutputStream.writeShort(this.scale);
		}
	}
}
