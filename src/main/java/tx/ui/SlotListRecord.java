/*
 * Encodes a list of component slots as a 4-byte flags word, a 16-bit revision when bit 1 is set
 * and a tag byte when bit 2 is set. When bit 4 is set, a signed 16-bit count of ComponentRecord
 * entries follows, each behind an unsigned 16-bit byte length. Flags change only in readFrom.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SlotListRecord implements PacketCodec {

	private short revision;
	private byte tag;
	private ComponentRecord[] slots;

	public boolean hasRevision() {
		return (flags & 1) != 0;
	}

	public boolean hasTag() {
		return (flags & 2) != 0;
	}

	public boolean hasSlots() {
		return (flags & 4) != 0;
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
		if (hasRevision()) {
			revision = dataInputStream.readShort();
		}

		if (hasTag()) {
			tag = dataInputStream.readByte();
		}

		if (hasSlots()) {
			// Clearing slots first means a count of zero or less leaves null rather than an
			// earlier array.
			slots = null;
			short count = dataInputStream.readShort();
			if (count > 0) {
				slots = new ComponentRecord[count];
				for (k = 0; k < count; k++) {
					int len = dataInputStream.readUnsignedShort();
					// A zero length leaves slots[k] null; otherwise the slot is decoded from a
					// buffer of exactly len bytes.
					if (len > 0) {
						byte[] buf = new byte[len];
						dataInputStream.readFully(buf);
						ByteArrayInputStream baos = new ByteArrayInputStream(buf);
						DataInputStream dis = new DataInputStream(baos);
						slots[k] = null;
						slots[k] = new ComponentRecord();
						slots[k].readFrom(dis);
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
		if (hasRevision()) {
			dataOutputStream.writeShort(revision);
		}

		if (hasTag()) {
			dataOutputStream.writeByte(tag);
		}

		if (hasSlots()) {
			// A null slots array is written as count 0 and reads back as null, not as an empty
			// array.
			int count = (slots == null) ? 0 : slots.length;
			dataOutputStream.writeShort(count);
			for (k = 0; k < count; k++) {
				if (slots[k] == null) {
					dataOutputStream.writeShort(0);
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					slots[k].writeTo(dos);
					byte[] bytes = baos.toByteArray();
					dos.close();
					baos.close();
					dataOutputStream.writeShort(bytes.length);
					dataOutputStream.write(bytes);
				}
			}
		}
	}

	public ComponentRecord[] getSlots() {
		return slots;
	}
}
