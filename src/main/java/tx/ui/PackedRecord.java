/*
 * Reads and writes a 32-bit flag word followed by up to four optional sections in fixed order: a
 * byte array (bit 1), an int array (bit 2), a single tag byte (bit 4) and a boolean array (bit 8).
 * Each array carries a 16-bit signed count, and a null array is written as count 0, so it reads
 * back as null. readFrom and writeTo must list the sections in the same order.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PackedRecord extends NullData implements PacketCodec {
	private int flags;
	private byte[] bytes;
	private int[] ints;
	private byte tag;
	private boolean[] toggles = null;
	
	private void readFlags(DataInputStream ds) throws IOException {
		flags = ds.readInt();
	}
	
	private void writeFlags(DataOutputStream ds) throws IOException {
		ds.writeInt(flags);
	}

	@Override
	public void readFrom(DataInputStream ds) throws IOException {
		readFlags(ds);
		if (hasBytes()) {
			bytes = null;
			short byteCount = ds.readShort();
			// A count of zero or below leaves bytes null rather than an empty array.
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
		// The tag has no count prefix, and with bit 4 clear it keeps its previous value.
		if (hasTag()) {			
			tag = ds.readByte();
		}
		if (hasToggles()) {
			toggles = null;
			short toggleCount = ds.readShort();
			if (toggleCount > 0) {				
				toggles = new boolean[toggleCount];
				for (int i = 0; i < toggles.length; i++) {
					toggles[i] = ds.readBoolean();
				}
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream ds) throws IOException {
		writeFlags(ds);
		if (hasBytes()) {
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
		if (hasTag()) {
			ds.writeByte(tag);
		}
		if (hasToggles()) {
			// Each boolean takes one byte on the stream.
			int i, n = (toggles == null ? 0 : toggles.length);
			ds.writeShort(n);
			for (i = 0; i < n; i++) {
				ds.writeBoolean(toggles[i]);
			}
		}
	}
	
	public boolean hasBytes() {
		return (flags & 1) != 0;
	}
	
	public boolean hasInts() {
		return (flags & 2) != 0;
	}
	
	public boolean hasToggles() {
		return (flags & 8) != 0;
	}
	
	public boolean hasTag() {
		return (flags & 4) != 0;
	}
}
