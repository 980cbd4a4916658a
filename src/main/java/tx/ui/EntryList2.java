/*
 * Decodes and encodes a kind byte and a list of nested ItemData5 records behind a 32-bit presence
 * mask, where bit 1 marks the kind and bit 2 marks the list. Each nested record is framed by its
 * own unsigned 16-bit byte length and parsed from a separate in-memory stream, so its reader
 * cannot run past its frame. Flags change only in readFlags, so setKind alone does not make
 * writeTo emit the kind.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EntryList2 implements tx.ui.PacketCodec {

	public EntryList2() {
		kind = 0;
		entries = null;
	}

	private void readFlags(DataInputStream in) throws IOException {
		flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(flags);
	}

	public byte getKind() {
		return kind;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		readFlags(in);
		if (hasKind()) {
			kind = in.readByte();
		}

		if (hasEntries()) {
			entries = null;
			// The count is read signed, so a count of 0 or less leaves entries null. A slot whose
			// frame length is 0 stays null, matching the bare 0 that writeTo emits for a null
			// slot.
			short count = in.readShort();
			if (count > 0) {
				entries = new ItemData5[count];
				for (int i = 0; i < count; ++i) {
					int size = in.readUnsignedShort();
					if (size > 0) {
						byte content[] = new byte[size];
						in.readFully(content);
						ByteArrayInputStream byteIn = new ByteArrayInputStream(
								content);
						DataInputStream dataIn = new DataInputStream(byteIn);
						entries[i] = null;
						entries[i] = new ItemData5();
						entries[i].readFrom(dataIn);
						dataIn.close();
						byteIn.close();
					}
				}

			}
		}
	}

	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		writeFlags(out);
		if (hasKind()) {
			out.writeByte(kind);
		}

		if (hasEntries()) {
			// A null list is written as count 0. For example, three entries with a null middle one
			// give count 3, then a frame, then 0, then a frame.
			int count = entries == null ? 0 : entries.length;
			out.writeShort(count);
			for (int i = 0; i < count; ++i) {
				if (entries[i] == null) {
					out.writeShort(0);
					continue;
				}
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(byteOut);
				entries[i].writeTo(dataOut);
				byte content[] = byteOut.toByteArray();
				dataOut.close();
				byteOut.close();
				out.writeShort(content.length);
				out.write(content);
			}

		}
	}

	public ItemData5[] getEntries() {
		return entries;
	}

	public boolean hasEntries() {
		return (flags & 2) != 0;
	}

	public boolean hasKind() {
		return (flags & 1) != 0;
	}

	private int flags;
	private byte kind;
	private ItemData5 entries[];
}
