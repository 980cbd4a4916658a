/*
 * Reads and writes a 32-bit flag word, followed by a modified-UTF-8 string only when bit 1 is set;
 * a null string is written as empty and reads back as "".
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FlaggedText implements PacketCodec {
	private int flags;
	private String text = null;
	
	private void readFlags(DataInputStream ds) throws IOException {
		flags = ds.readInt();
	}
	
	private void writeFlags(DataOutputStream ds) throws IOException {
		ds.writeInt(flags);
	}

	public String getText() {
		return text;
	}

	@Override
	public void readFrom(DataInputStream ds) throws IOException {
		readFlags(ds);
		// With bit 1 clear, text keeps whatever value it already held.
		if (hasText()) {
			text = ds.readUTF();
		}
	}

	@Override
	public void writeTo(DataOutputStream ds) throws IOException {
		writeFlags(ds);
		if (hasText()) {
			ds.writeUTF(text == null ? "" : text);
		}
	}

	public boolean hasText() {
		return (flags & 1) != 0;
	}
}
