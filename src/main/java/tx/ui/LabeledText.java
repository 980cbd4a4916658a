/*
 * Reads and writes a 32-bit flag word, followed by a modified-UTF-8 label only when bit 1 is set;
 * a null label is written as empty and reads back as "".
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LabeledText implements PacketCodec {
	private int flags;
	private String label;

	private void readFlags(DataInputStream ds) throws IOException {
		flags = ds.readInt();
	}
	
	private void writeFlags(DataOutputStream ds) throws IOException {
		ds.writeInt(flags);
	}
	
	public String getLabel() {
		return label;
	}

	@Override
	public void readFrom(DataInputStream ds) throws IOException {
		readFlags(ds);
		// With bit 1 clear, label keeps whatever value it already held.
		if (hasLabel()) {
			label = ds.readUTF();
		}
	}

	@Override
	public void writeTo(DataOutputStream ds) throws IOException {
		writeFlags(ds);
		if (hasLabel()) {
			ds.writeUTF(label == null ? "" : label);
		}
	}

	public boolean hasLabel() {
		return (flags & 1) != 0;
	}
}
