/*
 * Decodes and encodes a record of up to three optional fields: names, raw bytes and a mode byte.
 * They are switched on by bits 0, 1 and 2 of a leading 32-bit mask and sit on the wire in that
 * order. Strings go out directly with writeUTF and bytes one by one after a short count, with no
 * per-element length. Callers set bits with addFlags before writeTo; e.g. addFlags(4) and
 * setMode(3) make writeTo emit the int 4 and then the byte 3.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TaggedRecord implements PacketCodec {
	// Bit mask telling which optional fields are present on the wire
	private int presence;
	private String[] names = null;
	private byte[] data = null;
	private byte mode = 0;


	private void readPresence(DataInputStream dataInputStream)
			throws IOException {
		presence = dataInputStream.readInt();
	}

	private void writePresence(DataOutputStream dataOutputStream)
			throws IOException {
		dataOutputStream.writeInt(presence);
	}

	public void setMode(byte value) {
		mode = value;
	}
	
	public void addFlags(int flags) {
		// Bits only accumulate here, while readFrom replaces the whole mask.
		presence |= flags;
	}

	@Override
	public void readFrom(DataInputStream dataInput) throws IOException {
		readPresence(dataInput);
		int count;
		if (hasNames()) {
			
			this.names = null;
			// A count of zero or less leaves names null, because the field is reset just above.
			count = dataInput.readShort();
			if (count > 0) {
				this.names = new String[count];

				for (int index = 0; index < count; ++index) {
					this.names[index] = dataInput.readUTF();
				}
			}
		}

		if (hasData()) {
			
			this.data = null;
			count = dataInput.readShort();
			if (count > 0) {
				this.data = new byte[count];

				for (int index = 0; index < count; ++index) {
					this.data[index] = dataInput.readByte();
				}
			}
		}

		if (this.hasMode()) {
			this.mode = dataInput.readByte();
		}
	}

	
	@Override
	public void writeTo(DataOutputStream dataOutput) throws IOException {
		int index = 0;
		writePresence(dataOutput);
		int count;
		if (hasNames()) {
			
			if (names == null) {
				count = 0;
			} else {
				count = names.length;
			}

			dataOutput.writeShort(count);

			for (index = 0; index < count; ++index) {
				// Null names are written as empty strings, so they read back as "".
				dataOutput.writeUTF(names[index] == null ? "" : names[index]);
			}
		}

		if (hasData()) {
			
			if (data == null) {
				count = 0;
			} else {
				count = data.length;
			}

			dataOutput.writeShort(count);

			for (index = 0; index < count; ++index) {
				dataOutput.writeByte(data[index]);
			}
		}

		if (hasMode()) {
			dataOutput.writeByte(mode);
		}
	}

	
	public String[] getNames() {
		return names;
	}

	
	public byte[] getData() {
		return data;
	}

	
	public boolean hasNames() {
		return (presence >> 0 & 1) != 0;
	}

	
	public boolean hasData() {
		return (presence >> 1 & 1) != 0;
	}

	
	public boolean hasMode() {
		return (presence >> 2 & 1) != 0;
	}
}
