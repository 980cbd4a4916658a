/*
 * Decodes and encodes a record holding one optional array of EntityDefinition elements, present
 * when bit 0 of a leading 32-bit mask is set. The array is a signed short count followed, for each
 * element, by an unsigned short byte length and that many bytes from the element's own codec; a
 * zero length means a null element. Nothing but readFrom changes the mask, so writeTo emits the
 * array only after a readFrom has loaded a mask with bit 0 set.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemListRecord implements PacketCodec {
	private EntityDefinition[] items;
	// Bit mask telling which optional fields are present on the wire
	private int presence;

	private void readPresence(DataInputStream dataInputStream)
			throws IOException {
		presence = dataInputStream.readInt();
	}

	private void writePresence(DataOutputStream dataOutputStream)
			throws IOException {
		dataOutputStream.writeInt(presence);
	}


	@Override
	public void readFrom(DataInputStream dataInput) throws IOException {
		readPresence(dataInput);
		if (hasItems()) {
			
			// Reset before reading the count so that a count of zero or less yields null instead
			// of stale items.
			this.items = null;
			int count = dataInput.readShort();
			if (count > 0) {
				this.items = new EntityDefinition[count];

				for (int index = 0; index < count; ++index) {
					// Each element is prefixed with its encoded byte length
					int size = dataInput.readUnsignedShort();
					// A zero length leaves the slot null, matching the zero that writeTo emits for
					// a null element.
					if (size > 0) {
						byte[] buffer = new byte[size];
						dataInput.readFully(buffer);

						// Decoding from a buffer of exactly size bytes keeps the outer stream
						// aligned on the next length prefix whatever the element reads.
						ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
								buffer);
						DataInputStream dataInputStream = new DataInputStream(
								byteArrayInputStream);
						this.items[index] = null;
						this.items[index] = new EntityDefinition();
						this.items[index].readFrom(dataInputStream);

						dataInputStream.close();
						byteArrayInputStream.close();

					}
				}
			}
		}

	}

	
	@Override
	public void writeTo(DataOutputStream dataOutput) throws IOException {
		int count = 0;
		writePresence(dataOutput);
		if (hasItems()) {
			
			if (items == null) {
				count = 0;
			} else {
				count = items.length;
			}

			dataOutput.writeShort(count);

			for (int index = 0; index < count; ++index) {
				if (items[index] == null) {
					dataOutput.writeShort(0);
				} else {
					// Buffering the element gives its length before its bytes; e.g. 30 encoded
					// bytes go out as the short 30 followed by those 30 bytes.
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					DataOutputStream dataOutputStream = new DataOutputStream(
							byteArrayOutputStream);
					items[index].writeTo(dataOutputStream);

					byte[] buffer;
					buffer = byteArrayOutputStream.toByteArray();

					dataOutputStream.close();
					byteArrayOutputStream.close();

					int length = buffer.length;
					dataOutput.writeShort(length);
					dataOutput.write(buffer);
				}
			}
		}

	}

	
	public EntityDefinition[] getItems() {
		return items;
	}

	
	public boolean hasItems() {
		return (presence >> 0 & 1) != 0;
	}
}
