/*
 * Reads and writes a small record: an int flag word, then an optional mode byte (bit 1) and an
 * optional Attribute nested as a length-prefixed block (bit 2).
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ModeDetailRecord implements PacketCodec {

	private byte mode;
	private Attribute detail;
	private int flags;

	private void readFlags(DataInputStream inputstream) throws IOException {
		flags = inputstream.readInt();
	}

	private void writeFlags(DataOutputStream outputstream) throws IOException {
		outputstream.writeInt(flags);
	}

	public byte getMode() {
		return mode;
	}

	@Override
	public void readFrom(DataInputStream inputstream) throws IOException {
		readFlags(inputstream);
		if (hasMode())
			mode = inputstream.readByte();
		if (hasDetail()) {
			// The Attribute is decoded from exactly i bytes copied out of the stream, so the outer
			// stream resumes right after the block. A length of 0 skips decoding and leaves detail
			// as it was before the call.
			int i = inputstream.readUnsignedShort();
			if (i > 0) {
				byte buffer[] = new byte[i];
				inputstream.readFully(buffer);
				ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
						buffer);
				DataInputStream datainputstream = new DataInputStream(
						bytearrayinputstream);
				detail = null;
				detail = new Attribute();
				detail.readFrom(datainputstream);
				datainputstream.close();
				bytearrayinputstream.close();
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream outputstream) throws IOException {
		writeFlags(outputstream);
		if (hasMode())
			outputstream.writeByte(mode);
		if (hasDetail())
			if (detail != null) {
				ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
				DataOutputStream dataoutputstream = new DataOutputStream(
						bytearrayoutputstream);
				detail.writeTo(dataoutputstream);
				byte buffer[] = bytearrayoutputstream.toByteArray();
				dataoutputstream.close();
				bytearrayoutputstream.close();
				outputstream.writeShort(buffer.length);
				outputstream.write(buffer);
			} else {
				outputstream.writeShort(0);
			}
	}

	public Attribute getDetail() {
		return detail;
	}

	public boolean hasDetail() {
		return (flags & 2) != 0;
	}

	public boolean hasMode() {
		return (flags & 1) != 0;
	}
}
