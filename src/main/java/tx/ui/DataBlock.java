/*
 * Reads and writes a 32-bit flag word followed by optional byte-array, int-array and string
 * sections, each present only when its bit (1, 2 or 4) is set. Both directions walk the sections
 * in the same fixed order, so any change to one must be mirrored in the other.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DataBlock implements PacketCodec {
	private int flags;
	private byte[] bytes;
	private int[] ints;
	private String text;
	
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
		// Each array is preceded by a 16-bit signed count, and a count of zero or below leaves the
		// field null instead of an empty array.
		if (hasBytes()) {
			bytes = null;
			short byteCount = ds.readShort();
			if (byteCount > 0) {				
				bytes = new byte[byteCount];
				for (int i = 0; i < bytes.length; i++) {
					bytes[i] = ds.readByte();
				}
			}
		}
		if (hasInts()) {
			ints = null;
			short intCount = ds.readShort();
			if (intCount > 0) {				
				ints = new int[intCount];
				for (int i = 0; i < ints.length; i++) {
					ints[i] = ds.readInt();
				}
			}
		}
		if (hasText()) {			
			text = ds.readUTF();
		}
	}

	@Override
	public void writeTo(DataOutputStream ds) throws IOException {
		writeFlags(ds);
		if (hasBytes()) {
			// A null array is written as count 0, so it reads back as null.
			int i, n = (bytes == null ? 0 : bytes.length);
			ds.writeShort(n);
			for (i = 0; i < n; i++) {
				ds.writeByte(bytes[i]);
			}
		}
		if (hasInts()) {
			int i, n = (ints == null ? 0 : ints.length);
			ds.writeShort(n);
			for (i = 0; i < n; i++) {
				ds.writeInt(ints[i]);
			}
		}
		if (hasText()) {
			// Null text is written as an empty string, so after a round trip it reads back as ""
			// rather than null.
			ds.writeUTF(text == null ? "" : text);
		}
	}
	
	public boolean hasBytes() {
		return (flags & 1) != 0;
	}
	
	public boolean hasInts() {
		return (flags & 2) != 0;
	}
	
	public boolean hasText() {
		return (flags & 4) != 0;
	}
}
