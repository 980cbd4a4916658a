/*
 * Encodes a settings block: a 4-byte flags word, then minValue (bit 1) and maxValue (bit 2) as
 * 16-bit values, a list of nested OptionRecord entries (bit 4) and the active boolean (bit 8).
 * Each option is written through its own writeTo into a buffer and stored behind an unsigned
 * 16-bit byte length. It is read back by giving a fresh OptionRecord a stream over exactly those
 * bytes. No method here sets flags, so the setters change values only.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SettingsRecord implements PacketCodec {

	private short minValue;
	private short maxValue;
	private OptionRecord[] options;
	private boolean active;

	public boolean hasMinValue() {
		return (flags & 1) != 0;
	}

	public boolean hasMaxValue() {
		return (flags & 2) != 0;
	}

	public boolean hasActive() {
		return (flags & 8) != 0;
	}

	public boolean hasOptions() {
		return (flags & 4) != 0;
	}

	// Presence bitmask: each set bit marks a field that follows in the stream.
	private int flags;

	private void readFlags(DataInputStream in) throws IOException {
		flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(flags);
	}

	@Override
	public void readFrom(DataInputStream dataInputStream) throws IOException {
		int k;
		readFlags(dataInputStream);
		if (hasMinValue()) {
			minValue = dataInputStream.readShort();
		}

		if (hasMaxValue()) {
			maxValue = dataInputStream.readShort();
		}

		if (hasOptions()) {
			options = null;
			short count = dataInputStream.readShort();
			if (count > 0) {
				options = new OptionRecord[count];
				for (k = 0; k < count; k++) {
					// Example: an option whose flags word is 1 with an id encodes to 6 bytes, so
					// the prefix reads 6 and readFully takes the next 6 bytes.
					int len = dataInputStream.readUnsignedShort();
					// A zero length leaves options[k] null, matching the 0 writeTo emits for a
					// null option.
					if (len > 0) {
						byte[] buf = new byte[len];
						dataInputStream.readFully(buf);
						ByteArrayInputStream baos = new ByteArrayInputStream(buf);
						DataInputStream dis = new DataInputStream(baos);
						options[k] = null;
						options[k] = new OptionRecord();
						options[k].readFrom(dis);
						dis.close();
						baos.close();

					}
				}
			}
		}

		// active comes after the option list, so it is read only once every option's bytes are
		// consumed.
		if (hasActive()) {
			active = dataInputStream.readBoolean();
		}
	}

	@Override
	public void writeTo(DataOutputStream dataOutputStream) throws IOException {
		int k;
		writeFlags(dataOutputStream);
		if (hasMinValue()) {
			dataOutputStream.writeShort(minValue);
		}

		if (hasMaxValue()) {
			dataOutputStream.writeShort(maxValue);
		}

		if (hasOptions()) {
			int count = (options == null) ? 0 : options.length;
			dataOutputStream.writeShort(count);
			for (k = 0; k < count; k++) {
				if (options[k] == null) {
					dataOutputStream.writeShort(0);
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					options[k].writeTo(dos);
					byte[] bytes = baos.toByteArray();
					dos.close();
					baos.close();
					dataOutputStream.writeShort(bytes.length);
					dataOutputStream.write(bytes);
				}
			}
		}

		if (hasActive()) {
			dataOutputStream.writeBoolean(active);
		}
	}

	public void setMinValue(short s) {
		minValue = s;
	}

	public short getMinValue() {
		return minValue;
	}

	public void setMaxValue(short s) {
		maxValue = s;
	}

	public short getMaxValue() {
		return maxValue;
	}

	public OptionRecord[] getOptions() {
		return options;
	}
}
