/*
 * Reads and writes a list of nested entries in a binary stream. The stream holds a 4-byte flags
 * word, then, only when bit 1 is set, a signed 16-bit count and, for each element, an unsigned
 * 16-bit byte length followed by that element's own encoding. readFrom and writeTo must keep this
 * layout in step.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BlockListRecord implements PacketCodec {

	private EntryRecord[] blocks;

	public boolean hasBlocks() {
		return (flags & 1) != 0;
	}

	// Presence bitmask: each set bit marks a field that follows in the stream.
	private int flags;

	private void readFlags(DataInputStream in) throws IOException {
		flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(flags);
	}

	@Override
	public void readFrom(DataInputStream dataInputStream) throws IOException {
		int k;
		readFlags(dataInputStream);
		// With bit 1 clear, blocks keeps whatever it held before the call.
		if (hasBlocks()) {
			blocks = null;
			short count = dataInputStream.readShort();
			if (count > 0) {
				blocks = new EntryRecord[count];
				for (k = 0; k < count; k++) {
					int len = dataInputStream.readUnsignedShort();
					// A zero length leaves the slot null; writeTo emits 0 for a null element, so
					// nulls round-trip.
					if (len > 0) {
						byte[] buf = new byte[len];
						dataInputStream.readFully(buf);
						ByteArrayInputStream baos = new ByteArrayInputStream(buf);
						DataInputStream dis = new DataInputStream(baos);
						blocks[k] = null;
						blocks[k] = new EntryRecord();
						blocks[k].readFrom(dis);
						dis.close();
						baos.close();

					}
				}
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream dataOutputStream) throws IOException {
		int k;
		writeFlags(dataOutputStream);
		if (hasBlocks()) {
			int count = (blocks == null) ? 0 : blocks.length;
			dataOutputStream.writeShort(count);
			for (k = 0; k < count; k++) {
				if (blocks[k] == null) {
					dataOutputStream.writeShort(0);
				} else {
					// Encoding into a buffer first gives the byte length to write ahead of the
					// element.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					blocks[k].writeTo(dos);
					byte[] bytes = baos.toByteArray();
					dos.close();
					baos.close();
					dataOutputStream.writeShort(bytes.length);
					dataOutputStream.write(bytes);
				}
			}
		}
	}

	public EntryRecord[] getBlocks() {
		return blocks;
	}
}
