/*
 * Handles a record made of an int flag word, then an optional int code (bit 1), a UTF name (bit 2)
 * and a list of ItemRecord5 entries (bit 4). Each item is framed by its own unsigned 16-bit
 * length. That way the ItemRecord5 decoder, which itself reads nested TripleSectionRecord lists,
 * works on a separate buffer and cannot run into the next item.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NamedItemsRecord implements PacketCodec {

	private int code;
	private String name;
	private ItemRecord5[] items;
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
		if (hasCode())
			code = inputstream.readInt();
		if (hasName())
			name = inputstream.readUTF();
		if (hasItems()) {
			items = null;
			// A count of zero or below leaves items null, and any array from an earlier read is
			// dropped first.
			short count = inputstream.readShort();
			if (count > 0) {
				items = new ItemRecord5[count];
				for (int i = 0; i < count; i++) {
					// A length of 0 keeps items[i] null. Any other length reads exactly those
					// bytes, so bytes an ItemRecord5 leaves unread are discarded along with the
					// buffer.
					int j = inputstream.readUnsignedShort();
					if (j > 0) {
						byte buffer[] = new byte[j];
						inputstream.readFully(buffer);
						ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
								buffer);
						DataInputStream datainputstream = new DataInputStream(
								bytearrayinputstream);
						items[i] = null;
						items[i] = new ItemRecord5();
						items[i].readFrom(datainputstream);
						datainputstream.close();
						bytearrayinputstream.close();
					}
				}

			}
		}
	}

	@Override
	public void writeTo(DataOutputStream outputstream) throws IOException {
		writeFlags(outputstream);
		if (hasCode())
			outputstream.writeInt(code);
		// A null name goes out as an empty UTF string (two zero length bytes), so it reads back as
		// empty, not null.
		if (hasName())
			outputstream.writeUTF(name != null ? name : "");
		if (hasItems()) {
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
	}

	public ItemRecord5[] getItems() {
		return items;
	}

	public String getName() {
		return name;
	}

	public boolean hasCode() {
		return (flags & 1) != 0;
	}

	public boolean hasName() {
		return (flags & 2) != 0;
	}

	public boolean hasItems() {
		return (flags & 4) != 0;
	}
}
