/*
 * Decodes and encodes a list of nested Item records and a list of 16-bit indices behind a 32-bit
 * presence mask, with bit 1 for slots and bit 2 for indices. Each Item is framed by an unsigned
 * 16-bit byte length and parsed from its own in-memory stream. The index list is a 16-bit count
 * followed by that many shorts. Both methods handle slots before indices.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SlotTable implements tx.ui.PacketCodec {

	public SlotTable() {
		slots = null;
		indices = null;
	}

	private void readFlags(DataInputStream in) throws IOException {
		flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(flags);
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		readFlags(in);
		if (hasSlots()) {
			slots = null;
			// The count is signed: 0 or a negative value leaves slots null, and a frame length of
			// 0 leaves that slot null.
			short count = in.readShort();
			if (count > 0) {
				slots = new Item[count];
				for (int i = 0; i < count; ++i) {
					int size = in.readUnsignedShort();
					if (size > 0) {
						byte content[] = new byte[size];
						in.readFully(content);
						ByteArrayInputStream byteIn = new ByteArrayInputStream(
								content);
						DataInputStream dataIn = new DataInputStream(byteIn);
						slots[i] = null;
						slots[i] = new Item();
						slots[i].readFrom(dataIn);
						dataIn.close();
						byteIn.close();
					}
				}

			}
		}

		if (hasIndices()) {
			indices = null;
			// A count of 0 or less leaves indices null rather than empty.
			short count = in.readShort();
			if (count > 0) {
				indices = new short[count];
				for (int i = 0; i < count; ++i) {
					indices[i] = in.readShort();
				}

			}
		}

	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		writeFlags(out);
		if (hasSlots()) {
			int count = slots == null ? 0 : slots.length;
			out.writeShort(count);
			for (int i = 0; i < count; ++i) {
				// A null slot becomes a bare zero length, which readFrom reads back as null.
				if (slots[i] == null) {
					out.writeShort(0);
					continue;
				}
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(byteOut);
				slots[i].writeTo(dataOut);
				byte content[] = byteOut.toByteArray();
				dataOut.close();
				byteOut.close();
				// The frame length is written in 16 bits and read back unsigned, so readFrom
				// expects each Item encoding to fit in 65535 bytes.
				out.writeShort(content.length);
				out.write(content);
			}

		}
		if (hasIndices()) {
			int count = indices == null ? 0 : indices.length;
			out.writeShort(count);
			for (int i = 0; i < count; ++i) {
				out.writeShort(indices[i]);
			}

		}
	}

	public Item[] getSlots() {
		return slots;
	}

	public short[] getIndices() {
		return indices;
	}

	public boolean hasIndices() {
		return (flags & 2) != 0;
	}

	public boolean hasSlots() {
		return (flags & 1) != 0;
	}

	private int flags;
	private Item slots[];
	private short indices[];
}
