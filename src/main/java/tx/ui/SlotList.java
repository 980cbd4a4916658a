/*
 * Reads and writes an optional list of ItemSlot records behind a four-byte flag word. Each slot is
 * serialized into its own buffer and sent as a two-byte length followed by those bytes; a zero
 * length stands for a null slot. Each slot carries its own flags and may hold a nested Item framed
 * the same way, giving two levels of length prefixes.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SlotList implements PacketCodec {

	private ItemSlot[] slots;

	// Presence bits for the optional fields
	private int flags;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasSlots()) {
			this.slots = null;
			// The count is read as a signed short; zero or below leaves slots null.
			short slotsLength = in.readShort();
			if (slotsLength > 0) {
				this.slots = new ItemSlot[slotsLength];
				int offset = 0;
				while (offset < slotsLength) {
					// The length is read unsigned, matching the writeShort of the buffer length in
					// writeTo.
					int length = in.readUnsignedShort();
					if (length > 0) {
						byte[] contents = new byte[length];
						in.readFully(contents);
						ByteArrayInputStream byteArrayIn = new ByteArrayInputStream(contents);
						DataInputStream dataIn = new DataInputStream(byteArrayIn);
						this.slots[offset] = null;
						this.slots[offset] = new ItemSlot();
						this.slots[offset].readFrom(dataIn);
						dataIn.close();
						byteArrayIn.close();
					}
					++offset;
				}
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		if (this.hasSlots()) {
			int slotsLength;
			if (this.slots == null) {
				slotsLength = 0;
			} else {
				slotsLength = this.slots.length;
			}
			out.writeShort(slotsLength);
			int offset = 0;
			while (offset < slotsLength) {
				// A null slot is written as length 0 with no body, and readFrom leaves that
				// position null.
				if (this.slots[offset] == null) {
					out.writeShort(0);
				} else {
					ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
					DataOutputStream dataOut = new DataOutputStream(byteArrayOut);
					// Example: a slot with only kind set serializes to 5 bytes (4 flag bytes, 1
					// kind byte) and is sent as the short 5 and those bytes, 7 in all.
					this.slots[offset].writeTo(dataOut);
					byte[] contents = byteArrayOut.toByteArray();
					dataOut.close();
					byteArrayOut.close();
					out.writeShort(contents.length);
					out.write(contents);
				}
				++offset;
			}
		}
	}

	public ItemSlot[] getSlots() {
		return this.slots;
	}

	public boolean hasSlots() {
		return (this.flags & 0b1) != 0;
	}

}
