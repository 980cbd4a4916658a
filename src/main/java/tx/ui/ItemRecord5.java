/*
 * Reads and writes a record made of an int flag word followed by up to five optional parts: a
 * level byte (bit 1), a length-prefixed list of TripleSectionRecord items (2), an enabled boolean
 * (4), a visible boolean (8) and a UTF label (0x10). The parts appear on the wire in that
 * ascending order. readFrom and writeTo test the bits in the same sequence, so changing one method
 * means changing the other.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemRecord5 implements PacketCodec {

	private byte level;
	private TripleSectionRecord[] items;
	private boolean enabled;
	private boolean visible;
	private String label;
	private int flags;

	private void readFlags(DataInputStream inputstream) throws IOException {
		flags = inputstream.readInt();
	}

	private void writeFlags(DataOutputStream outputstream) throws IOException {
		outputstream.writeInt(flags);
	}

	@Override
	public void readFrom(DataInputStream inputstream) throws IOException {
		readFlags(inputstream);
		// With flags 0x19 (bits 1, 8 and 0x10), the stream after the flag word holds one level
		// byte, one boolean for visible and then the label. Items and enabled are skipped and keep
		// their previous values.
		if (hasLevel())
			level = inputstream.readByte();
		if (hasItems()) {
			items = null;
			// The count is signed, and a value of zero or below leaves items null.
			short count = inputstream.readShort();
			if (count > 0) {
				items = new TripleSectionRecord[count];
				for (int i = 0; i < count; i++) {
					// An item of length 0 stays null. For any other length, exactly j bytes are
					// copied before decoding, so an item that reads less than its length cannot
					// leave the outer stream partway through that item.
					int j = inputstream.readUnsignedShort();
					if (j > 0) {
						byte buffer[] = new byte[j];
						inputstream.readFully(buffer);
						ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
								buffer);
						DataInputStream datainputstream = new DataInputStream(
								bytearrayinputstream);
						items[i] = null;
						items[i] = new TripleSectionRecord();
						items[i].readFrom(datainputstream);
						datainputstream.close();
						bytearrayinputstream.close();
					}
				}

			}
		}
		if (hasEnabled())
			enabled = inputstream.readBoolean();
		if (hasVisible())
			visible = inputstream.readBoolean();
		if (hasLabel())
			label = inputstream.readUTF();
	}

	@Override
	public void writeTo(DataOutputStream outputstream) throws IOException {
		writeFlags(outputstream);
		if (hasLevel())
			outputstream.writeByte(level);
		if (hasItems()) {
			// When bit 2 is set, a null items array still writes a count of 0, which reads back as
			// null.
			int i = items != null ? items.length : 0;
			outputstream.writeShort(i);
			for (int j = 0; j < i; j++)
				if (items[j] != null) {
					ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
					DataOutputStream dataoutputstream = new DataOutputStream(
							bytearrayoutputstream);
					items[j].writeTo(dataoutputstream);
					byte buffer[] = bytearrayoutputstream.toByteArray();
					dataoutputstream.close();
					bytearrayoutputstream.close();
					outputstream.writeShort(buffer.length);
					outputstream.write(buffer);
				} else {
					outputstream.writeShort(0);
				}

		}
		if (hasEnabled())
			outputstream.writeBoolean(enabled);
		if (hasVisible())
			outputstream.writeBoolean(visible);
		if (hasLabel())
			outputstream.writeUTF(label != null ? label : "");
	}

	public boolean isEnabled() {
		return enabled;
	}

	public TripleSectionRecord[] getItems() {
		return items;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getLabel() {
		return label;
	}

	public byte getLevel() {
		return level;
	}

	public boolean hasItems() {
		return (flags & 2) != 0;
	}

	public boolean hasEnabled() {
		return (flags & 4) != 0;
	}

	public boolean hasLevel() {
		return (flags & 1) != 0;
	}

	public boolean hasLabel() {
		return (flags & 0x10) != 0;
	}

	public boolean hasVisible() {
		return (flags & 8) != 0;
	}
}
