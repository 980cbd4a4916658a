/*
 * Reads and writes a record that starts with an int flag word, which decides which of three
 * optional parts follow: an int code (bit 1), a UTF name (bit 2) and a list of SaveSlot records
 * (bit 4). readFrom and writeTo walk the parts in the same fixed order and test the same bits, so
 * the two methods must change together or the stream falls out of step.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CodedListRecord implements PacketCodec {

	private int code;
	private String name;
	private SaveSlot[] entries;
	private int flags;

	/**
	 * Must run before any has* test, because every one of those tests reads the word loaded here.
	 */
	private void readFlags(DataInputStream inputstream) throws IOException {
		flags = inputstream.readInt();
	}

	private void writeFlags(DataOutputStream outputstream) throws IOException {
		outputstream.writeInt(flags);
	}

	public int getCode() {
		return code;
	}

	@Override
	public void readFrom(DataInputStream inputstream) throws IOException {
		readFlags(inputstream);
		// A part whose bit is clear is skipped, and its field keeps whatever an earlier read left
		// in it.
		if (hasCode())
			code = inputstream.readInt();
		if (hasName())
			name = inputstream.readUTF();
		if (hasEntries()) {
			entries = null;
			// The count is a signed short, and a value of zero or below leaves entries null, so an
			// empty list and an absent list read back the same way.
			short count = inputstream.readShort();
			if (count > 0) {
				entries = new SaveSlot[count];
				for (int i = 0; i < count; i++) {
					// Each slot has its own unsigned 16-bit byte length and is decoded from a copy
					// of exactly those bytes, which keeps the outer stream aligned whatever the
					// slot reads. A length of 0 leaves that position null.
					int j = inputstream.readUnsignedShort();
					if (j > 0) {
						byte buffer[] = new byte[j];
						inputstream.readFully(buffer);
						ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
								buffer);
						DataInputStream datainputstream = new DataInputStream(
								bytearrayinputstream);
						entries[i] = null;
						entries[i] = new SaveSlot();
						entries[i].readFrom(datainputstream);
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
		// A null name is sent as an empty UTF string, so after a round trip getName returns an
		// empty string, not null.
		if (hasName())
			outputstream.writeUTF(name != null ? name : "");
		if (hasEntries()) {
			// A null array is written as count 0. Each slot is first encoded into a buffer,
			// because its length has to be written before its bytes.
			int i = entries != null ? entries.length : 0;
			outputstream.writeShort(i);
			for (int j = 0; j < i; j++)
				if (entries[j] != null) {
					ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
					DataOutputStream dataoutputstream = new DataOutputStream(
							bytearrayoutputstream);
					entries[j].writeTo(dataoutputstream);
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

	public SaveSlot[] getEntries() {
		return entries;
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

	public boolean hasEntries() {
		return (flags & 4) != 0;
	}
}
