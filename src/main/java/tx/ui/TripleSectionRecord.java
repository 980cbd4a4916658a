/*
 * Encodes and decodes a record holding up to three nested records after an int flag word: a
 * primary LabeledRecord (bit 1), a secondary LabeledRecord (bit 2) and a tertiary CodedListRecord
 * (bit 4), in that order. Each nested record is framed as an unsigned 16-bit length followed by
 * its bytes. It is written through a temporary buffer and read back through a separate stream over
 * a copied buffer. The three blocks in readFrom and writeTo repeat one pattern with their own
 * variables, so a change to one section's framing must be made in both methods.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TripleSectionRecord implements PacketCodec {

	private LabeledRecord primary;
	private LabeledRecord secondary;
	private CodedListRecord tertiary;
	private int flags;

	private void readFlags(DataInputStream inputstream) throws IOException {
		flags = inputstream.readInt();
	}

	private void writeFlags(DataOutputStream outputstream) throws IOException {
		outputstream.writeInt(flags);
	}

	public LabeledRecord getPrimary() {
		return primary;
	}

	@Override
	public void readFrom(DataInputStream inputstream) throws IOException {
		readFlags(inputstream);
		if (hasPrimary()) {
			// The length is read as unsigned, so it can be 1 to 65535 bytes. A length of 0 means
			// no record was sent, and primary keeps whatever it held before.
			int i = inputstream.readUnsignedShort();
			if (i > 0) {
				byte buffer[] = new byte[i];
				inputstream.readFully(buffer);
				ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
						buffer);
				DataInputStream datainputstream = new DataInputStream(
						bytearrayinputstream);
				primary = null;
				primary = new LabeledRecord();
				// The nested LabeledRecord reads its own flag word from the buffer. If it reads
				// fewer bytes than the length, the rest are discarded with the buffer. If it tries
				// to read more, the buffer stream throws an EOFException instead of consuming the
				// secondary's bytes.
				primary.readFrom(datainputstream);
				datainputstream.close();
				bytearrayinputstream.close();
			}
		}
		if (hasSecondary()) {
			int j = inputstream.readUnsignedShort();
			if (j > 0) {
				byte buffer1[] = new byte[j];
				inputstream.readFully(buffer1);
				ByteArrayInputStream bytearrayinputstream1 = new ByteArrayInputStream(
						buffer1);
				DataInputStream datainputstream1 = new DataInputStream(
						bytearrayinputstream1);
				secondary = null;
				secondary = new LabeledRecord();
				secondary.readFrom(datainputstream1);
				datainputstream1.close();
				bytearrayinputstream1.close();
			}
		}
		if (hasTertiary()) {
			int k = inputstream.readUnsignedShort();
			if (k > 0) {
				byte buffer2[] = new byte[k];
				inputstream.readFully(buffer2);
				ByteArrayInputStream bytearrayinputstream2 = new ByteArrayInputStream(
						buffer2);
				DataInputStream datainputstream2 = new DataInputStream(
						bytearrayinputstream2);
				tertiary = null;
				tertiary = new CodedListRecord();
				tertiary.readFrom(datainputstream2);
				datainputstream2.close();
				bytearrayinputstream2.close();
			}
		}
	}

	@Override
	public void writeTo(DataOutputStream outputstream) throws IOException {
		writeFlags(outputstream);
		// With flags 3, a primary set and a null secondary, the output is the flag word, a length
		// and the primary's bytes, then 0x0000 for the secondary. The tertiary adds nothing.
		if (hasPrimary())
			if (primary != null) {
				ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
				DataOutputStream dataoutputstream = new DataOutputStream(
						bytearrayoutputstream);
				primary.writeTo(dataoutputstream);
				byte buffer[] = bytearrayoutputstream.toByteArray();
				dataoutputstream.close();
				bytearrayoutputstream.close();
				outputstream.writeShort(buffer.length);
				outputstream.write(buffer);
			} else {
				outputstream.writeShort(0);
			}
		if (hasSecondary())
			if (secondary != null) {
				ByteArrayOutputStream bytearrayoutputstream1 = new ByteArrayOutputStream();
				DataOutputStream dataoutputstream1 = new DataOutputStream(
						bytearrayoutputstream1);
				secondary.writeTo(dataoutputstream1);
				byte buffer1[] = bytearrayoutputstream1.toByteArray();
				dataoutputstream1.close();
				bytearrayoutputstream1.close();
				outputstream.writeShort(buffer1.length);
				outputstream.write(buffer1);
			} else {
				outputstream.writeShort(0);
			}
		if (hasTertiary())
			if (tertiary != null) {
				ByteArrayOutputStream bytearrayoutputstream2 = new ByteArrayOutputStream();
				DataOutputStream dataoutputstream2 = new DataOutputStream(
						bytearrayoutputstream2);
				tertiary.writeTo(dataoutputstream2);
				byte buffer2[] = bytearrayoutputstream2.toByteArray();
				dataoutputstream2.close();
				bytearrayoutputstream2.close();
				outputstream.writeShort(buffer2.length);
				outputstream.write(buffer2);
			} else {
				outputstream.writeShort(0);
			}
	}

	public CodedListRecord getTertiary() {
		return tertiary;
	}

	public LabeledRecord getSecondary() {
		return secondary;
	}

	public boolean hasPrimary() {
		return (flags & 1) != 0;
	}

	public boolean hasSecondary() {
		return (flags & 2) != 0;
	}

	public boolean hasTertiary() {
		return (flags & 4) != 0;
	}
}
