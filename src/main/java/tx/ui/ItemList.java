/*
 * Reads and writes an optional list of Item records behind a four-byte flag word. Each Item is
 * serialized into its own buffer and written as a two-byte length followed by those bytes, so the
 * reader can cut out each record before decoding it. Each nested Item carries its own flag word
 * inside its bytes.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemList implements PacketCodec {

	private Item[] items;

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
		if (this.hasItems()) {
			this.items = null;
			// The count is read as a signed short; zero or below leaves items null.
			short itemsLength = in.readShort();
			if (itemsLength > 0) {
				this.items = new Item[itemsLength];
				int offset = 0;
				while (offset < itemsLength) {
					int length = in.readUnsignedShort();
					// A zero length stands for a null element and leaves that slot null.
					if (length > 0) {
						byte[] contents = new byte[length];
						in.readFully(contents);
						ByteArrayInputStream byteArrayIn = new ByteArrayInputStream(contents);
						DataInputStream dataIn = new DataInputStream(byteArrayIn);
						this.items[offset] = null;
						this.items[offset] = new Item();
						this.items[offset].readFrom(dataIn);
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
		if (this.hasItems()) {
			int itemsLength;
			if (this.items == null) {
				itemsLength = 0;
			} else {
				itemsLength = this.items.length;
			}
			// A null array writes count 0, which readFrom turns into a null array.
			out.writeShort(itemsLength);
			int offset = 0;
			while (offset < itemsLength) {
				if (this.items[offset] == null) {
					out.writeShort(0);
				} else {
					ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
					DataOutputStream dataOut = new DataOutputStream(byteArrayOut);
					// Writing into a byte buffer first gives the exact length, for example 9 bytes
					// for an Item with only code set (4 flag bytes, 4 code bytes) plus the 2-byte
					// prefix on the wire, 11 in all.
					this.items[offset].writeTo(dataOut);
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

	public Item[] getItems() {
		return this.items;
	}

	public boolean hasItems() {
		return (this.flags & 0b1) != 0;
	}

}
