/*
 * Reads and writes an optional byte kind and an optional nested Item after a four-byte flag word,
 * kind first. The Item is serialized into its own buffer and written with a two-byte length before
 * it, where length 0 stands for no Item.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemSlot implements PacketCodec {

	private byte kind;
	private Item item;

	// Presence bits for the optional fields
	private int flags;

	private void readFlags(DataInputStream in) throws IOException {
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(this.flags);
	}

	public byte getKind() {
		return this.kind;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		this.readFlags(in);
		if (this.hasKind())
			this.kind = in.readByte();
		if (this.hasItem()) {
			// When the length is zero, item keeps its previous value; it is only replaced when
			// bytes are present.
			int length = in.readUnsignedShort();
			if (length > 0) {
				byte[] contents = new byte[length];
				in.readFully(contents);
				ByteArrayInputStream byteArrayIn = new ByteArrayInputStream(contents);
				DataInputStream dataIn = new DataInputStream(byteArrayIn);
				this.item = null;
				this.item = new Item();
				this.item.readFrom(dataIn);
				dataIn.close();
				byteArrayIn.close();
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		this.writeFlags(out);
		// Only the low eight bits of kind are written, as a single byte.
		if (this.hasKind())
			out.writeByte(this.kind);
		if (this.hasItem()) {
			// A null item with bit 0b10 set is sent as length 0, so the field is present but
			// carries no body.
			if (this.item == null) {
				out.writeShort(0);
			} else {
				ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(byteArrayOut);
				this.item.writeTo(dataOut);
				byte[] contents = byteArrayOut.toByteArray();
				dataOut.close();
				byteArrayOut.close();
				out.writeShort(contents.length);
				out.write(contents);
			}
		}
	}

	public Item getItem() {
		return this.item;
	}

	public boolean hasItem() {
		return (this.flags & 0b10) != 0;
	}

	public boolean hasKind() {
		return (this.flags & 0b1) != 0;
	}

}
